/*
 * A response type that adds no fields to BaseBean.
 */
package com.selroza.stock.expertlive.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class ExpertReportBean extends BaseBean {
}
