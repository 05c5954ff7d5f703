/*
 * Shows a horizontal list of industries related to the one on the current detail page and loads
 * them in the background once the view exists. onCreate reads a StockDetailModel from the
 * "detail_model" argument and uses its code as the industry id. onCreateView builds the
 * RecyclerView and its adapter, and onViewCreated starts a task whose callbacks either fill the
 * adapter or hide the whole section. Each method and callback defers to a PatchProxy replacement
 * when one is supported.
 */
package com.selroza.market.detail.industry.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.market.MarketResources;
import com.selroza.market.detail.custom.model.StockDetailModel;
import com.selroza.market.detail.industry.task.IndustryRelatedTask;
import com.selroza.market.detail.industry.bean.IndustryRelatedBean;
import com.selroza.market.detail.industry.ui.adapter.IndustryRelatedAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IndustryRelatedFragment extends BaseFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    private RecyclerView recyclerView;
    private IndustryRelatedAdapter adapter;
    /**
     * Package-private. It comes from the fragment arguments in onCreate.
     */
    StockDetailModel detailModel;
    private String industryId;//行业id
    private IndustryRelatedTask loadTask;
    private LinearLayout relatedLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4460, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4460, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Requires arguments that contain a StockDetailModel under "detail_model". If the
        // arguments or the value are absent, the next line throws a NullPointerException.
        detailModel = (StockDetailModel) getArguments().getSerializable("detail_model");
        industryId = detailModel.getCode();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4461, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4461, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        View view = inflater.inflate(MarketResources.Layout.iid_related_fragment_layout, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 4462, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 4462, new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        loadData();
    }


    private void initViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4463, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4463, new Class[]{View.class}, Void.TYPE);
            return;
        }
        relatedLayout = (LinearLayout) view.findViewById(MarketResources.Id.ll_related_layout);
        recyclerView = (RecyclerView) view.findViewById(MarketResources.Id.rv_related_industry_id);
        LinearLayoutManager linearLayoutManager = new SafeLinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new IndustryRelatedAdapter(activity);
        // The height is fixed from the adapter before the list is attached, so the horizontal row
        // takes the item height. This writes into layout params that the inflated layout already
        // gave the view.
        recyclerView.getLayoutParams().height = adapter.getItemHeight();
        recyclerView.setAdapter(adapter);
    }

    private void loadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4466, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4466, new Class[0], Void.TYPE);
            return;
        }
        // cancel a request that is still running before starting a new one
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask(true);
        }
        // The callbacks use relatedLayout and adapter, which initViews set during onCreateView.
        // That is why loading starts in onViewCreated and not in onCreate. The anonymous task
        // holds a reference to this fragment while it runs.
        loadTask = new IndustryRelatedTask(activity, industryId) {
            // An instance field of the anonymous task, separate from the fragment's static one, so
            // the callbacks check their own redirect.
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(IndustryRelatedBean infoBean) {
                if (PatchProxy.isSupport(new Object[]{infoBean}, this, changeQuickRedirect, false, 4458, new Class[]{IndustryRelatedBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{infoBean}, this, changeQuickRedirect, false, 4458, new Class[]{IndustryRelatedBean.class}, Void.TYPE);
                    return;
                }
                // The section is shown only when the bean, its data and its list are all non-null.
                // Only list reaches the adapter. A non-null empty list still shows the section,
                // just with no items.
                if (infoBean != null && infoBean.data != null && infoBean.list != null) {
                    relatedLayout.setVisibility(View.VISIBLE);
                    adapter.setList(infoBean.list);
                    adapter.notifyDataSetChanged();
                } else {
                    relatedLayout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailed(String error) {
                if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, 4459, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, 4459, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                // Any failure hides the section, the same as a null result. The error text is not
                // displayed.
                relatedLayout.setVisibility(View.GONE);
            }
        };
        // Must run last, after both callbacks are defined on the new task.
        loadTask.startTask();
    }
}
