package com.selroza.stock.expertlive.bean;

import android.support.annotation.Nullable;

public class LiveItemRewardBean {

    /**
     * text : 点击领取
     * image : http://www.baidu.com/imgs/hbn_icon.png
     * ext : {"sr":true}
     */

    public String text;
    public String image;
    /**
     * May be null, so check it before reading sr.
     */
    @Nullable
    public Ext ext;

    public class Ext {
        /**
         * sr : true
         */

        public boolean sr;
    }
}
