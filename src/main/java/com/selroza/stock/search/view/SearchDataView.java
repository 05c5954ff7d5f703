package com.selroza.stock.search.view;

import com.jd.jr.stock.frame.base.mvp.MvpView;

/**
 * 搜索模块MVP框架 - 视图
 */
public interface SearchDataView<T> extends MvpView {

    /** 显示搜索数据 */
    void showData(T data, boolean isPaging);

}
