package com.jd.jr.stock.frame.app;

/** Keys and type names of the expert and feed lists. */
public class AppConfig3 {

    public static final String FIRST_ITEM_TIME = "first_item_time";
    public static final String LAST_ITEM_TIME = "last_item_time";
    public static final String RECOMMEND_KEY = "recommend_key";
    public static final String expertListKey = "expert_list_key";
    public static final String recommendUsersType = "recommendUsers";
    /** Cached items kept at most. */
    public static final int maxCacheSize = 100;

    public static final String PAGE_TYPE_FOLLOW = "follow";
    public static final String PAGE_TYPE_RECOMMEND = "recommend";
    public static final String SOURCE_FOCUS = "focus";
    public static final String SOURCE_RECOMMEND = "recommend";

    /** The ranking categories as the openers pass them (portfolio/rank/category's type: "1" is 收益榜). */
    public static final String RANK_TYPE_GRADE = "4";
    public static final String RANK_TYPE_MONTH_RETURN = "2";
    public static final String RANK_TYPE_SUCCESS_RATE = "3";
    public static final String RANK_TYPE_TOTAL_RETURN = "1";
}
