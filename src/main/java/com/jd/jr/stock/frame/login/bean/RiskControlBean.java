/*
 * Response bean whose nullable data holds the risk-check result code, a failure code, and security
 * and risk identifiers.
 */
package com.jd.jr.stock.frame.login.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class RiskControlBean extends BaseBean {

    @Nullable
    public DataBean data;

    public class DataBean {
        public String code;
        public String failureCode;
        public String securityId;
        public String riskId;
    }
}
