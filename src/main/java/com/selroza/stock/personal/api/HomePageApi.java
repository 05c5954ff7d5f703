/*
 * Declares three Retrofit GET endpoints, resolved against the base URL of whichever Retrofit
 * instance builds this interface. Each method returns an RxJava Observable that emits the parsed
 * response bean.
 */
package com.selroza.stock.personal.api;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.stock.personal.bean.HomeSettingData;
import com.selroza.stock.talent.bean.CommunityLiveBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface HomePageApi {
    /**
     * 获取关注动态
     */
    @GET("use/attentionDynamicInfo")
    Observable<CommunityLiveBean> getAttentionDynamic(@Query("pageNum") String pageNum,
                                             @Query("pageSize") String pageSize);

    /**
     * 主页板块列表
     */
    @GET("use/getHomePageSet")
    Observable<HomeSettingData> getHomePageSet();

    /**
     * 修改板块显隐
     */
    @GET("use/setHomePageSet")
    Observable<BaseBean> setHomePageSet(@QueryMap Map<String, String> data);
}
