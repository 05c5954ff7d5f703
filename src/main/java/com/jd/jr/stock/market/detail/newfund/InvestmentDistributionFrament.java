/*
 * Shows a fund's investment distribution as a single-column list that is loaded over the network
 * once the view exists. onCreateView inflates the layout, binds the views and reads the fund code
 * from the arguments. Only after that does onViewCreated start the request, so fundCode is already
 * set, or left null, when requestData runs. A non-empty response is stored in investmentData and
 * handed to an InvestAdapter. An empty response or a failure instead shows the empty view in a
 * no-data or exception state, and tapping that view repeats the same request.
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
import com.jd.jr.stock.market.detail.newfund.adapter.InvestAdapter;
import com.jd.jr.stock.market.detail.newfund.mvp.model.api.FundApi;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundBean;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.InvestmentData;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.InvestmentDataBean;
import com.jd.jr.stock.market.detail.newfund.pages.FundDetailPages;

import java.io.Serializable;

/**
 * 基金类型 投资分布
 */
public class InvestmentDistributionFrament extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null root, the root layout attributes of the inflated file are not resolved
        // against the container; the fragment framework attaches the returned view itself.
        View rootView = inflater.inflate(R.layout.fragment_investment_distribution, null);
        initViews(rootView);
        // Arguments are read after the views are bound, and both finish before onViewCreated
        // triggers the request that needs fundCode.
        loadArguments();
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned, so the views and fundCode are ready when the first
        // request is sent.
        loadData();
    }

    private void initViews(View view) {
        scrollView = view.findViewById(R.id.sv_nested_scroll_view);
        emptyView = view.findViewById(R.id.fund_empty);
        recyclerView = view.findViewById(R.id.investment_recycle);
        // A grid with one vertical span behaves as a plain vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 1, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The empty view doubles as a retry button: tapping it in either the no-data or the
        // exception state re-runs the same request.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestData();
            }
        });
    }

    private void loadArguments() {
        Bundle arguments = getArguments();
        // Without the key, or when the stored value is not a FundBean, fund and fundCode stay null
        // and the request is still sent with a null code.
        if (arguments != null && arguments.containsKey(FundDetailPages.fundDetailInfoKey)) {
            Serializable info = arguments.getSerializable(FundDetailPages.fundDetailInfoKey);
            fund = info instanceof FundBean ? (FundBean) info : null;
            if (fund != null) {
                fundCode = fund.fundCode;
            }
        }
    }

    private void loadData() {
        requestData();
    }

    private void requestData() {
        final RequestBuilder<FundApi> requestBuilder = new RequestBuilder<>();
        // activity comes from BaseFragment. fetchInvestmentData is subscribed on the RxJava io
        // scheduler, so the network call runs off the main thread and the result arrives in the
        // callback below.
        requestBuilder.createService(activity, FundApi.class)
                .execute(new ResponseCallback() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Object result) {
                        // The cast expects the observable to emit an InvestmentDataBean; a null
                        // result falls through to the no-data state.
                        InvestmentDataBean investmentDataBean = (InvestmentDataBean) result;
                        // The no-data state is chosen for a null bean, null data, or data that
                        // isEmptyData reports as empty; anything else hides the empty view and
                        // fills the list.
                        if (investmentDataBean == null || investmentDataBean.data == null || isEmptyData(investmentDataBean.data)) {
                            showEmptyState(TYPE_NODATA);
                            return;
                        }

                        investmentData = investmentDataBean.data;
                        emptyView.setVisibility(View.GONE);
                        setupAdapter();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                        showEmptyState(TYPE_FAILED);
                    }
                }, requestBuilder.getService().fetchInvestmentData(fundCode)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    //数据为空
    private boolean isEmptyData(InvestmentData investmentData) {
        // Returns true only when all four parts are present and empty: both chart maps are
        // non-null with null lists, and both the stock and bond lists are non-null with size zero.
        // A null chart map or a null list makes it return false, so that data is passed to the
        // adapter.
        return investmentData.capitalChartMap != null
                && investmentData.capitalChartMap.list == null
                && investmentData.industryChartMap != null
                && investmentData.industryChartMap.list == null
                && investmentData.stockList != null
                && investmentData.stockList.size() == 0
                && investmentData.bondList != null
                && investmentData.bondList.size() == 0;
    }

    private void setupAdapter() {
        // A new adapter is built on every successful response, so a retry replaces the whole list
        // rather than updating it.
        InvestAdapter adapter = new InvestAdapter(getActivity(), investmentData);
        recyclerView.setAdapter(adapter);
    }

    private void showEmptyState(int type) {
        // Does nothing if emptyView was never bound.
        if (emptyView != null) {
            if (type == TYPE_FAILED) {
                emptyView.setEmptyViewType(EmptyNewView.Type.TAG_EXCEPTION);
            } else {
                emptyView.setEmptyViewType(EmptyNewView.Type.TAG_NO_DATA);
            }
            emptyView.setVisibility(View.VISIBLE);
            // The scroll view is made visible together with the empty view; nothing in this class
            // hides it again.
            scrollView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Selectors for showEmptyState: TYPE_FAILED picks the exception look, and any other value
     * picks the no-data look.
     */
    private static final int TYPE_FAILED = 0;
    private static final int TYPE_NODATA = 1;

    private FundBean fund;
    /**
     * Holds the last non-empty response and is read only by setupAdapter.
     */
    private InvestmentData investmentData;
    private String fundCode;
    private CustomNestedScrollView scrollView;
    private EmptyNewView emptyView;
    private CustomRecyclerView recyclerView;
}
