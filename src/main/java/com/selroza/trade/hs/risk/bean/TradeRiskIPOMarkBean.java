package com.selroza.trade.hs.risk.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * 打新风险标识
 *
 */

public class TradeRiskIPOMarkBean extends BaseBean {
    /**
     * 0到3不等
     * （0不是风险用户；1首次购买存管新股申购风险用户；
     * 2签署本业务风险揭示书；3申请成为股转系统合格投资者）
     */
    public String data;
}
