/*
 * Response whose data object wraps a second data list of hot-news items.
 */
package com.selroza.stock.news.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class GetHotNewsBean extends BaseBean {
	public DataBean data;

	public class DataBean{
		public List<HotNewsItemBean> data;
	}
}
