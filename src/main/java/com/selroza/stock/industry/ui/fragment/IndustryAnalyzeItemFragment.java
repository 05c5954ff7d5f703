/*
 * Shows one tab of sector analysis as a list with two sortable header columns. onAttach decides
 * whether the host is the detail page or the list page and picks the code to query. onCreateView
 * restores saved state, builds the loading helper and header, and sets a default descending sort
 * on the dynamic column. On the detail page it uses a SimpleListView; otherwise it uses a
 * RecyclerView with pull-to-refresh. Header clicks change sortState, which applySortState turns
 * into sortParam for the next load. loadData replaces any running task with a new one that reports
 * back through onTaskStateChanged.
 */
package com.selroza.stock.industry.ui.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.task.callback.TaskCallback;
import com.selroza.frame.utils.AppLogger;
import com.selroza.frame.widget.LoadingHelper;
import com.selroza.frame.widget.SimpleListView;
import com.selroza.frame.widget.recycler.LinearRecyclerLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.stock.industry.task.IndustryAnalyzeTask;
import com.selroza.stock.industry.bean.IndustryAnalyzeTabBean;
import com.selroza.stock.industry.ui.adapter.IndustryAnalyzeListAdapter;
import com.selroza.stock.industry.ui.adapter.IndustryAnalyzeRecyclerAdapter;
import com.selroza.stock.industry.ui.activity.IndustryAnalyzeListActivity;
import com.selroza.stock.industry.ui.activity.IndustryIndexDetailActivity;

/**
 * 板块分析 每个子列表类
 */
public class IndustryAnalyzeItemFragment extends BaseFragment implements View.OnClickListener, TaskCallback {

    public final String tag = IndustryAnalyzeItemFragment.class.getName();

    /**
     * When true, onCreateView starts a load right away. It is saved and restored with the instance
     * state.
     */
    public boolean defaultShow;

    /**
     * The stock code on the detail page, or the industry code on the list page, passed to every
     * load task.
     */
    String stockCode;

    /**
     * Sort string sent with each load, built as the column key, a space, then "asc" or "desc". For
     * example, a key K in state 2 gives "K desc".
     */
    private String sortParam;

    /**
     * Set only when the host is the detail activity, from the value initTitleBar returns.
     */
    int stockType;

    /**
     * 目标对象提示语加载帮助类
     */
    LoadingHelper targetHelper;

    /**
     * 外部传递的数据
     */
    private IndustryAnalyzeTabBean tabBean;

    /**
     * 任务
     */
    private IndustryAnalyzeTask loadTask;

    private RecyclerView recyclerView;
    // listView
    SimpleListView listView;

    private LinearLayout changeMiddleContainer;
    private LinearLayout changeMiddleArrows;
    private TextView changeMiddleText;
    private ImageView changeMiddleUp;
    private ImageView changeMiddleDown;

    private LinearLayout dynamicContainer;
    private LinearLayout dynamicArrows;
    private TextView dynamicText;
    private ImageView dynamicUp;
    private ImageView dynamicDown;

    /**
     * Created once by initDefaultSort. While it is null, header clicks are ignored.
     */
    private SortState sortState;

    View footerView;
    TextView moreText;

    boolean isDetailPage;

    /**
     * loadMore starts a load only while this is false. loadData and reloadData clear it.
     */
    boolean loading;


    /**
     * Sort choice for the header: param is the column key, state 1 means ascending and 2
     * descending, and viewId is the header last clicked, with -1 meaning none.
     */
    public static class SortState {
        public String param;
        public int state = 0;
        public int viewId = -1;

        public SortState() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    IndustryAnalyzeListAdapter listAdapter;
    IndustryAnalyzeRecyclerAdapter recyclerAdapter;
    private MySwipeRefreshLayout swipeRefresh;

    public IndustryAnalyzeItemFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    // 加载数据
    private void loadData(boolean showRefreshStatus) {
        // A task that has not finished is cancelled with cancelTask(true) before its reference is
        // replaced by the new one.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask(true);
        }
        loading = false;

        loadTask = new IndustryAnalyzeLoadTask(this, mContext, showRefreshStatus, stockCode, sortParam);
        if (isDetailPage) {
            // The detail page asks for pages of 10 rows.
            loadTask.setPageSize(10);
        }
        // Results come back through onTaskStateChanged on this fragment.
        loadTask.setTaskCallback(this);
        loadTask.execTask();
    }

    // 初始化目标元素
    private void initTargetView(View v) {
        targetHelper = new LoadingHelper(mContext, v.findViewById(R.id.ll_target_id));
        // Reload requests from the loading helper go through ItemClickListener.
        targetHelper.setReloadListener(new ItemClickListener(this));
    }

