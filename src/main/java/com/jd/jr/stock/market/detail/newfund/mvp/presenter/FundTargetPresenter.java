/*
 * Loads a fund's period returns and hands the rows to the view, or sets an empty state: no data
 * for a null or empty list, exception with the server's message on failure. It follows the record
 * presenter's flow: a fresh builder per call, the request on the io scheduler, and an
 * attached-view check before each view call.
 */
package com.jd.jr.stock.market.detail.newfund.mvp.presenter;

import android.content.Context;

import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundTargetContainer;
import com.jd.jr.stock.market.detail.newfund.mvp.model.service.FundApi;
import com.jd.jr.stock.market.detail.newfund.mvp.view.FundTargetView;

/**
 * Loads a fund's returns by period.
 */
public class FundTargetPresenter extends MvpPresenter<FundTargetView> {

    private Context context;

    public FundTargetPresenter(Context context) {
        this.context = context;
    }

    public void loadData(String fundCode) {
        RequestBuilder<FundApi> builder = new RequestBuilder<>();
        // createService runs first, as the receiver of execute, so getService below already has
        // the service.
        builder.createService(context, FundApi.class)
                .execute(new ResponseCallback<FundTargetContainer>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(FundTargetContainer data) {
                        if (isViewAttached()) {
                            // Unlike the record presenter, an empty answer is shown: data of []
                            // gives TAG_NO_DATA with an empty message.
                            if (data.data != null && data.data.size() > 0) {
                                getView().showTargets(data.data);
                            } else {
                                getView().showEmptyState(EmptyNewView.Type.TAG_NO_DATA, "");
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        if (isViewAttached()) {
                            getView().showEmptyState(EmptyNewView.Type.TAG_EXCEPTION, errorMsg);
                        }
                    }
                }, builder.getService().fetchFundTargets(fundCode)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }
}
