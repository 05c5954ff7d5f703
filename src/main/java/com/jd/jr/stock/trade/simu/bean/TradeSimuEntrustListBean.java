/*
 * Response model whose nullable data wraps a nullable list of entrusts, so callers must check both
 * levels.
 */
package com.jd.jr.stock.trade.simu.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class TradeSimuEntrustListBean extends BaseBean
{
    public @Nullable
    DataBean data;

    public class DataBean
    {
        public @Nullable List<TradeSimuEntrustBean> datas;
    }
}
