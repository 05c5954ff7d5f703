package com.jd.jr.stock.trade.service;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The trade server's calls that the web pages trigger.
 */
public interface TradeService {
    /**
     * 设置默认券商
     */
    @FormUrlEncoded
    @POST("trade/hs/brokerageSetDefault")
    Observable<BaseBean> setDefaultBroker(@Field("code") String brokerCode, @Field("isCancel") boolean isCancel);
}
