/*
 * Serializable holder for one list of MarketBlockDetailBean, with a plain getter and setter. The
 * list is null until set.
 */
package com.selroza.stock.market.bean;

import com.selroza.core.bean.MarketBlockDetailBean;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

public class MarketBlockDatasBean implements Serializable {
	public static ChangeQuickRedirect changeQuickRedirect;
	private List<MarketBlockDetailBean> datas;

	public List<MarketBlockDetailBean> getDatas() {
		return datas;
	}

	public void setDatas(List<MarketBlockDetailBean> datas) {
		this.datas = datas;
	}
	
}
