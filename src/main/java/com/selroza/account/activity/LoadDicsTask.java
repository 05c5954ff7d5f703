/*
 * Reads the stored dictionaries on a background thread. Then, on the main thread, it hands them to
 * the activity and fills the activity's fields.
 */
package com.selroza.account.activity;

import android.os.AsyncTask;


import com.selroza.account.bean.DicsCacheBean;
import com.selroza.account.cache.DicsCache;

/** Takes the stored dictionaries, then fills the page's fields from the application. */
class LoadDicsTask extends AsyncTask<Void, Void, DicsCacheBean> {
    private final AddMoreInfoActivity activity;

    LoadDicsTask(AddMoreInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected DicsCacheBean doInBackground(Void... voids) {
        return DicsCache.get();
    }

    @Override
    protected void onPostExecute(DicsCacheBean dics) {
        // Stored even when null, so the pickers' null checks see a missing cache; fillFields runs
        // in every case.
        activity.dicsCache = dics;
        activity.fillFields();
    }
}
