/*
 * Retrofit declarations for personal-center requests: the message list, clearing and deleting
 * collections, marking messages read and editing the introduction. Every call is a GET that
 * returns an RxJava Observable, and each map entry becomes a query parameter.
 */
package com.selroza.stock.my.api;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.stock.personal.bean.NewsCenterListBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface PersonalApi {

    /**
     * 消息中心列表接口
     */
    @GET("message/v2/list")
    Observable<NewsCenterListBean> getNewsList(@QueryMap Map<String, String> params);

    /**
     * 清空收藏
     */
    @GET("collect/v2/delAllCollect")
    Observable<BaseBean> clearCollects();

    /**
     *  标记信息已读
     */
    @GET("message/v2/read")
    Observable<BaseBean> markMessageRead(@QueryMap Map<String, String> params);

    /**
     * 修改简介
     */
    @GET("use/editIntroduction")
    Observable<BaseBean> editIntroduction(@QueryMap Map<String, String> params);


    /**
     * Unlike clearCollects, this call sends the caller's query map, which sets the parameters of
     * the delete request.
     */
    @GET("collect/v2/delCollects")
    Observable<BaseBean> deleteCollects(@QueryMap Map<String, String> params);


}