    private void initMarketHeader(View v) {
        changeMiddleContainer = (LinearLayout) v.findViewById(R.id.ll_market_change_middle);
        changeMiddleArrows = (LinearLayout) v.findViewById(R.id.ll_market_change_middle_arrows);
        changeMiddleText = (TextView) v.findViewById(R.id.tv_market_change_middle);
        changeMiddleUp = (ImageView) changeMiddleArrows.findViewById(R.id.iv_market_change_middle_flag_up);
        changeMiddleDown = (ImageView) changeMiddleArrows.findViewById(R.id.iv_market_change_middle_flag_down);
        changeMiddleContainer.setOnClickListener(this);
        // onClick reads each header's tag as the sort key, so this column sorts by "current" and
        // the dynamic column by tabBean.dynamicValue.
        changeMiddleContainer.setTag("current");

        dynamicContainer = (LinearLayout) v.findViewById(R.id.ll_market_dynamic_behind);
        dynamicArrows = (LinearLayout) v.findViewById(R.id.ll_market_dynamic_behind_arrows);
        dynamicText = (TextView) v.findViewById(R.id.tv_market_dynamic_behind);
        dynamicUp = (ImageView) dynamicArrows.findViewById(R.id.iv_market_dynamic_behind_flag_up);
        dynamicDown = (ImageView) dynamicArrows.findViewById(R.id.iv_market_dynamic_behind_flag_down);
        dynamicContainer.setOnClickListener(this);
        if (tabBean != null) {
            dynamicText.setText(tabBean.dynamicLabel);
            dynamicContainer.setTag(tabBean.dynamicValue);
        }

        // The detail page hides the sort arrows, and onClick ignores clicks there too.
        if (isDetailPage) {
            changeMiddleArrows.setVisibility(View.GONE);
            dynamicArrows.setVisibility(View.GONE);
        }else {
            changeMiddleArrows.setVisibility(View.VISIBLE);
            dynamicArrows.setVisibility(View.VISIBLE);
        }
    }

    private void initListView(View v) {
        listView = (SimpleListView) v.findViewById(R.id.slv_industry_analyze_id);
        listView.setVisibility(View.VISIBLE);

        // The footer with the "more" text is built before the adapter is attached.
        initFooter();

        listAdapter = new IndustryAnalyzeListAdapter(mContext,tabBean);
        listView.setAdapter(listAdapter);

        AppLogger.debug(tag, "详情页ListView 被加载");
    }

    private void initRecyclerView(View v) {
        recyclerView = (RecyclerView) v.findViewById(R.id.rv_industry_analyze_id);
        recyclerView.setVisibility(View.VISIBLE);

        LinearLayoutManager layoutManager = new LinearRecyclerLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerAdapter = new IndustryAnalyzeRecyclerAdapter(mContext, tabBean);
        recyclerView.setAdapter(recyclerAdapter);
        AppLogger.debug(tag, "详情页RecyclerView 被加载");

        swipeRefresh = (MySwipeRefreshLayout) v.findViewById(R.id.srl_stock_detail_refresh_layout_id);   //向下拉刷新
        // Pulling down triggers RefreshListener. swipeRefresh exists only on the list page.
        swipeRefresh.setOnRefreshListener(new RefreshListener(this));
    }

    /**
     * Maps sortState.state 1 to "asc" and 2 to "desc". On the list page it highlights the matching
     * arrow and the text. It rebuilds sortParam, and when isAsc is false it also starts a load
     * with the refresh indicator. When isAsc is true, only sortParam changes.
     */
    public void applySortState(TextView textView, ImageView upArrow, ImageView downArrow, boolean isAsc) {
        try {
            if (sortState != null) {
                String order = null;
                switch (sortState.state) {
                    case 1:
                        if (!isDetailPage) {  //如果是列表页就展示字体样式
                            upArrow.setImageResource(R.mipmap.ic_self_arrow_up_pressed);
                            downArrow.setImageResource(R.mipmap.ic_self_arrow_down_normal);
                            textView.setTextColor(getResources().getColor(R.color.common_color_pool_blue));
                        }
                        order = "asc";
                        break;
                    case 2:
                        if (!isDetailPage) {  //如果是列表页就展示字体样式
                            upArrow.setImageResource(R.mipmap.ic_self_arrow_up_normal);
                            downArrow.setImageResource(R.mipmap.ic_self_arrow_down_pressed);
                            textView.setTextColor(getResources().getColor(R.color.common_color_pool_blue));
                        }
                        order = "desc";
                        break;
                    default:
                        break;
                }

                StringBuilder sb = new StringBuilder(sortState.param);
                sb.append(" ").append(order);
                sortParam = sb.toString();

                if (!isAsc) {
                    loadData(true);
                }
            }
        } catch (Exception e) {
            // Any exception here is logged. sortParam then stays as it was and no load starts; for
            // example, a null sortState.param makes the StringBuilder constructor throw.
            AppLogger.debug(tag, "applySortState failed: " + e);
        }
    }

    public void setTabBean(IndustryAnalyzeTabBean tabBean) {
        this.tabBean = tabBean;
    }

