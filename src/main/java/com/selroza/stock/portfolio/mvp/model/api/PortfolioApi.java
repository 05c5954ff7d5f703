/*
 * Declares the portfolio HTTP endpoints as a Retrofit interface. Each method is a GET whose
 * arguments become query-string parameters, and whose reply is parsed into the bean named in its
 * Observable type. Nothing is sent until a caller subscribes to the returned Observable. Flags
 * such as isMonthly, isOneDay and isOpen travel as strings, and the @QueryMap arguments add
 * caller-chosen extra keys to the same query. Retrofit resolves paths without a leading slash
 * against the base URL's path, while the three that start with a slash replace that path from the
 * host root.
 */
package com.selroza.stock.portfolio.mvp.model.api;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.stock.find.bean.HistoryTradeListBean;
import com.selroza.stock.portfolio.mvp.model.bean.AllPortfolioAttBean;
import com.selroza.stock.portfolio.mvp.model.bean.HisProfitContainer;
import com.selroza.stock.portfolio.mvp.model.bean.HoldsAnalyseContainer;
import com.selroza.stock.portfolio.mvp.model.bean.PortfolioContainer;
import com.selroza.stock.portfolio.mvp.model.bean.PortfolioCreate;
import com.selroza.stock.portfolio.mvp.model.bean.PortfolioHoldsContainer;
import com.selroza.stock.portfolio.mvp.model.bean.PushSettingBean;
import com.selroza.stock.topic.bean.DynamicListBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface PortfolioApi {
    /**
     * 创建组合接口.
     */
    @GET("portfolio/creatPortfolio")
    Observable<PortfolioCreate> createPortfolio(@Query("groupId") String groupId,
                                       @Query("name") String name,
                                       @Query("info") String info);

    /**
     * 更新组合接口.
     */
    @GET("portfolio/updatePortfolio")
    Observable<BaseBean> updatePortfolio(@Query("portfolioId") String portfolioId,
                                       @Query("name") String name,
                                       @Query("info") String info);

    /**
     * 获取单个组合信息接口.
     */
    @GET("portfolio/getPortfolio")
    Observable<PortfolioContainer> getPortfolio(@Query("portfolioId") String groupId);

    /**
     * 判断是否创建过组合接口.
     */
    @GET("portfolio/isCreatPortfolio")
    Observable<PortfolioCreate> isCreatePortfolio(@Query("groupId") String portfolioId);

    /**
     * 历史盈利率
     */
    @GET("portfolio/hisProfit")
    Observable<HisProfitContainer> getHisProfit(@Query("portfolioId") String portfolioId,
                                     @Query("isMonthly") String isMonthly);

    /**
     * 历史交易
     */
    @GET("portfolio/hisTrade")
    Observable<HistoryTradeListBean> getHisTrades(@Query("portfolioId") String portfolioId,
                                       @Query("isOneDay") String isOneDay, @QueryMap Map<String, String> options);

    /**
     * 组合持仓
     */
    @GET("portfolio/portfolioHolds")
    Observable<PortfolioHoldsContainer> getPortfolioHolds(@Query("portfolioId") String portfolioId);

    /**
     * 单个组合动态
     */
    @GET("post/queryPortfolioArticle.html")
    Observable<DynamicListBean> getPortfolioArticles(@Query("creatorSrc") String creatorSrc,
                                  @Query("type") String type,
                                  @Query("targetUserId") String targetUserId,
                                            @QueryMap Map<String, String> options);

    /**
     * 持仓分析
     */
    @GET("portfolio/holdAnalysis")
    Observable<HoldsAnalyseContainer> getHoldAnalysis(@Query("portfolioId") String portfolioId);


    /**
     * 全部关注组合
     */
    @GET("/pay/attention/getAttProfolios")
    Observable<AllPortfolioAttBean> getAttentionPortfolios(@Query("followed") String followed,
                                                                             @Query("pageNo") int pageNo);

    /**
     * 获取推送设置状态
     */
    @GET("/portfolio/getPushSetting")
    Observable<PushSettingBean> getPushSetting(@Query("portfolioId") String portfolioId);

    /**
     * 更新推送设置状态
     */
    @GET("/portfolio/updatePushSetting")
    Observable<BaseBean> updatePushSetting(@Query("portfolioId") String portfolioId,
                                  @Query("isOpen") String status);

}
