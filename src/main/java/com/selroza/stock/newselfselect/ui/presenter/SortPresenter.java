/*
 * Sends a new order of stock codes or group ids to the service and calls onRefreshComplete on a
 * RefreshView once the request succeeds. Each request uses its own RequestBuilder and is
 * subscribed on RxJava's io scheduler. Failures only show a toast through the given Context, and
 * neither request does anything at start.
 */
package com.selroza.stock.newselfselect.ui.presenter;

import android.content.Context;

import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.selroza.stock.newselfselect.bean.api.SelfSelectServiceApi;
import com.selroza.stock.newselfselect.ui.contract.RefreshView;

public class SortPresenter extends MvpPresenter<RefreshView> {


    /**
     * Mind the argument order: sortStocks receives codes first and groupId second, the reverse of
     * this method's parameters. Success calls onRefreshComplete only while a view is attached.
     */
    public void sortStocks2(Context context, String groupId, String codes) {
        RequestBuilder<SelfSelectServiceApi> builder = new RequestBuilder<>();
        builder.createService(context, SelfSelectServiceApi.class)
                .execute(new ResponseCallback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean data) {
                        if (isViewAttached()) {
                            getView().onRefreshComplete();
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        // The toast uses the Context passed into the method rather than the view,
                        // and no attach check guards it.
                        ToastUtils2.showToast(context, msg);
                    }

                    @Override
                    public void onStart() {

                    }
                }, builder.getService().sortStocks(codes, groupId)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()));

    }

    /**
     * Sends every group id in the single groupIds string to sortGroups; success and failure are
     * handled exactly as in sortStocks2.
     */
    public void sortGroups2(Context context, String groupIds) {
        RequestBuilder<SelfSelectServiceApi> builder = new RequestBuilder<>();
        builder.createService(context, SelfSelectServiceApi.class)
                .execute(new ResponseCallback<BaseBean>() {
                    @Override
                    public void onSuccess(BaseBean data) {
                        if (isViewAttached()) {
                            getView().onRefreshComplete();
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        ToastUtils2.showToast(context, msg);
                    }

                    @Override
                    public void onStart() {

                    }
                }, builder.getService().sortGroups(groupIds)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()));


    }
}
