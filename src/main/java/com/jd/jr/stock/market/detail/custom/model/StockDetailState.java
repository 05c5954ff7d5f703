/*
 * Keeps the state of one stock detail page: its market and code, a tab key and name, the last
 * quote summary, and a DetailViewState of chart and list choices that is remembered per stock.
 * applySummary fills the quote fields from a USStockDetailSummaryBean, and the getters turn them
 * into display text with fallbacks such as "" or "0.00". Saved view states live as one JSON map in
 * PrefsStore under "detail_saved_state", keyed by market + "_" + code. loadViewState reads that
 * map and keeps it, and saveViewState puts one entry back and rewrites the whole map. The market
 * and code must be set before initViewState or attachContext, because the key is built from them.
 */
package com.jd.jr.stock.market.detail.custom.model;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.prefs.PrefsStore;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class StockDetailState implements Serializable {
    private String tabKey;
    private String tabName;
    private String exchangeCode;
    private String market;
    private String code;
    private String usTrade;
    private String usTradeTime;
    private long systemTime;
    private String timeZone;
    private String dateKey;
    private String period;
    private String klineType;
    private USStockDetailSummaryBean.DataBean data;
    /**
     * Returned unchanged by getChangeRangeText and getVolumeType; nothing in this class assigns it
     * again.
     */
    private String defaultPercent = "0.00%";
    private String defaultPrice = "0.00";
    /**
     * The full map of saved view states as last read by loadViewState. The save methods add to it
     * and write all of it back, so entries for other stocks are carried over only if loadViewState
     * ran first on this object.
     */
    private Map<String, JSONObject> savedStates;
    private DetailViewState viewState;
    private String ps;
    private String block;
    private String sortWord;

    /**
     * Writes the same field as setMarket, so either one sets the market used in the view-state
     * key.
     */
    public void setMarketCode(String market) {
        this.market = market;
    }

    /** The stock type, read back through dismissPopup. */
    public void setStockType(String type) {
        // Writes the same code field that setCode, getCode, getStockType and dismissPopup share.
        this.code = type;
    }

    public String getStockType() {
        return code;
    }

    public String getCode() {
        return code;
    }

    /** The stock's unicode (read through getCurrentIndex) and the code it shows (resetTabs). */
    public void setStockCode(String stockUnicode, String viewCode) {
        // The argument order flips here because setTabInfo takes the key first. So tabKey gets
        // viewCode, and tabName gets stockUnicode, which getStockCode also returns.
        setTabInfo(viewCode, stockUnicode);
    }

    public String getStockCode() {
        return tabName;
    }

    /** Loads this stock's saved view state; call after the market and type are set. */
    public void attachContext(Context context) {
        initViewState(context);
    }

    public String getChangeRangeText() {
        return defaultPercent;
    }

    public void setPs(String ps) {
        this.ps = ps;
    }

    public void setBlock(String block) {
        this.block = block;
    }

    public void setSortWord(String sortWord) {
        this.sortWord = sortWord;
    }

    /** The tab the page showed last (saved with the view state). */
    public DetailViewState getTabRecord() {
        // Returns the same lazily created object as getViewState, so changes made through it also
        // show through getTabState.
        return getViewState();
    }

    public DetailViewState getTabState() {
        return getViewState();
    }

    public void initViewState(Context context) {
        // Builds the key by plain concatenation: market "US" and code "X" give "US_X". An unset
        // market gives "null_X", which matches no entry saved under a real market.
        viewState = loadViewState(context, market + "_" + code);
    }

    public USStockDetailSummaryBean.DataBean getSettings() {
        // Returns the last DataBean set by applySummary or setData, or null before either has run.
        return data != null ? data : null;
    }

    public String getSelectedIndex() {
        // Gives empty text rather than null until a summary with data arrives.
        return data != null ? data.name : "";
    }

    public String getSubChartType() {
        return StringUtils.isEmpty(usTrade) ? "" : usTrade;
    }

    public String getCandleType() {
        // The stock-type lookup picks the placeholder. Type "3" gets the three-decimal "0.000",
        // and every other type gets the two-decimal defaultPrice.
        return "3".equals(ColorUtils2.getStockType(market, code)) ? "0.000" : defaultPrice;
    }

    public String getVolumeType() {
        return defaultPercent;
    }

    public long getChartStyle() {
        // Raw systime from the last applySummary, or 0 until one arrives.
        return systemTime;
    }

    public String getCandleTextResId() {
        // US and HK show the exchange's time string plus the zone, so "09:30" and "ET" give "09:30
        // ET". timeZone is not checked, so a null zone is appended as the text null.
        if ("US".equals(market) || "HK".equals(market)) {
            return StringUtils.isEmpty(usTradeTime) ? "" : usTradeTime + " " + timeZone;
        } else {
            // Other markets format systemTime as epoch milliseconds; 0 or a negative value gives
            // "".
            return systemTime > 0 ? NumberUtils.formatDate(new Date(systemTime), "yyyy-MM-dd HH:mm:ss") : "";
        }
    }

    public void applySummary(USStockDetailSummaryBean bean) {
        // A null bean changes nothing. systime is taken even when data is null, and the other
        // quote fields keep their previous values unless data is present.
        if (bean != null) {
            systemTime = bean.systime;
            if (bean.data != null) {
                data = bean.data;
                usTrade = data.usTrade;
                usTradeTime = data.usTradeTime;
                timeZone = data.timeZone;
                exchangeCode = data.exchCode;
            }
        }
    }


    public void setData(USStockDetailSummaryBean.DataBean data) {
        // Unlike applySummary, this leaves usTrade, usTradeTime, timeZone and exchangeCode as they
        // were.
        this.data = data;
    }

    public void setTabInfo(String tabKey, String tabName) {
        this.tabKey = tabKey;
        this.tabName = tabName;
    }

    public String resetTabs() {
        return tabKey;
    }

    public String getCurrentIndex() {
        return tabName;
    }

    public String getMinPeriod() {
        // exchangeCode is filled only by applySummary, so this is null until a summary with data
        // arrives.
        return exchangeCode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String dismissPopup() {
        return code;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public String getMarket() {
        return market;
    }

    public void setDateKey(String dateKey) {
        this.dateKey = dateKey;
    }

    public String getDateKey() {
        return this.dateKey;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getPeriod() {
        return period;
    }

    public void setKlineType(String klineType) {
        this.klineType = klineType;
    }

    public String getKlineType() {
        return klineType;
    }


    public DetailViewState getViewState() {
        // Created on first use, so callers never get null even when no saved state was loaded.
        if (viewState == null) {
            viewState = new DetailViewState();
        }
        return viewState;
    }

    public void applySettings(DetailViewState viewState) {
        // Only replaces the in-memory state; nothing is persisted until saveViewState or
        // saveViewStateFor runs.
        this.viewState = viewState;
    }

    /**
     * Flat holder of the page's choices, stored as one JSON object per stock through fastjson. Its
     * member names therefore form the stored format.
     */
    public static class DetailViewState implements Serializable, Cloneable {
        public boolean realtime;
        public int chartType;
        public int timeRange;
        public int indicatorType;
        public int subIndex;
        public int fqType;
        public int pageIndex;
        public int sortType;

        public boolean getRealtime() {
            return realtime;
        }

        public void setRealtime(boolean realtime) {
            this.realtime = realtime;
        }

        /** Whether the summary rows were left expanded (saved as realtime). */
        public boolean isExpanded() {
            return realtime;
        }

        public int getChartType() {
            return chartType;
        }

        public void setChartType(int chartType) {
            this.chartType = chartType;
        }

        public int getTimeRange() {
            return timeRange;
        }

        public void setTimeRange(int timeRange) {
            this.timeRange = timeRange;
        }

        public int getIndicatorType() {
            return indicatorType;
        }

        public void setIndicatorType(int indicatorType) {
            this.indicatorType = indicatorType;
        }

        public int getSubIndex() {
            return subIndex;
        }

        public void setSubIndex(int subIndex) {
            this.subIndex = subIndex;
        }

        public int getFqType() {
            return fqType;
        }

        public void setFqType(int fqType) {
            this.fqType = fqType;
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public int getSortType() {
            return sortType;
        }

        /**
         * This getter and the next two return the same sortType as getSortType, so all four always
         * agree.
         */
        public int getStockTabPosition() {
            return sortType;
        }

        public int getOtherTabPosition() {
            return sortType;
        }

        public int getLastPosition() {
            return sortType;
        }

        public void setSortType(int sortType) {
            this.sortType = sortType;
        }

        @Override
        public Object clone() throws CloneNotSupportedException {
            // super.clone already copies every primitive field, including timeRange, which the
            // lines below do not list. The explicit copies repeat that work.
            DetailViewState o = (DetailViewState) super.clone();
            o.realtime = realtime;
            o.chartType = chartType;
            o.fqType = fqType;
            o.subIndex = subIndex;
            o.indicatorType = indicatorType;
            o.pageIndex = pageIndex;
            o.sortType = sortType;
            return o;
        }
    }


    public DetailViewState loadViewState(Context context, String code) {
        // The parameter is the full map key, such as the market + "_" + code built by
        // initViewState, not a bare stock code.
        DetailViewState viewState = null;
        Map<String, JSONObject> states = null;
        String savedStates = PrefsStore.getInstance(context).getString("detail_saved_state", "");
        try {
            if (!TextUtils.isEmpty(savedStates)) {
                states = JSON.parseObject(savedStates, HashMap.class);
                if (states != null) {
                    JSONObject state = states.get(code);
                    if (state != null) {
                        viewState = JSON.parseObject(state.toString(), DetailViewState.class);
                    }
                }
            }
        } catch (JSONException e) {
            // A malformed saved string is ignored apart from a debug stack trace, and the page
            // then starts from defaults.
            if (AppConfig2.isDebug) {
                e.printStackTrace();
            }
        }
        // Both fallbacks leave the object usable: a default DetailViewState and, if the map could
        // not be read, an empty map.
        if (viewState == null) {
            viewState = new DetailViewState();
        }
        if (states == null) {
            states = new HashMap<String, JSONObject>();
        }
        // Replaces any map and state held before, so a later call with another key also swaps the
        // map that later saves write from.
        this.savedStates = states;
        this.viewState = viewState;
        return viewState;
    }

    public void saveViewState(Context context, DetailViewState viewState) {
        if (savedStates == null) {
            savedStates = new HashMap<String, JSONObject>();
        }
        // The state is turned into a JSONObject so the map holds the same value type that
        // loadViewState reads back. The whole map is then rewritten, not only this entry.
        savedStates.put(market + "_" + code, JSON.parseObject(JSON.toJSONString(viewState)));
        PrefsStore.getInstance(context).putString2("detail_saved_state", JSON.toJSONString(savedStates));
    }

    public void saveViewStateFor(Context context, String type, DetailViewState viewState) {
        if (savedStates == null) {
            savedStates = new HashMap<String, JSONObject>();
        }
        // The caller's key is stored exactly as given, so loadViewState finds the entry again only
        // when passed the same string.
        savedStates.put(type, JSON.parseObject(JSON.toJSONString(viewState)));
        PrefsStore.getInstance(context).putString2("detail_saved_state", JSON.toJSONString(savedStates));
    }
}
