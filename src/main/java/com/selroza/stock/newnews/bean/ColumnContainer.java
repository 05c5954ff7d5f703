/*
 * Wraps the list of flash-news columns returned by the column request.
 */
package com.selroza.stock.newnews.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class ColumnContainer extends BaseBean{
    public List<ColumnBean> data;
}
