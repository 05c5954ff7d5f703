/*
 * Models the room list parsed by RoomListRequest, with one VipRoom per entry.
 */
package com.selroza.stock.vip.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class RoomListBean extends BaseBean {


    @Nullable
    public List<VipRoom> data;

    public static class VipRoom {
        public String roomId;
        public String packageId;
        /**
         * Both return rates are doubles, while the monthly price stays a String.
         */
        public double returnRateSum;
        public String priceM;
        public double returnRateW;
        public String roomTitle;

        public String imageS;
    }

}
