/*
 * Shows a full ranked stock list under a header of sortable columns, and reloads the list through
 * a load task whenever the sort changes. onCreate reads the rank type and title from the launching
 * Intent, builds the title bar, header and RecyclerView, then sets an initial sort string and
 * starts the first load. The inner HeaderHolder owns the activity-wide sortHeader bean, which
 * records the active column, its sort key and its direction (status 1 ascending, 2 descending).
 * Each column tap updates that bean, repaints every arrow, writes a new sortType of the form "key
 * asc" or "key desc" and calls loadData. readIntent must run before initViews, because building
 * the HeaderHolder reads rankType.
 */
package com.selroza.stock.market.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.task.callback.TaskCallback;
import com.selroza.frame.utils.AnalyticsUtils;
import com.selroza.frame.widget.ObserverView.ObserverHScrollView;
import com.selroza.frame.widget.ObserverView.ScrollSyncGroup;
import com.selroza.frame.widget.recycler.LinearRecyclerLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.market.adapter.MarketRankListAdapter;
import com.selroza.stock.market.bean.MarketRankListItemBean;
import com.selroza.stock.market.task.MarketRankListTask;

/**
 * 涨幅榜、跌幅榜和换手率榜的更多页面
 */

public class MarketRankListActivity extends BaseActivity implements TaskCallback {

    /**
     * Pull-to-refresh container; its spinner is stopped in onLoadFinished, and only for loads
     * started with showProgress false.
     */
    private MySwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Task of the most recent load; loadData replaces it on every call.
     */
    private MarketRankListTask loader;
    private HeaderHolder headerHolder;

    /**
     * Taken from the FLAG extra, defaulting to 0 when absent; 0, 1 and 2 choose the starting sort
     * field and direction in both initSortAndLoad and initSortHeader.
     */
    private int rankType;
    private String titleText;
    /**
     * Sort state shared by header taps and arrow drawing: id is the layout id of the active
     * column, status picks the direction (1 ascending, 2 descending) and sortKey is the field name
     * written into sortType. It is created once, in initSortHeader.
     */
    private MarketRankListItemBean.HeaderTitleBean sortHeader;
    /**
     * Sort string handed to each load task: a field name, one space, then asc or desc, for example
     * "changeRange desc".
     */
    private String sortType;
    MarketRankListAdapter adapter;
    /**
     * Created with the activity so it already exists when initViews passes the same instance to
     * the adapter and, through bindViews, to the header's horizontal scroll view.
     */
    private ScrollSyncGroup scrollSync = new ScrollSyncGroup();

    public MarketRankListActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 启动页面
     */
    public static void start(Context context, int flag, String title) {
        // The extra keys here must match the ones readIntent reads; a mismatch would leave
        // rankType at 0 and the title null.
        Intent it = new Intent(context, MarketRankListActivity.class);
        it.putExtra("title_name", title);
        it.putExtra("FLAG", flag);
        context.startActivity(it);
    }

