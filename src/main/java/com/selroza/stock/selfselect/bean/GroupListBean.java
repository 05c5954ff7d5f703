/*
 * Response bean whose data field holds a list of GroupItemBean entries.
 */
package com.selroza.stock.selfselect.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class GroupListBean extends BaseBean {
    public List<GroupItemBean> data;
}
