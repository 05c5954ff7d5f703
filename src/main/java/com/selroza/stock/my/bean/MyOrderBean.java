/*
 * Models the my-orders response as a nullable list of Order entries. Each Order starts with preset
 * values, and its order code is taken from the millisecond clock at construction. It also offers
 * two display helpers: one maps a status code to a state number, the other turns the countdown
 * seconds into a clock string.
 */
package com.selroza.stock.my.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.core.bean.JumpInfoBean;
import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * @Description: 我的订单
 **/
public class MyOrderBean extends BaseBean {
    @Nullable
    public List<Order> data;

    public class Order {
        public String name = "中国基金一号"; //产品名称
        public String bizType = "0";
        public String orderCode = String.valueOf(System.currentTimeMillis());
        public JumpInfoBean jumpInfo;//跳转对象
        public String payStatus = "0";//订单状态
        public String finalPrice = "9.90";//订单总金额
        public String ableTodelete; //true，false
        public String createdTime = "2018-3-21 13:32:43";
        public long timeTick = 120; //倒计时S
        public String payTime;


        /**
         * Maps the given state string, not the payStatus field, to a display state from 0 to 5.
         * The tests run in order: "0", "1" and "2" map to themselves. Next, an ableTodelete that
         * parses as true gives 3. Then "3" or "6" give 4, and "4" gives 5. Anything else, null
         * included, stays 0. Example: "3" with ableTodelete "true" returns 3, not 4.
         */
        public int getOrderState(String orderState) {
            int state = 0;
            if ("0".equals(orderState)) {
                state = 0;
            } else if ("1".equals(orderState)) {
                state = 1;
            } else if ("2".equals(orderState)) {
                state = 2;
            } else if (Boolean.parseBoolean(ableTodelete)) {
                state = 3;
            } else if ("3".equals(orderState) || "6".equals(orderState)) {
                state = 4;
            } else if ("4".equals(orderState)) {
                state = 5;
            }
            return state;
        }


        /**
         * Splits timeTick seconds into hours, minutes and seconds and zero-pads each part below
         * 10. The default 120 gives "00:02:00", and 3725 gives 1 h, 2 min, 5 s, or "01:02:05".
         * Hours are not capped, so 360000 gives "100:00:00".
         */
        public String getFormatTimeTick() {
            int hour = (int) (timeTick / (60 * 60));//小时
            int minute = (int) (timeTick % (60 * 60) / 60);//分钟
            int second = (int) (timeTick % (60 * 60) % 60);//秒
            return (hour < 10 ? "0" : "") + hour + ":" +
                    (minute < 10 ? "0" : "") + minute + ":" +
                    (second < 10 ? "0" : "") + second;
        }
    }
}
