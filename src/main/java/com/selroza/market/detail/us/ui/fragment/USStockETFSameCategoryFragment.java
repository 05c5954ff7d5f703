/*
 * Lists other ETFs in the same category as the stock in the fragment arguments, and opens the
 * detail page of a tapped one. requestData runs a background task for the stock code. A non-empty
 * result replaces the contents of dataList, the list the adapter was built on, and the adapter is
 * notified. An empty or missing result shows an empty message through the RefreshHelper built
 * around the list view. Row clicks index the same dataList, so click positions match the adapter's
 * items.
 */
package com.selroza.market.detail.us.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selroza.core.launcher.StockDetailLauncher;
import com.selroza.frame.base.AdaptiveHeightSlidingFragment;
import com.selroza.frame.base.BasePagerFragment;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.frame.widget.SimpleListView;
import com.selroza.market.R;
import com.selroza.market.detail.custom.model.StockDetailModel;
import com.selroza.market.detail.us.adapter.ETFSameCategoryAdapter;
import com.selroza.market.detail.us.task.SameCategoryTask;
import com.selroza.market.detail.us.bean.USStockETFSameCategoryBean;

import java.util.ArrayList;
import java.util.List;

public class USStockETFSameCategoryFragment extends BasePagerFragment {
    private RefreshHelper statusView;
    private LinearLayout contentLayout;
    private SimpleListView listView;
    StockDetailModel detailModel;
    private SameCategoryTask loadTask;
    /**
     * Shared by reference with the adapter. updateList changes it in place rather than replacing
     * it, so the adapter sees the new items.
     */
    private List<USStockETFSameCategoryBean.DataBean> dataList = new ArrayList<USStockETFSameCategoryBean.DataBean>();
    private ETFSameCategoryAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_us_stock_etf_same_category, null);
    }

    @Override
    public void loadData() {
        requestData();
    }

    @Override
    public void initData() {
        loadData();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // The parent pager is asked to lay out again only when the parent is an
        // AdaptiveHeightSlidingFragment and loadOnceOnly is set.
        if (getParentFragment() instanceof AdaptiveHeightSlidingFragment && loadOnceOnly) {
            ((AdaptiveHeightSlidingFragment) getParentFragment()).relayoutPager();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initArguments();
        initViews(view);
    }

    private void initArguments() {
        if (getArguments() != null) {
            detailModel = (StockDetailModel) getArguments().getSerializable("detail_model");
        }
    }

    private void initViews(View rootView) {
        contentLayout = (LinearLayout) rootView.findViewById(R.id.ll_us_stock_etf_same_category);

        listView = (SimpleListView) rootView.findViewById(R.id.lv_us_stock_etf_same_category);
        listView.setOnItemClickListener(new SimpleListView.OnItemClickListener() {
            @Override
            public void onItemClick(Object o, View view, int position) {
                // Logs the tapped position, then opens the detail screen for that item's unique
                // code. The position indexes dataList directly.
                StatisticsUtils.trackEvent(activity, "opt_usETFdtlScDtl_num", "position", String.valueOf(position));
                USStockETFSameCategoryBean.DataBean bean = dataList.get(position);
                StockDetailLauncher.getInstance().launch(activity, 0, "2", bean.getUniqueCode());
            }
        });
        // The adapter is built once and reused if the view is recreated, so it stays bound to the
        // same dataList.
        if(adapter == null) {
            adapter = new ETFSameCategoryAdapter(activity, dataList);
        }
        listView.setAdapter(adapter);
        // tryLoadData returns this helper, so it is null until initViews has run.
        statusView = new RefreshHelper(activity, listView);

    }

    public RefreshHelper tryLoadData() {
        return statusView;
    }

    public void updateList(USStockETFSameCategoryBean data) {
        // Clearing and then adding keeps the list object the adapter holds. data.data must be
        // non-null, which requestData checks before calling.
        dataList.clear();
        dataList.addAll(data.data);
        // Before initViews there is no adapter, so the list is filled silently and shown once the
        // adapter is created.
        if (null != adapter)
            adapter.notifyDataSetChanged();
    }


    private void requestData() {

        // An earlier request that has not finished is cancelled before a new task replaces it in
        // loadTask.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask(true);
        }

        // detailModel must already be read from the arguments, because its stock code is passed to
        // the task here.
        loadTask = new SameCategoryTask(activity, false, detailModel.getStockCode()) {
            @Override
            public void onDataLoaded(USStockETFSameCategoryBean data) {
                if (data != null && data.data != null && data.data.size() > 0) {
                    updateList(data);
                } else {
                    // A null or empty response leaves dataList unchanged and shows the empty
                    // message.
                    tryLoadData().showEmpty(activity.getResources().getString(R.string.etf_detail_same_category_null_data));
                }
            }
        };
        loadTask.setShowProgress(true);
        loadTask.exec(tryLoadData());

    }



}
