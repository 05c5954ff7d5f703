/*
 * Holds what a stock detail page knows about its stock and hands it out through many getters,
 * several of which return the same field or the same derived value. Identity comes from setStock
 * and the other setters, and the summary from setSummary, which also keeps the name and records
 * when it arrived. Getters prefer summary values and fall back to stored fields or fixed
 * placeholders. Chart state is stored per stock key in private SharedPreferences as a JSON string,
 * so setStock must run before setActivity for the right entry to load. getInstance lazily creates
 * one shared model, and clear resets its stock fields between pages.
 */
package com.selroza.market.detail.custom.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.selroza.frame.utils.MarketUtils;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The stock a detail page shows: its area, type and codes, the list it was opened from, the last
 * summary the server sent and the chart state saved per stock. The detail fragments get it under
 * the argument "detail_model"; the pages written against one shared model read it through getInstance().
 */
public class StockDetailModel implements Serializable {

    /**
     * Name of the one preferences file that holds every stock's chart state; each entry's key is
     * supplied by the caller.
     */
    private static final String PREFS = "stock_detail_chart_state";
    /**
     * Created on the first getInstance call and never reassigned; clear empties it rather than
     * discarding it.
     */
    private static StockDetailModel instance;

    private String stockArea;
    private String stockType;
    private String stockKey;
    private String stockUnicode;
    private String stockName;
    private int detailType;
    private String listType;
    private String listParam1;
    private String listParam2;
    private USStockDetailSummaryBean.DataBean summary;
    private Object tradeLabel;
    /**
     * Set to wall-clock milliseconds on each setSummary call, including a null summary; 0 until
     * then and after clear.
     */
    private long timestamp;
    /**
     * Never null: setChartState and clear substitute a fresh default state, and
     * getChartState(context, key) always returns an object.
     */
    private ChartState chartState = new ChartState();
    /**
     * Final and reused; its expand flag is copied from chartState each time getSummaryConfig runs,
     * so clear does not need to reset it.
     */
    private final SummaryConfig summaryConfig = new SummaryConfig();

    /**
     * Synchronized so two threads that both see null at first still end up with the same object.
     */
    public static synchronized StockDetailModel getInstance() {
        if (instance == null) {
            instance = new StockDetailModel();
        }
        return instance;
    }

    /** Forgets the stock of the shared model when its page closes. */
    public void clear() {
        stockUnicode = null;
        stockKey = null;
        stockType = null;
        summary = null;
        tradeLabel = null;
        stockArea = null;
        stockName = null;
        // Back to 0, so getIndexType no longer reports 1 for the next page.
        detailType = 0;
        listType = null;
        listParam1 = null;
        listParam2 = null;
        timestamp = 0;
        // A new ChartState instead of resetting fields, so a state object handed out earlier is
        // left as its holder has it.
        chartState = new ChartState();
    }

    public void setStockArea(String stockArea) {
        this.stockArea = stockArea;
    }

    public String getStockArea() {
        // An explicitly set area wins; otherwise ColorUtils2.getMarket is asked with the unicode.
        // getMarket, getMarketType, getUniqueCode, getDecimalDigits and isTrading all go through
        // this.
        return stockArea != null ? stockArea : ColorUtils2.getMarket(stockUnicode);
    }

    public String getMarket() {
        return getStockArea();
    }

    public String getMarketType() {
        return getStockArea();
    }

    public void setStockType(String stockType) {
        this.stockType = stockType;
    }

    public String getStockType() {
        return stockType;
    }

    /** The key the page is stored and subscribed under, and the unicode the server knows the stock by. */
    public void setStock(String key, String unicode) {
        this.stockKey = key;
        this.stockUnicode = unicode;
    }

    /**
     * Changes only the unicode; the key, and with it the saved chart state entry, stays the same.
     */
    public void setStockCode(String unicode) {
        this.stockUnicode = unicode;
    }

    public String getStockKey() {
        return stockKey;
    }

    public String getStockUnicode() {
        return stockUnicode;
    }

    public String getStockCode() {
        return stockUnicode;
    }

    public String getUniqueCode() {
        return MarketUtils.getUniqueCode(stockUnicode, getStockArea());
    }

    /** The code without its market prefix. */
    public String getCode() {
        return ColorUtils2.bareCode(stockUnicode);
    }

    public String getViewCode() {
        return getCode();
    }

    public String getSymbol() {
        // Prefers the code sent with the summary; before any summary, or when its code is null,
        // falls back to the code without its prefix.
        return summary != null && summary.code != null ? summary.code : getCode();
    }

    public String getDisplayCode() {
        return MarketUtils.getDisplayCode(stockUnicode, stockType, stockUnicode);
    }

    public String getStockName() {
        // The summary's name wins; otherwise stockName, which setSummary also fills, so a name
        // seen once stays after a later null summary.
        return summary != null && summary.name != null ? summary.name : stockName;
    }

    public String getName() {
        return getStockName();
    }

