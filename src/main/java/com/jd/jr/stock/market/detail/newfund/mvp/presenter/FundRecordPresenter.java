/*
 * Loads a fund's record with one request per loadData call and spreads the answer over the view's
 * three sections, or shows the exception empty state with the server's message. The request runs
 * on the io scheduler, so each callback checks that the view is still attached.
 */
package com.jd.jr.stock.market.detail.newfund.mvp.presenter;

import android.content.Context;

import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundRecordContainer;
import com.jd.jr.stock.market.detail.newfund.mvp.model.service.FundApi;
import com.jd.jr.stock.market.detail.newfund.mvp.view.FundRecordView;

/**
 * Loads a fund's record (general record, company, managers).
 */
public class FundRecordPresenter extends MvpPresenter<FundRecordView> {

    private Context context;

    public FundRecordPresenter(Context context) {
        this.context = context;
    }

    public void loadData(String fundCode) {
        RequestBuilder<FundApi> builder = new RequestBuilder<>();
        // createService must run before getService below; Java evaluates this receiver before
        // execute's arguments, so the service exists when fetchFundRecord is built.
        builder.createService(context, FundApi.class)
                .execute(new ResponseCallback<FundRecordContainer>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(FundRecordContainer data) {
                        // With a null data nothing is shown and no empty state is set, so the view
                        // stays as it was.
                        if (isViewAttached() && data.data != null) {
                            getView().showGeneralInfo(data.data.general);
                            getView().showCompanyInfo(data.data.company);
                            getView().showManagers(data.data.managers);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        if (isViewAttached()) {
                            // errorCode is ignored; only the message reaches the view.
                            getView().showEmptyState(EmptyNewView.Type.TAG_EXCEPTION, errorMsg);
                        }
                    }
                }, builder.getService().fetchFundRecord(fundCode)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }
}
