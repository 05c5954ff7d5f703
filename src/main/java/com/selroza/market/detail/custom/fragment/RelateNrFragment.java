/*
 * Pager fragment that lists related experts for one stock. Stock code and name come from the
 * fragment arguments in onCreate, createContentView builds the list with an ExpertAdapter, and
 * loadData starts a RelateNrTask whose success callback either fills the adapter or shows the
 * empty-state views.
 */
package com.selroza.market.detail.custom.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selroza.frame.base.BasePagerFragment;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.market.MarketResources;
import com.jd.jr.stock.market.detail.custom.relate.ExpertAdapter;
import com.jd.jr.stock.market.detail.custom.bean.RelateNrBean;
import com.selroza.market.detail.custom.task.RelateNrTask;

public class RelateNrFragment extends BasePagerFragment {

    private String stockCode;
    private String stockName;
    private RecyclerView recyclerView;
    private ExpertAdapter adapter;
    private View noHpTagView;
    private TextView noDataTip;
    private RelateNrTask loadTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both fields stay null, and the name goes to the adapter and the code
        // to the task as they are.
        if(getArguments() != null){
            stockName = getArguments().getString("stockName");
            stockCode = getArguments().getString("stockCode");
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MarketResources.Layout2.fragment_relate, null);
        initViews(view);
        return view;
    }

    /**
     * Runs inside createContentView, which comes after onCreate, so stockName is already read when
     * the adapter is built.
     */
    private void initViews(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(MarketResources.Id.recyclerView);
        recyclerView.setHasFixedSize(true);
        SafeLinearLayoutManager linearLayoutManager = new SafeLinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new ExpertAdapter(activity,stockName);
        adapter.setRecentTradeCount(getArguments().getString("nr_num"));
        recyclerView.setAdapter(adapter);

        noHpTagView = rootView.findViewById(MarketResources.Id.ll_no_hp_tag);
        noDataTip = (TextView) rootView.findViewById(MarketResources.Id.noDataTip);
        // The tip text is fixed here, while RelateStrategyFragment sets none and keeps the
        // layout's text.
        noDataTip.setText("该股票暂无相关牛人");
    }

    @Override
    public void loadData() {
        tryLoadData();
    }

    private void tryLoadData() {
        // cancel a request still in flight before starting a new one
        if(loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask(true);
        }
        // Each call creates a new task for the current stockCode and replaces the tracked
        // reference, so a later call only cancels the most recent task.
        loadTask = new RelateNrTask(activity,true,stockCode) {
            @Override
            public void onExecSuccess(RelateNrBean result) {
                // Set on every successful response, empty or not, before the views are updated.
                loadOnceOnly = true;
                if(result != null && result.data != null && result.data.size() > 0) {
                    noHpTagView.setVisibility(View.GONE);
                    noDataTip.setVisibility(View.GONE);
                    // The relate id is set before refresh and the divider is updated after it,
                    // once the new rows are in.
                    adapter.setRelateId(result.systime);
                    adapter.refresh(result.data);
                    adapter.updateDividerVisibility();
                } else {
                    noHpTagView.setVisibility(View.VISIBLE);
                    noDataTip.setVisibility(View.VISIBLE);
                }
            }
        };
        loadTask.exec();
    }
}
