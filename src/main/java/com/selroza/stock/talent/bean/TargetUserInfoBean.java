/*
 * Header data for the detail page: the nullable data block holds a head image, nickname, VIP
 * service flag, and nullable base and related info records.
 */
package com.selroza.stock.talent.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * 牛人详情基本信息
 */
public class TargetUserInfoBean extends BaseBean{

    @Nullable
    public DataBean data;

    public class DataBean{
        public String userHeadImage;
        public String nickName;
        public boolean haveVipService;
        @Nullable
        public TargetUserBaseInfo baseInfo;
        @Nullable
        public TargetUserRelateInfo relateInfo;
    }
}
