package com.jd.jr.stock.market.detail.newfund.mvp.model.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * The answer of the real-time value request (the server time is the envelope's sysTime).
 */
public class RealValueContainer extends BaseBean {
    public RealValueBean data;
}
