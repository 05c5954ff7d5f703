/*
 * Shows a fund's trading description as a single-column list fetched over the network. The
 * lifecycle order matches the investment-distribution screen: onCreateView binds the views and
 * reads fundCode from the arguments, and then onViewCreated starts requestDescription. A non-null
 * response body is stored in description and rendered by a TradeDescriptionAdapter. A null body or
 * a failure shows the empty view in the matching state, and tapping that view sends the request
 * again.
 */
package com.jd.jr.stock.market.detail.newfund;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.frame.base.BaseFragment;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.widget.CustomNestedScrollView;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.chart.bean.TradeDescriptionBean;
import com.jd.jr.stock.market.chart.bean.TradeDescriptionDataBean;
import com.jd.jr.stock.market.detail.newfund.adapter.TradeDescriptionAdapter;
import com.jd.jr.stock.market.detail.newfund.mvp.model.api.FundApi;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundBean;
import com.jd.jr.stock.market.detail.newfund.pages.FundDetailPages;

import java.io.Serializable;

/**
 * 基金 交易说明
 */
public class TradeDescriptionFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_trade_description, null);
        initViews(rootView);
        loadArguments();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called after onCreateView, so fundCode has already been read from the arguments.
        loadData();
    }

    private void loadData() {
        requestDescription();
    }

    private void loadArguments() {
        Bundle arguments = getArguments();
        if (arguments != null && arguments.containsKey(FundDetailPages.fundDetailInfoKey)) {
            Serializable info = arguments.getSerializable(FundDetailPages.fundDetailInfoKey);
            // A missing key, or a value of another type, leaves fundCode null; the request is sent
            // anyway.
            fund = info instanceof FundBean ? (FundBean) info : null;
            if (fund != null) {
                fundCode = fund.fundCode;
            }
        }
    }

    private void initViews(View view) {
        scrollView = view.findViewById(R.id.sv_nested_scroll_view);
        emptyView = view.findViewById(R.id.fund_empty);
        // Looks up the same view ids as the investment-distribution layout, so
        // fragment_trade_description must define sv_nested_scroll_view, fund_empty and
        // investment_recycle.
        recyclerView = view.findViewById(R.id.investment_recycle);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Tapping the empty view retries the request in both the failed and the no-data states.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestDescription();
            }
        });
    }

    private void requestDescription() {
        final RequestBuilder<FundApi> requestBuilder = new RequestBuilder<>();
        // fetchTradeDescription is subscribed on the RxJava io scheduler, and its result reaches
        // the ResponseCallback below.
        requestBuilder.createService(activity, FundApi.class)
                .execute(new ResponseCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Object result) {
                        TradeDescriptionDataBean descriptionDataBean = (TradeDescriptionDataBean) result;
                        // There is no content check here: any non-null data is passed to the
                        // adapter, even if nothing is inside it.
                        if (descriptionDataBean == null || descriptionDataBean.data == null) {
                            showEmptyState(TYPE_NODATA);
                            return;
                        }

                        description = descriptionDataBean.data;
                        // Hides an empty view left over from an earlier failed or empty attempt
                        // before the list is shown.
                        emptyView.setVisibility(View.GONE);
                        setupAdapter();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        showEmptyState(TYPE_FAILED);
                    }
                }, requestBuilder.getService().fetchTradeDescription(fundCode)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    private void setupAdapter() {
        // Each successful load creates a fresh adapter instead of updating the old one.
        TradeDescriptionAdapter adapter = new TradeDescriptionAdapter(getActivity(), description);
        recyclerView.setAdapter(adapter);
    }

    private void showEmptyState(int type) {
        // Skipped entirely when emptyView is null.
        if (emptyView != null) {
            if (type == TYPE_FAILED) {
                emptyView.setEmptyViewType(EmptyNewView.Type.TAG_EXCEPTION);
            } else {
                emptyView.setEmptyViewType(EmptyNewView.Type.TAG_NO_DATA);
            }
            emptyView.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Any value other than TYPE_FAILED selects the no-data look.
     */
    private static final int TYPE_FAILED = 0;
    private static final int TYPE_NODATA = 1;

    private FundBean fund;
    private TradeDescriptionBean description;
    /**
     * Null when the fund argument is absent, and passed as-is to fetchTradeDescription.
     */
    private String fundCode;
    private CustomNestedScrollView scrollView;
    private EmptyNewView emptyView;
    private CustomRecyclerView recyclerView;
}
