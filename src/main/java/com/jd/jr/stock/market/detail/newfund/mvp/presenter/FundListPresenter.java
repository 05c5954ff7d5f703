/*
 * Drives the fund list screen through FundDetailView. loadFundList fetches the list for a sort
 * flag, optionally from cache, and shows it. isLoadMore decides whether a missing list or a
 * failure replaces the screen or stays quiet. updateFollow sends either a follow or an unfollow
 * request, depending on the current state. It shows progress when the request starts and, on
 * success, flips the attention flag in the view.
 */
package com.jd.jr.stock.market.detail.newfund.mvp.presenter;

import android.content.Context;

import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.market.detail.newfund.mvp.view.FundDetailView;
import com.jd.jr.stock.market.detail.newfund.mvp.model.service.FundApi;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundBeanContainer;

public class FundListPresenter extends MvpPresenter<FundDetailView> {

    private Context context;

    public FundListPresenter(Context context) {
        this.context = context;
    }

    /**
     * useCache goes to setCacheEnabled and sortFlag goes to fetchFundList unchanged. A null list
     * on a first load shows the no-data state; on a load-more it is ignored, so the existing rows
     * remain.
     */
    public void loadFundList(boolean useCache, String sortFlag, boolean isLoadMore) {
        RequestBuilder<FundApi> builder = new RequestBuilder<>();
        builder.createService(context, FundApi.class)
                .setCacheEnabled(useCache)
                .execute(new ResponseCallback<FundBeanContainer>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(FundBeanContainer data) {
                        if (isViewAttached()) {
                            if (data.data != null) {
                                getView().showFund(data.data, isLoadMore);
                            } else {
                                if (!isLoadMore) {
                                    getView().showEmptyState(EmptyNewView.Type.TAG_NO_DATA, "");
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        if (isViewAttached()) {
                            // A failure on a first load shows the exception state. During
                            // load-more only a toast appears, so rows already on screen are not
                            // replaced.
                            if (!isLoadMore) {
                                getView().showEmptyState(EmptyNewView.Type.TAG_EXCEPTION, "");
                            } else {
                                ToastUtils2.showToast(errorMsg);
                            }
                        }
                    }
                }, builder.getService().fetchFundList(sortFlag)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /**
     * follow is the state before the call. When it is false, followFund is sent and success sets
     * attention to true; when it is true, unfollowFund is sent and success sets it to false. The
     * context parameter shadows the field, so these requests use the caller's Context. followFlag
     * is passed to both endpoints unchanged.
     */
    public void updateFollow(Context context, String fundCode, String followFlag, boolean follow) {
        if (!follow) {
            RequestBuilder<FundApi> builder = new RequestBuilder<>();
            builder.createService(context, FundApi.class)
                    .execute(new ResponseCallback<BaseBean>() {
                        @Override
                        public void onStart() {
                            if (isViewAttached()) {
                                getView().showProgress();
                            }
                        }

                        @Override
                        public void onSuccess(BaseBean obj) {
                            if (isViewAttached()) {
                                getView().setAttention(true);
                            }
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMsg) {
                            // The error is toasted even when no view is attached. Nothing here
                            // hides the progress shown in onStart.
                            ToastUtils2.showToast(errorMsg);
                        }

                    }, builder.getService().followFund(fundCode, followFlag)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
        } else {
            RequestBuilder<FundApi> builder = new RequestBuilder<>();
            builder.createService(context, FundApi.class)
                    .execute(new ResponseCallback<BaseBean>() {
                        @Override
                        public void onStart() {
                            if (isViewAttached()) {
                                getView().showProgress();
                            }
                        }

                        @Override
                        public void onSuccess(BaseBean obj) {
                            if (isViewAttached()) {
                                getView().setAttention(false);
                            }
                        }

                        @Override
                        public void onFailure(String errorCode, String errorMsg) {
                            ToastUtils2.showToast(errorMsg);
                        }

                    }, builder.getService().unfollowFund(fundCode, followFlag)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
        }
    }

}
