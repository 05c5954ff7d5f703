/*
 * Declares Retrofit GET calls for community topics: fetch a count for a theme and source, post a
 * topic, and reply to one. Each returns an RxJava Observable of the parsed response, and content
 * is sent as a URL query parameter.
 */
package com.jd.jr.stock.core.api;

import com.jd.jr.stock.core.bean.CountBean;
import com.jd.jr.stock.frame.http.bean.BaseBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface TopicService {
    /**
     * 获取消息条数
     */
    @GET("community/getTopicCount.html")
    Observable<CountBean> getTopicCount(@Query("themeId") String themeId, @Query("sourceId") String sourceId) ;

    /**
     * 发布消息
     */
    @GET("community/addTopic.html")
    Observable<BaseBean> addTopic(@Query("themeId") String themeId, @Query("sourceId") String sourceId, @Query("content") String content);

    /**
     * 回复消息
     */
    @GET("community/replyTopic.html")
    Observable<BaseBean> replyTopic(@Query("themeId") String themeId, @Query("topicId") String topicId, @Query("content") String content);
}
