package com.selroza.stock.search.view;

/**
 * 搜索模块MVP框架 - 视图
 */
public interface PagedSearchView<T> extends SearchDataView<T> {

    /** 显示搜索数据 */
    void showSearchPage(String type, boolean add, int pageIndex);

}
