/*
 * Flat result holding a pay parameter and an app id as unparsed Strings.
 */
package com.selroza.stock.expertlive.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * Function :专家服务打赏接口返回参数
 */

public class ExpertCashPayParamBean extends BaseBean {
    public String payParam;
    public String appId;
}
