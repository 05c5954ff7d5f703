/*
 * Loads the broker list either from the local cache or from the network and reports the outcome
 * through callbacks. loadBrokerage answers at once when login does not force a refresh and a
 * non-empty cached list exists; otherwise fetchBrokerage runs a BrokerageTask. On success that
 * task saves the result through BrokerageStore before calling onSuccess. loadBrokerageList always
 * fetches and hands the entries and their count to a BrokerListCallback. Each loader instance
 * holds one task field per kind, and it calls execCancel(true) on an unfinished previous task
 * before replacing it.
 */
package com.jd.jr.stock.trade;

import android.content.Context;
import android.os.AsyncTask;

import com.jd.jr.stock.trade.hs.brokerage.task.BrokerageTask;
import com.selroza.trade.hs.account.bean.BrokerageManageListBean;
import com.selroza.trade.hs.bean.TradeBrokerageData;
import com.jd.jr.stock.trade.hs.brokerlist.task.BrokerageListTask;

import java.util.List;

public class BrokerageLoader {

    /**
     * Current or last broker fetch task of this instance, kept so that a new fetch can cancel one
     * that has not finished.
     */
    private BrokerageTask brokerageTask;
    private BrokerageListTask brokerageListTask;

    /**
     * When onLogin is false, a cached list with at least one entry ends the call with onSuccess
     * and no request. For example, a cached list of 2 brokers returns at once. An empty, missing
     * or unparsable cache, or onLogin true, falls through to a network fetch, and defaultOnfailed
     * is only passed on to the task.
     */
    public void loadBrokerage(Context context, boolean onLogin, boolean defaultOnfailed, BrokerCheckCallback callback) {
        if (!onLogin) {
            List<TradeBrokerageData> brokerageData = BrokerageStore.getBrokerageList(context);
            if (brokerageData != null && brokerageData.size() > 0) {
                if (callback != null) {
                    callback.onSuccess();
                }
                return;
            }
        }
        fetchBrokerage(context, defaultOnfailed, callback);
    }

    public void loadBrokerageList(Context context, BrokerListCallback callback) {
        fetchBrokerageList(context, callback);
    }

    private void fetchBrokerage(final Context context, final boolean defaultOnfailed, final BrokerCheckCallback callback) {
        // Any status other than FINISHED, including PENDING, counts as still running, so that task
        // is cancelled before the field is overwritten.
        if (brokerageTask != null && brokerageTask.getStatus() != AsyncTask.Status.FINISHED) {
            brokerageTask.execCancel(true);
        }
        brokerageTask = new BrokerageTask(context, defaultOnfailed) {
            @Override
            protected void onExecSuccess(BrokerageManageListBean result) {
                onBrokerageResult(result);
            }

            protected void onBrokerageResult(BrokerageManageListBean result) {
                // The list is stored first so that a callback reading BrokerageStore sees the new
                // data. If the context reference is gone, saveBrokerageList skips the write but
                // onSuccess still fires.
                BrokerageStore.saveBrokerageList(weakTaskContext.get(), result);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            protected void onExecFault(String errCode, String errMessage) {
                // The task's own fault handling runs before the caller hears onFailed.
                super.onExecFault(errCode, errMessage);
                if (callback != null) {
                    callback.onFailed();
                }
            }
        };
        brokerageTask.exec();
    }

    private void fetchBrokerageList(final Context context, final BrokerListCallback callback) {
        if (brokerageListTask != null && brokerageListTask.getStatus() != AsyncTask.Status.FINISHED) {
            brokerageListTask.execCancel(true);
        }
        // Unlike fetchBrokerage, this path calls the callback without a null check, so callers
        // must pass one. The result is not written to BrokerageStore.
        brokerageListTask = new BrokerageListTask(context, true, true) {
            @Override
            protected void onExecSuccess(BrokerageManageListBean result) {
                onListResult(result);
            }

            protected void onListResult(BrokerageManageListBean result) {
                // A null result or null data is reported as size 0 with a null list, the same as a
                // fault, so callers cannot tell an empty answer from a failed request.
                if (result != null && result.data != null) {
                    callback.onResult(result.data.size(), result.data);
                } else {
                    callback.onResult(0, null);
                }
            }

            @Override
            protected void onExecFault(String errMessage) {
                callback.onResult(0, null);
            }
        };
        brokerageListTask.exec();
    }

    /**
     * Outcome of loadBrokerage: exactly one of the two methods is called per fetch, and onSuccess
     * alone when the cache is used.
     */
    public static interface BrokerCheckCallback {
        void onSuccess();

        void onFailed();
    }

    public static interface BrokerListCallback {
        /**
         * @param brokerageListSize 券商列表的数量
         */
        void onResult(int brokerageListSize, List<TradeBrokerageData> brokerList);
    }

}
