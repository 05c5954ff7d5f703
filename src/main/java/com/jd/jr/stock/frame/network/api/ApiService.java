/*
 * Retrofit description of the frame's HTTP endpoints; each method returns an RxJava Observable of
 * its response bean. Relative paths resolve against the Retrofit instance's base URL, while
 * getByUrl takes a complete URL through @Url.
 */
package com.jd.jr.stock.frame.network.api;

import com.jd.jr.stock.frame.bean.FundCodeBean;
import com.jd.jr.stock.frame.bean.FundIdBean;
import com.jd.jr.stock.frame.bean.UserInfoBean;
import com.jd.jr.stock.frame.config.bean.CommonConfigBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * @Description: 统一的 api
 */

public interface ApiService {

    /**
     * 通用的根据url获取数据的接口
     */
    @GET
    Observable<Object> getByUrl(@Url String url);

    /**
     * The pk and pv query parameters carry blocktag and versionid.
     */
    @GET("properties/getJson")
    Observable<CommonConfigBean> getCommonConfig(
            @Query("pk") String blocktag,
            @Query("pv") String versionid);

    @FormUrlEncoded
    @POST("login/jdwlogin")
    Observable<UserInfoBean> login(
            @Field("client") String client);
    @GET("use/userInfo")
    Observable<UserInfoBean> getUserInfo();

    /**
     * 根据基金代码获取基金itemId
     */
    @GET("fundDetail/getItemIdByCode")
    Observable<FundIdBean> getItemIdByFundCode(@Query("fundCode") String fundCode);

    /**
     * 根据itemId获取基金code
     */
    @GET("fundDetail/getCodeByItemId")
    Observable<FundCodeBean> getFundCodeByItemId(@Query("itemId") String itemId);


}
