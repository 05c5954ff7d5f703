/*
 * Describes one feed entry on a user's detail page: author fields, a more-link with jump info and
 * labels, and nullable payload slots for several kinds of entry.
 */
package com.selroza.stock.talent.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.core.bean.JumpInfoBean;
import com.selroza.stock.newnews.bean.RecommendUserInfo;
import com.selroza.stock.topic.bean.DynamicBean;
import com.selroza.stock.topic.widget.bean.Target;

import java.util.List;

/**
 * 牛人详情中动态内容
 */
public class CommunityInfo {

    public int category;
    public String hostUserId;
    public String userHeadImage;
    public String nickName;
    public int isV;
    public int isOrg;
    public String moreText;
    @Nullable
    public JumpInfoBean moreTextJumpInfo;
    @Nullable
    public List<Target> moreTextLabels;
    @Nullable
    public ZuheCreatInfo zuheCreate;
    @Nullable
    public PlanInfo plan;
    @Nullable
    public ConvertInfo convert;
    @Nullable
    public DynamicBean article;
    @Nullable
    public ArticleFold articleFold;
    @Nullable
    public CreamInfo cream;
    @Nullable
    public List<RecommendUserInfo> expert; //推荐牛人
    public String isNewV;

    /**
     * 返回是否是新的v类型
     * @return 0不是， 1是普通v，2是机构v
     */
    public String getNewV(){
        if(isV == 0){
            isNewV = "0";
        }else{
            if(isOrg == 1){
                isNewV = "2";
            }else {
                isNewV = "1";
            }
        }
        return isNewV;
    }
}