    /**
     * Building the HeaderHolder here runs initSortHeader, which reads rankType, so readIntent has
     * to have run already.
     */
    private void initViews() {
        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back, new TitleBackListener(this)));
        // The title text comes from the title_name extra; it is null when the extra was missing.
        addTitleMiddle(new TitleBarTemplateText(this, this.titleText, this.getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));

        // The header is a fixed view in the activity layout, wrapped in a ViewHolder only to group
        // its widgets and click handling.
        View headerView = findViewById(R.id.header_layout_id);
        headerHolder = new HeaderHolder(headerView);

        refreshLayout = (MySwipeRefreshLayout) findViewById(R.id.srl_id);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_light);

        recyclerView = (RecyclerView) findViewById(R.id.rcv_id);
        // Vertical list with one stock per row.
        LinearLayoutManager llm = new LinearRecyclerLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        // The adapter gets the same ScrollSyncGroup as the header, so rows and header join one
        // group.
        adapter = new MarketRankListAdapter(this, scrollSync);
        recyclerView.setAdapter(adapter);
    }

    private void setListeners() {
        // Swipe gestures go to the refresh listener, which is given this activity.
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
    }

    /**
     * Called by the task registered in loadData. Loads started with showProgress true leave the
     * swipe spinner as it is; only loads with false clear it.
     */
    @Override
    public void onLoadFinished(boolean showProgress) {
        if(!showProgress) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Each call builds a new task from the current sortType and rankType. The first load and every
     * column tap pass true.
     */
    public void loadData(boolean showProgress) {
        loader = new RankListLoader(this, this, showProgress, sortType, rankType);
        // Registers this activity so the task reports back through onLoadFinished.
        loader.setTaskCallback(this);
        loader.execTask();
    }

    public void readIntent() {
        // Guards against a missing Intent; if it is null, rankType keeps 0 and titleText stays
        // null.
        if (getIntent() != null) {
            rankType = getIntent().getIntExtra("FLAG", 0);
            titleText = getIntent().getStringExtra("title_name");
        }
    }

    /**
     * 根据传入的类型求初始化排序字段并请求数据
     * 涨跌幅榜按照涨跌幅排序，换手率榜则按照换手率
     */
    public void initSortAndLoad() {
        // These strings must match the state initSortHeader draws. Rank 0 is drawn as status 2
        // (descending) on changeRange, giving "changeRange desc"; rank 1 gives status 1,
        // "changeRange asc"; rank 2 gives status 2 on turnoverRate. For any other rankType,
        // sortType stays null here.
        if (rankType == 0) {
            sortType = "changeRange desc";
        } else if (rankType == 1) {
            sortType = "changeRange asc";
        } else if (rankType == 2) {
            sortType = "turnoverRate desc";
        }
        // The first load always asks for progress, so its completion does not touch the swipe
        // spinner.
        loadData(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews calls findViewById, or every lookup returns
        // null.
        setContentView(R.layout.market_ranklist_activity_layout);
        // Page name stored on the base activity field.
        this.pageName = "\u6da8\u5e45\u699c\uff0c\u8dcc\u5e45\u699c\u53ca\u6362\u624b\u7387\u7684\u66f4\u591a\u9875\u9762";
        // The order is needed: the intent supplies rankType and title, the views and header use
        // them, listeners need refreshLayout, and the first load comes last, once the adapter is
        // attached.
        readIntent();
        initViews();
        setListeners();
        initSortAndLoad();
    }

    /**
     * Inner, non-static holder for the fourteen sortable columns. Each column has a clickable
     * layout, a label and an up/down arrow pair. Because it is inner, it reads and writes the
     * activity's sortHeader, sortType and rankType directly.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ObserverHScrollView scrollView;

        LinearLayout priceLayout;
        LinearLayout priceArrowLayout;
        TextView priceText;
        ImageView priceArrowUp;
        ImageView priceArrowDown;

        LinearLayout dynamicLayout;
        LinearLayout dynamicArrowLayout;
        TextView dynamicText;
        ImageView dynamicArrowUp;
        ImageView dynamicArrowDown;

        LinearLayout changeValueLayout;
        LinearLayout changeValueArrowLayout;
        TextView changeValueText;
        ImageView changeValueArrowUp;
        ImageView changeValueArrowDown;

        LinearLayout riseVelocityLayout;
        LinearLayout riseVelocityArrowLayout;
        TextView riseVelocityText;
        ImageView riseVelocityArrowUp;
        ImageView riseVelocityArrowDown;

        LinearLayout totalHandLayout;
        LinearLayout totalHandArrowLayout;
        TextView totalHandText;
        ImageView totalHandArrowUp;
        ImageView totalHandArrowDown;

        LinearLayout turnoverHandLayout;
        LinearLayout turnoverHandArrowLayout;
        TextView turnoverHandText;
        ImageView turnoverHandArrowUp;
        ImageView turnoverHandArrowDown;

        LinearLayout quantizationLayout;
        LinearLayout quantizationArrowLayout;
        TextView quantizationText;
        ImageView quantizationArrowUp;
        ImageView quantizationArrowDown;

        LinearLayout nowHandLayout;
        LinearLayout nowHandArrowLayout;
        TextView nowHandText;
        ImageView nowHandArrowUp;
        ImageView nowHandArrowDown;

        LinearLayout profitsRatioLayout;
        LinearLayout profitsRatioArrowLayout;
        TextView profitsRatioText;
        ImageView profitsRatioArrowUp;
        ImageView profitsRatioArrowDown;

        LinearLayout pbRatioLayout;
        LinearLayout pbRatioArrowLayout;
        TextView pbRatioText;
        ImageView pbRatioArrowUp;
        ImageView pbRatioArrowDown;

        LinearLayout amplitudeLayout;
        LinearLayout amplitudeArrowLayout;
        TextView amplitudeText;
        ImageView amplitudeArrowUp;
        ImageView amplitudeArrowDown;

        LinearLayout amountLayout;
        LinearLayout amountArrowLayout;
        TextView amountText;
        ImageView amountArrowUp;
        ImageView amountArrowDown;

        LinearLayout totalMarketValueLayout;//总市值
        LinearLayout totalMarketValueArrowLayout;
        TextView totalMarketValueText;
        ImageView totalMarketValueArrowUp;
        ImageView totalMarketValueArrowDown;

        LinearLayout circulationMarketValueLayout;//流通市值
        LinearLayout circulationMarketValueArrowLayout;
        TextView circulationMarketValueText;
        ImageView circulationMarketValueArrowUp;
        ImageView circulationMarketValueArrowDown;

        public HeaderHolder(View itemView) {
            // bindViews must come before initSortHeader, which sets text and tags on the bound
            // views.
            super(itemView);
            bindViews(itemView);
            initSortHeader();
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        void bindViews(View itemView) {
            // Horizontal scroller that holds all the column cells of the header.
            scrollView = (ObserverHScrollView) itemView.findViewById(R.id.ohv_smart_select_stock_event_item);
            // Joins the header to the group also given to the adapter.
            scrollView.setScrollSyncGroup(scrollSync);

            priceLayout = (LinearLayout) itemView.findViewById(R.id.ll_market_ranklist_header_item_price);
            priceArrowLayout = (LinearLayout) itemView.findViewById(R.id.ll_market_ranklist_header_item_price_arrow);
            priceText = (TextView) itemView.findViewById(R.id.tv_market_ranklist_header_item_price);
            // The arrows are searched inside each column's own arrow layout because all columns
            // reuse the same child ids for their arrows; a search over the whole header could not
            // tell the columns apart.
            priceArrowUp = (ImageView) priceArrowLayout.findViewById(R.id.iv_market_change_behind_flag_up);
            priceArrowDown = (ImageView) priceArrowLayout.findViewById(R.id.iv_market_change_behind_flag_down);
            // This holder is the click listener for every column; onClick tells them apart by view
            // id.
            priceLayout.setOnClickListener(this);

            dynamicLayout = (LinearLayout) itemView.findViewById(R.id.ll_market_ranklist_header_item_dynamic);
            dynamicArrowLayout = (LinearLayout) itemView.findViewById(R.id.ll_market_ranklist_header_item_dynamic_arrow);
            dynamicText = (TextView) itemView.findViewById(R.id.tv_market_ranklist_header_item_dynamic);
            dynamicArrowUp = (ImageView) dynamicArrowLayout.findViewById(R.id.iv_market_change_behind_flag_up);
            dynamicArrowDown = (ImageView) dynamicArrowLayout.findViewById(R.id.iv_market_change_behind_flag_down);
            dynamicLayout.setOnClickListener(this);

            changeValueLayout = (LinearLayout) itemView.findViewById(R.id.ll_market_ranklist_header_item_change_value);
            changeValueArrowLayout = (LinearLayout) itemView.findViewById(R.id.ll_market_ranklist_header_item_change_value_arrow);
            changeValueText = (TextView) itemView.findViewById(R.id.tv_market_ranklist_header_item_change_value);
            changeValueArrowUp = (ImageView) changeValueArrowLayout.findViewById(R.id.iv_market_change_behind_flag_up);
            changeValueArrowDown = (ImageView) changeValueArrowLayout.findViewById(R.id.iv_market_change_behind_flag_down);
            changeValueLayout.setOnClickListener(this);

            riseVelocityLayout = (LinearLayout) itemView.findViewById(R.id.ll_market_ranklist_header_item_rise_velocity);
            riseVelocityArrowLayout = (LinearLayout) itemView.findViewById(R.id.ll_market_ranklist_header_item_rise_velocity_arrow);
            riseVelocityText = (TextView) itemView.findViewById(R.id.tv_market_ranklist_header_item_rise_velocity);
            riseVelocityArrowUp = (ImageView) riseVelocityArrowLayout.findViewById(R.id.iv_market_change_behind_flag_up);
            riseVelocityArrowDown = (ImageView) riseVelocityArrowLayout.findViewById(R.id.iv_market_change_behind_flag_down);
            riseVelocityLayout.setOnClickListener(this);

            totalHandLayout = (LinearLayout) itemView.findViewById(R.id.ll_market_ranklist_header_item_total_hand);
            totalHandArrowLayout = (LinearLayout) itemView.findViewById(R.id.ll_market_ranklist_header_item_total_hand_arrow);
            totalHandText = (TextView) itemView.findViewById(R.id.tv_market_ranklist_header_item_total_hand);
            totalHandArrowUp = (ImageView) totalHandArrowLayout.findViewById(R.id.iv_market_change_behind_flag_up);
            totalHandArrowDown = (ImageView) totalHandArrowLayout.findViewById(R.id.iv_market_change_behind_flag_down);
            totalHandLayout.setOnClickListener(this);

            turnoverHandLayout = (LinearLayout) itemView.findViewById(R.id.ll_market_ranklist_header_item_turnover_hand);
            turnoverHandArrowLayout = (LinearLayout) itemView.findViewById(R.id.ll_market_ranklist_header_item_turnover_hand_arrow);
            turnoverHandText = (TextView) itemView.findViewById(R.id.tv_market_ranklist_header_item_turnover_hand);
            turnoverHandArrowUp = (ImageView) turnoverHandArrowLayout.findViewById(R.id.iv_market_change_behind_flag_up);
            turnoverHandArrowDown = (ImageView) turnoverHandArrowLayout.findViewById(R.id.iv_market_change_behind_flag_down);
            turnoverHandLayout.setOnClickListener(this);

            quantizationLayout = (LinearLayout) itemView.findViewById(R.id.ll_market_ranklist_header_item_quantization_ratio);
            quantizationArrowLayout = (LinearLayout) itemView.findViewById(R.id.ll_market_ranklist_header_item_quantization_ratio_arrow);
            quantizationText = (TextView) itemView.findViewById(R.id.tv_market_ranklist_header_item_quantization_ratio);
            quantizationArrowUp = (ImageView) quantizationArrowLayout.findViewById(R.id.iv_market_change_behind_flag_up);
            quantizationArrowDown = (ImageView) quantizationArrowLayout.findViewById(R.id.iv_market_change_behind_flag_down);
            quantizationLayout.setOnClickListener(this);

            nowHandLayout = (LinearLayout) itemView.findViewById(R.id.ll_market_ranklist_header_item_now_hand);
            nowHandArrowLayout = (LinearLayout) itemView.findViewById(R.id.ll_market_ranklist_header_item_now_hand_arrow);
            nowHandText = (TextView) itemView.findViewById(R.id.tv_market_ranklist_header_item_now_hand);
            nowHandArrowUp = (ImageView) nowHandArrowLayout.findViewById(R.id.iv_market_change_behind_flag_up);
            nowHandArrowDown = (ImageView) nowHandArrowLayout.findViewById(R.id.iv_market_change_behind_flag_down);
            nowHandLayout.setOnClickListener(this);

            profitsRatioLayout = (LinearLayout) itemView.findViewById(R.id.ll_market_ranklist_header_item_profits_ratio);
            profitsRatioArrowLayout = (LinearLayout) itemView.findViewById(R.id.ll_market_ranklist_header_item_profits_ratio_arrow);
            profitsRatioText = (TextView) itemView.findViewById(R.id.tv_market_ranklist_header_item_profits_ratio);
            profitsRatioArrowUp = (ImageView) profitsRatioArrowLayout.findViewById(R.id.iv_market_change_behind_flag_up);
            profitsRatioArrowDown = (ImageView) profitsRatioArrowLayout.findViewById(R.id.iv_market_change_behind_flag_down);
            profitsRatioLayout.setOnClickListener(this);

            pbRatioLayout = (LinearLayout) itemView.findViewById(R.id.ll_market_ranklist_header_item_pb_ratio);
            pbRatioArrowLayout = (LinearLayout) itemView.findViewById(R.id.ll_market_ranklist_header_item_pb_ratio_arrow);
            pbRatioText = (TextView) itemView.findViewById(R.id.tv_market_ranklist_header_item_pb_ratio);
            pbRatioArrowUp = (ImageView) pbRatioArrowLayout.findViewById(R.id.iv_market_change_behind_flag_up);
            pbRatioArrowDown = (ImageView) pbRatioArrowLayout.findViewById(R.id.iv_market_change_behind_flag_down);
            pbRatioLayout.setOnClickListener(this);

            amplitudeLayout = (LinearLayout) itemView.findViewById(R.id.ll_market_ranklist_header_item_amplitude);
            amplitudeArrowLayout = (LinearLayout) itemView.findViewById(R.id.ll_market_ranklist_header_item_amplitude_arrow);
            amplitudeText = (TextView) itemView.findViewById(R.id.tv_market_ranklist_header_item_amplitude);
            amplitudeArrowUp = (ImageView) amplitudeArrowLayout.findViewById(R.id.iv_market_change_behind_flag_up);
            amplitudeArrowDown = (ImageView) amplitudeArrowLayout.findViewById(R.id.iv_market_change_behind_flag_down);
            amplitudeLayout.setOnClickListener(this);

            amountLayout = (LinearLayout) itemView.findViewById(R.id.ll_market_ranklist_header_item_amount);
            amountArrowLayout = (LinearLayout) itemView.findViewById(R.id.ll_market_ranklist_header_item_amount_arrow);
            amountText = (TextView) itemView.findViewById(R.id.tv_market_ranklist_header_item_amount);
            amountArrowUp = (ImageView) amountArrowLayout.findViewById(R.id.iv_market_change_behind_flag_up);
            amountArrowDown = (ImageView) amountArrowLayout.findViewById(R.id.iv_market_change_behind_flag_down);
            amountLayout.setOnClickListener(this);

            totalMarketValueLayout = (LinearLayout) itemView.findViewById(R.id.ll_market_ranklist_header_item_total_market_value);
            totalMarketValueArrowLayout = (LinearLayout) itemView.findViewById(R.id.ll_market_ranklist_header_item_total_market_value_arrow);
            totalMarketValueText = (TextView) itemView.findViewById(R.id.tv_market_ranklist_header_item_total_market_value);
            totalMarketValueArrowUp = (ImageView) totalMarketValueArrowLayout.findViewById(R.id.iv_market_change_behind_flag_up);
            totalMarketValueArrowDown = (ImageView) totalMarketValueArrowLayout.findViewById(R.id.iv_market_change_behind_flag_down);
            totalMarketValueLayout.setOnClickListener(this);

            circulationMarketValueLayout = (LinearLayout) itemView.findViewById(R.id.ll_market_ranklist_header_item_circulation_market_value);
            circulationMarketValueArrowLayout = (LinearLayout) itemView.findViewById(R.id.ll_market_ranklist_header_item_circulation_market_value_arrow);
            circulationMarketValueText = (TextView) itemView.findViewById(R.id.tv_market_ranklist_header_item_circulation_market_value);
            circulationMarketValueArrowUp = (ImageView) circulationMarketValueArrowLayout.findViewById(R.id.iv_market_change_behind_flag_up);
            circulationMarketValueArrowDown = (ImageView) circulationMarketValueArrowLayout.findViewById(R.id.iv_market_change_behind_flag_down);
            circulationMarketValueLayout.setOnClickListener(this);

        }

        /**
         * Paints one column from sortHeader.status: 1 highlights the up arrow, 2 the down arrow,
         * and both turn the label blue. Callers reset all columns first. With defalt true it only
         * repaints; this is the initial draw, whose sortType initSortAndLoad already set. With
         * false it writes sortType from sortKey and direction, logs an analytics event and reloads
         * with progress. Example: sortKey "pb" with status 2 gives "pb desc".
         */
        public void updateSortArrows(TextView tv, ImageView ivUp, ImageView ivDown, boolean defalt) {
            try {
                if (sortHeader != null) {
                    String sortDir = null;
                    // Any status other than 1 or 2 leaves the icons and label as they are.
                    switch (sortHeader.status) {
                        case 1:
                            ivUp.setImageResource(R.mipmap.ic_self_arrow_up_pressed);
                            ivDown.setImageResource(R.mipmap.ic_self_arrow_down_normal);
                            tv.setTextColor(MarketRankListActivity.this.getResources().getColor(R.color.common_color_pool_blue));
                            sortDir = "asc";
                            break;
                        case 2:
                            ivUp.setImageResource(R.mipmap.ic_self_arrow_up_normal);
                            ivDown.setImageResource(R.mipmap.ic_self_arrow_down_pressed);
                            tv.setTextColor(MarketRankListActivity.this.getResources().getColor(R.color.common_color_pool_blue));
                            sortDir = "desc";
                            break;
                        default:
                            break;
                    }
                    // Built from sortHeader.sortKey, which onClick has just copied from the tapped
                    // column's tag.
                    StringBuilder sbSort = new StringBuilder(sortHeader.sortKey);
                    sbSort.append(" ").append(sortDir);
                    // Only a tap changes sortType and triggers a reload; the initial draw from
                    // initSortHeader does not.
                    if (!defalt) {
                        sortType = sbSort.toString();
                        // The analytics value uses underscores in place of the space, for example
                        // "pb_desc".
                        AnalyticsUtils.trackEvent(MarketRankListActivity.this, "jdStock_6_2016050410|25", "sortType", sortType.replace(" ", "_"));
                        loadData(true);
                    }
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onClick(View v) {
            // The tag set in initSortHeader becomes the sort key. Tapping the active column again
            // cycles status 1 to 2 and 2 back to 1; a status below 1 rises by one. Tapping another
            // column makes it active at status 1. Example: the first tap on the P/E column gives
            // "peRatio asc", the second "peRatio desc" and the third "peRatio asc" again.
            if (sortHeader != null) {
                String sortKey = (String) v.getTag();
                sortHeader.sortKey = sortKey;
                if (sortHeader.id == v.getId()) {
                    //点击已有项
                    if (sortHeader.status < 2) {
                        sortHeader.status++;
                    } else {
                        sortHeader.status = 1;
                    }
                } else {
                    sortHeader.id = v.getId();
                    sortHeader.status = 1;
                }
                // Every column goes back to its plain look first, so only the tapped one is
                // highlighted afterwards.
                resetArrows();
                // Maps the tapped layout id to its widgets. An id with no case here still changes
                // the bean but neither repaints nor reloads.
                switch (v.getId()) {
                    case R.id.ll_market_ranklist_header_item_price:
                        updateSortArrows(priceText, priceArrowUp, priceArrowDown, false);
                        break;
                    case R.id.ll_market_ranklist_header_item_dynamic:
                        updateSortArrows(dynamicText, dynamicArrowUp, dynamicArrowDown, false);
                        break;
                    case R.id.ll_market_ranklist_header_item_change_value:
                        updateSortArrows(changeValueText, changeValueArrowUp, changeValueArrowDown, false);
                        break;
                    case R.id.ll_market_ranklist_header_item_rise_velocity:
                        updateSortArrows(riseVelocityText, riseVelocityArrowUp, riseVelocityArrowDown, false);
                        break;
                    case R.id.ll_market_ranklist_header_item_total_hand:
                        updateSortArrows(totalHandText, totalHandArrowUp, totalHandArrowDown, false);
                        break;
                    case R.id.ll_market_ranklist_header_item_turnover_hand:
                        updateSortArrows(turnoverHandText, turnoverHandArrowUp, turnoverHandArrowDown, false);
                        break;
                    case R.id.ll_market_ranklist_header_item_quantization_ratio:
                        updateSortArrows(quantizationText, quantizationArrowUp, quantizationArrowDown, false);
                        break;
                    case R.id.ll_market_ranklist_header_item_now_hand:
                        updateSortArrows(nowHandText, nowHandArrowUp, nowHandArrowDown, false);
                        break;
                    case R.id.ll_market_ranklist_header_item_profits_ratio:
                        updateSortArrows(profitsRatioText, profitsRatioArrowUp, profitsRatioArrowDown, false);
                        break;
                    case R.id.ll_market_ranklist_header_item_pb_ratio:
                        updateSortArrows(pbRatioText, pbRatioArrowUp, pbRatioArrowDown, false);
                        break;
                    case R.id.ll_market_ranklist_header_item_amplitude:
                        updateSortArrows(amplitudeText, amplitudeArrowUp, amplitudeArrowDown, false);
                        break;
                    case R.id.ll_market_ranklist_header_item_amount:
                        updateSortArrows(amountText, amountArrowUp, amountArrowDown, false);
                        break;
                    case R.id.ll_market_ranklist_header_item_total_market_value:
                        updateSortArrows(totalMarketValueText, totalMarketValueArrowUp, totalMarketValueArrowDown, false);
                        break;
                    case R.id.ll_market_ranklist_header_item_circulation_market_value:
                        updateSortArrows(circulationMarketValueText, circulationMarketValueArrowUp, circulationMarketValueArrowDown, false);
                        break;
                    default:
                        break;
                }
            }
        }

        /**
         * On the first call, makes the dynamic column the active sort. Ranks 0 and 2 start
         * descending and rank 1 ascending; the key is changeRange except for rank 2, which uses
         * turnoverRate. The draw passes defalt true because initSortAndLoad does the first load.
         */
        void initSortHeader() {
            if (sortHeader == null) {
                sortHeader = new MarketRankListItemBean.HeaderTitleBean();
                sortHeader.id = R.id.ll_market_ranklist_header_item_dynamic;
                if (rankType == 0 || rankType == 2) {
                    sortHeader.status = 2;
                } else if (rankType == 1) {
                    sortHeader.status = 1;
                }
                sortHeader.sortKey = rankType != 2 ? "changeRange" : "turnoverRate";
                updateSortArrows(dynamicText, dynamicArrowUp, dynamicArrowDown, true);
            }
            // For rankType 2 the labels of the dynamic and turnoverHand columns swap. The tags
            // below swap the same way, so each label keeps its matching sort key.
            dynamicText.setText(rankType != 2 ? "\u6da8\u8dcc\u5e45" : "\u6362\u624b");
            turnoverHandText.setText(rankType == 2 ? "\u6da8\u8dcc\u5e45" : "\u6362\u624b");

            // The tags are the sort keys that onClick copies into sortHeader.sortKey and that end
            // up in sortType.
            priceLayout.setTag("current");
            dynamicLayout.setTag(rankType != 2 ? "changeRange" : "turnoverRate");
            changeValueLayout.setTag("change");
            riseVelocityLayout.setTag("quicklySpeed");
            totalHandLayout.setTag("totalHand");
            turnoverHandLayout.setTag(rankType == 2 ? "changeRange" : "turnoverRate");
            quantizationLayout.setTag("volomeRatio");
            nowHandLayout.setTag("currentHand");
            profitsRatioLayout.setTag("peRatio");
            pbRatioLayout.setTag("pb");
            amplitudeLayout.setTag("amplitude");
            amountLayout.setTag("turnover");
            totalMarketValueLayout.setTag("marketCaptilization");
            circulationMarketValueLayout.setTag("currencyCapital");
        }

        /**
         * Sets every column back to normal arrows and a black_light label; onClick calls it before
         * highlighting the tapped column.
         */
        public void resetArrows() {
            priceArrowUp.setImageResource(R.mipmap.ic_self_arrow_up_normal);
            priceArrowDown.setImageResource(R.mipmap.ic_self_arrow_down_normal);
            priceText.setTextColor(MarketRankListActivity.this.getResources().getColor(R.color.black_light));

            dynamicArrowUp.setImageResource(R.mipmap.ic_self_arrow_up_normal);
            dynamicArrowDown.setImageResource(R.mipmap.ic_self_arrow_down_normal);
            dynamicText.setTextColor(MarketRankListActivity.this.getResources().getColor(R.color.black_light));

            changeValueArrowUp.setImageResource(R.mipmap.ic_self_arrow_up_normal);
            changeValueArrowDown.setImageResource(R.mipmap.ic_self_arrow_down_normal);
            changeValueText.setTextColor(MarketRankListActivity.this.getResources().getColor(R.color.black_light));

            riseVelocityArrowUp.setImageResource(R.mipmap.ic_self_arrow_up_normal);
            riseVelocityArrowDown.setImageResource(R.mipmap.ic_self_arrow_down_normal);
            riseVelocityText.setTextColor(MarketRankListActivity.this.getResources().getColor(R.color.black_light));

            totalHandArrowUp.setImageResource(R.mipmap.ic_self_arrow_up_normal);
            totalHandArrowDown.setImageResource(R.mipmap.ic_self_arrow_down_normal);
            totalHandText.setTextColor(MarketRankListActivity.this.getResources().getColor(R.color.black_light));

            turnoverHandArrowUp.setImageResource(R.mipmap.ic_self_arrow_up_normal);
            turnoverHandArrowDown.setImageResource(R.mipmap.ic_self_arrow_down_normal);
            turnoverHandText.setTextColor(MarketRankListActivity.this.getResources().getColor(R.color.black_light));

            quantizationArrowUp.setImageResource(R.mipmap.ic_self_arrow_up_normal);
            quantizationArrowDown.setImageResource(R.mipmap.ic_self_arrow_down_normal);
            quantizationText.setTextColor(MarketRankListActivity.this.getResources().getColor(R.color.black_light));

            nowHandArrowUp.setImageResource(R.mipmap.ic_self_arrow_up_normal);
            nowHandArrowDown.setImageResource(R.mipmap.ic_self_arrow_down_normal);
            nowHandText.setTextColor(MarketRankListActivity.this.getResources().getColor(R.color.black_light));

            profitsRatioArrowUp.setImageResource(R.mipmap.ic_self_arrow_up_normal);
            profitsRatioArrowDown.setImageResource(R.mipmap.ic_self_arrow_down_normal);
            profitsRatioText.setTextColor(MarketRankListActivity.this.getResources().getColor(R.color.black_light));

            pbRatioArrowUp.setImageResource(R.mipmap.ic_self_arrow_up_normal);
            pbRatioArrowDown.setImageResource(R.mipmap.ic_self_arrow_down_normal);
            pbRatioText.setTextColor(MarketRankListActivity.this.getResources().getColor(R.color.black_light));

            amplitudeArrowUp.setImageResource(R.mipmap.ic_self_arrow_up_normal);
            amplitudeArrowDown.setImageResource(R.mipmap.ic_self_arrow_down_normal);
            amplitudeText.setTextColor(MarketRankListActivity.this.getResources().getColor(R.color.black_light));

            amountArrowUp.setImageResource(R.mipmap.ic_self_arrow_up_normal);
            amountArrowDown.setImageResource(R.mipmap.ic_self_arrow_down_normal);
            amountText.setTextColor(MarketRankListActivity.this.getResources().getColor(R.color.black_light));

            totalMarketValueArrowUp.setImageResource(R.mipmap.ic_self_arrow_up_normal);
            totalMarketValueArrowDown.setImageResource(R.mipmap.ic_self_arrow_down_normal);
            totalMarketValueText.setTextColor(MarketRankListActivity.this.getResources().getColor(R.color.black_light));

            circulationMarketValueArrowUp.setImageResource(R.mipmap.ic_self_arrow_up_normal);
            circulationMarketValueArrowDown.setImageResource(R.mipmap.ic_self_arrow_down_normal);
            circulationMarketValueText.setTextColor(MarketRankListActivity.this.getResources().getColor(R.color.black_light));
        }
    }
}
