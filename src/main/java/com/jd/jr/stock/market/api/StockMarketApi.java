package com.jd.jr.stock.market.api;

import com.jd.jr.stock.market.detail.custom.bean.StockDetailRemindContainer;
import com.jd.jr.stock.market.detail.custom.bean.USStockDetailSummaryBean;
import com.jd.jr.stock.market.quotes.bean.FundHeadSelectDataBean;
import com.jd.jr.stock.market.quotes.bean.FundRankBean;
import com.jd.jr.stock.market.quotes.bean.JdExpertDataBean;
import com.jd.jr.stock.market.quotes.bean.NewFundCategoryListBean;
import com.jd.jr.stock.market.quotes.bean.NewFundMarketListBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Description: 行情
 */
public interface StockMarketApi {

    /**
     * 获取异动最新消息
     */
    @GET("fluctuation/getLastMsg")
    Observable<StockDetailRemindContainer> fetchStockRemindMsg(@Query("code") String code);
    /**
     * 获取基金分类标签
     */
    @GET("fund_market/getFundTypeConfig")
    Observable<NewFundCategoryListBean> fetchFundCategoryConfig();
    /**
     * 获取基金分类列表
     */
    @GET("fund_market/getFundTypeList")
    Observable<NewFundMarketListBean> fetchFundMarketList(@Query("catId") String catId, @Query("showField") String showField, @Query("pageNo") int pageNo, @Query("pageSize") int pageSize);

    /**
     * 基金排行页列表
     */
    @GET("fund_ranking/getFundList")
    Observable<FundRankBean> fetchFundRankList(@Query("rankType") String rankType, @Query("fundType") String fundType, @Query("timeType") String timeType);

    /**
     * 基金排行头部tab单选
     */
    @GET("fund_ranking/getFundRankingConfig")
    Observable<FundHeadSelectDataBean> fetchFundHeadSelectConfig();

    /**
     * 专家基金和overtheCounter列表
     */
    @GET("fund_ranking/getFundRankingConfig")
    Observable<JdExpertDataBean> fetchJdExpertConfig();
    /**
     * 美股详情顶部概述
     */
    @GET("usstockdetail/stockQuote.html")
    Observable<USStockDetailSummaryBean> fetchUsStockSummary(@Query("unicode") String unicode, @Query("etf") boolean etf);
}
