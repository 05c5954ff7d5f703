/*
 * Holds one element group of a template floor, with the style, data, ext and action parts kept as
 * fastjson objects. A few getters fill defaults instead of returning raw values. getDataType
 * writes "0" back into the field when it is null or empty, and isSynchronized builds on that.
 * getInterval turns the stored seconds into milliseconds with a lower bound. getStyle and getData
 * create and keep an empty object on first read, so they never return null. The other accessors
 * pass values through unchecked and can return null.
 */
package com.jd.jr.stock.core.template.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.selroza.frame.bean.AnchorBean;

import java.io.Serializable;
import java.util.List;

/**
 * An element group of a floor as the template data describes it: its code (which view builds it),
 * its data (inline, or fetched from the data sources when dataType is not "0"), style and actions.
 */
public class ElementGroupBean implements Serializable {

    private String egId;
    private String egCode;
    private String pageId;
    private String pageCode;
    private String floorId;
    private String floorTitle;
    private int floorPosition;
    /**
     * The raw value as set; read it through getDataType, which turns null or empty into "0".
     */
    private String dataType;
    private boolean isAutoRefresh;
    private boolean backReload;
    private boolean showMore;
    /**
     * Stored in seconds as set; only getInterval converts it to milliseconds.
     */
    private int interval;
    private JSONObject style;
    private JSONArray data;
    private JSONObject ext;
    private JSONObject action;
    private JSONObject moreAction;
    private String moreText;
    private List<DataSourceItemBean> dataSource;
    private AnchorBean anchor;

    public String getEgId() {
        return egId;
    }

    public void setEgId(String egId) {
        this.egId = egId;
    }

    public String getEgCode() {
        return egCode;
    }

    public void setEgCode(String egCode) {
        this.egCode = egCode;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getPageCode() {
        return pageCode;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public String getFloorId() {
        return floorId;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public String getFloorTitle() {
        return floorTitle;
    }

    public void setFloorTitle(String floorTitle) {
        this.floorTitle = floorTitle;
    }

    public int getFloorPosition() {
        return floorPosition;
    }

    public void setFloorPosition(int floorPosition) {
        this.floorPosition = floorPosition;
    }

    /**
     * "0" (the default) means the data comes inline with the template.
     */
    public String getDataType() {
        // The default is written into the field, not just returned. A later read sees "0", and so
        // does anything that serializes the bean after this getter has run.
        if (dataType == null || dataType.length() == 0) {
            dataType = "0";
        }
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    /**
     * True for "0" and also for a dataType that was never set, because getDataType puts "0" in
     * first.
     */
    public boolean isSynchronized() {
        return "0".equals(getDataType());
    }

    public boolean isAutoRefresh() {
        return isAutoRefresh;
    }

    public void setAutoRefresh(boolean autoRefresh) {
        isAutoRefresh = autoRefresh;
    }

    public boolean isBackReload() {
        return backReload;
    }

    public void setBackReload(boolean backReload) {
        this.backReload = backReload;
    }

    public boolean isShowMore() {
        return showMore;
    }

    public void setShowMore(boolean showMore) {
        this.showMore = showMore;
    }

    /**
     * The refresh interval in milliseconds; the server gives seconds, at least 3.
     */
    public int getInterval() {
        // A value below 3 is raised to 3 before scaling: 0 or -2 gives 3000, and 5 gives 5000. The
        // setter stores the raw value, so this getter never returns it unchanged.
        return Math.max(interval, 3) * 1000;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public JSONObject getStyle() {
        // The created object is kept in the field. Entries put into the returned object stay on
        // this bean.
        if (style == null) {
            style = new JSONObject();
        }
        return style;
    }

    public void setStyle(JSONObject style) {
        this.style = style;
    }

    public JSONArray getData() {
        // Like getStyle, an empty array is created once and kept, so callers can iterate without a
        // null check.
        if (data == null) {
            data = new JSONArray();
        }
        return data;
    }

    public void setData(JSONArray data) {
        this.data = data;
    }

    public JSONObject getExt() {
        return ext;
    }

    public void setExt(JSONObject ext) {
        this.ext = ext;
    }

    public JSONObject getAction() {
        return action;
    }

    public void setAction(JSONObject action) {
        this.action = action;
    }

    public JSONObject getMoreAction() {
        return moreAction;
    }

    public void setMoreAction(JSONObject moreAction) {
        this.moreAction = moreAction;
    }

    public String getMoreText() {
        return moreText;
    }

    public void setMoreText(String moreText) {
        this.moreText = moreText;
    }

    public List<DataSourceItemBean> getDataSource() {
        return dataSource;
    }

    public void setDataSource(List<DataSourceItemBean> dataSource) {
        this.dataSource = dataSource;
    }

    public AnchorBean getAnchor() {
        return anchor;
    }

    public void setAnchor(AnchorBean anchor) {
        this.anchor = anchor;
    }
}
