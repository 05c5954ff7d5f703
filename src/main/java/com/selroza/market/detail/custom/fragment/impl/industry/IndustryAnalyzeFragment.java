/*
 * Shows one tab of an industry's constituent stocks, where tabType 1 to 4 picks the column label
 * and the sort field. onCreate reads the arguments and builds tabBean. createContentView then sets
 * up the loading view and header, and builds a descending SortHeader on the tab's field so that
 * applySort fills sortParam. Only after that does it create the adapter with that sortParam.
 * loadData and initData request stocks sorted by sortParam and show at most five rows. When more
 * rows arrive, a footer opens IndustryAnalyzeListActivity, and each response asks the parent
 * ViewPager to lay out again.
 */
package com.selroza.market.detail.custom.fragment.impl.industry;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.frame.base.BasePagerFragment;
import com.selroza.frame.http.HttpCallbacks;
import com.selroza.frame.utils.ActivityUtils;
import com.jd.jr.stock.frame.utils.LogUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.frame.widget.RefreshHelper;
import com.selroza.frame.widget.SimpleListView;
import com.selroza.market.MarketResources;
import com.selroza.market.detail.custom.model.StockDetailModel;
import com.selroza.market.detail.industry.bean.IndustryAnalyzeTabBean;
import com.selroza.market.detail.industry.bean.IndustryStockBean;
import com.selroza.market.detail.industry.task.IndustryStockTask;
import com.selroza.market.detail.industry.ui.activity.IndustryAnalyzeListActivity;
import com.selroza.market.detail.industry.ui.adapter.IndustryStockAdapter;

import java.util.ArrayList;

/**
 * Each IndustryStockTask gets this fragment as its callback, and onRequestChanged ignores the
 * notification.
 */
public class IndustryAnalyzeFragment extends BasePagerFragment implements HttpCallbacks.Callback {

    /**
     * Log tag used when the list view is set up.
     */
    public final String tag = IndustryAnalyzeFragment.class.getName();

    /**
     * view中间的linearLayout
     */
    private LinearLayout middleLayout;

    /**
     * view中间动态的linearLayout
     */
    private LinearLayout dynamicLayout;

    /**
     * view中间linearLayout的中间数值的控件
     */
    private TextView middleText;

    /**
     * view中间动态linearLayout的中间数值的控件
     */
    private TextView dynamicText;

    /**
     * view中间linearLayout最右边箭头父layout
     */
    private LinearLayout middleArrowsLayout;

    /**
     * view中间动态linearLayout的最右边箭头父layout
     */
    private LinearLayout dynamicArrowsLayout;

    /**
     * view中间linearLayout的最右边箭头--向上的控件
     */
    private ImageView middleUpArrow;

    /**
     * view中间linearLayout的最右边箭头--向下的控件
     */
    private ImageView middleDownArrow;

    /**
     * view中间动态linearLayout的最右边箭头--向上的控件
     */
    private ImageView dynamicUpArrow;

    /**
     * view中间动态linearLayout的最右边箭头--向下的控件
     */
    private ImageView dynamicDownArrow;

    /**
     * 当前页面的tab类型
     */
    private int tabType;

    /**
     * 行业类型
     */
    private int industryType;

    /**
     * 当前页面中要展示的行业码
     */
    private String industryCode;

    /**
     * 排序参数
     */
    private String sortParam;

    /**
     * 列表适配器对象
     */
    private IndustryStockAdapter stockAdapter;

    /**
     * tab上面的bean
     */
    private IndustryAnalyzeTabBean tabBean;

    /**
     * listview中需要额外补充的footerView
     */
    private View footerView;

    /**
     * listView
     */
    private SimpleListView listView;

    /**
     * footerView中load点击查看的view
     */
    private TextView loadMoreText;

    /**
     * 排序Header
     */
    private SortHeader sortHeader;

    /**
     * 成分股数据请求异步类
     */
    private IndustryStockTask stockTask;

