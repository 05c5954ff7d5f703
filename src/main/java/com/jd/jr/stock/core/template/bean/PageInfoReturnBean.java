package com.jd.jr.stock.core.template.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * Answer of the page request: the page with that id (first of data.page).
 */
public class PageInfoReturnBean extends BaseBean {

    public ChannelBean.DataBean data;
}
