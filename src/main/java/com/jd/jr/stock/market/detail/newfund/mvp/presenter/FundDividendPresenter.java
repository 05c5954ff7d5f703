/*
 * Loads one page of a fund's dividend records and passes it to FundDividendView. pageNo and
 * pageSize travel in a field map with fetchDividends. A non-empty page is shown with the
 * isLoadMore flag. An empty page or a failure replaces the screen only when the view has no rows
 * yet; otherwise an empty page is ignored and a failure is toasted.
 */
package com.jd.jr.stock.market.detail.newfund.mvp.presenter;

import android.content.Context;

import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.market.detail.newfund.mvp.view.FundDividendView;
import com.jd.jr.stock.market.detail.newfund.mvp.model.service.FundApi;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundDividendContainer;

import java.util.HashMap;

public class FundDividendPresenter extends MvpPresenter<FundDividendView> {

    private Context context;

    public FundDividendPresenter(Context context) {
        this.context = context;
    }

    /**
     * page and pageSize are sent as decimal strings. isLoadMore is forwarded to showDividends so
     * the view can decide whether to append or replace.
     */
    public void loadDividends(String fundCode, final boolean isLoadMore, boolean useCache, int page, int pageSize) {
        HashMap<String, String> fieldMaps = new HashMap<>();
        fieldMaps.put("pageNo", Integer.toString(page));
        fieldMaps.put("pageSize", Integer.toString(pageSize));
        RequestBuilder<FundApi> builder = new RequestBuilder<>();
        builder.createService(context, FundApi.class)
                .execute(new ResponseCallback<FundDividendContainer>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(FundDividendContainer data) {
                        if (isViewAttached()) {
                            if (data.data != null && data.data.result != null && data.data.result.size() > 0) {
                                getView().showDividends(data.data, isLoadMore);
                            } else {
                                // On an empty page, rows already on screen, for example from
                                // earlier pages, are kept and the no-data state is skipped.
                                if (!getView().hasData()) {
                                    getView().showEmptyState(EmptyNewView.Type.TAG_NO_DATA, "暂无相关信息哦!");
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        if (isViewAttached()) {
                            // The exception empty state is shown only when nothing is displayed
                            // yet; otherwise the server's error message is toasted over the
                            // existing list.
                            if (!getView().hasData()) {
                                getView().showEmptyState(EmptyNewView.Type.TAG_EXCEPTION, "");
                            } else {
                                ToastUtils2.showToast(errorMsg);
                            }
                        }
                    }
                }, builder.getService().fetchDividends(fundCode, fieldMaps)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }
}