    /**
     * 页面Details
     */
    StockDetailModel detailModel;

    /**
     * 加载组件
     */
    private RefreshHelper stateView;

    /**
     * 排序Header的定义
     */
    public static class SortHeader {

        /**
         * 排序的数值字段
         */
        public String sortKey;

        /**
         * 升序或降序
         */
        public int sortOrder = 0;

        /**
         * headerViewId，标识排序点击的Layout
         */
        public int headerViewId = -1;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MarketResources.Layout2.iid_analyze_fragment_page_layout, container, false);

        // Order matters here. initHeaderViews reads tabBean built in onCreate, and tryLoadData
        // must set sortParam before initListView hands it to the adapter.
        initStateView(view);
        initHeaderViews(view);
        tryLoadData();
        initListView(view);

        return view;
    }

    @Override
    public void loadData() {
        // The automatic load shows no loading indicator; the reload path passes true.
        requestStocks(false);
    }

    @Override
    public void initData() {
        loadData();
    }

    /**
     * 读取该页面携带的参数
     */
    private void readArguments() {
        // Both the arguments Bundle and its detail_model entry are dereferenced directly, so
        // callers must supply both.
        tabType = getArguments().getInt("type");
        detailModel = (StockDetailModel) getArguments().getSerializable("detail_model");
        industryType = detailModel.getIndustryType();
        industryCode = detailModel.getIndustryCode();
        // tabBean must exist before createContentView, which reads it for the header and the sort
        // key.
        initTabBean();
    }

    /**
     * 初始化loading加载组件
     */
    private void initStateView(View view) {
        // The helper wraps the ll_target_id container, and its reload callback retries the request
        // with the loading indicator shown.
        stateView = new RefreshHelper(activity, view.findViewById(MarketResources.Id.ll_target_id));
        stateView.setRefreshListener(new RefreshHelper.RefreshListener() {
            @Override
            public void reload(View view) {
                requestStocks(true);
            }
        });
    }

    /**
     * 初始化头部控件
     */
    private void initHeaderViews(View view) {
        middleLayout = (LinearLayout) view.findViewById(MarketResources.Id.ll_market_change_middle);
        middleArrowsLayout = (LinearLayout) view.findViewById(MarketResources.Id.ll_market_change_middle_arrows);
        middleText = (TextView) view.findViewById(MarketResources.Id.tv_market_change_middle);
        middleUpArrow = (ImageView) middleArrowsLayout.findViewById(MarketResources.Id.iv_market_change_middle_flag_up);
        middleDownArrow = (ImageView) middleArrowsLayout.findViewById(MarketResources.Id.iv_market_change_middle_flag_down);
        middleLayout.setTag("current");

        dynamicLayout = (LinearLayout) view.findViewById(MarketResources.Id.ll_market_dynamic_behind);
        dynamicArrowsLayout = (LinearLayout) view.findViewById(MarketResources.Id.ll_market_dynamic_behind_arrows);
        dynamicText = (TextView) view.findViewById(MarketResources.Id.tv_market_dynamic_behind);
        dynamicUpArrow = (ImageView) dynamicArrowsLayout.findViewById(MarketResources.Id.iv_market_dynamic_behind_flag_up);
        dynamicDownArrow = (ImageView) dynamicArrowsLayout.findViewById(MarketResources.Id.iv_market_dynamic_behind_flag_down);

        // The dynamic column takes its label from the tab and is tagged with the sort field, for
        // example changeRange for tab 1.
        if (tabBean != null) {
            dynamicText.setText(tabBean.dynamicLabel);
            dynamicLayout.setTag(tabBean.dynamicValue);
        }

        // Both arrow groups stay hidden, so no sort direction is drawn.
        middleArrowsLayout.setVisibility(View.GONE);
        dynamicArrowsLayout.setVisibility(View.GONE);
    }

    public void tryLoadData() {
        // This runs only once per fragment; later calls keep the existing SortHeader and
        // sortParam.
        if (sortHeader == null) {
            sortHeader = new SortHeader();
            sortHeader.headerViewId = MarketResources.Id.ll_market_ranklist_header_item_dynamic;
            // Order 2 becomes desc in applySort, so tab 3 yields the sortParam "peRatio desc".
            sortHeader.sortOrder = 2;
            sortHeader.sortKey = tabBean.dynamicValue;
            // Passing isDynamic true only builds sortParam and starts no request here; loadData
            // sends the request later.
            applySort(dynamicText, dynamicUpArrow, dynamicDownArrow, true);
        }
    }

    /**
     * 初始化ListView
     */
    private void initListView(View view) {
        listView = (SimpleListView) view.findViewById(MarketResources.Id.slv_industry_analyze_id);
        listView.setVisibility(View.VISIBLE);
        initFooterView();
        // The adapter receives the sortParam string as it is now. Reassigning the field later does
        // not change the value already passed.
        stockAdapter = new IndustryStockAdapter(activity, tabBean, industryCode, sortParam);
        listView.setAdapter(stockAdapter);
        LogUtils.log(tag, "详情页ListView 被加载");
    }

    /**
     * 设置listView的footerView样式及响应事件
     */
    public void initFooterView() {
        // The footer is inflated without a parent. It is attached to the list only when a response
        // has more than five rows.
        footerView = LayoutInflater.from(activity).inflate(MarketResources.Layout2.iid_analyze_fragment_page_footer_layout, null);
        loadMoreText = (TextView) footerView.findViewById(MarketResources.Id.tv_more);
        loadMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The click acts only while the footer shows the load-more text, which
                    // requestStocks sets whenever it cuts rows.
                    if (getResources().getString(MarketResources.Strings.clicked_load_more).equals(loadMoreText.getText())) {
                        // industryType 1 reports one click id and every other value reports the
                        // other.
                        if (industryType == 1) {
                            StatisticsUtils.reportClick(activity, "jdStock_7_201606202|35");
                        } else {
                            StatisticsUtils.reportClick(activity, "jdStock_7_201606202|46");
                        }

                        Bundle bundle = new Bundle();
                        bundle.putString("industryCode", industryCode);
                        bundle.putString("industryName", detailModel.getIndustryName());
                        // When the fragment's view sits directly inside a ViewPager, that pager's
                        // current item is passed on as position.
                        if (getView() != null && getView().getParent() != null) {
                            ViewPager viewPager = (ViewPager) getView().getParent();
                            if (viewPager != null) {
                                bundle.putInt("position", viewPager.getCurrentItem());
                            }
                        }

                        IndustryAnalyzeListActivity.launch(activity, 0, bundle);
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    @Override
    public void onRequestChanged(boolean started) {
    }

    /**
     * 请求成分股数据
     */
    private void requestStocks(boolean showLoading) {
        // A request that is still running is cancelled, so only the latest sortParam's response
        // updates the list.
        if (stockTask != null && stockTask.getStatus() != AsyncTask.Status.FINISHED) {
            stockTask.cancelTask(true);
        }
        // Each request uses the current industryCode and sortParam. The page size is set to 10
        // below, but at most five rows are shown.
        stockTask = new IndustryStockTask(activity, showLoading, industryCode, sortParam) {
            @Override
            public void onSuccess(IndustryStockBean data) {
                // A response that arrives after the activity is gone or the fragment is detached
                // is dropped before getResources or any view is touched.
                if (!ActivityUtils.isAlive(IndustryAnalyzeFragment.this.activity, true) || !isAdded()) {
                    return;
                }

                // A null body or a null result list counts as an error, while an empty list shows
                // the empty message and stops.
                if (data != null && data.data != null && data.data.result != null) {
                    if (data.data.result.isEmpty()) {
                        if (stateView != null) {
                            stateView.showEmpty(getResources().getString(MarketResources.Strings.stock_no_data));
                            return;
                        }
                    } else {
                        if (stateView != null)
                            stateView.showContent();
                    }
                    ArrayList results;
                    // Example: with 8 rows, rows 0 to 4 are copied into a new list, the footer
                    // text becomes the load-more string and the footer is shown. With 5 or fewer
                    // rows, the footer is turned off and the list is used as it is.
                    if (data.data.result.size() > 5) {
                        results = new ArrayList<>(data.data.result.subList(0, 5));
                        loadMoreText.setText(getResources().getString(MarketResources.Strings.clicked_load_more));
                        listView.setIsHasFooter(true);
                        listView.setFooterView(footerView);
                    } else {
                        listView.setIsHasFooter(false);
                        results = data.data.result;
                    }
                    stockAdapter.setData(results);
                    stockAdapter.notifyDataSetChanged();
                } else {
                    if (stateView != null)
                        stateView.showError();
                }

                // The parent ViewPager is asked to lay out again, so it measures with the new
                // rows.
                if (getView() != null && getView().getParent() != null) {
                    ViewPager viewPager = (ViewPager) getView().getParent();
                    if (viewPager != null) {
                        viewPager.requestLayout();
                    }
                }
            }

            @Override
            public void onFailure(String jsonString) {
                if (stateView != null)
                    stateView.showError();
            }
        };
        // The page size and this fragment as callback are set before startTask.
        stockTask.setPageSize(10);
        stockTask.setCallback(this);
        stockTask.startTask();
    }

    /**
     * 根据排序Header生成排序参数，非动态时重新请求数据
     */
    public void applySort(TextView header, ImageView upArrow, ImageView downArrow, boolean isDynamic) {
        try {
            if (sortHeader != null) {
                String sortOrderStr = null;
                // sortOrder 1 maps to asc and 2 to desc. sortParam is the key, a space, then the
                // order, for example "changeRange desc".
                switch (sortHeader.sortOrder) {
                    case 1:
                        sortOrderStr = "asc";
                        break;
                    case 2:
                        sortOrderStr = "desc";
                        break;
                    default:
                        break;
                }

                StringBuilder strBuilder = new StringBuilder(sortHeader.sortKey);
                strBuilder.append(" ").append(sortOrderStr);

                sortParam = strBuilder.toString();

                // Only a non-dynamic call sends a new request right away, and it shows the loading
                // indicator.
                if (!isDynamic) {
                    requestStocks(true);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * 初始化tab上面的文字及排序key
     */
    private void initTabBean() {
        // tabType 1 to 4 each set the display name, the column label, the field name used as sort
        // key, and showBg. Any other value leaves a bean whose fields are unset.
        tabBean = new IndustryAnalyzeTabBean();
        if (1 == tabType) {
            tabBean.name = activity.getResources().getString(MarketResources.Strings.constituent_stocks_label);
            tabBean.dynamicLabel = "涨跌幅";
            tabBean.dynamicValue = "changeRange";
            tabBean.showBg = true;
        } else if (2 == tabType) {
            tabBean.name = activity.getResources().getString(MarketResources.Strings.growth_attribute_label);
            tabBean.dynamicLabel = "每股收益增长率";
            tabBean.dynamicValue = "baseEpsRate";
            tabBean.showBg = true;
        } else if (3 == tabType) {
            tabBean.name = activity.getResources().getString(MarketResources.Strings.valuation_label);
            tabBean.dynamicLabel = "市盈率";
            tabBean.dynamicValue = "peRatio";
            tabBean.showBg = false;
        } else if (4 == tabType) {
            tabBean.name = activity.getResources().getString(MarketResources.Strings.scale_label);
            tabBean.dynamicLabel = "总市值(亿)";
            tabBean.dynamicValue = "marketCaptilization";
            tabBean.showBg = false;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the industry code under mCode and the tab bean under tabBean.
        if (outState != null) {
            outState.putString("mCode", industryCode);
            outState.putSerializable("tabBean", tabBean);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here so that tabBean and industryCode are ready before
        // createContentView builds the views.
        readArguments();
    }
}
