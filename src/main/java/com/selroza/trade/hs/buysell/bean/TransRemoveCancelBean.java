package com.selroza.trade.hs.buysell.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import java.util.List;

/**
 * Answer to cancelling orders: the orders that were cancelled.
 */
public class TransRemoveCancelBean extends BaseBean {
    public List<String> data;
}
