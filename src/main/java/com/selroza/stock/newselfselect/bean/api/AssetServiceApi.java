package com.selroza.stock.newselfselect.bean.api;

import com.selroza.stock.newselfselect.bean.AssetContainer;
import com.selroza.stock.newselfselect.bean.AssetListContainer;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 资产分布相关网络请求
 */
public interface AssetServiceApi {
    /**
     * 根据类型更新资产设置
     *
     * @param assertType 对应请求参数value
     * @param Type       资产类型
     */
    @GET("use/updateChooseSet")
    Observable<AssetContainer>
    queryAssetInfo(@Query("value") String assertType, @Query("type") String Type);

    /**
     * 获取自选股下的资产列表
     */
    @GET("use/getSelfChooseSet")
    Observable<AssetListContainer> queryAssetsInfo();
}
