/*
 * Response holding a trade flag and an array of advert images.
 */
package com.selroza.stock.navigation.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class LauchVersionAdvertBean extends BaseBean {
	public boolean trade;
	public AdvertImageBean[] data = null;
}
