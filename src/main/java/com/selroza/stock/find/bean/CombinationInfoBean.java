/*
 * Response wrapper whose data is a nullable list of CombinationStockBean holdings.
 */
package com.selroza.stock.find.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 组合详情持仓信息
 */
public class CombinationInfoBean extends BaseBean {
    @Nullable
    public List<CombinationStockBean> data;
}
