/*
 * Declares Retrofit GET endpoints for page and channel configuration and for a user's portfolios.
 * Each call returns an RxJava Observable, so nothing is sent until it is subscribed, and every
 * argument is sent as a URL query parameter.
 */
package com.jd.jr.stock.core.api2;

import com.jd.jr.stock.core.bean.portfolio.AllPortfolioBean;
import com.jd.jr.stock.core.template.bean.ChannelBean;
import com.jd.jr.stock.core.template.bean.PageInfoReturnBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ConfigApi {
    /**
     * The body comes back as a raw String rather than a parsed bean, so any parsing is left to the
     * caller.
     */
    @GET("configuration/getChannels")
    Observable<String> getChannels();

    @GET("configuration/getConfigByChannelId")
    Observable<ChannelBean> getConfigByChannelId(@Query("channelId") String channelId);

    @GET("configuration/getConfigByPageId")
    Observable<PageInfoReturnBean> getConfigByPageId(@Query("pageId") String pageId);

    @GET("portfolio/getAllPortfolio")
    Observable<AllPortfolioBean> getAllPortfolio(@Query(value = "targetUserId")String targetUserId, @Query(value = "notType")int notType);

    @GET("portfolio/getPortfoliosByType")
    Observable<AllPortfolioBean> getPortfoliosByType(@Query(value = "targetUserId")String targetUserId, @Query(value = "types")String types);
}
