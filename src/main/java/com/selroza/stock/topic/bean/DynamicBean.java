/*
 * Serializable model of one dynamic post with two conversions: getPostDynamic builds a post
 * locally from the given text, jump URL and labels plus the signed-in user's profile, and
 * transToUserLiveBean wraps a post as a CommunityInfo entry. DynamicListBean calls
 * transToUserLiveBean once per item to build a whole list.
 */
package com.selroza.stock.topic.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.user.UserInfoManager;
import com.selroza.stock.talent.bean.CommunityInfo;
import com.selroza.stock.topic.widget.bean.Target;

import java.io.Serializable;
import java.util.List;

public class DynamicBean implements Serializable {
    public String id;
    // 内容
    public String content;
    // 头像
    public String userImg;
    //是否为认证用户 0:个人 2:机构
    public String isV;
    public String creator;
    public String nickName;
    public String sceneName;
    public String type;
    public String jumpUrl;
    @Nullable
    public String sceneJump;
    public int isReply;
    public int isSayGood;
    public long pubTime;
    // 置顶状态
    public int topStatus;
    public String title;
    //点赞数量
    public int sayGoodNum;
    //回复数
    public int replyNum;
    @Nullable
    public List<Target> labelJson;
    public boolean hasRead;

    /**
     * 根据传入参数来产生一个数据对象
     */
    public static DynamicBean getPostDynamic(String sourceText,
                                             String targetText,
                                             String jumpUrl,
                                             List<Target> labelList) {
        // Nickname, avatar, user type and creator id are read from the signed-in user at call
        // time, pubTime is the device clock in milliseconds, and the int user type becomes text,
        // e.g. 2 becomes "2", matching the codes transToUserLiveBean compares.
        DynamicBean dynamic = new DynamicBean();
        dynamic.id = sourceText;
        dynamic.type = "4";
        dynamic.nickName = UserInfoManager.getInstance().getNickName();
        //赋值目标文本
        dynamic.content = targetText;
        dynamic.replyNum = 0;
        dynamic.sayGoodNum = 0;
        dynamic.title = "";
        //获取用户头像数据
        dynamic.userImg = UserInfoManager.getInstance().getUserHeadImage();
        //用户类型
        dynamic.isV = UserInfoManager.getInstance().getUserType() + "";
        //获取用户的Id号
        dynamic.creator = LoginUtils.getUserId();
        // 不置顶
        dynamic.topStatus = 0;
        //发布时间
        dynamic.pubTime = System.currentTimeMillis();
        //未点赞
        dynamic.isSayGood = 0;
        //允许评论
        dynamic.isReply = 1;
        //设置跳转的地址
        dynamic.jumpUrl = jumpUrl;
        //设置标签
        dynamic.labelJson = labelList;
        return dynamic;
    }

    /**
     * Maps isV into two flags: "0" gives isV 0 and isOrg 0, "2" gives isV 1 and isOrg 1, and any
     * other value, null included, gives isV 1 and isOrg 0, since equals is called on the literal.
     */
    public CommunityInfo transToUserLiveBean() {
        CommunityInfo communityInfo = new CommunityInfo();
        //当前数据对象需要转换为CommunityInfo对象
        communityInfo.category = 3;
        // The entry holds a reference to this bean, not a copy, so later changes to the bean show
        // through it.
        communityInfo.article = this;
        //头像地址
        communityInfo.userHeadImage = userImg;
        //用户名
        communityInfo.nickName = nickName;
        //认证标记：个人为0，否则为1
        communityInfo.isV = "0".equals(isV) ? 0 : 1;
        //是否显示"机构" 0 不显示，1显示
        communityInfo.isOrg = "2".equals(isV) ? 1 : 0;
        //文章的发布者的Id号
        communityInfo.hostUserId = creator;
        return communityInfo;
    }
}
