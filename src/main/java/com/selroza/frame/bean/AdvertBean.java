/*
 * Advert record made of private fields with plain getters and setters. Unlike AdItemBean, it keeps
 * jump information as a typed JumpInfoBean and the real-session flag as a String rather than a
 * boolean. It is not Serializable and does nothing beyond storing values.
 */
package com.selroza.frame.bean;

import com.jd.jr.stock.core.bean.JumpInfoBean;
import com.meituan.robust.ChangeQuickRedirect;

public class AdvertBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    private String advertTime;
    private String beginDate;
    private String endDate;
    private String imageUrl;
    private boolean isShare;
    /**
     * Stored as an already typed object, so no JSON string has to be parsed on read.
     */
    private JumpInfoBean jumpInfo;
    private String linkUrl;
    /**
     * Held as text, so callers compare string values instead of testing a boolean as they would
     * with AdItemBean.needRealSid.
     */
    private String needRealSid;
    private String webTitle;

    public String getAdvertTime() {
        return advertTime;
    }

    public void setAdvertTime(String advertTime) {
        this.advertTime = advertTime;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isShare() {
        return isShare;
    }

    public void setShare(boolean share) {
        isShare = share;
    }

    public JumpInfoBean getJumpInfo() {
        return jumpInfo;
    }

    public void setJumpInfo(JumpInfoBean jumpInfo) {
        this.jumpInfo = jumpInfo;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public String getNeedRealSid() {
        return needRealSid;
    }

    public void setNeedRealSid(String needRealSid) {
        this.needRealSid = needRealSid;
    }

    public String getWebTitle() {
        return webTitle;
    }

    public void setWebTitle(String webTitle) {
        this.webTitle = webTitle;
    }
}