    @Override
    public void onTaskStateChanged(boolean isOK) {
        // Only failure is handled here: it stops the refresh spinner. On the detail page
        // swipeRefresh is null, so nothing happens.
        if (!isOK) {
            if (swipeRefresh == null) {
                return;
            }
            swipeRefresh.setRefreshing(false);
        }
    }

    public void initDefaultSort() {
        // tabBean must be set before this runs, because its dynamicValue becomes the default key.
        // The default is the dynamic column, descending.
        if (sortState == null) {
            sortState = new SortState();
            // This id is not either header container's id, so the first click on either column
            // takes the new-column branch in onClick and starts ascending.
            sortState.viewId = R.id.ll_market_ranklist_header_item_dynamic;
            sortState.state = 2;
            sortState.param = tabBean.dynamicValue;
            // isAsc is true, so no load starts here; onCreateView decides whether to load.
            applySortState(dynamicText, dynamicUp, dynamicDown, true);
        }
    }

    public void initFooter() {
        // The footer is inflated without a parent.
        View footerViewRef = LayoutInflater.from(mContext).inflate(R.layout.iid_analyze_fragment_page_footer_layout, null);

        footerView = footerViewRef;
        moreText = footerView.findViewById(R.id.tv_more);

        /*  更多的点击事件 */
        moreText.setOnClickListener(new MoreClickListener(this));
    }

    public void reloadData() {
        // Unlike loadMore, this always loads, without the refresh indicator.
        loading = false;
        loadData(false);
    }

    public void loadMore() {
        if (!loading) {
            loadData(true);
        }
    }

    public void resetArrowImages() {
        // Both columns go back to plain arrows and black_light text, so after applySortState only
        // the clicked column is highlighted.
        changeMiddleUp.setImageResource(R.mipmap.ic_self_arrow_up_normal);
        changeMiddleDown.setImageResource(R.mipmap.ic_self_arrow_down_normal);
        changeMiddleText.setTextColor(getResources().getColor(R.color.black_light));

        dynamicUp.setImageResource(R.mipmap.ic_self_arrow_up_normal);
        dynamicDown.setImageResource(R.mipmap.ic_self_arrow_down_normal);
        dynamicText.setTextColor(getResources().getColor(R.color.black_light));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be one of the two activities: any other host is cast to
        // IndustryAnalyzeListActivity and fails.
        if (activity != null) {
            if (activity instanceof IndustryIndexDetailActivity) {
                isDetailPage = true;
                stockCode = ((IndustryIndexDetailActivity) activity).getStockCode();
                stockType = ((IndustryIndexDetailActivity) activity).initTitleBar();
            } else {
                isDetailPage = false;
                stockCode = ((IndustryAnalyzeListActivity) activity).getIndustryCode();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (sortState != null && !isDetailPage) {
            // The clicked view's tag, "current" or tabBean.dynamicValue, becomes the sort key.
            CharSequence tag1 = (CharSequence) v.getTag();
            sortState.param = (String) tag1;
            // Clicking the same column toggles ascending and descending: state 1 becomes 2, and 2
            // goes back to 1. A different column always starts at 1.
            if (sortState.viewId == v.getId()) {
                if (sortState.state < 2) {
                    sortState.state++;
                } else {
                    sortState.state = 1;
                }
            } else {
                sortState.viewId = v.getId();
                sortState.state = 1;
            }

            resetArrowImages();

            // Only the two header containers lead to applySortState with isAsc false, which
            // reloads the list in the new order.
            switch (v.getId()) {
                case R.id.ll_market_change_middle:
                    applySortState(changeMiddleText, changeMiddleUp, changeMiddleDown, false);
                    break;
                case R.id.ll_market_dynamic_behind:
                    applySortState(dynamicText, dynamicUp, dynamicDown, false);
                    break;
                default:
                    break;
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Saved values override what onAttach set, since this runs after it.
        if (savedInstanceState != null) {
            stockCode = savedInstanceState.getString("mCode");
            tabBean = (IndustryAnalyzeTabBean) savedInstanceState.getSerializable("tabBean");
            defaultShow = savedInstanceState.getBoolean("isDefaultShow");
            isDetailPage = savedInstanceState.getBoolean("isDetailActivity");

        }
        View v = inflater.inflate(R.layout.iid_analyze_fragment_page_layout, container, false);
        // 初始化目标元素
        initTargetView(v);
        initMarketHeader(v);
        // Must follow initMarketHeader, because the default sort uses the dynamic column's views.
        initDefaultSort();
        if (isDetailPage) {
            initListView(v);
        } else {
            initRecyclerView(v);
        }
        if (defaultShow) {
            // The refresh indicator shows only on the list page.
            loadData(!isDetailPage);
        }
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys are the ones onCreateView reads back.
        if (outState != null) {
            outState.putString("mCode", stockCode);
            outState.putSerializable("tabBean", tabBean);
            outState.putBoolean("isDefaultShow", defaultShow);
            outState.putBoolean("isDetailActivity", isDetailPage);
        }
    }
}
