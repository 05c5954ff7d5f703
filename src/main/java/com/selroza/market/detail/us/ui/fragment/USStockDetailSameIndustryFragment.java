/*
 * Lists stocks in the same industry as a US stock and opens a stock's detail page when a row is
 * tapped. onViewCreated reads the detail model argument and binds the list, adapter and
 * empty-state helper. initData or loadData then start requestData, whose success callback either
 * shows an empty message or copies the returned items into industryItems. That list is shared with
 * the adapter and the click handler, so it is refilled in place and the adapter is notified.
 * detailModel is set only in onViewCreated, so requests and visibility tracking need the view
 * created first.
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
import com.selroza.market.MarketResources;
import com.selroza.market.detail.custom.model.StockDetailModel;
import com.selroza.market.detail.us.adapter.USStockSameIndustryAdapter;
import com.selroza.market.detail.us.task.USStockSameIndustryTask;
import com.selroza.market.detail.us.bean.USStockSameIndustryBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: USStockDetailSameIndustryFragment
 * @Description: 美股 - 详情页 - 同行业的详情
 */
public class USStockDetailSameIndustryFragment extends BasePagerFragment {

    /**
     * Patch redirect checked at the top of each method: when PatchProxy reports support for a
     * method's id, the call goes to accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private USStockSameIndustryTask industryTask;
    private LinearLayout industryListContainer;
    private SimpleListView industryList;
    private RefreshHelper emptyView;
    private USStockSameIndustryAdapter industryAdapter;
    /**
     * Backing list given to the adapter in initViews; it is never replaced, only cleared and
     * refilled, so adapter rows and click positions stay in step with it.
     */
    private List<USStockSameIndustryBean.DataBean> industryItems = new ArrayList<USStockSameIndustryBean.DataBean>();
    /**
     * Set from the detail_model argument in readArguments; it is null until onViewCreated runs, or
     * when there are no arguments.
     */
    StockDetailModel detailModel;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup rootView, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, rootView, savedInstanceState}, this, changeQuickRedirect, false, 4557, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, rootView, savedInstanceState}, this, changeQuickRedirect, false, 4557, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        return inflater.inflate(MarketResources.Layout2.fragment_stock_detail_us_same_industry, rootView, false);
    }

    @Override
    public void loadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4558, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4558, new Class[0], void.class);
            return;
        }
        // Every load restarts the request, and requestData cancels any unfinished earlier task.
        requestData();
    }

    @Override
    public void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4559, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4559, new Class[0], void.class);
            return;
        }
        loadData();
    }

    @Override
    public void onUserVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4560, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4560, new Class[0], void.class);
            return;
        }
        super.onUserVisible();

        if (getParentFragment() instanceof AdaptiveHeightSlidingFragment) {
            // When the parent is an AdaptiveHeightSlidingFragment and loadOnceOnly is set, the
            // parent pager is laid out again each time this page becomes visible.
            if (loadOnceOnly) {
                ((AdaptiveHeightSlidingFragment) getParentFragment()).relayoutPager();
            }
        }
        // This reads detailModel, so it depends on onViewCreated having read the arguments.
        StatisticsUtils.trackEvent(activity, "opt_ussokdtlSid_num", detailModel.getUniqueCode(), -1);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 4562, new Class[]{View.class, Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 4562, new Class[]{View.class, Bundle.class}, void.class);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Arguments are read here rather than in onCreate, and before initViews; any request must
        // come later because requestData reads detailModel.
        readArguments();
        initViews(view);
    }

    private void readArguments() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4563, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4563, new Class[0], void.class);
            return;
        }
        if (null != getArguments()) {
            detailModel = (StockDetailModel) getArguments().getSerializable("detail_model");
        }
    }

    private void initViews(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4564, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4564, new Class[]{View.class}, void.class);
            return;
        }
        industryListContainer = (LinearLayout) view.findViewById(MarketResources.Id.ll_stock_detail_us_same_industry_list);
        industryList = (SimpleListView) view.findViewById(MarketResources.Id.rv_stock_detail_us_same_industry_list);
        // Taps are tracked with their position, and then the row at that position opens that
        // stock's detail page.
        industryList
                .setOnItemClickListener(new SimpleListView.OnItemClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onItemClick(Object item, View view,
                                            int position) {
                        if (PatchProxy.isSupport(new Object[]{item, view, new Integer(position)}, this, changeQuickRedirect, false, 4555, new Class[]{Object.class, View.class, int.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{item, view, new Integer(position)}, this, changeQuickRedirect, false, 4555, new Class[]{Object.class, View.class, int.class}, void.class);
                            return;
                        }
                        StatisticsUtils.trackEventWithParam(activity, "opt_ussokdtlSidDtl_num", "position", String.valueOf(position));
                        // position indexes industryItems directly, which works because the adapter
                        // was built on this same list.
                        USStockSameIndustryBean.DataBean dataBean = industryItems.get(position);
                        StockDetailLauncher.getInstance().openStockDetail(activity,
                                0,
                                "0", dataBean.getUniqueCode());
                    }
                });

        // The adapter is built on industryItems, and showIndustryList refills that list and calls
        // notifyDataSetChanged instead of passing new data.
        industryAdapter = new USStockSameIndustryAdapter(activity, industryItems);
        industryList.setAdapter(industryAdapter);

        // The empty-state helper wraps the list view itself.
        emptyView = new RefreshHelper(activity, industryList);
    }

    /**
     * Returns the RefreshHelper from initViews, or null before initViews runs; requestData uses it
     * for the task's empty view and for the empty message.
     */
    public RefreshHelper tryLoadData() {
        // 层层返回
        return emptyView;
    }

    /**
     * 加载同行业数据
     *
     * @param industryBean 数据实体
     */
    public void showIndustryList(USStockSameIndustryBean industryBean) {
        if (PatchProxy.isSupport(new Object[]{industryBean}, this, changeQuickRedirect, false, 4565, new Class[]{USStockSameIndustryBean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{industryBean}, this, changeQuickRedirect, false, 4565, new Class[]{USStockSameIndustryBean.class}, void.class);
            return;
        }
        // A null bean leaves the current rows and state untouched.
        if (industryBean == null) {
            return;
        }
        if (emptyView != null) {
            emptyView.showContent();
        }
        // industryBean.data must be non-null here, and the request callback only calls this with a
        // non-empty list.
        if (null != industryAdapter && null != industryItems) {
            // Clearing and then adding replaces every row in place, so duplicates from an earlier
            // load do not remain.
            industryItems.clear();
            industryItems.addAll(industryBean.data);
            industryAdapter.notifyDataSetChanged();
        }
    }

    private void requestData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4567, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4567, new Class[0], void.class);
            return;
        }
        // An unfinished earlier task is cancelled first, so two same-industry requests are not
        // left running together.
        if (industryTask != null
                && industryTask.getStatus() != AsyncTask.Status.FINISHED) {
            industryTask.cancelTask(true);
        }
        industryTask = new USStockSameIndustryTask(activity, false,
                detailModel.getUniqueCode()) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(USStockSameIndustryBean mMyAlertBean) {
                if (PatchProxy.isSupport(new Object[]{mMyAlertBean}, this, changeQuickRedirect, false, 4556, new Class[]{USStockSameIndustryBean.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{mMyAlertBean}, this, changeQuickRedirect, false, 4556, new Class[]{USStockSameIndustryBean.class}, void.class);
                    return;
                }
                // A null bean, null data or an empty list shows the same-industry empty message
                // instead of clearing the rows.
                if (mMyAlertBean == null || mMyAlertBean.data == null || mMyAlertBean.data.size() <= 0) {
                    tryLoadData().showEmpty(activity.getResources().getString(MarketResources.Strings.stock_detail_same_industry_null_data));
                } else {
                    showIndustryList(mMyAlertBean);
                }
            }
        };
        // The task gets its empty view right after exec, using the same helper that tryLoadData
        // returns.
        industryTask.exec(true);
        industryTask.setEmptyView(tryLoadData());
    }
}
