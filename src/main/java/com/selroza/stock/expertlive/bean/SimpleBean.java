package com.selroza.stock.expertlive.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * An answer that carries nothing beyond its code and message.
 */
public class SimpleBean extends BaseBean {
}
