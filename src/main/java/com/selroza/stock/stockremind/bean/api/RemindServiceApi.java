package com.selroza.stock.stockremind.bean.api;

import com.selroza.stock.stockremind.bean.MsgCountBean;
import com.selroza.stock.stockremind.bean.RemindMsgContainer;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RemindServiceApi {

    /**
     * 获取选股动态
     */
    @GET("fluctuation/getMsgList")
    public Observable<RemindMsgContainer> queryRemindMsgList(@Query("lastMsgId") String lastMsgId, @Query("pageSize") int pageSize);

    /**
     * 获取未读选股动态数量
     */
    @GET("fluctuation/getMsgCount")
    public Observable<MsgCountBean> queryRemindUnreadMsg();
}
