/*
 * Models the room summary parsed by RoomSummaryRequest. It includes expert name, image, fan count
 * and an attention flag.
 */
package com.selroza.stock.vip.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class RoomSummaryBean extends BaseBean {

    @Nullable
    public DataBean data;

    public static class DataBean {
        public String roomId;
        public String packageId;
        public String pin;
        public String expertName;
        public String imageS;
        /**
         * Unlike RoomListBean, the return rate here is a String, not a double.
         */
        public String returnRateSum;
        public String hornQ;
        public boolean attention;

        public String fansCnt;
    }

}
