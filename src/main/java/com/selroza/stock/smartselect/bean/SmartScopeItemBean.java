/*
 * Serializable response whose nullable data field carries a flat list of indicator beans.
 */
package com.selroza.stock.smartselect.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class SmartScopeItemBean extends BaseBean implements Serializable {

    @Nullable
    public List<SmartIndexBean> data;
}
