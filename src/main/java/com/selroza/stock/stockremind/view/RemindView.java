package com.selroza.stock.stockremind.view;

import com.jd.jr.stock.frame.base.mvp.MvpView;
import com.selroza.stock.stockremind.bean.RemindMsgBean;

import java.util.List;

public interface RemindView extends MvpView {

    /**
     * 显示选股动态列表
     */
    void showList(List<RemindMsgBean> list, boolean hasMore);

    /**
     * 显示未读选股动态数量
     */
    void showUnreadCount(int count);

    /**
     * 是否有数据
     */
    boolean hasData();
}
