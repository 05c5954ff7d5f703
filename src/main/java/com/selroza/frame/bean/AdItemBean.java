/*
 * Serializable holder for launch and trade-tab advert data: the image, link and raw jump-info JSON
 * string, the share texts, the display and login flags, and the begin, end and advert times, all
 * as public fields with no logic.
 */
package com.selroza.frame.bean;

import java.io.Serializable;

/**
 * @description 启动广告 和 交易广告
 */
public class AdItemBean implements Serializable {

    public String imageUrl;//banner
    public String linkUrl;
    public String jumpInfo;//json字符串
    public String strShareTitle; // 活动积分分享title
    public String strSharedesc; // 活动积分分享desc
    public String strShareLogo; // 活动积分分享LogoUrl
    public String infoAdvert; // 交易tab页广告信息
    public boolean isShare;
    public boolean canNiuren;
    public boolean mustLogin;
    public String beginDate;
    public String endDate;
    public boolean needRealSid;
    public String btnTitle;
    public String shareTitle;
    public String shareContent;
    public String webTitle;
    public boolean isShowed;
    public String advertTime;
    public String dataFromType;
}
