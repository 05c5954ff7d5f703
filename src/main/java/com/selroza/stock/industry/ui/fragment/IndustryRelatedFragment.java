/*
 * Shows related sectors as a horizontal, single-row RecyclerView for the industry code taken from
 * an IndustryIndexDetailActivity host. initViews sets the list's height from the adapter before
 * attaching it. loadData cancels any unfinished IndustryRelatedTask and starts a new
 * IndustryRelatedLoadTask. Within this class a load starts only from refreshData or retryLoad,
 * which both call loadData.
 */
package com.selroza.stock.industry.ui.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.widget.recycler.LinearRecyclerLayoutManager;
import com.selroza.stock.industry.task.IndustryRelatedTask;
import com.selroza.stock.industry.ui.adapter.IndustryRelatedAdapter;
import com.selroza.stock.industry.ui.activity.IndustryIndexDetailActivity;

/**
 * Description : 相关板块
 */
public class IndustryRelatedFragment extends BaseFragment {

    private RecyclerView recyclerView;

    /**
     * Null unless the host is IndustryIndexDetailActivity, and then passed to each load.
     */
    private String industryCode;

    IndustryRelatedAdapter adapter;

    private IndustryRelatedTask loadTask;

    public IndustryRelatedFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void initViews(View v) {
        recyclerView = v.findViewById(R.id.rv_related_industry_id);

        LinearLayoutManager linearLayoutManager = new LinearRecyclerLayoutManager(mContext);
        // Horizontal orientation lays the related sectors out in one scrolling row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new IndustryRelatedAdapter(mContext);

        // The list's height is fixed to the adapter's item height before the adapter is set, so it
        // shows exactly one row.
        recyclerView.getLayoutParams().height = adapter.getItemHeight();

        recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        // A running task is cancelled with cancelTask(true) before a new one replaces it.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask(true);
        }
        // The new task gets this fragment, the context and the industry code.
        loadTask = new IndustryRelatedLoadTask(this, mContext, industryCode);
        loadTask.execTask();
    }

    public void refreshData() {
        loadData();
    }

    public void retryLoad() {
        loadData();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof IndustryIndexDetailActivity) {
            industryCode = ((IndustryIndexDetailActivity) activity).getStockCode();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.iid_related_fragment_layout, container, false);
        initViews(v);
        return v;
    }
}
