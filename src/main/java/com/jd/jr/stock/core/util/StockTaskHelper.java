/*
 * Runs the two network requests behind the self-selected stock list: fetching the list and saving
 * a sort order. Each kind keeps its single in-flight task in a static field, so a new call cancels
 * an unfinished task of the same kind. The field is cleared on success, on failure or through the
 * exec-state callback. Fetched entries get display strings for price, change and change rate
 * before the caller sees them.
 */
package com.jd.jr.stock.core.util;

import android.content.Context;
import android.os.AsyncTask;

import com.jd.jr.stock.core.bean.SelfSelectNewBean;
import com.jd.jr.stock.core.bean.SelfStockBean;
import com.jd.jr.stock.core.task.FollowSortSaveRequest;
import com.jd.jr.stock.core.task.SelfSelectListRequest;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;

import java.util.List;

public class StockTaskHelper {
    private static SelfSelectListRequest currentSelfSelectTask = null;
    private static FollowSortSaveRequest currentTask = null;


    public static void fetchSelfSelect(Context context, boolean isRefresh, String subMode, boolean useDefSecs, SelfSelectCallback callback) {
        // A null context makes the call a no-op, and no callback is invoked.
        if (null != context) {
            executeSelfSelect(isRefresh, context, subMode, useDefSecs, callback);
        }
    }

    /**
     * Same as fetchSelfSelect, but it always passes useDefSecs as true.
     */
    public static void fetchSelfSelectDefault(Context context, boolean isRefresh, String subMode, SelfSelectCallback callback) {
        if (null != context) {
            executeSelfSelect(isRefresh, context, subMode, true, callback);
        }
    }

    public static void executeSelfSelect(boolean isRefresh, Context context, String subMode, boolean useDefSecs, SelfSelectCallback callback) {
        if (currentSelfSelectTask != null && currentSelfSelectTask.getStatus() != AsyncTask.Status.FINISHED) {
            currentSelfSelectTask.execCancel(true);
        }

         currentSelfSelectTask = new SelfSelectListRequest(context,isRefresh, subMode, useDefSecs) {
             @Override
             public void onExecSuccess(SelfSelectNewBean res) {
                 handleSelfSelect(res);
             }

            public void  handleSelfSelect(SelfSelectNewBean beanData){
                if (beanData != null && beanData.data != null && beanData.data.seclist != null && beanData.data.seclist.size() > 0) {
                    for (int i = 0; i < beanData.data.seclist.size(); i++) {
                        SelfStockBean bean = beanData.data.seclist.get(i);
                        if (bean != null) {
                            // Both values come from the same call. A result of 3 switches the
                            // price fallback pattern to 0.000, and any other result uses 0.00.
                            // Change and change rate always use two places, and a null ch is
                            // formatted as 0.
                            int decimalAssign = ColorUtils2.getDecimalPlaces(bean.ae, bean.ast);
                            int decimal = ColorUtils2.getDecimalPlaces(bean.ae, bean.ast);
                            bean.viewPrice = NumberUtils.formatPrice(bean.cp, decimal, false, decimalAssign == 3 ? "0.000" : "0.00");
                            bean.viewCh = NumberUtils.formatNumber(NumberUtils.toDouble(StringUtils.nullToDefault(bean.ch, "0")), 2, "0.00");
                            bean.viewSigCr = NumberUtils.formatPercent(bean.cr, 2, "0.00");
                        }
                    }
                }

                // The callback receives the bean even when it is null or its list is empty, so
                // onSuccess must handle both.
                callback.onSuccess(beanData);
                currentSelfSelectTask = null;
            }

             @Override
             protected void onExecFault(String message) {
                 callback.onError();
                 currentSelfSelectTask = null;
             }
         };
        currentSelfSelectTask.setOnTaskExecStateListener(new HttpTask2.ExecStateListener(){
            @Override
            public void onExecStateChanged(boolean isFinished) {
                // onFinish fires, and the field is cleared, only when the listener reports
                // isFinished as false.
                if (!isFinished) {
                    callback.onFinish();
                    currentSelfSelectTask = null;
                }
            }
        });
        currentSelfSelectTask.exec();
    }

    public interface SelfSelectCallback {
        void onSuccess(SelfSelectNewBean bean);

        void onError();

        void onFinish();
    }


    public static List<SelfStockBean> copyList(List<SelfStockBean> src, List<SelfStockBean> des) {
        try {
            // des is cleared before src is copied in, so passing the same list as both leaves it
            // empty. A failure such as a null list is only printed in debug builds, and des is
            // returned as it is.
            des.clear();
            des.addAll(src);
        } catch (Exception e) {
            if (AppConfig2.DEBUG) {
                e.printStackTrace();
            }
        }
        return des;
    }
    public static void fetchDataTask(Context context, boolean isRefresh,String sort, String sortType, FinishCallback callback){
        if (currentTask != null && currentTask.getStatus() != AsyncTask.Status.FINISHED) {
            currentTask.execCancel(true);
        }
        // sort and sortType are handed to the save request unchanged; the callback hears onSuccess
        // or onFailure and the field is cleared either way.
        currentTask = new FollowSortSaveRequest(context, isRefresh, sort, sortType) {
            @Override
            protected void onExecSuccess(BaseBean bean) {
                handleSortSuccess(bean);
            }

            protected void handleSortSuccess(BaseBean baseBean) {
                callback.onSuccess();
                currentTask = null;
            }

            @Override
            protected void onExecFault(String errorMsg) {
                callback.onFailure();
                currentTask = null;
            }
        };
        currentTask.exec();
    }

    public interface FinishCallback{
        void onSuccess();
        void onFailure();
    }

    /**
     * Adds no methods; it is a named FinishCallback, so executeSort can accept it and pass it
     * straight to fetchDataTask.
     */
    public interface OnSortListener extends FinishCallback {
    }

    /**
     * Saves the order of a followed list (as fetchDataTask).
     */
    public static void executeSort(Context context, boolean isRefresh, String sort, String sortType, OnSortListener listener) {
        fetchDataTask(context, isRefresh, sort, sortType, listener);
    }

    /**
     * Unlike the four-argument overload of the same name, this one saves a sort order via
     * fetchDataTask.
     */
    public static void fetchSelfSelectDefault(Context context, boolean isRefresh, String sort, String sortType, FinishCallback callback) {
        fetchDataTask(context, isRefresh, sort, sortType, callback);
    }

}
