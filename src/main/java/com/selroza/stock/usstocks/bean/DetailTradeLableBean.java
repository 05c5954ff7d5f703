/*
 * Holds a parsed trade-label response as one nested Data object whose three String fields carry a
 * display label and two time values, all kept as text.
 */
package com.selroza.stock.usstocks.bean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * Description (美股交易标签数据bean)
 */
public class DetailTradeLableBean extends BaseBean {

    public Data data;

    public DetailTradeLableBean() {
        // Boolean.FALSE unboxes to false, so nothing prints; the only effect is a reference to
        // Hack from this class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static class Data {
        /**
         * lable:''
         * timeZone:1492578120
         * usTradeTime:-604800
         */
        public String lable; //非交易时段的展示内容（没有盘后交易是显示的文案）
        public String timeZone; //当前时间（美东时间）
        public String usTradeTime; //考虑夏令时后和24小时的差值（北京时间当前时间戳（-） 美国东部盘前开始时间戳=差值。）

        public Data() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
