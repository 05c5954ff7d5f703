/*
 * Plain holder of three string properties with no checks: each starts null, and each getter
 * returns exactly what its setter last stored.
 */
package com.jd.jr.autodata.network.bean;

/**
 * An entry of the page white list: pages matching filterContent are not recorded.
 */
public class Bean_WhiteList {
    private String name;
    private String filterType;
    private String filterContent;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFilterType() {
        return filterType;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }

    public String getFilterContent() {
        return filterContent;
    }

    public void setFilterContent(String filterContent) {
        this.filterContent = filterContent;
    }
}
