/*
 * Base fragment for a stock's financial-statement screens. It reads the stock and period from the
 * arguments and builds the title bar with a compare toggle, a pull-to-refresh container, two
 * header bars kept in step, a quarter tab strip and an empty layout. The statement panel and its
 * loading are left to a subclass. In onCreate it also starts a status request for the subclass's
 * getReportType, whose result shows or hides tabs. Tab clicks map index 0 to 3 onto reportType "4"
 * to "1" and then call onTabSelected, while refresh and compare clicks call the onRefresh2 and
 * toggleCompare hooks.
 */
package com.jd.jr.stock.market.detail.custom.fragment;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.BaseFragment;
import com.jd.jr.stock.frame.http.HttpTask2;
import com.jd.jr.stock.frame.widget.CustomNestedScrollView;
import com.jd.jr.stock.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.jd.jr.stock.market.R;
import com.selroza.stock.selfselect.bean.StockFinanceStatusBean;
import com.jd.jr.stock.market.detail.custom.task.StockFinanceStatusRequest;
import com.selroza.market.detail.custom.view.StockChildFinanceTitleBar;
import com.selroza.market.view.StockTabView;

/**
 * 财务报表Fragment基类
 */
public abstract class StockDetailChildFinanceFragment extends BaseFragment implements HttpTask2.ExecStateListener {
    /**
     * Indexed by tab position: index 0 holds the Q4 label and index 3 the Q1 label, matching
     * reportType "4" for tab 0 down to "1" for tab 3.
     */
    protected static final int[] quarterTitleIds = new int[] { R.string.stock_q4, R.string.stock_q3, R.string.stock_q2,
            R.string.stock_q1 };
    private MySwipeRefreshLayout swipeRefreshLayout;
    /**
     * Copy of the header that is shown only while the content is scrolled away from the top.
     * setTitleText and initView give it the same data as headerBar.
     */
    private StockChildFinanceTitleBar spinnedHeaderBar;
    private StockChildFinanceTitleBar headerBar;
    // 传参
    protected String stockCode;
    protected String stockName;
    protected String stockTitle;
    /**
     * Report period code. readArguments and the tab listener keep it at one of "4", "3", "2" or
     * "1", equal to 4 minus tabIndex; this initial "4" is replaced in onCreate.
     */
    protected String reportType = "4";
    protected int tabIndex = 0;
    protected StockTabView tabView;
    protected LinearLayout contentContainer;
    protected CustomNestedScrollView scrollContainer;
    protected LinearLayout scrollLayout;
    protected LinearLayout emptyLayout;
    protected TextView compareButton;
    protected Drawable checkedIcon;
    protected Drawable uncheckedIcon;
    /**
     * Starts false, so the unchecked icon is shown first; only toggleCompare changes it.
     */
    protected boolean compareMode;
    private StockFinanceStatusRequest financeStatusTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read before any view exists, so the status request started from
        // readArguments may answer before initView assigns tabView.
        readArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_stock_detail_child_finance, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    /**
     * 添加面板
     */
    protected void addContentView(View view) {
        // Needs initView to have run, because contentContainer is assigned there.
        contentContainer.addView(view);
    }

