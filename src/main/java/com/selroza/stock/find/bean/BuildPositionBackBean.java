package com.selroza.stock.find.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * The answer to building an expert's first positions: the id of the package they make up.
 */
public class BuildPositionBackBean extends BaseBean {
    public String data;
}
