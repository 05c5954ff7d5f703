package com.jd.jr.stock.market.detail.custom.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 资金: today's inflow and outflow of a stock by order size (大单, 中单, 小单), as amounts and as
 * shares of the whole ("35.20%"), and the net flow of the last five days.
 */
public class StockFundBean extends BaseBean {

    public DataBean data;

    public static class DataBean {
        public String code;
        public String inDadan;
        public String inZhongdan;
        public String inXiaodan;
        public String outDadan;
        public String outZhongdan;
        public String outXiaodan;
        public String inDadanRate;
        public String inZhongdanRate;
        public String inXiaodanRate;
        public String outDadanRate;
        public String outZhongdanRate;
        public String outXiaodanRate;
        public List<InOut> fiveDay;

        /** A day's net flow (inOrOut, negative when money left) at time, epoch milliseconds. */
        public static class InOut {
            public String inOrOut;
            public String time;
        }
    }
}
