/*
 * Response whose data wraps a list of ad items. Both data and advertList may be null and need
 * checking before use.
 */
package com.selroza.stock.find.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.core.bean.AdItemBean;
import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.ArrayList;

/**
 * 广告bean
 */
public class AdvertisementBean extends BaseBean {
    @Nullable
    public DataBean data;

    public class DataBean {
        @Nullable
        public ArrayList<AdItemBean> advertList;
    }
}
