package com.selroza.trade.hs.risk.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * 风险测评面谈说明
 *
 */

public class TradeRiskContentBean extends BaseBean {
}
