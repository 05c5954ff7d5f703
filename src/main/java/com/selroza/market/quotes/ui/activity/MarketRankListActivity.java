/*
 * Shows a ranked list of Shanghai and Shenzhen stocks. The default order comes from an integer
 * mode in the launching intent, and the user can re-sort by tapping any of fourteen header
 * columns. On create, the activity reads the extras, builds the title bar, a fixed header and a
 * RecyclerView, then requests the list through RankListLoader with a sort string such as
 * "changeRange desc". The inner HeaderHolder keeps the header's arrows and label colours in step
 * with a shared HeaderTitleBean, and each tap rewrites the outer sortOrder and starts a new load.
 * Loader results replace the adapter's data, and the activity, registered as the loader's
 * callback, stops the pull-to-refresh spinner when a non-cached response finishes.
 */
package com.selroza.market.quotes.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.http.HttpCallbacks;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.frame.widget.ObserverView.ObserverHScrollView;
import com.selroza.frame.widget.ObserverView.ScrollListener;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.market.MarketResources;
import com.selroza.market.quotes.adapter.RankListAdapter;
import com.selroza.market.quotes.task.RankListLoader;
import com.selroza.stock.market.bean.MarketRankListBean;
import com.selroza.stock.market.bean.MarketRankListItemBean;

/**
 * 沪深排行列表
 */
public class MarketRankListActivity extends BaseActivity implements HttpCallbacks.Callback {


    private int rankMode;//涨幅Mode=0，跌幅Mode=1，换手率Mode=2
    /**
     * Title from the intent's title_name extra. It is shown in the title bar and folded into
     * pageName, so it stays null when the extra is absent.
     */
    private String titleName;
    private RecyclerView recyclerView;
    /**
     * Pull-to-refresh container; within this class its spinner is stopped only in
     * onRefreshFinished.
     */
    private MySwipeRefreshLayout swipeRefreshLayout;
    /**
     * Adapter for the rank rows; it is given the result list of each successful load.
     */
    private RankListAdapter rankAdapter;
    /**
     * Most recent loader. Each loadData call builds a fresh one and overwrites this reference.
     */
    private RankListLoader rankLoader;

    /**
     * Sort state shared by the header and the request: the id of the sorted column's layout, its
     * sort key and a status of 1 or 2. It is created once in initDefaultSort and is null before
     * that, and onClick does nothing while it is null.
     */
    private MarketRankListItemBean.HeaderTitleBean headerTitle;

