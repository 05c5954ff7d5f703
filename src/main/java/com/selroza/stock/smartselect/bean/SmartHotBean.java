/*
 * Response wrapper whose nullable data field holds one hot-selection item.
 */
package com.selroza.stock.smartselect.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class SmartHotBean extends BaseBean {

    @Nullable
    public SmartHotItemBean data;

}
