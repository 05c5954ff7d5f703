package com.selroza.trade.us.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import java.util.List;

/**
 * Money moved into and out of the US account.
 */
public class USTradeFundDetailMoneyInOutBean extends BaseBean {
    public List<MoneyInOut> data;

    public static class MoneyInOut {
        public String type;
        public String amount;
        public String time;
        public String status;
    }
}
