/*
 * Shows one sector board's detail: a summary header with the latest figure, change, traded amount
 * and counts of rising, falling and flat stocks, plus a paged, sortable list of its stocks.
 * onCreate reads the board code, name and type, builds the views, then loadAll starts the header
 * task and the stock list task. Sorting state is shared: sortOrder and sortType feed every list
 * load. sortByChange and sortByPrice each flip their own state field, restyle both header columns
 * and reload from page 1. A RefreshEvent only redraws the adapter's current rows.
 */
package com.selroza.stock.market.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.base.BaseActivity;
import com.jd.jr.stock.frame.event.RefreshEvent;
import com.selroza.frame.utils.AnalyticsUtils;
import com.selroza.frame.utils.AppLogger;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.selroza.frame.utils.PriceColorUtils;
import com.selroza.frame.widget.CustomRecyclerView;
import com.selroza.frame.widget.recycler.LinearRecyclerLayoutManager;
import com.selroza.stock.market.adapter.IndustryStockAdapter;
import com.selroza.stock.market.task.BlockInfoTask;
import com.selroza.stock.market.task.StockListTask;
import com.selroza.stock.market.bean.MarketBlockBaseBean;
import com.selroza.stock.market.bean.MarketBlockDetailBean;
import com.selroza.stock.market.bean.MarketBlockStockInfoBean;

import java.util.ArrayList;
import java.util.List;

public class MarketIndustryDetailActivity extends BaseActivity {

    /**
     * Both sort methods set this together with their own state field, and loadStocks passes it to
     * every list request.
     */
    private int sortOrder = 0;//排序方式默认0为降序;1为升序

    private String blockCode;
    private String blockName;
    private int blockType = 0;
    /**
     * It starts at 4. sortByChange sets 4 or 3 depending on the header text, and sortByPrice
     * always sets 2.
     */
    int sortType = 4;//涨跌幅


    List<MarketBlockStockInfoBean> stockList;

    private BlockInfoTask blockInfoTask;//请求当前板块最新消息
    private StockListTask stockListTask;//请求板块个股的实时报价

    CustomRecyclerView recyclerView;
    IndustryStockAdapter adapter;

    /**
     * The value is the opposite of sortOrder: state 1 goes with sortOrder 0. The first tap on this
     * column therefore goes to ascending.
     */
    private int changeSortState = 1;//当前“涨跌幅”排序状态:0:升序1:降序
    /**
     * This is kept apart from changeSortState, and neither is reset when the other column is
     * tapped. Example: after a change tap to ascending, the first price tap also goes ascending,
     * because this field is still 1.
     */
    private int priceSortState = 1;//当前“现价”排序状态:0:升序1:降序

    /**
     * 接受板块涨跌幅榜类型
     */
    int industrySortType = 0;

    private TextView middleText;//中间显示字
    TextView changeSortText;//后面显示字

    private ImageView middleUpArrow;
    private ImageView middleDownArrow;
    private ImageView behindUpArrow;
    private ImageView behindDownArrow;

    private TextView currentText;//当前文字
    private TextView changeText;//涨跌文字
    private TextView amountText;//成交金额
    private TextView increaseNumText;//上涨家数
    private TextView decreaseNumText;//下跌家数
    private TextView equalNumText;//平盘家数

