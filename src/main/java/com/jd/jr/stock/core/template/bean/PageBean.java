/*
 * Holds a template page: its id, code and version number, background, floors, navigation, and a
 * flag telling whether it was read from the cache. Accessors pass values through without defaults,
 * so the floor list and navigation can be null. The floor list uses the FloorBean imported from
 * com.selroza.frame.bean, not the one in this package.
 */
package com.jd.jr.stock.core.template.bean;

import com.selroza.frame.bean.FloorBean;

import java.io.Serializable;
import java.util.List;

/**
 * A template page: its floors and background; isCache tells a page read from the cache.
 */
public class PageBean implements Serializable {
    private String pageId;
    private String pageCode;
    /**
     * An int with no default beyond 0; a page whose data lacks the version reads as 0.
     */
    private int pageVersionNum;
    private String bgColor;
    private String bgImgUrl;
    /**
     * Typed with the imported com.selroza.frame.bean.FloorBean. In Java that single-type import
     * takes precedence over the FloorBean class of this same package.
     */
    private List<FloorBean> floor;
    /**
     * False for a newly created bean; only setCache changes it.
     */
    private boolean cache;
    /**
     * Written with its full package name because no import for PageNavigationBean is present.
     */
    private com.selroza.frame.bean.PageNavigationBean navigation;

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

    public int getPageVersionNum() {
        return pageVersionNum;
    }

    public void setPageVersionNum(int pageVersionNum) {
        this.pageVersionNum = pageVersionNum;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getBgImgUrl() {
        return bgImgUrl;
    }

    public void setBgImgUrl(String bgImgUrl) {
        this.bgImgUrl = bgImgUrl;
    }

    public List<FloorBean> getFloor() {
        return floor;
    }

    public void setFloor(List<FloorBean> floor) {
        this.floor = floor;
    }

    public com.selroza.frame.bean.PageNavigationBean getNavigation() {
        return navigation;
    }

    public void setNavigation(com.selroza.frame.bean.PageNavigationBean navigation) {
        this.navigation = navigation;
    }

    public boolean isCache() {
        return cache;
    }

    public void setCache(boolean cache) {
        this.cache = cache;
    }
}
