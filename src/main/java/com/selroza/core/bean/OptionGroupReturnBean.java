package com.selroza.core.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/** The server's answer to a change of the watchlist or its groups (add, remove, move a stock): its code and message. */
public class OptionGroupReturnBean extends BaseBean {
}
