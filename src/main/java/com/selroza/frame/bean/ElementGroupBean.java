/*
 * Serializable description of one element group on a templated page: its identity and placement,
 * its data type and refresh settings, and JSON blocks for style, data, extension, action and
 * more-action. Several getters fill in missing values when read and store them back: getDataType,
 * getInterval, getStyle, getData and getAction. isSynchronized and isShowMore are derived from
 * dataType and moreText, not stored.
 */
package com.selroza.frame.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

public class ElementGroupBean implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private String egId;//元素组ID
    private String egCode;//元素组编码
    private String pageId;//页面ID
    private String floorId;//楼层ID
    private int index;
    private String strategyId;//营销策略ID
    /**
     * Null or empty is read as "0" by getDataType, which also writes that default back here.
     */
    private String dataType;
    private boolean isAutoRefresh;
    private boolean backReload;
    /**
     * Stored in seconds exactly as set; only getInterval clamps and converts it.
     */
    private int interval;
    /**
     * style, data and action are never returned as null by their getters; ext and moreAction can
     * be, since their getters return the field as it is.
     */
    private JSONObject style;
    private JSONArray data;
    private JSONObject ext;
    private JSONObject action;
    private JSONObject moreAction;
    private List<DataSourceItemBean> dataSource;
    private AnchorBean anchor;
    private String moreText;
    private boolean isExposure;
    private String space;
    private String pageCode;
    private String floorTitle;
    private int floorPosition;

    public boolean isExposure() {
        return isExposure;
    }

    public void setExposure(boolean exposure) {
        isExposure = exposure;
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getFloorId() {
        return floorId;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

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

    public String getStrategyId() {
        return strategyId;
    }

    public void setStrategyId(String strategyId) {
        this.strategyId = strategyId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }


    public String getDataType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6343, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6343, new Class[0], String.class);
        }
        // The default is written back into the field. For example, a null type reads as "0",
        // isSynchronized then returns true, and only setDataType can change it afterwards.
        if (StringUtils.isEmpty(dataType)) {
            dataType = "0";
        }
        return dataType;
    }

    public boolean isSynchronized() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6344, new Class[0], boolean.class)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6344, new Class[0], boolean.class)).booleanValue();
        }
        // Goes through getDataType, so an unset type counts as synchronized; any other value, such
        // as "1", gives false.
        return "0".equals(getDataType());
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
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

    public int getInterval() {
        // Values below 3, including 0 and negatives, are raised to 3 and stored. The result is in
        // milliseconds: 2 becomes 3000 and 10 becomes 10000. Stored values above 2147483 exceed
        // the int range when multiplied by 1000. Passing this result back into setInterval would
        // multiply it by 1000 a second time.
        if (interval < 3) {
            interval = 3;
        }
        return interval * 1000;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public JSONObject getStyle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6345, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6345, new Class[0], JSONObject.class);
        }
        // The created object is kept in the field, so anything a caller puts into the returned
        // style stays in this bean.
        if (style == null) {
            style = new JSONObject();
        }
        return style;
    }

    public void setStyle(JSONObject style) {
        this.style = style;
    }

    public JSONArray getData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6346, new Class[0], JSONArray.class)) {
            return (JSONArray) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6346, new Class[0], JSONArray.class);
        }
        // Same keep-on-read rule as style: a caller appending to the returned array changes this
        // bean's data.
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
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6347, new Class[0], JSONObject.class)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6347, new Class[0], JSONObject.class);
        }
        // The empty action is created once and stored, so repeated calls return the same object.
        if (action == null) {
            action = new JSONObject();
        }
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

    public AnchorBean getAnchor() {
        return anchor;
    }

    public void setAnchor(AnchorBean anchor) {
        this.anchor = anchor;
    }

    /**
     * Returned as stored and possibly null; unlike data, it gets no default.
     */
    public List<DataSourceItemBean> getDataSource() {
        return dataSource;
    }

    public void setDataSource(List<DataSourceItemBean> dataSource) {
        this.dataSource = dataSource;
    }

    public String getMoreText() {
        return moreText;
    }

    public void setMoreText(String moreText) {
        this.moreText = moreText;
    }

    public boolean isShowMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 6348, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 6348, new Class[0], boolean.class);
        }
        // Only moreText decides whether the more entry shows; moreAction is not checked.
        return !StringUtils.isEmpty(moreText);
    }

    public String getSpace() {
        return space;
    }

    public void setSpace(String space) {
        this.space = space;
    }

    public String getPageCode() {
        return pageCode;
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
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
}
