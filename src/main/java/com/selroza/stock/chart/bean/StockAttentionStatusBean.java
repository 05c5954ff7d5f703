package com.selroza.stock.chart.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * Description:股票关注与取消关注的返回实体
 */

public class StockAttentionStatusBean extends BaseBean {

    /**
     * code : 0000
     * msg : 成功
     * data : true
     */

    public boolean data;
}
