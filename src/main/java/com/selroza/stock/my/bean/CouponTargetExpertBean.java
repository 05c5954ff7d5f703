/*
 * Models a response listing experts for coupon targets. It has a nullable data object holding a
 * description and a nullable list of Expert entries, each keyed by a target id.
 */
package com.selroza.stock.my.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * @Description:赠送普通会员标的专家数据
 */

public class CouponTargetExpertBean extends BaseBean {
    @Nullable
    public DataBean data;

    public class DataBean {
        //描述说明
        public String desc;
        //专家列表
        @Nullable
        public List<Expert> list;

        /**
         * Every Expert field is a String, fan counts included, so numbers must be parsed before
         * any arithmetic.
         */
        public class Expert {
            //标的id
            public String targetId;
            //名称
            public String name;
            //标签（图标）
            public String image;
            //公司名
            public String company;
            //粉丝数
            public String funs;
            //投顾观点
            public String title;
        }
    }
}
