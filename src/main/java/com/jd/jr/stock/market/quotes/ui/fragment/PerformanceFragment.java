/*
 * Shows one fund ranking page: a header for picking two filters, an optional description with a
 * bold label, and a list of ranked funds loaded from the market API. The host first calls
 * setFundData, which stores the header data, the text and a one-based page number. View setup then
 * builds the list and adapter, onViewCreated fills the description and header, and fetchData sends
 * the first request. Later requests come from header selections and the empty-view reload. Each
 * response either refreshes the adapter or switches it to an empty or error state.
 */
package com.jd.jr.stock.market.quotes.ui.fragment;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.core.view.AlignTextView;
import com.jd.jr.stock.frame.base.AbstractRecyclerAdapter;
import com.jd.jr.stock.frame.base.BasePagerFragment;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.widget.CustomRecyclerView;
import com.jd.jr.stock.frame.widget.EmptyNewView;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.frame.widget.recycler.DividerItemDecoration;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.api.StockMarketApi;
import com.jd.jr.stock.market.quotes.adapter.FundRankAdapter;
import com.jd.jr.stock.market.quotes.bean.FundHeadSelectData;
import com.jd.jr.stock.market.quotes.bean.FundRankBean;
import com.jd.jr.stock.market.quotes.bean.FundRankItemInfo;
import com.jd.jr.stock.market.quotes.bean.NewFundSortBean;
import com.jd.jr.stock.market.quotes.ui.view.FundHeadSelectableView;

public class PerformanceFragment extends BasePagerFragment {

    private FundRankAdapter adapter;
    private CustomRecyclerView recyclerView;
    private AlignTextView detailText;
    private FundHeadSelectableView headSelectView;

    private FundHeadSelectData selectData;
    private String detailContent;
    /**
     * One-based page number, set by setFundData as the given index plus one. It is sent as the
     * request's first parameter, and the header gets it back minus one.
     */
    private int position;
    private NewFundSortBean leftSelectedBean;
    private NewFundSortBean rightSelectedBean;
    private String leftId;
    private String rightId;
    /**
     * Built by setFundData only when both label and detail text are non-empty; otherwise it stays
     * null and the description view keeps the text from its layout.
     */
    private SpannableStringBuilder titleSpannable;
    private String label;
    private String sourceTag;