    /**
     * 初始化View
     */
    protected void initView(View rootView) {
        // The title bar is built first and calls getTitle, so a subclass's title must be available
        // from onCreate on.
        initTitleBar();
        // 下拉刷新
        swipeRefreshLayout = (MySwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // The pull gesture is forwarded to onRefresh2, which is empty here. The spinner it
                // starts keeps turning until setRefreshing(false) is called.
                onRefresh2();
            }
        });
        // 标题栏
        spinnedHeaderBar = (StockChildFinanceTitleBar) rootView.findViewById(R.id.spinned_header);
        headerBar = (StockChildFinanceTitleBar) rootView.findViewById(R.id.header);
        // Tab
        tabView = (StockTabView) rootView.findViewById(R.id.stock_tabview);
        contentContainer = (LinearLayout) rootView.findViewById(R.id.content_container);
        scrollContainer = (CustomNestedScrollView) rootView.findViewById(R.id.scroll_container);
        scrollLayout = (LinearLayout) rootView.findViewById(R.id.nscrollv_layout);
        emptyLayout = (LinearLayout) rootView.findViewById(R.id.empty_layout);
        // 监听滚动
        scrollContainer.setOnScrollListener(new CustomNestedScrollView.OnScrollListener() {

            @Override
            public void onScroll(int dy) {
                // Only a scroll position of exactly 0 hides the pinned header; any other offset
                // shows it.
                if (scrollContainer.getScrollY() == 0) {
                    spinnedHeaderBar.setVisibility(View.GONE);
                }else {
                    spinnedHeaderBar.setVisibility(View.VISIBLE);
                }
            }
        });
        // 设置初始值
        spinnedHeaderBar.setVisibility(View.GONE);
        headerBar.setDividerVisibility(View.GONE);
        spinnedHeaderBar.setData(stockName, stockCode, "");
        headerBar.setData(stockName, stockCode, "");
        // 监听Tab选中事件
        tabView.setOnTabClickListener(new StockTabView.OnTabClickListener() {

            @Override
            public void onTabClick(int index) {
                // tabIndex and reportType are set before onTabSelected so the subclass's reload
                // sees the new period. An index outside 0..3 changes tabIndex but leaves
                // reportType unchanged.
                tabIndex = index;
                if (index == 0) {
                    reportType = "4";
                } else if (index == 1) {
                    reportType = "3";
                } else if (index == 2) {
                    reportType = "2";
                } else if (index == 3) {
                    reportType = "1";
                }
                onTabSelected(index);
            }
        });
    }

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        // 返回键
        setTitleLeftView(new TitleBarTemplateImage(activity, R.mipmap.ic_common_back_dark_black,
                new TitleBarTemplateImage.ClickListener() {

                    @Override
                    public void onClick(View view) {
                        activity.finish();
                    }
                }));
        // 标题
        setTitleMiddleView(new TitleBarTemplateText(activity, getTitle(), getResources().getDimension(
                R.dimen.stock_title_bar_middle_font_size)));
        // 加载图标资源
        checkedIcon = ContextCompat.getDrawable(activity, R.mipmap.ic_checked);
        uncheckedIcon = ContextCompat.getDrawable(activity, R.mipmap.ic_unchecked);
        // setCompoundDrawables draws with each drawable's existing bounds, so both icons get their
        // intrinsic size here; without it they would have empty bounds.
        checkedIcon.setBounds(0, 0, checkedIcon.getIntrinsicWidth(), checkedIcon.getIntrinsicHeight());
        uncheckedIcon.setBounds(0, 0, uncheckedIcon.getIntrinsicWidth(), uncheckedIcon.getIntrinsicHeight());
        // 对比按钮
        compareButton = (TextView) LayoutInflater.from(activity).inflate(R.layout.stock_financial_titlebar_right, null);
        compareButton.setText(R.string.stock_compare);
        compareButton.setTextColor(ContextCompat.getColor(activity, R.color.stock_text_black));
        compareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Subclasses override toggleCompare to re-render their data after the base flips
                // the flag.
                toggleCompare();
            }
        });
        setTitleRightView(compareButton);
        // 刷新图标资源
        updateCompareIcon();
    }

    /**
     * 读取传参
     */
    private void readArguments() {
        Bundle args = getArguments();
        // A missing Bundle gives empty strings for every value. For a missing key, getString
        // returns null, which normalizeReportType turns into "1".
        stockCode = args == null ? "" : args.getString("stock_code");
        stockName = args == null ? "" : args.getString("stock_name");
        stockTitle = args == null ? "" : args.getString("stock_title");
        reportType = normalizeReportType(args == null ? "" : args.getString("stock_subtitle"));
        // Example: stock_subtitle "3" gives reportType "3" and tabIndex 1; an absent or unknown
        // subtitle gives "1" and tabIndex 3.
        tabIndex = tabIndexOf(reportType);
        // 加载数据状态
        loadFinanceStatus();
    }

    /**
     * Keeps only "1" to "4"; anything else, including null or empty, falls back to "1". The
     * constant is the receiver of equalsIgnoreCase, so a null input does not throw.
     */
    private String normalizeReportType(String s) {
        if ("4".equalsIgnoreCase(s)) {
            return "4";
        } else if ("3".equalsIgnoreCase(s)) {
            return "3";
        } else if ("2".equalsIgnoreCase(s)) {
            return "2";
        } else if ("1".equalsIgnoreCase(s)) {
            return "1";
        }
        return "1";
    }

    /**
     * Inverse of the tab listener's mapping: "4" gives 0, "3" gives 1, "2" gives 2, "1" gives 3,
     * and any other value gives 0.
     */
    private int tabIndexOf(String s) {
        if ("4".equalsIgnoreCase(s)) {
            return 0;
        } else if ("3".equalsIgnoreCase(s)) {
            return 1;
        } else if ("2".equalsIgnoreCase(s)) {
            return 2;
        } else if ("1".equalsIgnoreCase(s)) {
            return 3;
        }
        return 0;
    }

    /**
     * 设置空状态
     */
    protected void setEmptyState(boolean empty) {
        if (empty) {
            spinnedHeaderBar.setVisibility(View.GONE);
            scrollLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            // Uses the same rule as the scroll listener, so leaving the empty state at scroll
            // position 0 keeps the pinned header hidden.
            spinnedHeaderBar.setVisibility(scrollContainer.getScrollY() == 0 ? View.GONE : View.VISIBLE);
            scrollLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 选中Tab
     */
    protected void selectTab(int index) {
        tabView.selectTab(index);
    }

    /**
     * 标题
     */
    protected String getTitle() {
        return "";
    }

    /**
     * 下拉刷新
     */
    protected void onRefresh2() {

    }

    protected void setRefreshing(boolean refreshing) {
        // This is the only path in the base that stops the spinner started by the pull gesture.
        swipeRefreshLayout.setRefreshing(refreshing);
    }

    protected void setTitleText(String text) {
        // Both bars get the same subtitle, so swapping between them while scrolling shows the same
        // text.
        headerBar.setSubtitle(text);
        spinnedHeaderBar.setSubtitle(text);
    }

    /**
     * 切换对比模式
     */
    public void toggleCompare() {
        // Only flips the flag and the icon; redrawing the data is left to the subclass override.
        compareMode = !compareMode;
        updateCompareIcon();
    }

    /**
     * 刷新对比图标
     */
    private void updateCompareIcon() {
        if (compareMode) {
            compareButton.setCompoundDrawables(checkedIcon, null, null, null);
        } else {
            compareButton.setCompoundDrawables(uncheckedIcon, null, null, null);
        }
    }

    /**
     * 加载报表的数据状态
     */
    private void loadFinanceStatus() {
        // An unfinished status request is cancelled before a new one is created, so only one is
        // kept.
        if (financeStatusTask != null && financeStatusTask.getStatus() != AsyncTask.Status.FINISHED) {
            financeStatusTask.execCancel(true);
        }
        // getReportType is called here from onCreate, so a subclass override must not depend on
        // its views.
        financeStatusTask = new StockFinanceStatusRequest(activity, stockCode, getReportType()) {

            @Override
            protected void onExecSuccess(StockFinanceStatusBean result) {
                applyFinanceStatus(result);
            }

            /**
             * 返回数据
             */
            protected void applyFinanceStatus(StockFinanceStatusBean bean) {
                // tabView is checked because this request starts in onCreate, and its result may
                // arrive before initView has bound the tab strip.
                if (bean != null && bean.data != null && tabView != null) {
                    tabView.setItemVisibility(bean.data);
                }
            }
        };
        financeStatusTask.exec();
    }

    /**
     * 请求报表类型
     */
    protected int getReportType() {
        // Base value; subclasses override it to return the type for their own statement.
        return 0;
    }

    /**
     * 选中Tab
     */
    public abstract void onTabSelected(int index);
}
