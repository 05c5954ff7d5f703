/*
 * Abstract base screen for one financial statement of a stock, split into quarter tabs. In
 * onCreate it reads the stock code, name, title and quarter from its arguments and starts a
 * background status request whose result sets which quarter tabs are shown. Once the view exists
 * it fills the title bar, then wires pull-to-refresh, a pinned copy of the header and the Q4 to Q1
 * tab strip. Subclasses get the data: each tab click updates quarterCode and quarterIndex, then
 * calls onTabChanged, and pull-to-refresh calls loadData. Results come back through setEmptyState,
 * setRefreshing, setTitle and addContentView.
 */
package com.selroza.market.detail.custom.fragment;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.http.HttpCallbacks;
import com.jd.jr.stock.frame.widget.CustomNestedScrollView;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.market.MarketResources;
import com.selroza.stock.selfselect.bean.StockFinanceStatusBean;
import com.selroza.market.detail.custom.task.FinanceStatusTask;
import com.selroza.market.detail.custom.view.StockChildFinanceTitleBar;
import com.selroza.market.view.StockTabView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class StockDetailChildFinanceFragment extends BaseFragment implements HttpCallbacks.Callback {
    /**
     * Hot-patch hook checked by every PatchProxy guard below: when a patch is installed for a
     * method's id, the call goes to the patch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Tab labels in display order, Q4 first, so tab position i stands for quarter code 4 - i;
     * onTabClick and quarterToIndex both use this order, e.g. position 1 is code "3".
     */
    protected static final int[] tabTitleIds = new int[]{MarketResources.Strings.stock_q4, MarketResources.Strings.stock_q3, MarketResources.Strings.stock_q2, MarketResources.Strings.stock_q1};
    /**
     * Copy of the header pinned above the scrolling content; it stays GONE while the scroll offset
     * is 0 so only one header shows at a time.
     */
    private StockChildFinanceTitleBar stickyTitleBar;
    /**
     * Header that scrolls with the content; both bars always get the same name, code and subtitle.
     */
    private StockChildFinanceTitleBar headerTitleBar;
    protected StockTabView tabView;
    protected CustomNestedScrollView scrollContainer;
    protected LinearLayout contentContainer;
    protected LinearLayout scrollLayout;
    protected LinearLayout emptyLayout;

    private MySwipeRefreshLayout refreshLayout;
    protected String stockName;
    protected String stockCode;
    protected String stockTitle;

    /**
     * Quarter code "1" to "4", kept in step with quarterIndex, the tab position; the defaults "4"
     * and 0 match, and readArguments replaces both before any view exists.
     */
    protected String quarterCode = "4";
    protected int quarterIndex = 0;

    /**
     * Latest status request, kept so that a newer call can cancel one still running.
     */
    private FinanceStatusTask financeStatusTask;

    protected TextView compareButton;
    /**
     * Toggle state for the compare button; onCompareClicked flips it and updateCompareIcon shows
     * it, and nothing else in this class reads it.
     */
    protected boolean compareChecked;
    protected Drawable checkedIcon;
    protected Drawable uncheckedIcon;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4058, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4058, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Arguments are read here, before onViewCreated, so stockName and stockCode are already
        // set when initViews fills the title bars; this also starts the status request.
        readArguments();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4059, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 4059, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        return inflater.inflate(MarketResources.Layout.fragment_stock_detail_child_finance, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 4060, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 4060, new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    /**
     * Appends a subclass view to the content container; contentContainer is only set by initViews,
     * so this must not run before onViewCreated.
     */
    public void addContentView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4061, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4061, new Class[]{View.class}, Void.TYPE);
        } else {
            contentContainer.addView(view);
        }
    }

    /**
     * The title bar is built first, then the views are looked up from the fragment layout, then
     * the listeners are set; that order matters because the setup after the lookups dereferences
     * scrollContainer, tabView and both title bars.
     */
    public void initViews(View rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, false, 4062, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, false, 4062, new Class[]{View.class}, Void.TYPE);
            return;
        }
        initTitleBar();
        refreshLayout = (MySwipeRefreshLayout) rootView.findViewById(MarketResources.Id.swipeRefreshLayout);
        // Pull-to-refresh only calls loadData; the spinner keeps turning until something calls
        // setRefreshing(false).
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefresh() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4052, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4052, new Class[0], Void.TYPE);
                    return;
                }
                StockDetailChildFinanceFragment.this.loadData();
            }
        });
        stickyTitleBar = (StockChildFinanceTitleBar) rootView.findViewById(MarketResources.Id.spinned_header);
        headerTitleBar = (StockChildFinanceTitleBar) rootView.findViewById(MarketResources.Id.header);
        tabView = (StockTabView) rootView.findViewById(MarketResources.Id.stock_tabview);
        contentContainer = (LinearLayout) rootView.findViewById(MarketResources.Id.content_container);
        scrollContainer = (CustomNestedScrollView) rootView.findViewById(MarketResources.Id.scroll_container);
        scrollLayout = (LinearLayout) rootView.findViewById(MarketResources.Id.nscrollv_layout);
        emptyLayout = (LinearLayout) rootView.findViewById(MarketResources.Id.empty_layout);
        // The pinned header is shown only while the content is scrolled away from the top.
        scrollContainer.setOnScrollListener(new CustomNestedScrollView.OnScrollListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            // The scroll_y argument is not used; the container's current offset is read instead,
            // so any offset above 0, e.g. 1, pins the sticky bar and 0 hides it.
            @Override
            public void onScroll(int scroll_y) {
                if (PatchProxy.isSupport(new Object[]{new Integer(scroll_y)}, this, changeQuickRedirect, false, 4053, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(scroll_y)}, this, changeQuickRedirect, false, 4053, new Class[]{Integer.TYPE}, Void.TYPE);
                } else if (StockDetailChildFinanceFragment.this.scrollContainer.getScrollY() == 0) {
                    StockDetailChildFinanceFragment.this.stickyTitleBar.setVisibility(View.GONE);
                } else {
                    StockDetailChildFinanceFragment.this.stickyTitleBar.setVisibility(View.VISIBLE);
                }
            }
        });

        // Starts hidden to match the scroll offset of 0 before any scroll event arrives.
        stickyTitleBar.setVisibility(View.GONE);
        headerTitleBar.setDividerVisibility(View.GONE);
        // Subtitle starts empty on both bars until setTitle fills it.
        stickyTitleBar.setData(stockName, stockCode, "");
        headerTitleBar.setData(stockName, stockCode, "");

        tabView.setOnTabClickListener(new StockTabView.OnTabClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTabClick(int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4054, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 4054, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                // Both fields change before onTabChanged runs, so the subclass reads the new
                // quarter; a position outside 0 to 3 still changes quarterIndex but leaves
                // quarterCode as it was.
                quarterIndex = position;
                // Tabs are ordered Q4, Q3, Q2, Q1.
                if (position == 0) {
                    quarterCode = "4";
                } else if (position == 1) {
                    quarterCode = "3";
                } else if (position == 2) {
                    quarterCode = "2";
                } else if (position == 3) {
                    quarterCode = "1";
                }
                onTabChanged(position);
            }
        });
    }

    /**
     * Called after each tab click, with quarterCode and quarterIndex already set for that
     * position.
     */
    public abstract void onTabChanged(int position);

    /**
     * Fills the host title bar with a back arrow that finishes the activity, a middle title and a
     * compare button. Both icons get bounds from their intrinsic size, because
     * setCompoundDrawables draws a drawable only within bounds already set on it.
     */
    private void initTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4063, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4063, new Class[0], Void.TYPE);
            return;
        }
        setTitleLeft(new TitleBarTemplateImage(this.activity, MarketResources.Drawables.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick2(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4055, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4055, new Class[]{View.class}, Void.TYPE);
                } else {
                    StockDetailChildFinanceFragment.this.activity.finish();
                }
            }
        }));
        // getTitleText runs here, before initViews looks up any view, so an override must not use
        // those views.
        setTitleMiddle(new TitleBarTemplateText(this.activity, getTitleText(), getResources().getDimension(MarketResources.Dimens.stock_title_bar_middle_font_size)));

        checkedIcon = activity.getResources().getDrawable(MarketResources.Drawables.ic_checked);
        uncheckedIcon = activity.getResources().getDrawable(MarketResources.Drawables.ic_unchecked);
        checkedIcon.setBounds(0, 0, checkedIcon.getIntrinsicWidth(), checkedIcon.getIntrinsicHeight());
        uncheckedIcon.setBounds(0, 0, uncheckedIcon.getIntrinsicWidth(), uncheckedIcon.getIntrinsicHeight());

        compareButton = (TextView) LayoutInflater.from(activity).inflate(MarketResources.Layout.stock_financial_titlebar_right, null);
        compareButton.setText(MarketResources.Strings.stock_compare);
        compareButton.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4056, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4056, new Class[]{View.class}, Void.TYPE);
                } else {
                    StockDetailChildFinanceFragment.this.onCompareClicked();
                }
            }
        });
        setTitleRight(compareButton);
        // Sets the first icon from compareChecked, which is false on a new instance.
        updateCompareIcon();
    }

    /**
     * Empty by default; the middle title shows whatever an override returns.
     */
    public String getTitleText() {
        return "";
    }

    /**
     * Reads the bundle under the keys stock_code, stock_name, stock_title and stock_subtitle; the
     * subtitle carries the quarter. Example: subtitle "3" gives quarterCode "3", then quarterIndex
     * 1. The status request starts last, so stockCode is set when it is built.
     */
    private void readArguments() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4064, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4064, new Class[0], Void.TYPE);
            return;
        }
        Bundle argDatas = getArguments();
        stockCode = argDatas.getString("stock_code");
        stockName = argDatas.getString("stock_name");
        stockTitle = argDatas.getString("stock_title");
        quarterCode = normalizeQuarter(argDatas.getString("stock_subtitle"));
        quarterIndex = quarterToIndex(quarterCode);

        loadFinanceStatus();
    }

    /**
     * Passes "1" to "4" through and turns any other value into "1". Calling equalsIgnoreCase on
     * the literal means a null subtitle takes the last branch without throwing.
     */
    private String normalizeQuarter(String subtitle) {
        if (PatchProxy.isSupport(new Object[]{subtitle}, this, changeQuickRedirect, false, 4065, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{subtitle}, this, changeQuickRedirect, false, 4065, new Class[]{String.class}, String.class);
        } else if ("4".equalsIgnoreCase(subtitle)) {
            return "4";
        } else if ("3".equalsIgnoreCase(subtitle)) {
            return "3";
        } else if ("2".equalsIgnoreCase(subtitle)) {
            return "2";
        } else if ("1".equalsIgnoreCase(subtitle)) {
            return "1";
        } else {
            return "1";
        }
    }

    /**
     * Maps a code to its tab position: "4" to 0, "3" to 1, "2" to 2, "1" to 3, and any other
     * value, null included, to 0.
     */
    private int quarterToIndex(String quarter) {
        if (PatchProxy.isSupport(new Object[]{quarter}, this, changeQuickRedirect, false, 4066, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{quarter}, this, changeQuickRedirect, false, 4066, new Class[]{String.class}, Integer.TYPE)).intValue();
        } else if ("4".equalsIgnoreCase(quarter)) {
            return 0;
        } else {
            if ("3".equalsIgnoreCase(quarter)) {
                return 1;
            }
            if ("2".equalsIgnoreCase(quarter)) {
                return 2;
            }
            if ("1".equalsIgnoreCase(quarter)) {
                return 3;
            }
            return 0;
        }
    }

    /**
     * Swaps between the content and the empty layout. When content is shown, the sticky bar is
     * shown only if the content is scrolled away from the top.
     */
    public void setEmptyState(boolean isEmpty) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isEmpty ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4067, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isEmpty ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4067, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (isEmpty) {
            stickyTitleBar.setVisibility(View.GONE);
            scrollLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            // Example: at scrollY 120 the sticky bar comes back VISIBLE, at 0 it stays GONE, the
            // same rule the scroll listener uses.
            stickyTitleBar.setVisibility(scrollContainer.getScrollY() == 0 ? View.GONE : View.VISIBLE);
            scrollLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * super runs first, then onVisibilityChanged, which is empty here.
     */
    @Override
    public void onUserVisible() {
        super.onUserVisible();
        onVisibilityChanged(true);
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
        onVisibilityChanged(false);
    }

    /** Called as the statement tab is shown or hidden. */
    public void onVisibilityChanged(boolean visible) {
    }

    /**
     * Passes the index to tabView, which is only set once initViews has run.
     */
    public void selectTab(int tabIndex) {
        if (PatchProxy.isSupport(new Object[]{new Integer(tabIndex)}, this, changeQuickRedirect, false, 4068, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(tabIndex)}, this, changeQuickRedirect, false, 4068, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            tabView.selectTab(tabIndex);
        }
    }

    /**
     * Empty by default; pull-to-refresh calls it.
     */
    public void loadData() {
    }

    public void setRefreshing(boolean refreshing) {
        if (PatchProxy.isSupport(new Object[]{new Byte(refreshing ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4069, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(refreshing ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4069, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            refreshLayout.setRefreshing(refreshing);
        }
    }

    /**
     * Sets the same subtitle on both headers so the pinned copy matches the scrolling one.
     */
    public void setTitle(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, 4070, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, 4070, new Class[]{String.class}, Void.TYPE);
            return;
        }
        headerTitleBar.setSubtitle(title);
        stickyTitleBar.setSubtitle(title);
    }

    /**
     * Flips compareChecked and redraws the icon; e.g. false becomes true and the checked icon is
     * drawn.
     */
    public void onCompareClicked() {
        boolean checked = false;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4071, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4071, new Class[0], Void.TYPE);
            return;
        }
        if (!this.compareChecked) {
            checked = true;
        }
        this.compareChecked = checked;
        updateCompareIcon();
    }

    /**
     * Puts the icon to the left of the button text; initTitleBar must already have created the
     * button and both drawables.
     */
    private void updateCompareIcon() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4072, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4072, new Class[0], Void.TYPE);
        } else if (this.compareChecked) {
            this.compareButton.setCompoundDrawables(this.checkedIcon, null, null, null);
        } else {
            this.compareButton.setCompoundDrawables(this.uncheckedIcon, null, null, null);
        }
    }

    /**
     * Starts the status request for this stock, with the type from getFinanceType. If an earlier
     * task exists and has not FINISHED, it is cancelled through cancelTask(true) before the new
     * one is built.
     */
    private void loadFinanceStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4073, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4073, new Class[0], Void.TYPE);
            return;
        }
        if (!(this.financeStatusTask == null || this.financeStatusTask.getStatus() == AsyncTask.Status.FINISHED)) {
            this.financeStatusTask.cancelTask(true);
        }
        // getFinanceType is read here, during onCreate, so an override cannot rely on any view.
        this.financeStatusTask = new FinanceStatusTask(this.activity, this.stockCode, getFinanceType()) {
            public ChangeQuickRedirect changeQuickRedirect;

            // The result can arrive before onViewCreated sets tabView; then it is dropped, just
            // like a null result or null data.
            @Override
            public void onResult(StockFinanceStatusBean result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 4057, new Class[]{StockFinanceStatusBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 4057, new Class[]{StockFinanceStatusBean.class}, Void.TYPE);
                } else if (result != null && result.data != null && StockDetailChildFinanceFragment.this.tabView != null) {
                    tabView.setItemVisibility(result.data);
                }
            }
        };
        this.financeStatusTask.execute();
    }

    /**
     * Type sent with the status request; 0 unless overridden.
     */
    public int getFinanceType() {
        return 0;
    }
}
