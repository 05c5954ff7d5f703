package com.jd.jr.stock.market.tracking;

/**
 * 基金详情数据统计
 */
public class FundDetailTrack {

    /**
     * 基金详情页搜索按钮
     */
    public static String search = "jdgp_funddetail_search";

    /**
     * 基金详情页行情“切换”tab
     */
    public static String trendTab = "jdgp_funddetail_trendtab";

    /**
     * 基金详情页行情按钮
     */
    public static String trendPress = "jdgp_funddetail_trendpress";

    /**
     * 基金详情页行情点击“周月年切换”按钮
     */
    public static String trendDurationSwitch = "jdgp_funddetail_trenddurationswitch";

    /**
     * 基金详情页行情点击“更多业绩”
     */
    public static String morePerformance = "jdgp_funddetail_moreperformance";

    /**
     * 基金详情页最下方TAB“切换”按钮
     */
    public static String relevantTab = "jdgp_funddetail_relevanttab";

    /**
     * 基金详情页大家都在关注“经理详情”tab
     */
    public static String manager = "jdgp_funddetail_manager";

    /**
     * 基金详情页大家都在关注“详情”tab
     */
    public static String explain = "jdgp_funddetail_explain";

    /**
     * 基金详情页大家都在关注"重仓个股"
     */
    public static String stock = "jdgp_funddetail_stock";

    /**
     * 基金详情页大家都在关注“详情”tab
     */
    public static String explainAlt = "jdgp_funddetail_explain";

    /**
     * 基金详情页大家都在关注“公告”类型筛选按钮
     */
    public static String noticeFilter = "jdgp_funddetail_noticefilter";

    /**
     * 基金详情页大家都在关注"公告"
     */
    public static String notice = "jdgp_funddetail_notice";

    /**
     * 基金详情页大家都在关注“详情”tab
     */
    public static String explainExtra = "jdgp_funddetail_explain";

    /**
     * 基金详情页大家都在关注"详情"
     */
    public static String explainMore = "jdgp_funddetail_explain";

    /**
     *基金详情页台头部卡片 jdgp_funddetail_actionbar
     */
    public static String actionBar = "jdgp_funddetail_actionbar";

}
