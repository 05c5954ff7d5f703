package com.selroza.stock.talent.api;

import com.selroza.stock.talent.bean.AllPlanBean;
import com.selroza.stock.talent.bean.CommunityLiveBean;
import com.selroza.stock.talent.bean.FocusInfoBean;
import com.selroza.stock.talent.bean.PersonFocusBean;
import com.selroza.stock.talent.bean.PortfolioProfitListBean;
import com.selroza.stock.talent.bean.RecommendUserVO;
import com.selroza.stock.talent.bean.TargetUserInfoBean;
import com.selroza.stock.talent.bean.TargetUserZuHeInfoBean;
import com.selroza.stock.talent.bean.TopicFocusBean;
import com.selroza.stock.talent.bean.VipRoomInfoBean;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 专家相关接口
 */

public interface TalentApi {

    // 首页头部信息
    @GET("homePage/headInfo")
    Observable<TargetUserInfoBean> getHomePageHeadInfo(@Query("targetUserId")String targetUserId);

    // 获取目标用户组合收益信息
    @GET("portfolio/portfolioUserAsset")
    Observable<TargetUserZuHeInfoBean> getPortfolioUserAsset(@Query("targetUserId")String targetUserId);
    // 查询会员房间信息
    @GET("zuhe/room/v2/vipRoomInfo")
    Observable<VipRoomInfoBean> getVipRoomInfo(@Query("targetUserId") String targetUserId, @Query("pin") String pin);

    // 某个专家的计划列表v2
    @GET("zuhe/plan/v2/allPlans")
    Observable<AllPlanBean> getAllPlans(@Query("targetUserId") String targetUserId, @Query("pageNum") String pageNum,
                             @Query("pageSize") int pageSize);
    // 查询用户编辑推荐
    @GET("recomment/editorUsers")
    Observable<RecommendUserVO> getEditorUsers();

    // 动态信息
    @GET("homePage/dynamicInfo")
    Observable<CommunityLiveBean> getDynamicInfo(@Query("targetUserId") String targetUserId, @Query("pageNum") String pageNum,
                            @Query("pageSize") String pageSize);
    //  粉丝
    @GET("pay/attention/fansList")
    Observable<PersonFocusBean> getFansList(@Query("followed") String followed, @Query("attentionType") String attentionType,
                                   @Query("pageNo") String pageNo, @Query("pageSize") String pageSize);
    //  关注
    @GET("pay/attention/getAttUsers")
    Observable<PersonFocusBean> getAttentionUsers(@Query("followed") String followed, @Query("pageNo") String pageNo,
                                         @Query("pageSize") String pageSize);
    //  关注话题
    @GET("pay/attention/getAttTopics")
    Observable<TopicFocusBean> getAttentionTopics( @Query("followed") String followed, @Query("pageNo") String pageNo,
                                         @Query("pageSize") String pageSize);
    //个人首页关注
    @GET("pay/attention/getAttRelation")
    Observable<FocusInfoBean> getAttentionRelation(@Query("followed") String followed, @Query("attentionType") String attentionType);

    // 取消关注
    @GET("pay/attention/cancelAtt")
    Observable<FocusInfoBean> cancelAttention(@Query("code") String code, @Query("attentionType") String attentionType);

    // 个人首页关注
    @GET("pay/attention/attShowAttRelation")
    Observable<FocusInfoBean> getShowAttentionRelation(@Query("followed") String followed, @Query("attentionType") String attentionType);

    // 收益榜接口
    @GET("portfolio/rank/profitList")
    Observable<PortfolioProfitListBean> getProfitList(@Query("ps") String pageSize, @Query("p") String pageNum);
}
