/*
 * Response bean whose own payload is a single plain string.
 */
package com.selroza.stock.my.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * Description:全部已读
 */

public class MessageAllUnreadBean extends BaseBean {
    public String data;
}
