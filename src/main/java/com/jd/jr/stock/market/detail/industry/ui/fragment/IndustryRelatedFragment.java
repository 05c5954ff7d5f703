/*
 * Shows a horizontal list of related items for one industry, loaded by a background task. onCreate
 * restores the StockDetailState from saved state or from the arguments and takes the query code
 * from it. onCreateView inflates the layout and wires the RecyclerView to its adapter.
 * onViewCreated then starts the request: on success the section is filled or hidden, and on
 * failure it is hidden. onDestroyView cancels any task that has not finished.
 */
package com.jd.jr.stock.market.detail.industry.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jd.jr.stock.frame.base.BaseFragment;
import com.jd.jr.stock.frame.widget.recycler.CustomLinearLayoutManager;
import com.jd.jr.stock.market.R;
import com.jd.jr.stock.market.detail.custom.model.StockDetailState;
import com.jd.jr.stock.market.detail.industry.task.IndustryRelatedTask;
import com.selroza.stock.industry.bean.IndustryRelatedBean;
import com.jd.jr.stock.market.detail.industry.ui.adapter.IndustryRelatedAdapter;

public class IndustryRelatedFragment extends BaseFragment {
    /**
     * Read and written under the key "detail_model", so it survives recreation through
     * onSaveInstanceState.
     */
    StockDetailState detailModel;
    /* 相关主题布局 **/
    private LinearLayout relatedLayout;
    private RecyclerView relatedRecyclerView;
    private IndustryRelatedAdapter relatedAdapter;
    private IndustryRelatedTask relatedTask;
    /* 板块自身code，用于查询 **/
    private String industryCode;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state wins over the arguments. If neither holds the model, detailModel and
        // industryCode stay null, and the task is still built with a null code.
        if (savedInstanceState != null) {
            detailModel = (StockDetailState) savedInstanceState.getSerializable("detail_model");
        } else if (getArguments() != null) {
            detailModel = (StockDetailState) getArguments().getSerializable("detail_model");
        }
        if (detailModel != null) {
            // industryCode is the value returned by resetTabs(), and it is only set when a model
            // was found.
            industryCode = detailModel.resetTabs();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putSerializable("detail_model", detailModel);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.iid_related_fragment_layout, container, false);
        initViews(contentView);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadRelatedData();
    }

    private void initViews(View view) {
        //相关主题
        relatedLayout = view.findViewById(R.id.ll_related_layout);
        relatedRecyclerView = view.findViewById(R.id.rv_related_industry_id);
        LinearLayoutManager layoutManager = new CustomLinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        relatedRecyclerView.setLayoutManager(layoutManager);
        relatedAdapter = new IndustryRelatedAdapter(activity);
        //item高度有内容决定，这里动态设置
        relatedRecyclerView.getLayoutParams().height = relatedAdapter.getItemHeight();
        relatedRecyclerView.setAdapter(relatedAdapter);
    }

    /**
     * 获取相关主题的数据
     */
    private void loadRelatedData() {

        // An earlier task that is still pending or running is cancelled before the field is
        // replaced, so it is not left running with no reference to cancel it later.
        if (relatedTask != null && relatedTask.getStatus() != AsyncTask.Status.FINISHED) {
            relatedTask.execCancel(true);
        }
        relatedTask = new IndustryRelatedTask(activity, industryCode) {
            @Override
            protected void onExecSuccess(Object result) {
                renderRelated((IndustryRelatedBean) result);
            }

            protected void renderRelated(IndustryRelatedBean info) {
                // The section is hidden when the result, its data or its list is null. A non-null
                // but empty list still shows the section, just with no items.
                if (null == info || info.data == null || info.list == null) {
                    //隐藏View
                    relatedLayout.setVisibility(View.GONE);
                } else {
                    relatedLayout.setVisibility(View.VISIBLE);
                    //接口数据
                    relatedAdapter.setData(info.list);
                    relatedAdapter.notifyDataSetChanged();
                }
            }

            @Override
            protected void onExecFault(String errorMsg) {
                // A failed request hides the section, the same as a null result.
                relatedLayout.setVisibility(View.GONE);
            }
        };
        relatedTask.exec();
    }

    @Override
    public void onDestroyView() {
        // The task's callbacks write to relatedLayout and relatedAdapter, which belong to this
        // view, so an unfinished task is cancelled before the view is destroyed.
        if (relatedTask != null && relatedTask.getStatus() != AsyncTask.Status.FINISHED) {
            relatedTask.execCancel(true);
        }
        super.onDestroyView();
    }

}