    /**
     * One instance is handed to both the row adapter and the header's horizontal scroll view, so
     * header and rows are wired to the same listener object.
     */
    private ScrollListener scrollObserver = new ScrollListener();
    /**
     * The request's sort order, in the form "key direction", for example "turnoverRate desc". It
     * is set by loadWithDefaultSort and replaced by header taps.
     */
    private String sortOrder;
    /**
     * Wraps the fixed header view looked up in the activity layout; the adapter neither creates
     * nor binds it.
     */
    private HeaderHolder headerHolder;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(MarketResources.Layout2.market_ranklist_activity_layout);
        // The order matters. readExtras sets rankMode, which the HeaderHolder built in initViews
        // reads at construction, and initViews creates swipeRefreshLayout, which initRefresh
        // needs.
        readExtras();
        initViews();
        initRefresh();
        // First request. The header has already been styled for this same order without sending
        // anything.
        loadWithDefaultSort();
    }

    public void readExtras() {
        // With no intent, rankMode keeps its default of 0 and titleName stays null.
        if (getIntent() != null) {
            // A missing FLAG extra falls back to mode 0, the descending changeRange list.
            rankMode = getIntent().getIntExtra("FLAG", 0);
            titleName = getIntent().getStringExtra("title_name");
            // pageName is not declared in this class, so it is inherited from BaseActivity; for a
            // title X it becomes 沪深X列表.
            pageName = "沪深" + titleName + "列表";
        }
    }

    private void initViews() {
        // The back image in the left slot only closes the activity.
        addTitleLeft(new TitleBarTemplateImage(this, MarketResources.Drawable.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
            @Override
            public void onClick2(View v) {
                finish();
            }
        }));
        addTitleMiddle(new TitleBarTemplateText(this, titleName, getResources().getDimension(MarketResources.Dimen.stock_title_bar_middle_font_size)));
        View headerView = findViewById(MarketResources.Id.header_layout_id);
        // Building the holder binds every header column and styles the default sort column, so
        // rankMode must already be set.
        headerHolder = new MarketRankListActivity.HeaderHolder(headerView);

        swipeRefreshLayout = (MySwipeRefreshLayout) findViewById(MarketResources.Id.srl_id);
        recyclerView = (RecyclerView) findViewById(MarketResources.Id.rcv_id);
        LinearLayoutManager linearLayoutManager = new SafeLinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter receives the same scrollObserver that the header's scroll view gets in
        // bindViews.
        rankAdapter = new RankListAdapter(this, scrollObserver);
        recyclerView.setAdapter(rankAdapter);
    }

    private void initRefresh() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads with the current sortOrder and a tranFlag of false,
                // whereas the first load and header taps pass true.
                loadData(false);
            }
        });
    }

    /**
     * Maps rankMode to the request order and then loads: mode 0 gives changeRange desc, 1 gives
     * changeRange asc, and 2 gives turnoverRate desc. For any other mode no branch matches and
     * sortOrder keeps whatever value it already had.
     */
    public void loadWithDefaultSort() {
        if (rankMode == 0) {
            sortOrder = "changeRange desc";
        } else if (rankMode == 1) {
            sortOrder = "changeRange asc";
        } else if (rankMode == 2) {
            sortOrder = "turnoverRate desc";
        }
        // The flag is passed through to RankListLoader unchanged; this class does not read it.
        loadData(true);
    }

    /**
     * Builds a new RankListLoader from the current sortOrder and rankMode and runs it. The
     * anonymous subclass overrides onSuccess to feed the adapter, and the activity is registered
     * as callback so onRefreshFinished is called on it. Because sortOrder is read when the loader
     * is built, callers set sortOrder before calling.
     */
    public void loadData(boolean tranFlag) {
        rankLoader = new RankListLoader(MarketRankListActivity.this, tranFlag, sortOrder, rankMode) {
            @Override
            public void onSuccess(MarketRankListBean rankListBean) {
                // Each level of the response is checked; a null bean, data or result skips the
                // update, and the adapter keeps showing its previous rows.
                if (rankListBean != null && rankListBean.data != null && rankListBean.data.result != null) {
                    rankAdapter.setData(rankListBean.data.result);
                    // All rows are redrawn after setData rather than notifying individual changes.
                    rankAdapter.notifyDataSetChanged();
                }
            }
        };
        // This registration routes the finish notice to onRefreshFinished, the only place here
        // that clears the swipe spinner.
        rankLoader.setCallback(this);
        rankLoader.exec();
    }

    @Override
    public void onRefreshFinished(boolean isCached) {
        if (!isCached) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Holds the fourteen sortable header columns. Each has a clickable layout whose tag is its
     * sort key, a label, and an up and down arrow inside its own arrow layout. As an inner class
     * it reads and writes the activity's rankMode, headerTitle, sortOrder and scrollObserver and
     * calls loadData directly.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        // 最新（现价）
        LinearLayout priceLayout;
        TextView priceText;
        LinearLayout priceArrowLayout;
        ImageView priceUpArrow;
        ImageView priceDownArrow;

        // 涨跌幅
        TextView dynamicText;
        LinearLayout dynamicLayout;
        ImageView dynamicUpArrow;
        ImageView dynamicDownArrow;
        LinearLayout dynamicArrowLayout;

        //涨跌额
        LinearLayout changeValueLayout;
        TextView changeValueText;
        LinearLayout changeValueArrowLayout;
        ImageView changeValueUpArrow;
        ImageView changeValueDownArrow;

        // 涨速
        TextView riseVelocityText;
        LinearLayout riseVelocityLayout;
        ImageView riseVelocityUpArrow;
        ImageView riseVelocityDownArrow;
        LinearLayout riseVelocityArrowLayout;

        // 总手
        TextView totalHandText;
        LinearLayout totalHandLayout;
        ImageView totalHandUpArrow;
        ImageView totalHandDownArrow;
        LinearLayout totalHandArrowLayout;

        // 换手
        TextView turnoverHandText;
        LinearLayout turnoverHandLayout;
        ImageView turnoverHandUpArrow;
        ImageView turnoverHandDownArrow;
        LinearLayout turnoverHandArrowLayout;

        // 量比
        TextView quantizationRatioText;
        LinearLayout quantizationRatioLayout;
        ImageView quantizationRatioUpArrow;
        ImageView quantizationRatioDownArrow;
        LinearLayout quantizationRatioArrowLayout;

        // 现手
        TextView nowHandText;
        LinearLayout nowHandLayout;
        ImageView nowHandUpArrow;
        ImageView nowHandDownArrow;
        LinearLayout nowHandArrowLayout;

        // 市盈率
        TextView profitsRatioText;
        LinearLayout profitsRatioLayout;
        ImageView profitsRatioUpArrow;
        ImageView profitsRatioDownArrow;
        LinearLayout profitsRatioArrowLayout;

        // 市净率
        TextView pbRatioText;
        LinearLayout pbRatioLayout;
        ImageView pbRatioUpArrow;
        ImageView pbRatioDownArrow;
        LinearLayout pbRatioArrowLayout;

        // 振幅
        TextView amplitudeText;
        LinearLayout amplitudeLayout;
        ImageView amplitudeUpArrow;
        ImageView amplitudeDownArrow;
        LinearLayout amplitudeArrowLayout;

        //成交额
        TextView amountText;
        LinearLayout amountLayout;
        ImageView amountUpArrow;
        ImageView amountDownArrow;
        LinearLayout amountArrowLayout;

        //总市值
        TextView totalMarketValueText;
        LinearLayout totalMarketValueLayout;
        ImageView totalMarketValueUpArrow;
        ImageView totalMarketValueDownArrow;
        LinearLayout totalMarketValueArrowLayout;

        //流动市值
        TextView circulationMarketValueText;
        LinearLayout circulationMarketValueLayout;
        ImageView circulationMarketValueUpArrow;
        ImageView circulationMarketValueDownArrow;
        LinearLayout circulationMarketValueArrowLayout;

        //滑动控件
        ObserverHScrollView scrollView;

        /**
         * Binds views before applying the default sort, because initDefaultSort styles dynamicText
         * and its arrows and sets tags on the layouts that bindViews looks up.
         */
        public HeaderHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
            initDefaultSort();
        }

        /**
         * Looks up each column's views under headerView and registers this holder as click
         * listener on every column layout, so every tap on a column lands in onClick.
         */
        void bindViews(View headerView) {
            //滑动
            scrollView = (ObserverHScrollView) headerView.findViewById(MarketResources.Id.ohv_smart_select_stock_event_item);
            // The header scroll view reports to the same scrollObserver instance the adapter was
            // given.
            scrollView.setScrollListener(scrollObserver);
            //最新
            priceLayout = (LinearLayout) headerView.findViewById(MarketResources.Id.ll_market_ranklist_header_item_price);
            priceArrowLayout = (LinearLayout) headerView.findViewById(MarketResources.Id.ll_market_ranklist_header_item_price_arrow);
            priceText = (TextView) headerView.findViewById(MarketResources.Id.tv_market_ranklist_header_item_price);
            // The arrow ids are identical in every column, so each arrow is searched inside that
            // column's own arrow layout; searching headerView instead would return the first
            // match, the same view for every column.
            priceUpArrow = (ImageView) priceArrowLayout.findViewById(MarketResources.Id.iv_market_change_behind_flag_up);
            priceDownArrow = (ImageView) priceArrowLayout.findViewById(MarketResources.Id.iv_market_change_behind_flag_down);
            // The listener goes on the whole column layout, whose id onClick compares and whose
            // tag supplies the sort key.
            priceLayout.setOnClickListener(this);
            //涨跌幅
            dynamicLayout = (LinearLayout) headerView.findViewById(MarketResources.Id.ll_market_ranklist_header_item_dynamic);
            dynamicArrowLayout = (LinearLayout) headerView.findViewById(MarketResources.Id.ll_market_ranklist_header_item_dynamic_arrow);
            dynamicText = (TextView) headerView.findViewById(MarketResources.Id.tv_market_ranklist_header_item_dynamic);
            dynamicUpArrow = (ImageView) dynamicArrowLayout.findViewById(MarketResources.Id.iv_market_change_behind_flag_up);
            dynamicDownArrow = (ImageView) dynamicArrowLayout.findViewById(MarketResources.Id.iv_market_change_behind_flag_down);
            // This is the default sorted column; initDefaultSort stores its id in headerTitle.
            dynamicLayout.setOnClickListener(this);
            //涨跌额
            changeValueLayout = (LinearLayout) headerView.findViewById(MarketResources.Id.ll_market_ranklist_header_item_change_value);
            changeValueArrowLayout = (LinearLayout) headerView.findViewById(MarketResources.Id.ll_market_ranklist_header_item_change_value_arrow);
            changeValueText = (TextView) headerView.findViewById(MarketResources.Id.tv_market_ranklist_header_item_change_value);
            changeValueUpArrow = (ImageView) changeValueArrowLayout.findViewById(MarketResources.Id.iv_market_change_behind_flag_up);
            changeValueDownArrow = (ImageView) changeValueArrowLayout.findViewById(MarketResources.Id.iv_market_change_behind_flag_down);
            changeValueLayout.setOnClickListener(this);
            //涨速
            riseVelocityLayout = (LinearLayout) headerView.findViewById(MarketResources.Id.ll_market_ranklist_header_item_rise_velocity);
            riseVelocityArrowLayout = (LinearLayout) headerView.findViewById(MarketResources.Id.ll_market_ranklist_header_item_rise_velocity_arrow);
            riseVelocityText = (TextView) headerView.findViewById(MarketResources.Id.tv_market_ranklist_header_item_rise_velocity);
            riseVelocityUpArrow = (ImageView) riseVelocityArrowLayout.findViewById(MarketResources.Id.iv_market_change_behind_flag_up);
            riseVelocityDownArrow = (ImageView) riseVelocityArrowLayout.findViewById(MarketResources.Id.iv_market_change_behind_flag_down);
            riseVelocityLayout.setOnClickListener(this);
            //总手
            totalHandLayout = (LinearLayout) headerView.findViewById(MarketResources.Id.ll_market_ranklist_header_item_total_hand);
            totalHandArrowLayout = (LinearLayout) headerView.findViewById(MarketResources.Id.ll_market_ranklist_header_item_total_hand_arrow);
            totalHandText = (TextView) headerView.findViewById(MarketResources.Id.tv_market_ranklist_header_item_total_hand);
            totalHandUpArrow = (ImageView) totalHandArrowLayout.findViewById(MarketResources.Id.iv_market_change_behind_flag_up);
            totalHandDownArrow= (ImageView) totalHandArrowLayout.findViewById(MarketResources.Id.iv_market_change_behind_flag_down);
            totalHandLayout.setOnClickListener(this);
            //换手
            turnoverHandLayout = (LinearLayout) headerView.findViewById(MarketResources.Id.ll_market_ranklist_header_item_turnover_hand);
            turnoverHandArrowLayout= (LinearLayout) headerView.findViewById(MarketResources.Id.ll_market_ranklist_header_item_turnover_hand_arrow);
            turnoverHandText= (TextView) headerView.findViewById(MarketResources.Id.tv_market_ranklist_header_item_turnover_hand);
            turnoverHandUpArrow= (ImageView) turnoverHandArrowLayout.findViewById(MarketResources.Id.iv_market_change_behind_flag_up);
            turnoverHandDownArrow = (ImageView) turnoverHandArrowLayout.findViewById(MarketResources.Id.iv_market_change_behind_flag_down);
            // In mode 2 this column swaps label and sort key with the dynamic column; see
            // initDefaultSort.
            turnoverHandLayout.setOnClickListener(this);
            //量比
            quantizationRatioLayout = (LinearLayout) headerView.findViewById(MarketResources.Id.ll_market_ranklist_header_item_quantization_ratio);
            quantizationRatioArrowLayout = (LinearLayout) headerView.findViewById(MarketResources.Id.ll_market_ranklist_header_item_quantization_ratio_arrow);
            quantizationRatioText = (TextView) headerView.findViewById(MarketResources.Id.tv_market_ranklist_header_item_quantization_ratio);
            quantizationRatioUpArrow = (ImageView) quantizationRatioArrowLayout.findViewById(MarketResources.Id.iv_market_change_behind_flag_up);
            quantizationRatioDownArrow = (ImageView) quantizationRatioArrowLayout.findViewById(MarketResources.Id.iv_market_change_behind_flag_down);
            quantizationRatioLayout.setOnClickListener(this);
            //现手
            nowHandLayout = (LinearLayout) headerView.findViewById(MarketResources.Id.ll_market_ranklist_header_item_now_hand);
            nowHandArrowLayout = (LinearLayout) headerView.findViewById(MarketResources.Id.ll_market_ranklist_header_item_now_hand_arrow);
            nowHandText = (TextView) headerView.findViewById(MarketResources.Id.tv_market_ranklist_header_item_now_hand);
            nowHandUpArrow = (ImageView) nowHandArrowLayout.findViewById(MarketResources.Id.iv_market_change_behind_flag_up);
            nowHandDownArrow = (ImageView) nowHandArrowLayout.findViewById(MarketResources.Id.iv_market_change_behind_flag_down);
            nowHandLayout.setOnClickListener(this);
            //市盈率
            profitsRatioLayout = (LinearLayout) headerView.findViewById(MarketResources.Id.ll_market_ranklist_header_item_profits_ratio);
            profitsRatioArrowLayout = (LinearLayout) headerView.findViewById(MarketResources.Id.ll_market_ranklist_header_item_profits_ratio_arrow);
            profitsRatioText = (TextView) headerView.findViewById(MarketResources.Id.tv_market_ranklist_header_item_profits_ratio);
            profitsRatioUpArrow = (ImageView) profitsRatioArrowLayout.findViewById(MarketResources.Id.iv_market_change_behind_flag_up);
            profitsRatioDownArrow = (ImageView) profitsRatioArrowLayout.findViewById(MarketResources.Id.iv_market_change_behind_flag_down);
            profitsRatioLayout.setOnClickListener(this);
            //市净率
            pbRatioLayout = (LinearLayout) headerView.findViewById(MarketResources.Id.ll_market_ranklist_header_item_pb_ratio);
            pbRatioArrowLayout = (LinearLayout) headerView.findViewById(MarketResources.Id.ll_market_ranklist_header_item_pb_ratio_arrow);
            pbRatioText = (TextView) headerView.findViewById(MarketResources.Id.tv_market_ranklist_header_item_pb_ratio);
            pbRatioUpArrow = (ImageView) pbRatioArrowLayout.findViewById(MarketResources.Id.iv_market_change_behind_flag_up);
            pbRatioDownArrow = (ImageView) pbRatioArrowLayout.findViewById(MarketResources.Id.iv_market_change_behind_flag_down);
            pbRatioLayout.setOnClickListener(this);
            //振幅
            amplitudeLayout = (LinearLayout) headerView.findViewById(MarketResources.Id.ll_market_ranklist_header_item_amplitude);
            amplitudeArrowLayout = (LinearLayout) headerView.findViewById(MarketResources.Id.ll_market_ranklist_header_item_amplitude_arrow);
            amplitudeText = (TextView) headerView.findViewById(MarketResources.Id.tv_market_ranklist_header_item_amplitude);
            amplitudeUpArrow = (ImageView) amplitudeArrowLayout.findViewById(MarketResources.Id.iv_market_change_behind_flag_up);
            amplitudeDownArrow = (ImageView) amplitudeArrowLayout.findViewById(MarketResources.Id.iv_market_change_behind_flag_down);
            amplitudeLayout.setOnClickListener(this);
            //成交额
            amountLayout = (LinearLayout) headerView.findViewById(MarketResources.Id.ll_market_ranklist_header_item_amount);
            amountArrowLayout = (LinearLayout) headerView.findViewById(MarketResources.Id.ll_market_ranklist_header_item_amount_arrow);
            amountText = (TextView) headerView.findViewById(MarketResources.Id.tv_market_ranklist_header_item_amount);
            amountUpArrow = (ImageView) amountArrowLayout.findViewById(MarketResources.Id.iv_market_change_behind_flag_up);
            amountDownArrow = (ImageView) amountArrowLayout.findViewById(MarketResources.Id.iv_market_change_behind_flag_down);
            amountLayout.setOnClickListener(this);
            //总市值
            totalMarketValueLayout = (LinearLayout) headerView.findViewById(MarketResources.Id.ll_market_ranklist_header_item_total_market_value);
            totalMarketValueArrowLayout = (LinearLayout) headerView.findViewById(MarketResources.Id.ll_market_ranklist_header_item_total_market_value_arrow);
            totalMarketValueText = (TextView) headerView.findViewById(MarketResources.Id.tv_market_ranklist_header_item_total_market_value);
            totalMarketValueUpArrow = (ImageView) totalMarketValueArrowLayout.findViewById(MarketResources.Id.iv_market_change_behind_flag_up);
            totalMarketValueDownArrow = (ImageView) totalMarketValueArrowLayout.findViewById(MarketResources.Id.iv_market_change_behind_flag_down);
            totalMarketValueLayout.setOnClickListener(this);
            //流动市值
            circulationMarketValueLayout = (LinearLayout) headerView.findViewById(MarketResources.Id.ll_market_ranklist_header_item_circulation_market_value);
            circulationMarketValueArrowLayout = (LinearLayout) headerView.findViewById(MarketResources.Id.ll_market_ranklist_header_item_circulation_market_value_arrow);
            circulationMarketValueText = (TextView) headerView.findViewById(MarketResources.Id.tv_market_ranklist_header_item_circulation_market_value);
            circulationMarketValueUpArrow = (ImageView) circulationMarketValueArrowLayout.findViewById(MarketResources.Id.iv_market_change_behind_flag_up);
            circulationMarketValueDownArrow = (ImageView) circulationMarketValueArrowLayout.findViewById(MarketResources.Id.iv_market_change_behind_flag_down);
            // This is the fourteenth column; the same fourteen appear as branches in onClick and
            // as blocks in resetHeaderStyles.
            circulationMarketValueLayout.setOnClickListener(this);
        }

        /**
         * Sets the header to match the order loadWithDefaultSort will request: mode 0 gives
         * changeRange with status 2, mode 1 gives changeRange with status 1, and mode 2 gives
         * turnoverRate with status 2. Throughout this holder, status 1 means ascending and 2 means
         * descending. The styling call passes isDefaultState true, so no request is sent here; the
         * first load comes from loadWithDefaultSort after initViews.
         */
        void initDefaultSort() {
            // Only the first call builds the state. On any later call the existing sort choice is
            // kept, and only labels and tags are set again.
            if (headerTitle == null) {
                headerTitle = new MarketRankListItemBean.HeaderTitleBean();
                // The dynamic column is the default highlight in every mode, because in mode 2 its
                // label and tag are switched to turnover.
                headerTitle.id = MarketResources.Id.ll_market_ranklist_header_item_dynamic;
                if (rankMode == 0 || rankMode == 2) {
                    headerTitle.status = 2;
                } else if (rankMode == 1) {
                    headerTitle.status = 1;
                }
                // This key equals the tag set on dynamicLayout below, so a later tap on this
                // column keeps the same key and only flips direction.
                headerTitle.sortKey = (rankMode != 2) ? "changeRange" : "turnoverRate";
                // Only arrows and colour change here, so calling this before the labels are set
                // below makes no difference.
                updateSortState(dynamicText, dynamicUpArrow, dynamicDownArrow, true);
            }
            // In mode 2 the dynamic and turnoverHand columns swap labels, which puts the turnover
            // label in the slot that carries the default highlight.
            dynamicText.setText((rankMode != 2) ? "涨跌幅" : "换手");
            turnoverHandText.setText((rankMode == 2) ? "涨跌幅" : "换手");
            // Each tag is the sort key sent in the request. onClick copies it into
            // headerTitle.sortKey, so tapping the price column once requests current asc.
            priceLayout.setTag("current");
            dynamicLayout.setTag((rankMode != 2) ? "changeRange" : "turnoverRate");
            changeValueLayout.setTag("change");
            riseVelocityLayout.setTag("quicklySpeed");
            totalHandLayout.setTag("totalHand");
            // Mirrors the swap on dynamicLayout so that each label keeps its own sort key.
            turnoverHandLayout.setTag((rankMode == 2) ? "changeRange" : "turnoverRate");
            quantizationRatioLayout.setTag("volomeRatio");
            nowHandLayout.setTag("currentHand");
            profitsRatioLayout.setTag("peRatio");
            pbRatioLayout.setTag("pb");
            amplitudeLayout.setTag("amplitude");
            amountLayout.setTag("turnover");
            totalMarketValueLayout.setTag("marketCaptilization");
            circulationMarketValueLayout.setTag("currencyCapital");
        }

        @Override
        public void onClick(View view) {
            if (headerTitle != null) {
                String clickTitle = (String) view.getTag();
                headerTitle.sortKey = clickTitle;
                // The same-column test uses the layout id stored in headerTitle.id, not the sort
                // key.
                if (headerTitle.id == view.getId()) {
                    if (headerTitle.status < 2) {
                        headerTitle.status += 1;
                    } else {
                        headerTitle.status = 1;
                    }
                } else {
                    headerTitle.id = view.getId();
                    headerTitle.status = 1;
                }
                // Every column goes back to normal arrows and black_light text before the tapped
                // one is highlighted, so after a tap only the tapped column shows the blue pressed
                // state.
                resetHeaderStyles();
                int viewId = view.getId();
                // Matching the id selects the tapped column's own label and arrows. Each branch
                // passes false, so updateSortState rewrites sortOrder and reloads.
                if (viewId == (MarketResources.Id.ll_market_ranklist_header_item_price)) {
                    updateSortState(priceText, priceUpArrow, priceDownArrow, false);
                }else if (viewId == (MarketResources.Id.ll_market_ranklist_header_item_dynamic)) {
                    updateSortState(dynamicText, dynamicUpArrow, dynamicDownArrow, false);
                }else if (viewId == (MarketResources.Id.ll_market_ranklist_header_item_change_value)) {
                    updateSortState(changeValueText, changeValueUpArrow, changeValueDownArrow, false);
                }else if (viewId == (MarketResources.Id.ll_market_ranklist_header_item_rise_velocity)) {
                    updateSortState(riseVelocityText, riseVelocityUpArrow, riseVelocityDownArrow, false);
                }else if (viewId == (MarketResources.Id.ll_market_ranklist_header_item_total_hand)) {
                    updateSortState(totalHandText, totalHandUpArrow, totalHandDownArrow, false);
                }else if (viewId == (MarketResources.Id.ll_market_ranklist_header_item_turnover_hand)) {
                    updateSortState(turnoverHandText, turnoverHandUpArrow, turnoverHandDownArrow, false);
                }else if (viewId == (MarketResources.Id.ll_market_ranklist_header_item_quantization_ratio)) {
                    updateSortState(quantizationRatioText, quantizationRatioUpArrow, quantizationRatioDownArrow, false);
                }else if (viewId == (MarketResources.Id.ll_market_ranklist_header_item_now_hand)) {
                    updateSortState(nowHandText, nowHandUpArrow, nowHandDownArrow, false);
                }else if (viewId == (MarketResources.Id.ll_market_ranklist_header_item_profits_ratio)) {
                    updateSortState(profitsRatioText, profitsRatioUpArrow, profitsRatioDownArrow, false);
                }else if (viewId == (MarketResources.Id.ll_market_ranklist_header_item_pb_ratio)) {
                    updateSortState(pbRatioText, pbRatioUpArrow, pbRatioDownArrow, false);
                }else if (viewId == (MarketResources.Id.ll_market_ranklist_header_item_amplitude)) {
                    updateSortState(amplitudeText, amplitudeUpArrow, amplitudeDownArrow, false);
                }else if (viewId == (MarketResources.Id.ll_market_ranklist_header_item_amount)) {
                    updateSortState(amountText, amountUpArrow, amountDownArrow, false);
                }else if (viewId == (MarketResources.Id.ll_market_ranklist_header_item_total_market_value)) {
                    updateSortState(totalMarketValueText, totalMarketValueUpArrow, totalMarketValueDownArrow, false);
                }else if (viewId == (MarketResources.Id.ll_market_ranklist_header_item_circulation_market_value)) {
                    updateSortState(circulationMarketValueText, circulationMarketValueUpArrow, circulationMarketValueDownArrow, false);
                }
            }
        }

        /**
         * Styles one column from headerTitle.status and builds the order string from
         * headerTitle.sortKey plus the direction word. Status 1 presses the up arrow and status 2
         * the down arrow, and no other value changes any view. Only when isDefaultState is false
         * does it store the string in the activity's sortOrder, log it and call loadData(true).
         */
        public void updateSortState(TextView textView, ImageView upArrow, ImageView downArrow, boolean isDefaultState) {
            try {
                if (headerTitle != null) {
                    String sortTyleStr = null;
                    switch (headerTitle.status) {
                        case 1:
                            upArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_up_pressed);
                            downArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_down_normal);
                            // Both directions colour the label blue; only the pressed arrow shows
                            // which direction is active.
                            textView.setTextColor(getResources().getColor(MarketResources.Color.common_color_pool_blue));
                            sortTyleStr = "asc";
                            break;
                        case 2:
                            upArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_up_normal);
                            downArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_down_pressed);
                            textView.setTextColor(getResources().getColor(MarketResources.Color.common_color_pool_blue));
                            sortTyleStr = "desc";
                            break;
                        default:
                            break;
                    }
                    // For example, sortKey turnoverRate with status 2 yields turnoverRate desc.
                    StringBuilder sortOrderBuilder = new StringBuilder(headerTitle.sortKey);
                    sortOrderBuilder.append(" ").append(sortTyleStr);
                    if (!isDefaultState) {
                        sortOrder = sortOrderBuilder.toString();
                        // The logged value swaps the space for an underscore, so turnoverRate desc
                        // is tracked as turnoverRate_desc.
                        StatisticsUtils.trackEvent(MarketRankListActivity.this, "jdStock_6_2016050410|25", "sortType", sortOrder.replace(" ", "_"));
                        // Header taps reload with tranFlag true, unlike pull-to-refresh, which
                        // passes false.
                        loadData(true);
                    }
                }
            } catch (Exception e) {
            }
        }

        /**
         * Returns every column to the unsorted look, with both arrows normal and the label in
         * black_light. It does not touch headerTitle, and onClick follows it with updateSortState
         * for the tapped column.
         */
        public void resetHeaderStyles() {
            priceUpArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_up_normal);
            priceDownArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_down_normal);
            priceText.setTextColor(getResources().getColor(MarketResources.Color.black_light));

            dynamicUpArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_up_normal);
            dynamicDownArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_down_normal);
            dynamicText.setTextColor(getResources().getColor(MarketResources.Color.black_light));

            changeValueUpArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_up_normal);
            changeValueDownArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_down_normal);
            changeValueText.setTextColor(getResources().getColor(MarketResources.Color.black_light));

            riseVelocityUpArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_up_normal);
            riseVelocityDownArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_down_normal);
            riseVelocityText.setTextColor(getResources().getColor(MarketResources.Color.black_light));

            totalHandUpArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_up_normal);
            totalHandDownArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_down_normal);
            totalHandText.setTextColor(getResources().getColor(MarketResources.Color.black_light));

            turnoverHandUpArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_up_normal);
            turnoverHandDownArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_down_normal);
            turnoverHandText.setTextColor(getResources().getColor(MarketResources.Color.black_light));

            quantizationRatioUpArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_up_normal);
            quantizationRatioDownArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_down_normal);
            quantizationRatioText.setTextColor(getResources().getColor(MarketResources.Color.black_light));

            nowHandUpArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_up_normal);
            nowHandDownArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_down_normal);
            nowHandText.setTextColor(getResources().getColor(MarketResources.Color.black_light));

            profitsRatioUpArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_up_normal);
            profitsRatioDownArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_down_normal);
            profitsRatioText.setTextColor(getResources().getColor(MarketResources.Color.black_light));

            pbRatioUpArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_up_normal);
            pbRatioDownArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_down_normal);
            pbRatioText.setTextColor(getResources().getColor(MarketResources.Color.black_light));

            amplitudeUpArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_up_normal);
            amplitudeDownArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_down_normal);
            amplitudeText.setTextColor(getResources().getColor(MarketResources.Color.black_light));

            amountUpArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_up_normal);
            amountDownArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_down_normal);
            amountText.setTextColor(getResources().getColor(MarketResources.Color.black_light));

            totalMarketValueUpArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_up_normal);
            totalMarketValueDownArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_down_normal);
            totalMarketValueText.setTextColor(getResources().getColor(MarketResources.Color.black_light));

            circulationMarketValueUpArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_up_normal);
            circulationMarketValueDownArrow.setImageResource(MarketResources.Drawable.ic_self_arrow_down_normal);
            circulationMarketValueText.setTextColor(getResources().getColor(MarketResources.Color.black_light));
        }
    }
}
