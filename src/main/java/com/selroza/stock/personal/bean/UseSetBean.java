/*
 * Settings holder that does not extend BaseBean. Nullable data holds a pin and sixteen int fields,
 * each 0 unless the payload sets it.
 */
package com.selroza.stock.personal.bean;

import android.support.annotation.Nullable;

public class UseSetBean{

    @Nullable
    public DataBean data;

    public class DataBean {

        public String pin;
        public int stChange;
        public int strategy;
        public int zhgd;
        public int zhtc;
        public int ydxx;
        public int htdt;
        public int hdtx;
        public int strateOptional;
        public int vipPlan;
        public int xttz;
        public int zxyw;
        public int schema;
        public int signIn;
        public int fffw;
        public int vipRoom;
        public int nc;
    }
}
