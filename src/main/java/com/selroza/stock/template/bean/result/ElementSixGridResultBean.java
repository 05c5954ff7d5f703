/*
 * Adds to BaseBean a public data list of ElementSixGridItemBean entries, null until assigned.
 */
package com.selroza.stock.template.bean.result;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.stock.template.bean.ElementSixGridItemBean;

import java.util.List;

public class ElementSixGridResultBean extends BaseBean {
    public List<ElementSixGridItemBean> data;
}
