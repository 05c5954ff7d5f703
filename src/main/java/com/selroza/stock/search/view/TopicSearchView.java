package com.selroza.stock.search.view;

import com.selroza.stock.search.bean.TopicSearchBean;
import com.jd.jr.stock.frame.base.mvp.MvpView;

import java.util.List;

/**
 * 搜索模块MVP框架 - 话题搜索视图
 */
public interface TopicSearchView extends MvpView {

    /** 显示话题 */
    void showTopics(List<TopicSearchBean> list, boolean isPaging);

}
