/*
 * Response wrapper holding a nullable list of ConvertBean rebalancing records.
 */
package com.selroza.stock.find.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 调表历史记录实体类
 */

public class ConvertHistoryBean extends BaseBean {
    @Nullable
    public List<ConvertBean> data;
}
