package com.selroza.stock.fundposition.service;

import com.selroza.stock.fundposition.bean.DividendModifyBean;
import com.selroza.stock.fundposition.bean.DividendResultBean;
import com.selroza.stock.fundposition.bean.FundAchievementBean;
import com.selroza.stock.fundposition.bean.FundHistoryNetWorthBean;
import com.selroza.stock.fundposition.bean.FundManagerDetailsBean;
import com.selroza.stock.fundposition.bean.FundPositionDetailCommonBean;
import com.selroza.stock.fundposition.bean.FundPositionDetailDayProfit;
import com.selroza.stock.fundposition.bean.FundPositionDetailFenhong;
import com.selroza.stock.fundposition.bean.FundPositionHeaderBean;
import com.selroza.stock.fundposition.bean.FundPositionListBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
* (基金持仓接口)
*/
public interface FundPositionApi {

    /**
     * 持仓页面头部资产
     */
    @GET("fund/fundHold/getFundHoldAssetHead")
    Observable<FundPositionHeaderBean> fetchPositionHeader();

    /**
     * 持仓列表
     */
    @GET("fund/fundHold/getFundHoldAssetList")
    Observable<FundPositionListBean> fetchPositionList();

    /**
     * 持仓详情
     */
    @GET("fund/fundHold/getFundHoldDetail")
    Observable<FundPositionDetailCommonBean> fetchPositionDetail(@Query("productId") String productId, @Query("distinctCode") String distinctCode, @Query("extInfo") String extInfo);

    /**
     * 持仓详情页面下的分红记录
     */
    @GET("fund/fundHold/getSharebonusList")
    Observable<FundPositionDetailFenhong> fetchDividendList(@Query("projectId") String url, @QueryMap Map<String, String> dividendMap);


    /**
     * 持仓详情页面下的每日收益
     */
    @GET("fund/fundHold/getFundHoldIncome")
    Observable<FundPositionDetailDayProfit> fetchDayProfit(@Query("productId") String productId, @Query("incomeType") String incomeType, @Query("distinctCode") String productCode);

    /**
     * 持仓详情页面下基金历史净值
     */
    @GET("fundChart/getFundHistoryList")
    Observable<FundHistoryNetWorthBean> fetchNetWorthHistory(@Query("fundCode") String fundCode, @Query("pageNum") String pageNum);

    /**
     * 持仓详情页面下基金历史业绩
     */
    @GET("fundChart/getHistoryAchievement")
    Observable<FundAchievementBean> fetchHistoryAchievement(@Query("fundCode") String fundCode, @Query("isSearvhAll") String isSearchAll);

    /**
     * 持仓详情页面基金经理详情
     */
    @GET("fundDetail/getCompanyManagerInfo")
    Observable<FundManagerDetailsBean> fetchManagerDetails(@Query("fundCode") String fundCode, @Query("personId") String personId);

    /**
     * 持仓详情页面修改分红方式
     */
    @GET("fund/fundHold/modifyShareFacade")
    Observable<DividendResultBean> modifyDividendShare(@Query("fundCode") String fundCode, @Query("bizSeparateCode") String bizSeparateCode, @Query("shareType") String shareType, @Query("sourceId") String sourceId, @Query("interactKey") String method);

    /**
     * 持仓详情页面查询分红设置状态
     */
    @GET("fund/fundHold/queryShareFacade")
    Observable<DividendModifyBean> queryDividendShare(@Query("fundCode") String fundCode, @Query("bizSeparateCode") String bizSeparateCode, @Query("sourceId") String sourceId);

}
