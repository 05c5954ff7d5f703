/*
 * Describes a news header: two topic-style DataBean entries, one hot-news item and three info
 * links. The data field nests the same type, so the header payload sits one level below the
 * response.
 */
package com.selroza.stock.news.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class NewsHeaderBean extends BaseBean {
	public DataBean stockTopic;
	public DataBean classRoom;
	public HotNewsItemBean hotNewsItemBean;

	public NewsHeaderBean data;

	public String info1Url;
	public String info2Url;
	public String info3Url;

	public class DataBean{
		public long createTime;
		public String topicId;
		public String title;
		public long countReply;
		public String category;
		public String desc;
		//只有5日主题午间市场展望用到的2个字段
		public String weekDate;
		public String dayDate;
		//专辑的h5 Url
		public String h5Url;
	}
}
