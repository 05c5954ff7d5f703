/*
 * Response wrapper whose nullable data holds a nullable datas list of HistoryTradeBean trades.
 */
package com.selroza.stock.find.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 用于保存截至现在为止的历史调仓数据
 */

public class HistoryTradeListBean extends BaseBean{
    @Nullable
    public DataBean data;

    public  class DataBean{
        @Nullable
        public List<HistoryTradeBean> datas;
    }

}
