package com.selroza.stock.newselfselect.bean.api;

import com.jd.jr.stock.core.bean.SelfSelectNewBean;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.stock.newselfselect.bean.GroupBeanContainer;
import com.selroza.stock.newselfselect.bean.SelfStockBeanContainer;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 自选相关服务接口
 */
public interface SelfSelectServiceApi {


    /**
     * 查询分组列表
     *
     * @param uniqueCode   股票代码，用于标示各分组是否包含该股票
     * @param targetUserId 目标用户ID
     */
    @GET("group/relation/getGroups")
    Observable<GroupBeanContainer>
    queryGroupList(@Query("uniqueCode") String uniqueCode,
                   @Query("targetUserId") String targetUserId);

    /**
     * 查询不在分组中的自选股
     *
     * @param groupId 分组ID
     */
    @GET("group/relation/listExcludeAtt")
    Observable<SelfStockBeanContainer> queryExcludeStockAllGroup(@Query("groupId") String groupId);


    /**
     * 查询指定分组下的股票列表
     *
     * @param groupId      分组ID
     * @param type         分组类型
     * @param targetUserId 目标用户ID
     */
    @GET("group/relation/listFromGroupId")
    Observable<SelfStockBeanContainer> queryStockOfGroupById(@Query("groupId") String groupId,
                                                    @Query("type") String type,
                                                    @Query("targetUserId") String targetUserId);


    /**
     * 分组名重命名
     *
     * @param groupId   分组ID
     * @param groupName 新的分组名
     */
    @GET("group/relation/updateGroupName")
    Observable<BaseBean> updateGroupName(@Query("groupId") String groupId,
                                @Query("groupName") String groupName);


    /**
     * 添加分组
     *
     * @param groupName 分组名
     */
    @GET("group/relation/addGroup")
    Observable<BaseBean> addNewGroup(@Query("groupName") String groupName);

    /**
     * 删除分组
     *
     * @param ids 要删除的分组ID
     */
    @GET("group/relation/deleteGroup")
    Observable<BaseBean> deleteGroup(@Query("ids") String ids);


    /**
     * 分组排序
     *
     * @param ids 排序后的分组ID
     */
    @GET("group/relation/sortGroups")
    Observable<BaseBean> sortGroups(@Query("ids") String ids);

    /**
     * 向分组中添加股票
     *
     * @param groupId     分组ID
     * @param uniqueCodes 股票unique code
     */
    @GET("group/relation/addCodes")
    Observable<BaseBean> addCodes(@Query("groupId") String groupId,
                         @Query("uniqueCodes") String uniqueCodes);


    /**
     * 从分组中删除股票
     *
     * @param groupId     分组ID
     * @param uniqueCodes 股票unique code
     */
    @GET("group/relation/deleteCodes")
    Observable<BaseBean> deleteCodes(@Query("groupId") String groupId,
                            @Query("uniqueCodes") String uniqueCodes);


    /**
     * 把股票删除或者添加到指定的分组中
     *
     * @param uniqueCodes     股票代码
     * @param groupIdToAdd    要添加到的分组
     * @param groupIdToRemove 要移出的分组
     */
    @GET("group/relation/editCodeGroups")
    Observable<BaseBean> editCodeGroups(@Query("uniqueCodes") String uniqueCodes,
                         @Query("groupIdToAdd") String groupIdToAdd,
                         @Query("groupIdToRemove") String groupIdToRemove);


    /**
     * 分组下股票排序
     *
     * @param groupId     分组ID
     * @param uniqueCodes 该分组下股票的uniqueCode
     */
    @GET("group/relation/sortCodes")
    Observable<BaseBean> sortStocks(@Query("groupId") String groupId,
                           @Query("uniqueCodes") String uniqueCodes);


    /**
     * 关闭某个分组
     */
    @GET("group/relation/hideGroup")
    Observable<BaseBean> setHideGroup(@Query("groupId") String groupId);


    /**
     * 开启某个分组
     */
    @GET("group/relation/openGroup")
    Observable<BaseBean> setOpenGroup(@Query("groupId") String groupId);


    /**
     * 自选股列表未登录接口
     *
     * @param codes 股票代码
     */
    @GET("v2/follow/securities/list/unlogin")
     Observable<SelfSelectNewBean> getLocalSelfSelectStocks(@Query("codes") String codes);

}
