/*
 * Declares the Retrofit GET endpoints of the fund detail page. Each one except the notice filters
 * sends the fund code as the fundCode query parameter, and each parses its answer into a
 * BaseBean-derived container. The shown presenters build the service with RequestBuilder,
 * subscribe the observable on the io scheduler and hand it to execute with a ResponseCallback; the
 * request is sent only once that happens. Another interface named FundApi sits in the api package,
 * so the import decides which one a class gets.
 */
package com.jd.jr.stock.market.detail.newfund.mvp.model.service;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundBeanContainer;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundChartContainer;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundDividendContainer;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundNoticeContainer;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundRecordContainer;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.FundTargetContainer;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.NoticeFilterContainer;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.RealValueContainer;

import java.util.Map;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * The fund detail page's requests: the fund, following it, its dividends and notices.
 */
public interface FundApi {
    /**
     * Named like a list, but the container's data is one FundBean.
     */
    @GET("fund_detail/getFundDetail")
    Observable<FundBeanContainer> fetchFundList(@Query("fundCode") String fundCode);

    /**
     * followFund and unfollowFund take the same parameters and differ only in path; the flag is
     * sent as the caller passes it.
     */
    @GET("fund_detail/attention")
    Observable<BaseBean> followFund(@Query("fundCode") String fundCode, @Query("flag") String followFlag);

    @GET("fund_detail/cancelAttention")
    Observable<BaseBean> unfollowFund(@Query("fundCode") String fundCode, @Query("flag") String followFlag);

    /** fields: pageNo and pageSize. */
    @GET("fund_detail/getDividendList")
    Observable<FundDividendContainer> fetchDividends(@Query("fundCode") String fundCode, @QueryMap Map<String, String> fields);

    @GET("fund_detail/getNoticeType")
    Observable<NoticeFilterContainer> fetchNoticeFilters();

    /** fields: pageNo and pageSize. */
    @GET("fund_detail/getNoticeList")
    Observable<FundNoticeContainer> fetchNotices(@Query("fundCode") String fundCode, @Query("type") String type, @QueryMap Map<String, String> fields);

    /**
     * FundRecordPresenter loads the record tab from this.
     */
    @GET("fund_detail/getFundRecord")
    Observable<FundRecordContainer> fetchFundRecord(@Query("fundCode") String fundCode);

    /**
     * FundTargetPresenter loads the returns rows from this.
     */
    @GET("fund_detail/getFundTarget")
    Observable<FundTargetContainer> fetchFundTargets(@Query("fundCode") String fundCode);

    /** type: the period (PeriodType); reqTime: the chart type. */
    @GET("fund_detail/getTrendChart")
    Observable<FundChartContainer> fetchTrendChart(@Query("fundCode") String fundCode, @Query("type") String type, @Query("reqTime") String reqTime);

    /**
     * Unlike fetchTrendChart it takes no reqTime.
     */
    @GET("fund_detail/getPeriodChart")
    Observable<FundChartContainer> fetchPeriodChart(@Query("fundCode") String fundCode, @Query("type") String type);

    @GET("fund_detail/getRealValue")
    Observable<RealValueContainer> fetchRealValue(@Query("fundCode") String fundCode);
}
