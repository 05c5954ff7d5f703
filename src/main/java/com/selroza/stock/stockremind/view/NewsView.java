package com.selroza.stock.stockremind.view;

import com.jd.jr.stock.frame.base.mvp.MvpView;
import com.selroza.stock.newnews.bean.SelectNewsBean;

import java.util.List;

public interface NewsView extends MvpView {

    /**
     * 显示选股资讯列表
     */
    void showList(List<SelectNewsBean> list, boolean hasMore);

    /**
     * 是否有数据
     */
    boolean hasData();
}
