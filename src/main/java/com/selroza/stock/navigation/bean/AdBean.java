/*
 * Holds the advert reply parsed for AdRequest. Data may be null, so readers must check it before
 * iterating.
 */
package com.selroza.stock.navigation.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.core.bean.AdItemBean;
import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class AdBean extends BaseBean implements Serializable {
    @Nullable
    public List<AdItemBean> data;
}
