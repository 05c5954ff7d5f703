/*
 * Loads the notice category filters and pages of notices for a fund into FundNoticeView.
 * currentFilter records which filter the displayed rows belong to. It lets an empty page tell a
 * spent load-more on the same filter apart from a switch to a filter that has no notices. A failed
 * filter request is ignored.
 */
package com.jd.jr.stock.market.detail.newfund.mvp.presenter;

import android.content.Context;

import com.jd.jr.stock.frame.base.mvp.MvpPresenter;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.market.detail.newfund.mvp.view.FundNoticeView;
import com.jd.jr.stock.market.detail.newfund.mvp.model.service.FundApi;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundNoticeContainer;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.NoticeFilterContainer;

import java.util.HashMap;

public class FundNoticePresenter extends MvpPresenter<FundNoticeView> {

    private Context context;
    /**
     * Starts empty. The first loadNotices call seeds it with that call's filter, and after that
     * only a non-empty page updates it.
     */
    private String currentFilter = "";

    public FundNoticePresenter(Context context) {
        this.context = context;
    }

    public void loadNoticeFilters() {
        RequestBuilder<FundApi> builder = new RequestBuilder<>();
        builder.createService(context, FundApi.class)
                .execute(new ResponseCallback<NoticeFilterContainer>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(NoticeFilterContainer data) {
                        // A null or empty filter list leaves the view untouched, as a failure
                        // does.
                        if (isViewAttached() && data.data != null && data.data.size() > 0) {
                            getView().onFiltersLoaded(data.data);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {

                    }
                }, builder.getService().fetchNoticeFilters()
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    /**
     * The filter is sent to fetchNotices as its own argument, while pageNo and pageSize go in the
     * field map as decimal strings.
     */
    public void loadNotices(String fundCode, final String filter, final boolean isLoadMore, boolean useCache, int page, int pageSize) {
        if (StringUtils.isEmpty(currentFilter)) {
            currentFilter = filter;
        }

        HashMap<String, String> field = new HashMap<>();
        field.put("pageNo", Integer.toString(page));
        field.put("pageSize", Integer.toString(pageSize));
        RequestBuilder<FundApi> builder = new RequestBuilder<>();
        builder.createService(context, FundApi.class)
                .execute(new ResponseCallback<FundNoticeContainer>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(FundNoticeContainer data) {
                        if (isViewAttached()) {
                            if (data.data != null && data.data.result != null && data.data.result.size() > 0) {
                                currentFilter = filter;
                                getView().showNotices(data.data.result, isLoadMore);
                            } else {
                                // Example: rows for filter A are shown and the user switches to B,
                                // which returns nothing. hasData is true but currentFilter is
                                // still A, so the no-notices state appears. A load-more on A that
                                // returns nothing keeps the list.
                                if (!(getView().hasData() && currentFilter.equals(filter))) {
                                    getView().showEmptyState(EmptyNewView.Type.TAG_NO_DATA, "暂无相关公告!");
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        if (isViewAttached()) {
                            // With rows already on screen, a failure only toasts the server
                            // message.
                            if (!getView().hasData()) {
                                getView().showEmptyState(EmptyNewView.Type.TAG_EXCEPTION, "");
                            } else {
                                ToastUtils2.showToast(errorMsg);
                            }
                        }
                    }
                }, builder.getService().fetchNotices(fundCode, filter, field)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }
}
