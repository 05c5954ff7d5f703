/*
 * Defines integer codes for the page a dynamic appears on, and turns a code into its Chinese page
 * name.
 */
package com.selroza.stock.topic.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 该类描述了动态的来源页面。它仅用于说明动态出现在哪个页面中。
 */
public class PageFromType {
    /**
     * Kept only in source, so it is gone after compiling; here it groups the seven int codes, 0 to
     * 6.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PageType {
        //个人主页
        int PAGE_USER_HOME = 0;
        //话题详情页
        int PAGE_TOPIC_DETAIL = 1;
        //组合详情页
        int PAGE_PORTFOLIO_DETAIL = 2;
        //关注列表中
        int PAGE_ATTENTION_DYNAMIC = 3;
        //社区推荐页
        int PAGE_COMMUNITY_RECOMMEND = 4;
        //社区关注页
        int PAGE_COMMUNITY_FOCUS = 5;
        //股票基金评论页
        int PAGE_COMMUNITY_STOCK_FUND = 6;
    }

    /**
     * Each code from 0 to 6 returns a fixed name, e.g. 3 returns the dynamic-list label; any other
     * value, negatives included, falls to the default undefined label. The starting empty string
     * is always overwritten.
     */
    public static String getPageName(int pageType) {
        String result = "";
        switch (pageType) {
            case PageType.PAGE_USER_HOME:
                // 个人主页
                result = "个人主页";
                break;
            case PageType.PAGE_TOPIC_DETAIL:
                // 话题详情页
                result = "话题详情页";
                break;
            case PageType.PAGE_PORTFOLIO_DETAIL:
                // 组合详情页
                result = "组合详情页";
                break;
            case PageType.PAGE_ATTENTION_DYNAMIC:
                // 关注列表中
                result = "动态列表";
                break;
            case PageType.PAGE_COMMUNITY_RECOMMEND:
                //社区推荐页
                result = "社区推荐";
                break;
            case PageType.PAGE_COMMUNITY_FOCUS:
                //社区关注页
                result = "社区关注";
                break;
            case PageType.PAGE_COMMUNITY_STOCK_FUND:
                //股票基金评论页
                result = "股票基金评论";
                break;
            default:
                result = "未定义";
                break;
        }
        return result;
    }

}
