/*
 * Adds or removes one stock on the server through SelfSelectServiceApi, then copies a successful
 * change into the local StockAttLocalService store. Each method builds a RequestBuilder, creates
 * the service and passes execute both a ResponseCallback and an Observable subscribed on the
 * RxJava io scheduler. On success the caller's callback runs before the local record is written or
 * removed. On failure only the callback is told, and the local store is left unchanged. Callers
 * may pass a null callback, because notifyResult and notifyFault check for it.
 */
package com.selroza.stock.selfselect.request;

import android.content.Context;

import com.jd.jr.stock.core.db.service.StockAttLocalService;
import com.jd.jr.stock.core.db.dao.StockAttLocal;
import com.jd.jr.stock.frame.http.HttpCallback;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.selroza.stock.newselfselect.bean.api.SelfSelectServiceApi;

public class StockAttHelper {

    /**
     * 添加股票
     *
     * @param context  the context
     * @param type     the stock type
     * @param code     the stock code
     * @param callback the callback
     */
    public static void addStocks(final Context context, final String type, final String code, final HttpCallback<BaseBean> callback) {
        RequestBuilder<SelfSelectServiceApi> request = new RequestBuilder();
        // Java evaluates createService before the execute arguments, so request.getService() below
        // runs after the service has been created.
        request.createService(context, SelfSelectServiceApi.class)
                .execute(new ResponseCallback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean baseBean) {
                        // The caller is notified before the local save, so an exception thrown
                        // from its onSuccess would skip the save.
                        notifyResult(callback, baseBean);
                        // Records the addition locally under the same type and code that were sent
                        // to the server, with isAdd true.
                        final StockAttLocal stockAtt = new StockAttLocal();
                        stockAtt.setType(type);
                        stockAtt.setCode(code);
                        stockAtt.setIsAdd(true);
                        StockAttLocalService.getInstance().save(stockAtt);
                    }

                    @Override
                    public void onFailure(String error, String code) {
                        notifyFault(callback, code, error);
                    }

                    @Override
                    public void onStart() {
                    }
                }, request.getService()
                        .addCodes(type, code)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                );
    }

    /**
     * 删除股票
     *
     * @param context  the context
     * @param type     the stock type
     * @param code     the stock code
     * @param callback the callback
     */
    public static void deleteStocks(final Context context, final String type, final String code,
                                    final HttpCallback<BaseBean> callback) {
        RequestBuilder<SelfSelectServiceApi> request = new RequestBuilder();

        request.createService(context, SelfSelectServiceApi.class).execute(new ResponseCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean) {
                notifyResult(callback, baseBean);
                // The local record is removed by code alone, so type is used only in the server
                // call.
                StockAttLocalService.getInstance().removeByCode(code);
            }

            @Override
            public void onFailure(String error, String code) {
                notifyFault(callback, code, error);
            }

            @Override
            public void onStart() {

            }
        }, request.getService().deleteCodes(type, code).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /**
     * Generic so that the callback's type parameter matches the bean passed to it. Does nothing
     * when no callback was given.
     */
    private static <T> void notifyResult(HttpCallback<T> callback, T baseBean) {
        if (callback != null) {
            callback.onSuccess(baseBean);
        }
    }

    /**
     * Uses the raw HttpCallback type. Passes code first and msg second to onFailure.
     */
    private static void notifyFault(HttpCallback callback, String code, String msg) {
        if (callback != null) {
            callback.onFailure(code, msg);
        }
    }
}