    public void setDetailType(int detailType) {
        this.detailType = detailType;
    }

    public int getDetailType() {
        return detailType;
    }

    /** 1 for an index whose pages are its constituents, as the list that opened it says. */
    public int getIndexType() {
        return detailType;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public String getListType() {
        return listType;
    }

    public void setListParam1(String listParam1) {
        this.listParam1 = listParam1;
    }

    public String getListParam1() {
        return listParam1;
    }

    public String getListParam2() {
        return listParam2;
    }

    public void setListParam2(String listParam2) {
        this.listParam2 = listParam2;
    }

    /** For an industry board the list's first parameter is its type and the second its name. */
    public String getIndustryType() {
        return listParam1;
    }

    public String getIndustryName() {
        // Falls back to the stock name when the list gave no second parameter, for example a board
        // opened with only its type.
        return listParam2 != null ? listParam2 : getStockName();
    }

    public String getIndustryCode() {
        return getCode();
    }

    /** Loads the chart state saved for this stock. */
    public void setActivity(Context context) {
        // Reads with stockKey, so setStock must run first; with a null key or context the chart
        // starts from defaults and the previous state is replaced.
        chartState = getChartState(context, stockKey);
    }

    public void setSummaryData(USStockDetailSummaryBean.DataBean summary) {
        setSummary(summary);
    }

    /** The whole answer of the summary request; its data is what is kept. */
    public void setSummary(USStockDetailSummaryBean bean) {
        // A null bean clears the summary just as a null data would.
        setSummary(bean == null ? null : bean.data);
    }

    public void setSummary(USStockDetailSummaryBean.DataBean summary) {
        this.summary = summary;
        // A summary without a name keeps the previous name instead of erasing it.
        if (summary != null && summary.name != null) {
            stockName = summary.name;
        }
        // Stamped even when summary is null, so the timestamp marks the last update rather than
        // the last data received.
        timestamp = System.currentTimeMillis();
    }

    public USStockDetailSummaryBean.DataBean getSummaryData() {
        return summary;
    }

    public USStockDetailSummaryBean.DataBean getSummary() {
        return summary;
    }

    public USStockDetailSummaryBean.DataBean getSummaryBean() {
        return summary;
    }

    public void setSummaryBean(USStockDetailSummaryBean.DataBean summary) {
        setSummary(summary);
    }

    /** When the summary shown was received. */
    public long getTimestamp() {
        return timestamp;
    }

    public long getTradeTime() {
        return timestamp;
    }

    public void setTradeLabel(Object tradeLabel) {
        this.tradeLabel = tradeLabel;
    }

    public int getDecimalDigits() {
        return MarketUtils.getDecimalDigits(getStockArea(), stockType);
    }

    public String getPlaceholderText() {
        // Example: three decimal digits give "---", any other count gives "--"; getPriceEmptyText,
        // getEmptyPriceText and getPricePlaceholder return the same.
        return getDecimalDigits() == 3 ? "---" : "--";
    }

    public String getPriceEmptyText() {
        return getPlaceholderText();
    }

    public String getEmptyPriceText() {
        return getPlaceholderText();
    }

    public String getPricePlaceholder() {
        return getPlaceholderText();
    }

    public String getRangePlaceholder() {
        return "--";
    }

    public String getRangeSuffix() {
        return "%";
    }

    public String getDefaultChangeRange() {
        return "0.00%";
    }

    public String getChangeRange() {
        // With no summary yet the range reads "0.00%" while getChangeText gives the price
        // placeholder instead.
        return summary != null && summary.changeRange != null ? summary.changeRange : getDefaultChangeRange();
    }

    public String getChangeText() {
        return summary != null && summary.change != null ? summary.change : getPlaceholderText();
    }

    /** The trade state the server gave with the summary ("交易中", "已收盘" ...). */
    public String getStatusText() {
        // An empty string, never null, when there is no summary or message; getTradeStatus and
        // getSubTitle return the same.
        return summary != null && summary.stateMsg != null ? summary.stateMsg : "";
    }

    public String getTradeStatus() {
        return getStatusText();
    }

    public String getSubTitle() {
        return getStatusText();
    }

    public String getExtraText() {
        return summary != null && summary.industryName != null ? summary.industryName : "";
    }

    public boolean isTrading() {
        // A null area answers false without calling ColorUtils2.isTrading.
        return getStockArea() != null && ColorUtils2.isTrading(getStockArea());
    }

    public String getLoanMoney() {
        return summary != null ? summary.turnover : null;
    }

    public SummaryConfig getSummaryConfig() {
        // Copied on every call so the config matches the current chart state even after
        // setActivity or setChartState swapped it.
        summaryConfig.expand = chartState.expanded;
        return summaryConfig;
    }

    public ChartState getStockInfo() {
        return chartState;
    }

    public ChartState getChartState() {
        return chartState;
    }

    public void setChartState(ChartState chartState) {
        // Null is replaced by defaults to keep chartState non-null for every getter.
        this.chartState = chartState == null ? new ChartState() : chartState;
    }

    public void saveChartState(Context context, ChartState state) {
        // Saves under stockKey; nothing is written while the key is null.
        saveChartState(context, stockKey, state);
    }

    /** The chart state saved under key (a stock key, or "area_type" for a kind of chart); a fresh one if none. */
    public ChartState getChartState(Context context, String key) {
        ChartState state = new ChartState();
        // Without a context or key there is nothing to read, so defaults are returned.
        if (context == null || key == null) {
            return state;
        }
        String saved = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(key, null);
        if (saved != null) {
            try {
                // A string that fails to parse leaves every field at its default; a valid object
                // missing some keys gets 0 or false for those through read.
                state.read(new JSONObject(saved));
            } catch (Exception ignored) {
                // a damaged entry starts the chart from its defaults
            }
        }
        return state;
    }

    public void saveChartState(Context context, String key, ChartState state) {
        // Any null argument makes this a no-op, so nothing partial is stored.
        if (context == null || key == null || state == null) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // apply writes to disk in the background, but the in-memory preferences already hold the
        // new value for the next getChartState.
        prefs.edit().putString(key, state.write().toString()).apply();
    }

    /** Whether the summary opens expanded. */
    public static class SummaryConfig implements Serializable {
        /**
         * Filled only by getSummaryConfig from ChartState.expanded; nothing else sets it.
         */
        private boolean expand;

        public boolean isExpand() {
            return expand;
        }
    }

    /** How a stock's chart and tabs were left: scale, position, mode, indicators and tabs. */
    public static class ChartState implements Serializable {
        private boolean expanded;
        private int scale;
        private int index;
        private int offset;
        private int mode;
        private int extra;
        private int mainTabPosition;
        private int extraTabPosition;
        private int tabIndex;
        private int mainIndicator;
        private int subIndicator;
        private int rehabType;
        private int cycleType;

        public boolean isExpanded() { return expanded; }
        public void setExpanded(boolean expanded) { this.expanded = expanded; }
        public int getScale() { return scale; }
        public void setScale(int scale) { this.scale = scale; }
        public int getIndex() { return index; }
        public void setIndex(int index) { this.index = index; }
        public int getOffset() { return offset; }
        public void setOffset(int offset) { this.offset = offset; }
        public int getMode() { return mode; }
        public void setMode(int mode) { this.mode = mode; }
        public int getExtra() { return extra; }
        public void setExtra(int extra) { this.extra = extra; }
        public int getMainTabPosition() { return mainTabPosition; }
        public void setMainTabPosition(int mainTabPosition) { this.mainTabPosition = mainTabPosition; }
        public int getExtraTabPosition() { return extraTabPosition; }
        public void setExtraTabPosition(int extraTabPosition) { this.extraTabPosition = extraTabPosition; }
        public int getTabIndex() { return tabIndex; }
        public void setTabIndex(int tabIndex) { this.tabIndex = tabIndex; }
        public int getMainIndicator() { return mainIndicator; }
        public void setMainIndicator(int mainIndicator) { this.mainIndicator = mainIndicator; }
        public int getSubIndicator() { return subIndicator; }
        public void setSubIndicator(int subIndicator) { this.subIndicator = subIndicator; }
        public int getRehabType() { return rehabType; }
        public void setRehabType(int rehabType) { this.rehabType = rehabType; }
        public int getCycleType() { return cycleType; }
        public void setCycleType(int cycleType) { this.cycleType = cycleType; }

        /**
         * Key names here must match read exactly, and several differ from their field names (main,
         * extraTab, tab, rehab, cycle). Renaming one on one side makes saved states load that
         * field as 0.
         */
        JSONObject write() {
            JSONObject o = new JSONObject();
            try {
                o.put("expanded", expanded).put("scale", scale).put("index", index).put("offset", offset)
                        .put("mode", mode).put("extra", extra).put("main", mainTabPosition)
                        .put("extraTab", extraTabPosition).put("tab", tabIndex).put("mainIndicator", mainIndicator)
                        .put("subIndicator", subIndicator).put("rehab", rehabType).put("cycle", cycleType);
            } catch (Exception ignored) {
                // only numbers and booleans are put
            }
            return o;
        }

        void read(JSONObject o) {
            // The opt getters give false or 0 for missing or mistyped keys, so entries saved with
            // fewer fields still load.
            expanded = o.optBoolean("expanded");
            scale = o.optInt("scale");
            index = o.optInt("index");
            offset = o.optInt("offset");
            mode = o.optInt("mode");
            extra = o.optInt("extra");
            mainTabPosition = o.optInt("main");
            extraTabPosition = o.optInt("extraTab");
            tabIndex = o.optInt("tab");
            mainIndicator = o.optInt("mainIndicator");
            subIndicator = o.optInt("subIndicator");
            rehabType = o.optInt("rehab");
            cycleType = o.optInt("cycle");
        }
    }
}
