/*
 * Response bean that adds a single string payload field to BaseBean.
 */
package com.selroza.web.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class HandShakeBean extends BaseBean {
   public String data;
}
