/*
 * Holds one user search hit; the follow state lives in attention as the string "1" or "0", and the
 * setters can keep the fans count in step with it.
 */
package com.selroza.stock.search.bean;

import com.jd.jr.stock.frame.utils.NumberUtils;

/**
 * 搜索的用户信息
 */
public class UserSearchBean {

    public String userId;
    public String name;
    public String image;
    public String certInfo;
    public String isV;
    public String colour;

    public String attention;
    public String fans;

    /**
     * Only the exact string "1" counts as followed; null or any other value reads as not followed.
     */
    public boolean isAttentioned() {
        return "1".equals(attention);
    }

    public void setAttention(boolean attention) {
        if (attention) {
            this.attention = "1";
        } else {
            this.attention = "0";
        }
    }

    /**
     * With autoAdjust the fans count moves with the change: "12" becomes "13" on follow, and on
     * unfollow "12" becomes "11" while "0" stays "0", so it never goes negative.
     */
    public void setAttention(boolean attention, boolean autoAdjust) {
        if (attention) {
            this.attention = "1";
            if (autoAdjust) {
                int fansCount = NumberUtils.parseInt(this.fans);
                this.fans = String.valueOf(fansCount + 1);
            }
        } else {
            this.attention = "0";
            if (autoAdjust) {
                int fansCount = NumberUtils.parseInt(this.fans);
                if (fansCount > 0) {
                    fansCount--;
                }
                this.fans = String.valueOf(fansCount);
            }
        }
    }

}
