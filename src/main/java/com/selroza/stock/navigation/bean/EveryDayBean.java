/*
 * Holds one daily item's text, links and timestamp. The same type nests in data and interReferRes,
 * so one class serves as both the response envelope and its payload.
 */
package com.selroza.stock.navigation.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.io.Serializable;

public class EveryDayBean extends BaseBean implements Serializable {
	public String url;
	public String content;
	public String h5Url;
	public String riskWarning;
	public String createTime;
	public int id;
	public String conv;
	public String bgAnalysis;
	public String advice;
	public String readName;
	public EveryDayBean data;
	public EveryDayBean interReferRes;
}
