package com.selroza.stock.statistics;

/**
 * 埋点事件标识
 */
public class StatConstants {
    /** 搜索页：点击筛选 */
    public static final String SEARCH_FILTER_CLICK = "search_filter_click";
    /** 搜索页：点击智能指标 */
    public static final String SEARCH_SMART_INDEX_CLICK = "search_smart_index_click";
}
