/*
 * Lists stocks for a SelfStockView and adds codes to a group or removes them from it. Each request
 * builds its own RequestBuilder and is subscribed on RxJava's io scheduler. loadExcludeStockGroups
 * fills the view, and changeCodes picks addCodes or deleteCodes by its flag, then reports back
 * through showResult. Every failure in this presenter is reported only as a toast.
 */
package com.selroza.stock.newselfselect.ui.presenter;

import android.content.Context;

import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.selroza.stock.newselfselect.bean.SelfStockBeanContainer;
import com.selroza.stock.newselfselect.bean.api.SelfSelectServiceApi;
import com.selroza.stock.newselfselect.ui.contract.SelfStockView;

public class StockSelectPresenter extends MvpPresenter<SelfStockView> {

    /**
     * Requests queryExcludeStockAllGroup for groupId. The view gets data.data.seclist only when
     * both levels are non-null; otherwise nothing is shown and no empty state is raised. The
     * onStart hook does nothing.
     */
    public void loadExcludeStockGroups(Context context, String groupId) {
        RequestBuilder<SelfSelectServiceApi> builder = new RequestBuilder<>();
        builder.createService(context, SelfSelectServiceApi.class)
                .execute(new ResponseCallback<SelfStockBeanContainer>() {
                    @Override
                    public void onSuccess(SelfStockBeanContainer data) {
                        if (isViewAttached() && data.data != null && data.data.seclist != null) {
                            getView().showSelfStocks(data.data.seclist);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        ToastUtils2.showToast(msg);
                    }

                    @Override
                    public void onStart() {

                    }
                }, builder.getService().queryExcludeStockAllGroup(groupId)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    // isAdd false adds the codes to the group, true removes them from it
    public void changeCodes(Context context, String groupId, String codes, boolean isAdd) {
        // The flag given to showResult is the inverse of isAdd. Example: isAdd false calls
        // addCodes and reports showResult(codes, true), while isAdd true calls deleteCodes and
        // reports showResult(codes, false).
        if (!isAdd) {
            RequestBuilder<SelfSelectServiceApi> builder = new RequestBuilder<>();
            builder.createService(context, SelfSelectServiceApi.class)
                    .execute(new ResponseCallback<BaseBean>() {
                        @Override
                        public void onSuccess(BaseBean data) {
                            if (isViewAttached()) {
                                getView().showResult(codes, true);
                            }
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            ToastUtils2.showToast(msg);
                        }

                        @Override
                        public void onStart() {
                            // Both branches hide progress at start while attached, unlike
                            // loadExcludeStockGroups, whose onStart is empty.
                            if (isViewAttached()) {
                                getView().hideProgress();
                            }
                        }
                    }, builder.getService().addCodes(groupId, codes)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
        } else {
            // This branch sends groupId and codes to deleteCodes, the same call
            // GroupStockPresenter.removeStocksFromGroup makes, but it posts no refresh event.
            RequestBuilder<SelfSelectServiceApi> builder = new RequestBuilder<>();
            builder.createService(context, SelfSelectServiceApi.class)
                    .execute(new ResponseCallback<BaseBean>() {
                        @Override
                        public void onSuccess(BaseBean data) {
                            if (isViewAttached()) {
                                getView().showResult(codes, false);
                            }
                        }

                        @Override
                        public void onFailure(String code, String msg) {
                            ToastUtils2.showToast(msg);
                        }

                        @Override
                        public void onStart() {
                            if (isViewAttached()) {
                                getView().hideProgress();
                            }
                        }
                    }, builder.getService().deleteCodes(groupId, codes)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
        }
    }
}
