/*
 * Holds the user-info response that PersonHeaderPresenter reads. Its nullable DataBean keeps the
 * sign-in flag, counts, coin and balance figures and a jump URL, all as strings.
 */
package com.selroza.stock.my.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * describe:获取用户信息
 */

public class GetUserInfoBean extends BaseBean{
    @Nullable
    public DataBean data;
    /**
     * Static, so it can be created without an enclosing GetUserInfoBean instance.
     */
    public static class DataBean {
        //签到状态
        public String isSign;
        //关注数
        public String attentions;
        //持仓数
        public String portfolios;
        //金币数量
        public String coin;
        //钢镚余额
        public String gbBalanace;
        //钢镚跳转用Url
        public String gbUrl;
    }
  }
