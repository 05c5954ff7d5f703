/*
 * Shows the first ten constituent stocks of an index in a list. Each row opens that stock's
 * detail, and the footer opens a screen with the full constituent list. The "detail_model"
 * argument is read twice: in onCreate only its code is kept in indexCode, and in onViewCreated the
 * whole model is kept in detailModel. loadData5 runs a StockListTask keyed by detailModel's code.
 * Its callback decides whether the footer shows and passes the result to setStockList, which trims
 * the rows and fills the adapter. The RefreshHelper returned by tryLoadData switches between the
 * loading, content and empty states.
 */
package com.selroza.market.detail.us.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.core.launcher.StockDetailLauncher;
import com.selroza.frame.base.AdaptiveHeightSlidingFragment;
import com.selroza.frame.base.BasePagerFragment;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.frame.widget.SimpleListView;
import com.selroza.market.MarketResources;
import com.selroza.stock.market.bean.MarketStockListByMBean;
import com.selroza.market.detail.custom.model.StockDetailModel;
import com.selroza.market.detail.custom.task.StockListTask;
import com.selroza.market.detail.us.adapter.USStockListAdapter;
import com.selroza.market.detail.us.ui.activity.USStockIndexMoreComponentStockActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class USStockIndexComponentStockFragment extends BasePagerFragment {
    /**
     * PatchProxy.isSupport checks this hook in the methods below that test it; when no matching
     * patch is registered, isSupport is false and the method's own else branch runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**成份股总列表*/
    private SimpleListView stockListView;
    /**
     * Adapter behind stockListView; it holds only the trimmed rows that setStockList passes in,
     * and the item click handler reads rows back from it by position.
     */
    private USStockListAdapter stockAdapter;
    private View footerView;
    TextView moreText;
    private LinearLayout footerLayout;
    private LinearLayout indexComponentLayout;
    /**
     * Holds the last bean passed to setStockList, including its full untrimmed data list.
     */
    public MarketStockListByMBean stockList;
    /**
     * Holds the most recent load so the next loadData5 call can cancel it if it is still running.
     */
    private StockListTask stockTask = null;
    /**
     * Wraps stockListView to show loading, content or an empty message; it is null until initViews
     * runs, so callers null-check tryLoadData().
     */
    private RefreshHelper statusView;
    //详情对象
    StockDetailModel detailModel;
    /**
     * Set in onCreate and used only by the footer click, which passes it to the full constituent
     * screen.
     */
    private String indexCode;//指数code

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4599, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4599, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            if (getArguments() != null) {
                // Only the code is kept here; loadArguments later stores the whole model from the
                // same key.
                indexCode = ((StockDetailModel) getArguments().getSerializable("detail_model")).getCode();
            }
        }
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4600, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4600, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            return inflater.inflate(MarketResources.Layout2.fragment_usstock_index_component, container, false);
        }
    }

    @Override
    public void loadData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4601, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4601, new Class[0], Void.TYPE);
        } else {
            loadData5();
        }
    }

    @Override
    public void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4602, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4602, new Class[0], Void.TYPE);
        } else {
            // Each initData call goes through loadData to loadData5, which starts a fresh request
            // and cancels any unfinished one.
            loadData();
        }
    }

    @Override
    public void onUserVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4603, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4603, new Class[0], Void.TYPE);
        } else {
            super.onUserVisible();
            // Only when the parent is an AdaptiveHeightSlidingFragment and loadOnceOnly is set
            // does the parent pager get asked to relayout.
            if (getParentFragment() instanceof AdaptiveHeightSlidingFragment && loadOnceOnly)
                ((AdaptiveHeightSlidingFragment) getParentFragment()).relayoutPager();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 4604, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 4604, new Class[]{View.class, Bundle.class}, Void.TYPE);
        } else {
            super.onViewCreated(view, savedInstanceState);

            // Order matters: setListeners attaches to views that initViews creates, and loadData5
            // reads detailModel, which loadArguments sets.
            loadArguments();
            initViews(view);
            setListeners();
        }
    }


    private void loadArguments() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4605, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4605, new Class[0], Void.TYPE);
        } else if (getArguments() != null) {
            detailModel = (StockDetailModel) getArguments().getSerializable("detail_model");
        }
    }

    private void initViews(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4606, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4606, new Class[]{View.class}, Void.TYPE);
        } else {
            indexComponentLayout = (LinearLayout) v.findViewById(MarketResources.Id.ll_usstock_index_component);

            stockListView = (SimpleListView) v.findViewById(MarketResources.Id.usstock_index_component_list);

            // The footer is inflated with no parent and later handed to the list through
            // setFooterView.
            footerView = (LayoutInflater.from(activity)).inflate(MarketResources.Layout2.footer_view_no_more, null);
            moreText = (TextView) footerView.findViewById(MarketResources.Id.stock);
            footerLayout = (LinearLayout) footerView.findViewById(MarketResources.Id.footer_view_no_more_ll);

            // Must run after moreText and footerLayout are looked up, because it styles both.
            initFooterView();

            stockListView.setFooterView(footerView);

            stockAdapter = new USStockListAdapter(activity);
            stockListView.setAdapter(stockAdapter);
            // The status helper is built around the list after the adapter is attached.
            statusView = new RefreshHelper(activity, stockListView);
        }
    }

    private void initFooterView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4607, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4607, new Class[0], Void.TYPE);
        } else {
            footerLayout.setBackgroundColor(activity.getResources().getColor(MarketResources.Color.white));
            moreText.setTextColor(activity.getResources().getColor(MarketResources.Color.common_color_pool_blue));

            // The single-argument setTextSize uses scaled pixels (sp), so 15 follows the user's
            // font scale.
            moreText.setTextSize(15);
            moreText.setText("查看更多");

        }
    }

    /**
     * Starts no load: it returns the status helper, which is null before initViews.
     */
    public RefreshHelper tryLoadData() {
        return statusView;
    }

    private void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4608, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4608, new Class[0], Void.TYPE);
        } else {
            stockListView.setOnItemClickListener(new SimpleListView.OnItemClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onItemClick(Object data, View v, int position) {
                    if (PatchProxy.isSupport(new Object[]{data, v, new Integer(position)}, this, changeQuickRedirect, false, 4596, new Class[]{Object.class, View.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{data, v, new Integer(position)}, this, changeQuickRedirect, false, 4596, new Class[]{Object.class, View.class, Integer.TYPE}, Void.TYPE);
                    } else {
                        //点击进入个股
                        StatisticsUtils.trackEventWithParam(activity, "jdStock_6_2016050410|40", "type", (position + 1) + "");
                        // Position indexes the adapter's trimmed list, so it is always below ten.
                        MarketStockListByMBean.DataBean bean = (MarketStockListByMBean.DataBean) stockAdapter.getDataList().get(position);
                        // The row's uniqueCode identifies the stock to open.
                        StockDetailLauncher.getInstance().openStockDetail(activity, 0, "0", bean.uniqueCode);
                    }
                }
            });

            //查看更多
            footerLayout.setOnClickListener(new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4597, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4597, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // The more-stocks screen gets indexCode from onCreate, not detailModel.
                        StatisticsUtils.trackEvent(activity, "jdStock_6_2016050410|41");
                        USStockIndexMoreComponentStockActivity.start(activity, 0, indexCode);
                    }
                }
            });
        }
    }

    public void setStockList(MarketStockListByMBean bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 4609, new Class[]{MarketStockListByMBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 4609, new Class[]{MarketStockListByMBean.class}, Void.TYPE);
        } else {
            if (statusView != null) {
                // The content state is set before bean is checked, so it is applied even when bean
                // or its data is null.
                statusView.showContent();
            }
            this.stockList = bean;
            // A null adapter, bean or data list leaves the adapter unchanged, though stockList is
            // still overwritten.
            if (stockAdapter != null && bean != null && bean.data != null) {
                List<MarketStockListByMBean.DataBean> list = bean.data;
                // Caps the rows at ten. With 25 items, 25 > 9 gives subList(0, 10), rows 0 to 9.
                // With exactly 10, subList(0, 10) returns all ten. With 9 or fewer, the list
                // passes through unchanged. subList is a view backed by bean.data, not a copy.
                if (list.size() > 9) {
                    list = list.subList(0, 10);
                }

                stockAdapter.setDataList(list);
            }
        }
    }

    /****************************************************个股begin******************************************************/

    /**
     * 个股
     */
    private void loadData5() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4611, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4611, new Class[0], Void.TYPE);
        } else {
            // Cancels an unfinished earlier request so that it does not deliver a stale result
            // after the new one.
            if (stockTask != null && stockTask.getStatus() != AsyncTask.Status.FINISHED)
                stockTask.cancelTask(true);

            // detailModel must already be set by loadArguments; the callback below is overridden
            // inline so it can reach this fragment's views and setStockList.
            stockTask = new StockListTask(activity, false, detailModel.getCode(), 4, 10) {

                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onDataLoaded(MarketStockListByMBean resultData) {
                    if (PatchProxy.isSupport(new Object[]{resultData}, this, changeQuickRedirect, false, 4598, new Class[]{MarketStockListByMBean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{resultData}, this, changeQuickRedirect, false, 4598, new Class[]{MarketStockListByMBean.class}, Void.TYPE);
                    } else {
                        if (resultData != null && resultData.data != null) {
                            // The footer appears only when at least ten rows arrive: 9 rows hide
                            // it, and 10 or more show it. This lines up with the ten-row cap in
                            // setStockList.
                            if (resultData.data.size() < 10) {
                                if (stockListView != null) {
                                    stockListView.setIsHasFooter(false);//不需要显示footer
                                }
                            } else {
                                if (stockListView != null) {
                                    stockListView.setIsHasFooter(true);//需要显示footer
                                }
                            }
                            setStockList(resultData);
                        } else {
                            // A null result or null data list shows the empty message, provided
                            // the status helper already exists.
                            if (tryLoadData() != null) {
                                tryLoadData().showEmpty(getResources().getString(MarketResources.Strings.us_stock_index_null_data));
                            }
                        }
                    }
                }
            };

            // The task is asked to show loading and is given the status helper, which is null if
            // the view is not built yet.
            stockTask.setShowLoading(true);
            stockTask.startLoad(tryLoadData());
        }
    }
    /****************************************************个股end******************************************************/
}
