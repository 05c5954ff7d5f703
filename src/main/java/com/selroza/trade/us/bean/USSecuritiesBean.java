package com.selroza.trade.us.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import java.util.List;

/**
 * The US brokers (dealers) the app offers.
 */
public class USSecuritiesBean extends BaseBean {
    public List<USSecurityBean> data;
}
