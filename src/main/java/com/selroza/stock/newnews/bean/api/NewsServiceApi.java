/*
 * Declares the Retrofit endpoints for news, flash news and community feeds; each method returns an
 * RxJava Observable of a response wrapper from the bean package. Retrofit generates the
 * implementation, and the request is only sent once the Observable is subscribed. Paging differs
 * per endpoint: flash and selected lists page by a lastTime string plus pageSize, community lists
 * by a lastestTime value, and the recommend stream by a pageNum string.
 */
package com.selroza.stock.newnews.bean.api;

import com.selroza.stock.newnews.bean.BannerBeanContainer;
import com.selroza.stock.newnews.bean.ColumnContainer;
import com.selroza.stock.newnews.bean.CommunityRecommendBean;
import com.selroza.stock.newnews.bean.CommunityRecommendHeadBean;
import com.selroza.stock.newnews.bean.FlashNewsBeanContainer;
import com.selroza.stock.newnews.bean.HasNewsBean;
import com.selroza.stock.newnews.bean.NewsBeanContainer;
import com.selroza.stock.newnews.bean.RecentlyUserInfoBean;
import com.selroza.stock.newnews.bean.RecommendUserInfoBean;
import com.selroza.stock.newnews.bean.SelectNewsBeanContainer;
import com.selroza.stock.talent.bean.CommunityLiveBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Paths resolve against the base URL of the Retrofit instance that creates this interface; the
 * feed banner path starts with a slash, so it resolves from the host root rather than under the
 * base path. Query names are sent exactly as written, including lastestTime and channleType, and
 * getDynamicRecommmendList sends its pageNum argument under lastestTime. Every entry of the
 * getNewsList map becomes a query parameter.
 */
public interface NewsServiceApi {
    /**
     * 获取banner头条
     */
    @GET("infomation/head")
    Observable<BannerBeanContainer> getNewsHeads();

    /**
     * 获取资讯列表
     */
    @GET("infomation/v2/list")
    Observable<NewsBeanContainer> getNewsList(@QueryMap Map<String,String> params);

    /**
     * 获取精选快讯
     */
    @GET("news/myStockNewsList")
    Observable<SelectNewsBeanContainer> getSelectNewsList(@Query("lastTime") String lastTime, @Query("pageSize") int pageSize, @Query("app") int isApp);

    /**
     * 获取快讯栏目
     */
    @GET("news/fastNewscolumns")
    Observable<ColumnContainer> getFlashColumnList();

    /**
     * 获取快讯列表
     */
    @GET("news/fastNewslist")
    Observable<FlashNewsBeanContainer> getFlashNewsList(@Query("columnId") String columnId, @Query("lastTime") String lastTime, @Query("pageSize") int pageSize);
    /**
     * 社区直播
     */
    @GET("user/attDynamic/list")
    Observable<CommunityLiveBean> getDynamicList(@Query("lastestTime") String lastTime);

    /**
     * 社区推荐头
     */
    @GET("/feed/banner")
    Observable<CommunityRecommendHeadBean> getRecommentHeadData();

    /**
     * 社区推荐
     */
    @GET("feed/stream")
    Observable<CommunityRecommendBean> getRecommentContent(@Query("pageNum") String pageNum);

    /**
     * 最近关注
     */
    @GET("user/attDynamic/top")
    Observable<RecentlyUserInfoBean> getRecentlyList();

    /**
     * 推荐编辑
     */
    @GET("recomment/recommendUsers")
    Observable<RecommendUserInfoBean> getRecommendEditorUsers(@Query("recNum") int recNum, @Query("channleType") String channleType);

    /**
     * 推荐动态
     */
    @GET("user/attDynamic/recDynamic")
    Observable<CommunityRecommendBean> getDynamicRecommmendList(@Query("lastestTime") long pageNum);

    /**
     * 最新动态
     */
    @GET("user/attDynamic/hasNew")
    Observable<HasNewsBean> requestHasNews(@Query("lastestTime") long lastestTime);
}
