/*
 * Abstract base for a stock's financial detail screens. onCreate reads the stock code, name, title
 * and a type string from the arguments. It turns the type into a value from "1" to "4", derives
 * the starting tabIndex from it and starts a ChildFinanceLoadTask sized by the subclass's
 * getTabCount. onViewCreated builds a title bar with a back button and a compare toggle, and wires
 * the swipe-refresh layout, tab view, scroll container and two period title bars. It leaves a
 * content container that subclasses fill through addContentView. Subclasses supply the title, tab
 * count, tab handling and content, and use setEmptyState, setSubtitle and toggleCompareMode to
 * drive the shared views.
 */
package com.selroza.stock.selfselect.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.task.callback.TaskCallback;
import com.jd.jr.stock.frame.widget.CustomNestedScrollView;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.selfselect.task.StockChildFinanceTask;
import com.selroza.stock.selfselect.ui.view.StockChildFinanceTitleBar;
import com.selroza.stock.selfselect.ui.view.StockTabView;

/**
 * Implements TaskCallback so that subclasses can register themselves with their own load tasks.
 */
public abstract class StockDetailChildFinanceFragment extends BaseFragment implements TaskCallback {

    // 按 tabIndex 取对应的报告期文字
    protected static final int[] quarterTitles = {R.string.stock_q4, R.string.stock_q3, R.string.stock_q2, R.string.stock_q1};

    /**
     * Both title bars always get the same stock data and period text. spinnedTitleBar starts
     * hidden and, once content is shown, is visible only when the scroll position is not at the
     * top.
     */
    private StockChildFinanceTitleBar headerTitleBar;
    StockChildFinanceTitleBar spinnedTitleBar;

    private MySwipeRefreshLayout refreshLayout;
    protected CustomNestedScrollView scrollContainer;
    protected StockTabView tabView;
    protected LinearLayout contentContainer;
    protected LinearLayout emptyLayout;
    protected LinearLayout nestedScrollLayout;

    /**
     * Set from the arguments in onCreate, before any view exists, so initViews and getTitle can
     * use them.
     */
    protected String stockCode;
    protected String stockName;
    protected String stockTitle;
    protected String financeType = "4";   // 数据类型，取值 "1"~"4"
    /**
     * Index into quarterTitles, derived from financeType; for example, type "4" gives 0 and type
     * "1" gives 3.
     */
    protected int tabIndex = 0;

    /**
     * Icons for the compare toggle. initTitleBar sets their bounds because setCompoundDrawables
     * draws with each drawable's existing bounds.
     */
    protected Drawable checkedIcon;
    protected Drawable uncheckedIcon;

    /**
     * Starts false and is flipped only in toggleCompareMode.
     */
    protected boolean compareMode;
    protected TextView rightTextView;

    private StockChildFinanceTask childFinanceTask;

    /**
     * Boolean.FALSE unboxes to false, so the print never runs. The statement only places a
     * reference to Hack in the constructor.
     */
    public StockDetailChildFinanceFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Null, or any value other than "1" to "4", becomes "1"; for example, "7" gives "1". Ignoring
     * case changes nothing for these digit strings.
     */
    private String normalizeType(String type) {
        if ("4".equalsIgnoreCase(type)) {
            return "4";
        } else if ("3".equalsIgnoreCase(type)) {
            return "3";
        } else if ("2".equalsIgnoreCase(type)) {
            return "2";
        } else if ("1".equalsIgnoreCase(type)) {
            return "1";
        } else {
            return "1"; // 其他取值按 "1" 处理
        }
    }

