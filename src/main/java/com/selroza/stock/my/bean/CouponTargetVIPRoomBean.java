/*
 * Models a response listing VIP rooms for coupon targets. It has a nullable data object with a
 * description and a nullable list of VIPRoom entries. Prices and return rates in each entry are
 * kept as strings.
 */
package com.selroza.stock.my.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * @Description: 获取标的VIP直播间的数据
 */

public class CouponTargetVIPRoomBean extends BaseBean {
    @Nullable
    public DateBean data;

    public class DateBean {
        public String desc;
        @Nullable
        public List<VIPRoom> list;

        public class VIPRoom {
            //标的id
            public String targetId;
            //名称
            public String name;
            //标签（图标）
            public String image;
            //公司名
            public String title;
            //每万元尽享服务价值
            public String priceM;
            //七天收益率
            public String returnRateW;
            //历史总收益率
            public String returnRateSum;
            /**
             * Package id of the room, held as a String.
             */
            public String packageId;
        }
    }

}
