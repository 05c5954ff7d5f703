package com.jd.jr.stock.trade.api;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.trade.simu.bean.TradeSimuAccountBean;
import com.jd.jr.stock.trade.simu.bean.TradeSimuClearingBean;
import com.jd.jr.stock.trade.simu.bean.TradeSimuDetailListBean;
import com.jd.jr.stock.trade.simu.bean.TradeSimuHoldListBean;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The simulated-trading account: the user's portfolio (opened on first use), its holdings, its
 * orders and deals, cancelling an order, and whether the daily clearing runs now.
 */
public interface TradeSimuAccountApi {

    @GET("simu/account")
    Observable<TradeSimuAccountBean> queryAccount(@Query("nickName") String nickName);

    @GET("simu/holdList")
    Observable<TradeSimuHoldListBean> getHoldList(@Query("portfolioId") String portfolioId);

    @GET("simu/tradeDetail")
    Observable<TradeSimuDetailListBean> getTradeDetail(@Query("portfolioId") String portfolioId, @Query("pageNum") int pageNum,
                                                       @Query("pageSize") int pageSize, @Query("startTime") String startTime,
                                                       @Query("endTime") String endTime);

    @GET("simu/cancelOrder")
    Observable<BaseBean> cancelOrder(@Query("id") int id);

    @GET("simu/clearing")
    Observable<TradeSimuClearingBean> queryClearing();
}
