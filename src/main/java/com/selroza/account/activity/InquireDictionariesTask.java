package com.selroza.account.activity;

import android.os.AsyncTask;


import com.selroza.account.bean.DicsCacheBean;
import com.selroza.account.cache.DicsCache;

/** Without stored dictionaries the step pages can't name areas and lists: they are loaded from the server. */
class InquireDictionariesTask extends AsyncTask<Void, Void, DicsCacheBean> {
    private final InquireOpenAccountStatusActivity activity;

    InquireDictionariesTask(InquireOpenAccountStatusActivity activity) {
        this.activity = activity;
    }

    @Override
    protected DicsCacheBean doInBackground(Void... voids) {
        return DicsCache.get();
    }

    @Override
    protected void onPostExecute(DicsCacheBean dics) {
        if (dics == null) {
            new InquireDicsTask(activity, activity).execTask();
        }
    }
}
