package com.selroza.stock.my.api;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.stock.personal.bean.NewsCenterListBean;

import io.reactivex.i;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

public interface PersonalApi {

    /**
     * 消息中心列表接口
     */
    @GET("message/v2/list")
    i<NewsCenterListBean> getNewsList(@QueryMap Map<String, String> params);

    /**
     * 清空收藏
     */
    @GET("collect/v2/delAllCollect")
    i<BaseBean> clearCollects();

    /**
     *  标记信息已读
     */
    @GET("message/v2/read")
    i<BaseBean> markMessageRead(@QueryMap Map<String, String> params);

    /**
     * 修改简介
     */
    @GET("use/editIntroduction")
    i<BaseBean> editIntroduction(@QueryMap Map<String, String> params);


    /**
     * Which collections are removed depends only on the params callers pass, unlike clearCollects,
     * which takes none.
     */
    @GET("collect/v2/delCollects")
    i<BaseBean> deleteCollects(@QueryMap Map<String, String> params);


}
