package com.selroza.trade.us.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import java.util.List;

/**
 * The quote of the stock on the US order form.
 */
public class USTradeBSInfoBean extends BaseBean {
    public USTradeBSInfoDataBean data;
}
