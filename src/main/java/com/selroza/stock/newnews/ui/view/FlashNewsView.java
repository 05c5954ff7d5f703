/*
 * Contract a flash-news presenter calls to display news items with their columns, to signal that a
 * refresh has ended and to ask whether more data remains.
 */
package com.selroza.stock.newnews.ui.view;

import com.jd.jr.stock.frame.base.mvp.MvpView;
import com.selroza.stock.newnews.bean.ColumnBean;
import com.selroza.stock.newnews.bean.FlashNewsBean;

import java.util.List;

public interface FlashNewsView extends MvpView {

    void onRefreshComplete();

    void showFlashNews(List<FlashNewsBean> flashNewsList, List<ColumnBean> columns, boolean reset);

    boolean hasMoreData();
}
