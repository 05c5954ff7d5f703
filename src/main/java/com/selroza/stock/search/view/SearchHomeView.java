package com.selroza.stock.search.view;

import com.jd.jr.stock.core.db.dao.NewSearchHistory;
import com.selroza.stock.search.bean.SearchTabContainer;
import com.jd.jr.stock.frame.base.mvp.MvpView;

import java.util.List;

/**
 * 搜索模块MVP框架 - 首页视图
 */
public interface SearchHomeView extends MvpView {

    /** 显示顶部tab标签页 */
    void showTabs(List<SearchTabContainer.SearchTab> tabs);

    /** 显示搜索历史 */
    void showHistory(List<NewSearchHistory> list);

    /** 清空历史 */
    void clearHistory();

}
