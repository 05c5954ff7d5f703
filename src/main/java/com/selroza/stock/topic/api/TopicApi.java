package com.selroza.stock.topic.api;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.stock.topic.bean.AttentionInfo;
import com.selroza.stock.topic.bean.DynamicListBean;
import com.selroza.stock.topic.bean.HotTopicResult;
import com.selroza.stock.topic.bean.PostDynamicBean;
import com.selroza.stock.topic.bean.StockSearchResultBean;
import com.selroza.stock.topic.bean.TopicDetilasBean;
import com.selroza.stock.topic.bean.TopicSquareBean;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 话题相关接口
 */
public interface TopicApi {

    /**
     * 话题搜索接口，除了搜索话题，股票基金也将封装为话题来搜索
     *
     * @param type   搜索类型
     * @param inp    搜索关键字
     * @param params 其他参数
     */
    @GET("search/searchSec")
    Observable<StockSearchResultBean> searchStock(@Query("type") String type,
                                                          @Query("inp") String inp,
                                                          @QueryMap() Map<String, String> params);


    /**
     * 获取热门话题
     */
    @GET("topic/getHotTopic.html")
    Observable<HotTopicResult> getHotTopic();

    /**
     * 获取话题详情
     */
    @GET("topic/queryDetails.html")
    Observable<TopicDetilasBean> getTopicDetails(@QueryMap() Map<String, String> params);

    /**
     * 获取可供查询的话题接口
     */
    @GET("topic/getTopicSquare.html")
    Observable<TopicSquareBean> getTopicSquare(@Query("pageSize") int size, @Query("pageNo") int pageNo);

    /**
     * 点赞接口
     */
    @GET("post/articleSayGood.html")
    Observable<BaseBean> likeArticle(@QueryMap Map<String, String> param);

    /**
     * 发布动态接口
     */
    @GET("post/publishPosts.html")
    Observable<PostDynamicBean> publishPost(@QueryMap Map<String, String> param);


    /**
     * 动态查询接口
     */
    @GET("topic/queryDynamic.html")
    Observable<DynamicListBean> getDynamicList(@QueryMap Map<String, String> param);


    /**
     * 判断是否关注
     */
    @GET("pay/attention/getAttRelation")
    Observable<AttentionInfo> getAttentionRelation(@QueryMap Map<String, String> param);


    /**
     * 关注接口
     */
    @GET("pay/attention/att")
    Observable<BaseBean> attend(@QueryMap Map<String, String> param);


    /**
     * 取消关注接口
     */
    @GET("pay/attention/cancelAtt")
    Observable<BaseBean> cancelAttention(@QueryMap Map<String, String> param);
}
