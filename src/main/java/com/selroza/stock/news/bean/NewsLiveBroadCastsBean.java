/*
 * Holds one page of live broadcast items. Data carries the result list along with paging counters
 * and neighbouring-page markers, all as strings. Each item has a local isOpen flag that records
 * whether it is expanded.
 */
package com.selroza.stock.news.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class NewsLiveBroadCastsBean extends BaseBean {
	public Data data;

	public class Data {
		public List<NewsCotentBean> result;

		public String pageNo;
		public String pageSize;
		public String pageCount;
		public String rowCount;
		public String itemBeginNum;

		public String nextPage;
		public String previousPage;
		public String firstPage;
		public String lastPage;

		public class NewsCotentBean {
			public String id;
			public String contentHtml;
			public String createdAt;
			public String imageUrls;
			/**
			 * 记录每一个item是否已经展开（即查看全文）
			 */
			public boolean isOpen=false;
		}
	}
}
