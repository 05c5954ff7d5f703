/*
 * Describes reward options under a nullable data field: two nullable lists of ItemData levels, a
 * forwarding URL, a verification flag and a reward-account flag.
 */
package com.selroza.stock.expertlive.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.ArrayList;

public class ExpertRewardInfoBean extends BaseBean {

    @Nullable
    public DataBean data;

    public class DataBean {
        @Nullable
        public ArrayList<ItemData> hornLevelList;
        @Nullable
        public ArrayList<ItemData> cashLevelList;
        public String forwordUrl;
        public String nPin;
        public boolean isVerify;
        public boolean rewardAccount;

        /**
         * One level entry. Its value is a String, so any numeric use needs parsing first.
         */
        public class ItemData {
            public String name;
            public String type;
            public String value;
            public String pic;
            public String key;
            public String desc;
        }
    }
}