    @Nullable
    @Override
    protected View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_performance, null);
        initViews(contentView);
        return contentView;
    }

    /**
     * Set only after a response that carries data, so fetchData skips its request from then on,
     * while header selections and reload still send requests.
     */
    private boolean dataLoaded3;

    @Override
    protected void fetchData() {
        // A request is only sent when both left and right selections exist. leftId and rightId
        // keep the ids last requested, here or from the header, and the empty-view reload uses them.
        if(selectData != null) {
            leftSelectedBean = selectData.getLeftSelectedBean();
            rightSelectedBean = selectData.getRightSelectBean();
            if(leftSelectedBean!=null&&rightSelectedBean!=null){
                leftId = leftSelectedBean.id;
                rightId = rightSelectedBean.id;
                if (!dataLoaded3) {
                    requestPerformance(leftId, rightId);
                }
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (titleSpannable != null) {
            detailText.setText(titleSpannable);
        }
        // Subtracting one gives back the index passed to setFundData; for example index 2 is
        // stored as 3 and the header receives 2.
        headSelectView.setData(selectData, position - 1);
    }

    private void requestPerformance(String ID1, String ID2) {

        RequestBuilder builder = new RequestBuilder();
        builder.createService(getActivity(), StockMarketApi.class).execute(new ResponseCallback<FundRankBean>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(FundRankBean object) {
                // A response with null data shows the no-data empty state and leaves the list rows
                // untouched, since refresh is not called.
                if (object != null && object.data != null) {
                    // The source footer is set only when a source tag was given, and it is set
                    // before the rows are refreshed.
                    if(!StringUtils.isEmpty(sourceTag)){
                        adapter.setFooter(true, sourceTag);
                    }
                    dataLoaded3 = true;
                    adapter.refresh(object.data);
                } else {
                    adapter.notifyEmpty(EmptyNewView.Type.TAG_NO_DATA);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // Every failure, whatever its code or message, shows the same exception state, and
                // the empty-view reload can retry from there.
                adapter.notifyEmpty(EmptyNewView.Type.TAG_EXCEPTION);
            }
        }, ((StockMarketApi) builder.getService()).fetchFundRankList(position + "", ID1, ID2).subscribeOn(io.reactivex.schedulers.Schedulers.io()));

    }

    private void initViews(View root) {

        headSelectView = (FundHeadSelectableView) root.findViewById(R.id.fund_select_view);
        detailText = (AlignTextView) root.findViewById(R.id.tv_fund_detai);

        recyclerView = (CustomRecyclerView) root.findViewById(R.id.fund_recycle);
        CustomLinearLayoutManager linearLayoutManager
                = new CustomLinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        // Stored page 3, which is index 2 given to setFundData, gets an adapter built with false;
        // every other page gets true.
        if (position == 3) {
            adapter = new FundRankAdapter(getActivity(), false);
        } else {
            adapter = new FundRankAdapter(getActivity(), true);
        }
        recyclerView.setAdapter(adapter);

        adapter.setOnEmptyReloadListener(new AbstractRecyclerAdapter.EmptyReloadListener() {
            @Override
            public void onEmptyReload() {
                // Reload reuses the last ids kept by fetchData or the header listener; they are
                // still null if neither has run.
                requestPerformance(leftId, rightId);
            }
        });

        adapter.setOnItemClickListener(new AbstractRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Here position is the clicked row, and it shadows the page number field.
                FundRankItemInfo info = adapter.getItemAtPosition(position);
                if(info != null) {
                    // The route carries the fund code as its parameter and the fund type as its
                    // extra, and is handed to the "gos" path as the skip parameter.
                    String jump = RouterBuilder.create().host().path("gos").param(info.fundCode).extra(info.type + "").build();
                    Router.getInstance().open(RouterPaths.buildPath("gos")).withString("key_skip_param", jump).navigate();
                    // The click is reported after navigation starts, with the row position as the
                    // order.
                    reportFundClick(info, position);
                }
            }
        });
        headSelectView.setOnSelectedListener(new FundHeadSelectableView.OnSelectedListener() {
            @Override
            public void onSelected(int pos,String leftID,String  sortID,String rightID) {
                // Only the left and right ids drive the request, and pos and sortID are ignored.
                // The ids are written back to leftId/rightId, so reload uses the current selection.
                leftId = leftID;
                rightId = rightID;
                requestPerformance(leftID,rightID);
            }

            @Override
            public void onOptionClick(int position, String material) {
               // Clicks are reported only while the app is in the foreground; option 1 reports
               // nothing and any other option is ignored.
               if (AppContextUtils.isAppForeground(getActivity())) {
                    switch (position) {
                        case 0:
                            StatisticsBuilder.create().setMaterial("", material).reportClick(getActivity(), "jdgp_market_fundrank_type");
                            break;
                        case 1:

                            break;
                        case 2:
                            StatisticsBuilder.create().setMaterial("", material).reportClick(getActivity(), "jdgp_market_fundrank_switchror");
                            break;
                    }
                }
            }
        });

    }

    private void reportFundClick(FundRankItemInfo info, int position) {
        // The material is the page label from setFundData, and the order is the zero-based row
        // position as text.
        StatisticsBuilder.create().setSku(info.fundCode).setMaterial("", label).setOrder("", "", position + "").reportClick(getActivity(), "jdgp_market_fundrank_fund");
    }

    public void setFundData(FundHeadSelectData selectData, String detailContent, String label, String sourceTag, int position) {
        this.selectData = selectData;
        this.detailContent = detailContent;
        // Stored one-based, so an index of 0 becomes page 1.
        this.position = position + 1;
        this.label = label;
        this.sourceTag = sourceTag;
        if (!StringUtils.isEmpty(detailContent) && !StringUtils.isEmpty(label)) {
            titleSpannable = new SpannableStringBuilder(label + ": ");
            // The bold span covers only the "label: " prefix. For example, label "Yield" gives the
            // 7-character bold prefix "Yield: ", followed by the detail text in normal weight.
            titleSpannable.setSpan(new StyleSpan(Typeface.BOLD), 0, (label + ": ").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleSpannable.append(detailContent);
        }
    }
}
