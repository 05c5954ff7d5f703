/*
 * Row bean holding four display strings and an isMax flag that defaults to false.
 */
package com.selroza.stock.personal.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class OxhornDetailRecyclerBean extends BaseBean {
    public String username;
    public String giftvalue;
    public String gitftype;
    public String datetime;
    public boolean isMax;
}
