/*
 * Contract a news-list presenter calls to display news items together with banners and to ask
 * whether more data can be loaded.
 */
package com.selroza.stock.newnews.ui.view;

import com.jd.jr.stock.frame.base.mvp.MvpView;
import com.selroza.stock.newnews.bean.BannerBean;
import com.selroza.stock.newnews.bean.NewsBean;

import java.util.List;

public interface NewsListView extends MvpView {

    void showNews(List<NewsBean> newsList, List<BannerBean> bannerList, boolean reset);

    boolean hasMoreData();

}
