/*
 * Shows an expert's plans in a plain ListView built in code, loaded through PlanHistoryTask for
 * the expertId held by ExpertBaseFragment. The load runs on view creation only when initData is
 * set, and again on each refresh. A new load cancels any earlier one that is still running before
 * it starts.
 */
package com.selroza.stock.plan.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.selroza.stock.expertlive.ui.fragment.ExpertBaseFragment;
import com.selroza.stock.plan.adapter.PlanHistoryAdapter;
import com.selroza.stock.plan.bean.PlanHistoryBean;
import com.selroza.stock.plan.task.PlanHistoryTask;

/**
 * The plans tab of an expert's page: the expert's plans, each opening its plan page.
 */
public class ExpertPlanSummaryFragment extends ExpertBaseFragment {

    private PlanHistoryAdapter adapter;
    private PlanHistoryTask plansTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = new ListView(inflater.getContext());
        adapter = new PlanHistoryAdapter(inflater.getContext(), "牛人计划");
        listView.setAdapter(adapter);
        return listView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (initData) {
            loadPlans();
        }
    }

    @Override
    public void refresh() {
        super.refresh();
        loadPlans();
    }

    private void loadPlans() {
        // Before onCreateView there is no adapter to fill, so a refresh at that point does
        // nothing.
        if (adapter == null) {
            return;
        }
        if (plansTask != null && plansTask.getStatus() != AsyncTask.Status.FINISHED) {
            plansTask.execCancel(true);
        }
        // An empty planId and lastId with page 1 of 20 ask for the first 20 plans.
        plansTask = new PlanHistoryTask(getActivity(), false, expertId, "", "", 1, 20) {
            @Override
            protected void onExecSuccess(Object result) {
                PlanHistoryBean bean = (PlanHistoryBean) result;
                // A failed or empty reply leaves the rows already shown in place.
                if (bean != null && bean.data != null && bean.data.plans != null) {
                    adapter.setData(bean.data.plans);
                }
            }
        };
        plansTask.exec();
    }
}
