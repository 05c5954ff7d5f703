/*
 * Declares the search module's HTTP calls for Retrofit: each method sends a GET to the relative
 * path in its constant, with its arguments as query parameters, and returns an RxJava Observable
 * of the parsed reply. The calls cover searching, the search tabs, the 24-hour hot list, adding
 * and deleting codes in a group, and following or unfollowing by ids.
 */
package com.selroza.stock.search.bean.api;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.stock.search.bean.HotStockBeanContainer;
import com.selroza.stock.search.bean.SearchResult;
import com.selroza.stock.search.bean.SearchTabContainer;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 搜索模块API接口。
 */
public interface SearchServiceApi {

    String ADD_CODES = "group/relation/addCodes";

    String FOLLOW_NIUREN = "v2/follow/niuren/add";

    String FOLLOW_STRATEGIST = "v2/follow/strategist/add";

    String DELETE_CODES = "group/relation/deleteCodes";

    /**
     * addCodes and deleteCodes take the same pair, a group id and the unique codes, and reply with
     * a plain BaseBean.
     */
    @GET(ADD_CODES)
    Observable<BaseBean> addCodes(@Query("groupId") String groupId,
                                       @Query("uniqueCodes") String codes);

    @GET(FOLLOW_NIUREN)
    Observable<BaseBean> attentionNiuren(@Query("ids") String ids);

    @GET(FOLLOW_STRATEGIST)
    Observable<BaseBean> attentionStrategist(@Query("ids") String ids);

    String SEARCH = "search/searchSec";

    /**
     * type and inp become fixed query parameters; every entry of params is added as a further
     * query parameter.
     */
    @GET(SEARCH)
    Observable<SearchResult> querySearch(@Query("type") String type,
                                              @Query("inp") String input,
                                              @QueryMap Map<String, String> params);

    String SEARCH_TAB = "search/searchTab";

    @GET(SEARCH_TAB)
    Observable<SearchTabContainer> querySearchTab(@Query("size") String pageSize);

    String HOT_SEARCH = "stock/24h/hot";

    @GET(HOT_SEARCH)
    Observable<HotStockBeanContainer> getHotStockList(@Query("size") String pageSize);

    @GET(DELETE_CODES)
    Observable<BaseBean> deleteCodes(@Query("groupId") String groupId,
                                          @Query("uniqueCodes") String codes);

    String DELETE_NIUREN = "v2/follow/niuren/delete";

    @GET(DELETE_NIUREN)
    Observable<BaseBean> deleteNiuren(@Query("ids") String ids);

    String DELETE_STRATEGIST = "v2/follow/strategist/delete";

    @GET(DELETE_STRATEGIST)
    Observable<BaseBean> deleteStrategist(@Query("ids") String ids);

}