    /**
     * Maps a type to a tab position in reverse order: "4" gives 0, "3" gives 1, "2" gives 2 and
     * "1" gives 3. Any other value gives 0, which readArguments never reaches because it
     * normalizes the type first.
     */
    private int typeToIndex(String type) {
        if ("4".equalsIgnoreCase(type)) {
            return 0;
        } else if ("3".equalsIgnoreCase(type)) {
            return 1;
        } else if ("2".equalsIgnoreCase(type)) {
            return 2;
        } else if ("1".equalsIgnoreCase(type)) {
            return 3;
        } else {
            return 0;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent view group. initViews later looks up the shared widgets in this
        // layout.
        return inflater.inflate(R.layout.fragment_stock_detail_child_finance, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclasses override initViews and call this version first, before adding their own
        // content.
        initViews(view);
    }

    /**
     * Creates rightTextView, so it must run before updateCompareIcon and before setEmptyState or
     * fillData touch the toggle.
     */
    private void initTitleBar() {
        TitleBarTemplateImage titleBarTemplateImage = new TitleBarTemplateImage(activity, R.mipmap.ic_common_back, new BackClickListener(this));
        addTitleLeft(titleBarTemplateImage);

        // getTitle is a subclass hook. stockTitle has already been set by onCreate at this point.
        TitleBarTemplateText titleBarTemplateText = new TitleBarTemplateText(activity, getTitle(), getResources().getDimension(R.dimen.stock_title_bar_middle_font_size));
        addTitleMiddle(titleBarTemplateText);

        checkedIcon = activity.getResources().getDrawable(R.mipmap.checked);
        uncheckedIcon = activity.getResources().getDrawable(R.mipmap.unchecked);
        checkedIcon.setBounds(0, 0, checkedIcon.getIntrinsicWidth(), checkedIcon.getIntrinsicHeight());
        uncheckedIcon.setBounds(0, 0, uncheckedIcon.getIntrinsicWidth(), uncheckedIcon.getIntrinsicHeight());

        rightTextView = (TextView) LayoutInflater.from(activity).inflate(R.layout.stock_financial_titlebar_right, null);
        rightTextView.setText(R.string.stock_compare);
        rightTextView.setOnClickListener(new CompareClickListener(this));
        addTitleRight(rightTextView);

        // Shows the unchecked icon at start, because compareMode begins as false.
        updateCompareIcon();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the arguments here means the fields are ready before onViewCreated builds any
        // view.
        readArguments();
    }

    /**
     * Expects an arguments Bundle with these keys, matching those put by
     * StockDetailFinanceFragment.openFinanceContainer. For example, stock_subtitle "3" gives
     * financeType "3" and tabIndex 1.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        stockCode = bundle.getString("stock_code");
        stockName = bundle.getString("stock_name");
        stockTitle = bundle.getString("stock_title");
        financeType = normalizeType(bundle.getString("stock_subtitle"));
        tabIndex = typeToIndex(financeType);

        // The load starts before any view exists and uses the subclass's getTabCount. No
        // TaskCallback is set on this task here.
        loadFinanceData();

    }

    /**
     * true hides the content and the pinned bar and shows emptyLayout. false shows the content,
     * and shows the pinned bar only when the scroll container is not at the top. Both cases need
     * initViews to have run.
     */
    protected void setEmptyState(boolean flag) {
        if (flag) {
            spinnedTitleBar.setVisibility(View.GONE);
            nestedScrollLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            spinnedTitleBar.setVisibility(scrollContainer.getScrollY() == 0 ? View.GONE : View.VISIBLE);
            nestedScrollLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Puts the icon on the left of the compare text, checked when compareMode is true.
     */
    private void updateCompareIcon() {
        if (compareMode) {
            rightTextView.setCompoundDrawables(checkedIcon, null, null, null);
        } else {
            rightTextView.setCompoundDrawables(uncheckedIcon, null, null, null);
        }
    }

    public abstract void onTabClick(int index);

    /**
     * 子类需返回不为空的标题
     */
    protected String getTitle() {
        return "";
    }

    private void loadFinanceData() {
        // Cancels an earlier task that has not finished before the field is replaced.
        if (childFinanceTask != null && childFinanceTask.getStatus() != AsyncTask.Status.FINISHED) {
            childFinanceTask.cancelTask(true);
        }
        childFinanceTask = new ChildFinanceLoadTask(this, activity, stockCode, getTabCount());
        childFinanceTask.exec();
    }

    /**
     * Both bars get the same period text so that they stay in step.
     */
    protected void setSubtitle(String str) {
        headerTitleBar.setPeriodText(str);
        spinnedTitleBar.setPeriodText(str);
    }

    protected void updateTabSelection(int index) {
        tabView.setSelectedTab(index);
    }

    protected void initViews(View view) {
        initTitleBar();

        // Refresh gestures, scroll changes and tab clicks are handed to listener objects that each
        // hold this fragment.
        refreshLayout = (MySwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);
        refreshLayout.setOnRefreshListener(new RefreshListener(this));

        spinnedTitleBar = (StockChildFinanceTitleBar) view.findViewById(R.id.spinned_header);
        headerTitleBar = (StockChildFinanceTitleBar) view.findViewById(R.id.header);
        tabView = (StockTabView) view.findViewById(R.id.stock_tabview);
        contentContainer = (LinearLayout) view.findViewById(R.id.content_container);
        scrollContainer = (CustomNestedScrollView) view.findViewById(R.id.scroll_container);
        nestedScrollLayout = (LinearLayout) view.findViewById(R.id.nscrollv_layout);
        emptyLayout=(LinearLayout) view.findViewById(R.id.empty_layout);
        scrollContainer.setOnScrollListener(new ScrollListener(this));
        // Hidden until setEmptyState(false) decides from the scroll position.
        spinnedTitleBar.setVisibility(View.GONE);
        headerTitleBar.setDividerVisibility(View.GONE);
        // Both bars get the stock name and code with an empty third value.
        spinnedTitleBar.setData(stockName,stockCode,"");
        headerTitleBar.setData(stockName,stockCode,"");
        tabView.setOnTabClickListener(new TabClickListener(this));
    }

    /**
     * Only flips the flag and updates the icon. The cash subclass calls this first and then
     * redraws its rows.
     */
    public void toggleCompareMode() {
        compareMode = !compareMode;
        updateCompareIcon();
    }

    protected void onPostInit() {

    }

    /**
     * Defaults to 0. loadFinanceData reads it in onCreate, so overrides must not depend on views.
     */
    protected int getTabCount() {
        return 0;
    }

    protected void addContentView(View v) {
        contentContainer.addView(v);
    }

    /**
     * 设置是否刷新中
     *
     * @param flag
     */
    protected void setRefreshing(boolean flag) {
        refreshLayout.setRefreshing(flag);
    }
}
