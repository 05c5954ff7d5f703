/*
 * Pager fragment that lists related strategies for one stock, built like RelateNrFragment on the
 * same layout. loadData starts a RelateStrategyTask; on success the response's list fills a
 * StrategyAdapter together with a title and note taken from the response, otherwise the empty tag
 * and tip are shown.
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
import com.jd.jr.stock.market.detail.custom.relate.StrategyAdapter;
import com.jd.jr.stock.market.detail.custom.bean.RelateStrategyBean;
import com.selroza.market.detail.custom.task.RelateStrategyTask;

public class RelateStrategyFragment extends BasePagerFragment {
    private String stockCode;
    private String stockName;
    private RecyclerView recyclerView;
    private StrategyAdapter adapter;
    private View noHpTagView;
    private TextView noDataTip;
    private RelateStrategyTask loadTask;
    /**
     * Title and note hold the ju and jt fields of the last successful response and are only passed
     * on to the adapter.
     */
    private String strategyTitle;
    private String strategyNote;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments leave code and name null, with no default put in their place.
        if(getArguments() != null){
            stockCode = getArguments().getString("stockCode");
            stockName = getArguments().getString("stockName");
        }

    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MarketResources.Layout2.fragment_relate, null);
        initViews(view);
        return view;
    }

    private void initViews(View rootView) {
        recyclerView = (RecyclerView) rootView.findViewById(MarketResources.Id.recyclerView);
        recyclerView.setHasFixedSize(true);
        SafeLinearLayoutManager linearLayoutManager = new SafeLinearLayoutManager(activity);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new StrategyAdapter(activity,stockName);
        recyclerView.setAdapter(adapter);

        noHpTagView = rootView.findViewById(MarketResources.Id.ll_no_hp_tag);
        // No tip text is set, so the tip shows whatever the layout defines.
        noDataTip = (TextView) rootView.findViewById(MarketResources.Id.noDataTip);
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
        // Each load builds a new task for the current stockCode and replaces the tracked
        // reference, so a later call only cancels the most recent task.
        loadTask = new RelateStrategyTask(activity,true,stockCode) {
            @Override
            public void onExecSuccess(RelateStrategyBean result) {
                loadOnceOnly = true;
                if(result != null && result.data != null ){
                    // Title and note are saved whenever data is present, even if its list turns
                    // out empty, so they can change while the empty state is shown.
                    strategyTitle = result.data.ju;
                    strategyNote = result.data.jt;
                    if(result.data.list != null && result.data.list.size() != 0) {
                        noHpTagView.setVisibility(View.GONE);
                        noDataTip.setVisibility(View.GONE);
                        adapter.setRelateId(result.systime);
                        adapter.refresh(result.data.list);
                        // Note goes first and title second in this call, the reverse of the order
                        // they are read above.
                        adapter.setStrategyParams(strategyNote, strategyTitle);
                    } else {
                        noHpTagView.setVisibility(View.VISIBLE);
                        noDataTip.setVisibility(View.VISIBLE);
                    }
                }else{
                    noHpTagView.setVisibility(View.VISIBLE);
                    noDataTip.setVisibility(View.VISIBLE);
                }
            }
        };
        loadTask.exec();
    }
}