    public MarketIndustryDetailActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_market_industry_detail);
        pageName = "行业(板块)详情";

        stockList = new ArrayList<>();

        Bundle bundle = getIntent().getExtras();
        // Without the extras, finish() is called but onCreate still builds views and loads, with
        // blockCode and blockName left null.
        if (bundle != null) {
            if (bundle.containsKey("block_code")) {
                blockCode = bundle.getString("block_code");
                blockName = bundle.getString("block_name");
                industrySortType = bundle.getInt("industrySortType");
            } else {
                finish();
            }
        } else {
            finish();
        }
        initViews();
        loadAll();
    }

    private void showBlockDetail(MarketBlockBaseBean.DataBean data) {
        MarketBlockDetailBean stockBlock = data.getStockBlock();
        // When the payload has no stock block, the header keeps whatever it showed before.
        if (stockBlock != null) {
            // The sign of the increase value, not of the change, colours the figure and decides
            // the "+" prefix. Example: change 1.5 with an increase of 0.8 gives "+" plus the
            // formatted 1.5, three spaces, then the formatted percent.
            double diff = stockBlock.getIncreaseData();
            PriceColorUtils.setPriceColor(MarketIndustryDetailActivity.this, currentText, diff);
            PriceColorUtils.setPriceColor(MarketIndustryDetailActivity.this, changeText, diff);

            //涨跌、涨跌幅
            String changeInfo = diff >= 0 ? "+" + FormatUtils.formatPrice(stockBlock.getChange()) : FormatUtils.formatPrice(stockBlock.getChange());
            currentText.setText(FormatUtils.formatPrice(stockBlock.getCurrentFigure()));
            changeInfo += "   " + FormatUtils.formatPercent(stockBlock.getIncreaseData());
            changeText.setText(changeInfo);
            //成交额
            amountText.setText(FormatUtils.formatNumber(stockBlock.getTotalPrice(), "#0.00"));
            //上涨、下跌、平盘
            PriceColorUtils.setPriceColor(MarketIndustryDetailActivity.this, increaseNumText, 1.0);
            increaseNumText.setText(stockBlock.getIncreaseNum());
            PriceColorUtils.setPriceColor(MarketIndustryDetailActivity.this, decreaseNumText, -1.0);
            decreaseNumText.setText(stockBlock.getDecreaseNum());
            equalNumText.setText(stockBlock.getEqualNum());
        }
    }

    private void loadStocks(boolean cancelRetry, boolean more) {
        // An unfinished list load is cancelled so a fast sort change does not leave an older
        // request running in stockListTask.
        if (stockListTask != null && stockListTask.getStatus() != AsyncTask.Status.FINISHED) {
            stockListTask.cancelTask(true);
        }
        // A load that is not a load-more starts again at the first page, so the sort methods rely
        // on this call to fetch the list for the chosen order.
        if (!more) {
            recyclerView.setPageNum(1);
        }
        // The current sortOrder, sortType and page are read here, so the sort methods must update
        // these fields before they call this.
        stockListTask = new StockListLoadTask(MarketIndustryDetailActivity.this, this, cancelRetry, sortOrder,
                blockCode, blockType, sortType, recyclerView.getPageNum(), more);
        stockListTask.exec();
    }

    private void initViews() {

        initTitleBar();

        middleText = (TextView) findViewById(R.id.tv_market_change_middle);
        findViewById(R.id.ll_market_change_middle).setOnClickListener(new MiddleSortListener(this));

        // The change column starts highlighted, matching the default sortType 4 and descending
        // order. Its text later decides whether sortByChange uses type 4 or 3.
        changeSortText = (TextView) findViewById(R.id.tv_market_change_behind_up_down);
        changeSortText.setTextColor(getResources().getColor(R.color.common_color_pool_blue));
        changeSortText.setOnClickListener(new BehindSortListener(this));

        middleUpArrow = (ImageView) findViewById(R.id.iv_market_change_middle_flag_up);
        middleDownArrow = (ImageView) findViewById(R.id.iv_market_change_middle_flag_down);
        ((LinearLayout) findViewById(R.id.ll_market_change_middle_arrows)).setVisibility(View.VISIBLE);
        behindUpArrow = (ImageView) findViewById(R.id.iv_market_change_behind_flag_up);
        behindDownArrow = (ImageView) findViewById(R.id.iv_market_change_behind_flag_down);
        // The starting arrows show descending, matching changeSortState 1 and sortOrder 0.
        behindDownArrow.setImageResource(R.mipmap.ic_self_arrow_down_pressed);
        behindUpArrow.setImageResource(R.mipmap.ic_self_arrow_up_normal);

        currentText = (TextView) findViewById(R.id.tv_market_industry_current);
        changeText = (TextView) findViewById(R.id.tv_market_industry_change);
        amountText = (TextView) findViewById(R.id.tv_market_industry_amount);
        increaseNumText = (TextView) findViewById(R.id.tv_market_industry_increase_num);
        decreaseNumText = (TextView) findViewById(R.id.tv_market_industry_decrease_num);
        equalNumText = (TextView) findViewById(R.id.tv_market_industry_equal_num);

        ((TextView) findViewById(R.id.tv_market_industry_detail_titlebar_name)).setText(blockName);
        ((TextView) findViewById(R.id.tv_market_industry_detail_titlebar_code)).setText(blockCode);

        recyclerView = (CustomRecyclerView) findViewById(R.id.recVi_market_industry_detail);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearRecyclerLayoutManager(MarketIndustryDetailActivity.this));
        recyclerView.setOnLoadMoreListener(new LoadMoreListener(this));
        adapter = new IndustryStockAdapter(this);
        adapter.setOnItemClickListener(new StockItemClickListener(this));
        recyclerView.setAdapter(adapter);
    }

    private void initTitleBar() {
        // The custom title view is inflated with no parent and handed to the base activity as the
        // whole title content.
        View view = getLayoutInflater().inflate(R.layout.market_industry_detail_titlebar, null);

        view.findViewById(R.id.iv_market_industry_detail_titlebar_back).setOnClickListener(new TitleBackListener(MarketIndustryDetailActivity.this));

        addTitleContent(view);
    }

    private void loadAll() {
        // The header and the list are requested by separate tasks, so each part's cancel and
        // reload handling stays separate.
        loadBlockInfo();
        loadStocks(true, false);
    }

    private void loadBlockInfo() {
        if (blockInfoTask != null && blockInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
            blockInfoTask.cancelTask(true);
        }
        // The header request always passes cancelRetry as true, unlike the list, where callers
        // choose.
        blockInfoTask = new BlockInfoLoadTask(this, this, true, blockCode, blockType);
        blockInfoTask.exec();
    }

    final void sortByChange() {
        String sortNo = null;
        // Example: from state 1, a tap sets state 0 and sortOrder 1, presses the up arrow and
        // reports "ASC". The next tap reverses all of that.
        switch (changeSortState) {
            case 0:
                changeSortState = 1;
                sortOrder = 0;
                behindDownArrow.setImageResource(R.mipmap.ic_self_arrow_down_pressed);
                behindUpArrow.setImageResource(R.mipmap.ic_self_arrow_up_normal);
                sortNo = "DESC";
                break;
            case 1:
                changeSortState = 0;
                sortOrder = 1;
                behindDownArrow.setImageResource(R.mipmap.ic_self_arrow_down_normal);
                behindUpArrow.setImageResource(R.mipmap.ic_self_arrow_up_pressed);
                sortNo = "ASC";
                break;
        }
        // Only the exact trimmed text "涨跌幅" gives sortType 4; any other label gives 3.
        if (changeSortText.getText().toString().trim().equals("涨跌幅")) {
            sortType = 4;
        } else {
            sortType = 3;
        }
        // The reload comes after sortOrder and sortType are set, so it fetches page 1 in the new
        // order.
        loadStocks(true, false);
        // The other column is greyed and both its arrows are set to normal, but priceSortState
        // keeps its value.
        changeSortText.setTextColor(getResources().getColor(R.color.common_color_pool_blue));
        middleText.setTextColor(getResources().getColor(R.color.common_color_hint));
        middleDownArrow.setImageResource(R.mipmap.ic_self_arrow_down_normal);
        middleUpArrow.setImageResource(R.mipmap.ic_self_arrow_up_normal);

        // Analytics is only sent when the switch above chose a direction.
        if (!TextUtils.isEmpty(sortNo)) {
            String eventId = "";
            // Here board type 0 means an industry board and any other value means a concept board.
            if (this.industrySortType == 0){
                eventId = "mkt_lindsokIdp_pnum";//行业相关个股涨跌幅
            } else {
                eventId = "mkt_ccopsokIdp_pnum";//概念相关个股涨跌幅
            }
            AnalyticsUtils.trackEvent(this, eventId, "SortNo", sortNo);
            AppLogger.debug("MarketIndustryDetailActivity", "abc orderChange() 行业相关个股涨跌幅 eventId ： " + eventId + " --- 参数值 --- " + sortNo);
        }
    }

    final void sortByPrice() {
        String sortNo = null;
        // The price column always sends sort type 2, whatever the change column last used.
        sortType = 2;
        switch (priceSortState) {
            case 0:
                priceSortState = 1;
                sortOrder = 0;

                middleDownArrow.setImageResource(R.mipmap.ic_self_arrow_down_pressed);
                middleUpArrow.setImageResource(R.mipmap.ic_self_arrow_up_normal);
                sortNo = "DESC";
                break;
            case 1:
                priceSortState = 0;
                sortOrder = 1;
                middleDownArrow.setImageResource(R.mipmap.ic_self_arrow_down_normal);
                middleUpArrow.setImageResource(R.mipmap.ic_self_arrow_up_pressed);
                sortNo = "ASC";
                break;
        }
        loadStocks(true, false);
        // This mirrors sortByChange: the change column is greyed and its arrows are reset, while
        // changeSortState keeps its value.
        changeSortText.setTextColor(getResources().getColor(R.color.common_color_hint));
        middleText.setTextColor(getResources().getColor(R.color.common_color_pool_blue));
        behindDownArrow.setImageResource(R.mipmap.ic_self_arrow_down_normal);
        behindUpArrow.setImageResource(R.mipmap.ic_self_arrow_up_normal);
        if (!TextUtils.isEmpty(sortNo)) {
            String eventId = "";
            // As in sortByChange, type 0 picks the industry event and any other value picks the
            // concept event.
            if (this.industrySortType == 0){
                eventId = "mkt_lindpce_pnum";//行业相关个股现价
            } else {
                eventId = "mkt_ccoppce_pnum";//概念相关个股现价
            }
            AnalyticsUtils.trackEvent(this, eventId, "SortNo", sortNo);
            AppLogger.debug("MarketIndustryDetailActivity", "abc priceOrderChange() 行业相关个股涨跌幅 eventId ： " + eventId + " --- 参数值 --- " + sortNo);
        }
    }

    public void onEventMainThread(RefreshEvent event) {
        // The rows the adapter already holds are redrawn without a new request, so sort order and
        // page stay as they were.
        adapter.notifyDataSetChanged();
    }
}
