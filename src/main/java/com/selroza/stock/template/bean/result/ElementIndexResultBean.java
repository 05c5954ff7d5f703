/*
 * Adds to BaseBean a public data list of ElementIndexItemBean, null until assigned.
 */
package com.selroza.stock.template.bean.result;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.stock.template.bean.ElementIndexItemBean;

import java.util.List;

public class ElementIndexResultBean extends BaseBean {

    public List<ElementIndexItemBean> data;
}
