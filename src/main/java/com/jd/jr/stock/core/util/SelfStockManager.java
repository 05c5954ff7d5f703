/*
 * Loads the logged-in user's self-selected stock list and hands back just the stock codes. A
 * lazily created singleton owns the code list. Each load replaces it with an empty list, requests
 * all entries through StockTaskHelper and fills the list when the response arrives.
 */
package com.jd.jr.stock.core.util;

import android.content.Context;

import com.jd.jr.stock.core.bean.SelfSelectNewBean;
import com.jd.jr.stock.core.bean.SelfStockBean;
import com.jd.jr.stock.core.discussion.UploadCallback;
import com.jd.jr.stock.frame.user.LoginUtils;

import java.util.ArrayList;
import java.util.List;

public class SelfStockManager {

    private ArrayList<String> selectedCodes = new ArrayList<>();

    /**
     * volatile together with the second null check inside the lock ensures that concurrent first
     * callers share one instance.
     */
    private static volatile SelfStockManager instance;

    private SelfStockManager() {

    }

    public static SelfStockManager getInstance() {
        if (null == instance) {
            synchronized (SelfStockManager.class) {
                if (null == instance) {
                    instance = new SelfStockManager();
                }
            }
        }
        return instance;
    }

    public void loadSelfStocks(Context context, UploadCallback callback) {
        // Without a login pin or a callback, nothing is requested and no callback fires.
        if (!LoginUtils.hasPin()) {
            return;
        }
        if (null == callback) {
            return;
        }
        selectedCodes = new ArrayList<>();
        requestSelfStocks(context, callback);
    }

    /**
     * 通过网络拉取内容信息
     */
    private void requestSelfStocks(Context context, final UploadCallback callback) {
        // Passes false for both isRefresh and useDefSecs, with sub-mode ALL.
        StockTaskHelper.fetchSelfSelect(context, false, "ALL", false, new StockTaskHelper.SelfSelectCallback() {

            @Override
            public void onSuccess(SelfSelectNewBean bean) {
                // Each entry's uco is appended in list order and the whole list goes to
                // onImagesSelected; an empty or missing list, like a request error, calls onReset
                // instead.
                if (null != bean && null != bean.data && null != bean.data.seclist && bean.data.seclist.size() > 0) {
                    List<SelfStockBean> records = bean.data.seclist;
                    int size = records.size();
                    for (int i = 0; i < size; i++) {
                        selectedCodes.add(records.get(i).uco);
                    }
                    if (null != callback)
                        callback.onImagesSelected(selectedCodes);
                    return;
                }
                if (null != callback)
                    callback.onReset();
            }


            @Override
            public void onError() {
                if (null != callback)
                    callback.onReset();
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
