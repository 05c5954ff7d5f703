/*
 * Declares Retrofit endpoints that each return an RxJava Observable of a parsed bean: hot stocks,
 * one page of a portfolio's trade history, and a stock's topics.
 */
package com.selroza.stock.api;

import com.selroza.stock.find.bean.HistoryTradeListBean;
import com.selroza.stock.find.bean.StockTopicBean;
import com.selroza.stock.my.bean.HotStockListBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface StockService {
    @GET("stock/24h/hot")
    Observable<HotStockListBean> getHotStocks(@Query("size") int size);

    /**
     * The Java names map to short query keys: pageNum is sent as pn and pageSize as ps.
     */
    @GET("portfolio/hisTrade")
    Observable<HistoryTradeListBean> getHistoryTrades(@Query("portfolioId") String portfolioId, @Query("isOneDay") int isOneDay, @Query("pn") int pageNum, @Query("ps") int pageSize);

    @GET("topic/singleStockQueryTopic.html")
    Observable<StockTopicBean> getStockTopics(@Query("stockCode") String stockCode, @Query("type") String type);
}
