/*
 * Passes the loaded dictionaries through an AsyncTask so that the page fills its option views on
 * the UI thread.
 */
package com.selroza.account.activity.deposit;

import android.os.AsyncTask;


import com.selroza.account.bean.usbean.USDicDataBean;

/** Puts the dictionaries' options into the questionnaire's option views. */
class DictDataTask extends AsyncTask<Void, Void, USDicDataBean> {
    private final OpenDepositAccountStep3 activity;
    private final USDicDataBean dics;

    DictDataTask(OpenDepositAccountStep3 activity, USDicDataBean dics) {
        this.activity = activity;
        this.dics = dics;
    }

    @Override
    protected USDicDataBean doInBackground(Void... voids) {
        // No work is done in the background; the bean given to the constructor is handed on
        // unchanged.
        return dics;
    }

    @Override
    protected void onPostExecute(USDicDataBean result) {
        // fillOptions is called even when the bean is null.
        activity.fillOptions(result);
    }
}
