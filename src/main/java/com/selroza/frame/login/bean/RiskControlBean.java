/*
 * Wraps a risk-control reply: the inherited BaseBean fields plus a data object of four string
 * codes.
 */
package com.selroza.frame.login.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class RiskControlBean extends BaseBean {
    public DataBean data;

    public class DataBean{
        public String code;
        public String riskId;
        public String failureCode;
        public String securityId;
    }


}
