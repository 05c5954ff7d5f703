/*
 * Adds no fields or methods and carries only what BaseBean defines.
 */
package com.selroza.stock.market.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class MarketCompanyBean extends BaseBean {
}
