/*
 * Response whose data payload has two public string fields, the ETF introduction and name, read
 * directly without accessors.
 */
package com.selroza.stock.market.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * 美股ETF基金的说明信息实体类
 * 
 */
public class USMarketEtfExplainInfoBean extends BaseBean{
	/** 数据实体 */
	public EtfExplainInfo data;

	public class EtfExplainInfo {
		/** ETF基金说明 */
		public String introduction;
		/** 基金名称 */
		public String etfName;
	}
}
