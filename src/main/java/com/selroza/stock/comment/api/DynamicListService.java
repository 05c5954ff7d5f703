/*
 * Retrofit endpoint that fetches a discussion list as an RxJava Observable.
 */
package com.selroza.stock.comment.api;

import com.selroza.stock.topic.bean.DynamicListBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface DynamicListService {

    /**
     * Paging and any other parameters arrive through the map and are added as extra query keys.
     */
    @GET("post/queryPortfolioArticle.html")
    Observable<DynamicListBean> getDynamicList(@Query("creatorSrc") String creatorSrc,
                                      @Query("type") int type,
                                      @QueryMap Map<String, String> params);
}
