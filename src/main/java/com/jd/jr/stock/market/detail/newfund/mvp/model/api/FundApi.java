package com.jd.jr.stock.market.detail.newfund.mvp.model.api;

import com.jd.jr.stock.core.bean.CountBean;
import com.jd.jr.stock.market.chart.bean.TradeDescriptionDataBean;
import com.jd.jr.stock.market.detail.newfund.mvp.model.bean.InvestmentDataBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Requests of the fund detail page's tabs and of the detail page's footer.
 */
public interface FundApi {
    @GET("fund_detail/getTradeDescription")
    Observable<TradeDescriptionDataBean> fetchTradeDescription(@Query("fundCode") String fundCode);

    @GET("fund_detail/getInvestmentDistribution")
    Observable<InvestmentDataBean> fetchInvestmentData(@Query("fundCode") String fundCode);

    /**
     * The number of comments on a code (a stock or fund); sourceId tells the kind of page (5 a stock, 6 a fund).
     */
    @GET("community/getTopicCount.html")
    Observable<CountBean> getCommentCount(@Query("themeId") String code, @Query("sourceId") int sourceId);
}
