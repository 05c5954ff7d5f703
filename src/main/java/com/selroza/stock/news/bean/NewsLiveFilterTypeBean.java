/*
 * Holds the filter categories for the live feed, each with a type and labels whose isSelect flags
 * hold the user's choices. Every level is Serializable, so the whole tree can be put into a
 * Bundle.
 */
package com.selroza.stock.news.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

public class NewsLiveFilterTypeBean extends BaseBean implements Serializable {
	public List<DataBean> data;

	public class DataBean implements Serializable {
		public String type;
		public List<NewsLiveFilterLabelBean> content;

		public class NewsLiveFilterLabelBean implements Serializable{
			public boolean isSelect=false;
			public String name;
			public String id;
		}
	}

}
