/*
 * Shows an expert's strategies in a plain RecyclerView built in code. The expert id comes from the
 * "expertId" argument in onCreate. The list loads once the view exists and can be reloaded later,
 * and each load replaces the shown list when it brings data. Starting a new load cancels one that
 * is still running, and a running load is also cancelled when the view is destroyed.
 */
package com.selroza.stock.expertlive.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selroza.stock.expertlive.task.StrategyLoadTask;
import com.selroza.stock.find.bean.HtStrategyBean;
import com.selroza.stock.investadviser.ui.adapter.StrategyListAdapter;

/**
 * The strategies tab of an expert with strategies: the expert's strategies, each opening its
 * strategy page.
 */
public class ExpertStrategyDetailFragment extends BaseTitleBgShadowFragment {

    private StrategyListAdapter adapter;
    private StrategyLoadTask loadTask;
    private String expertId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            expertId = getArguments().getString("expertId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        adapter = new StrategyListAdapter(inflater.getContext());
        recyclerView.setAdapter(adapter);
        return recyclerView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        reloadStrategies();
    }

    /** Loads the expert's strategies again, replacing the ones shown. */
    public void reloadStrategies() {
        // Before onCreateView there is no list to fill, so calls made then do nothing.
        if (adapter == null) {
            return;
        }
        // Cancelling the unfinished load keeps an older answer from replacing a newer one.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask(true);
        }
        loadTask = new StrategyLoadTask(getActivity(), false, expertId, 1, 20) {
            @Override
            protected void onExecSuccess(HtStrategyBean bean) {
                // A missing answer or missing data leaves the shown strategies as they are.
                if (bean != null && bean.data != null && bean.data.strategys != null) {
                    adapter.refresh(bean.data.strategys);
                }
            }
        };
        loadTask.exec();
    }

    @Override
    public void onDestroyView() {
        // Cancels a load that is still running so its answer does not refresh a list whose view is
        // gone.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask(true);
        }
        loadTask = null;
        super.onDestroyView();
    }
}
