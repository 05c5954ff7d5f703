/*
 * Response model whose data list holds entries that each carry an integer busiType, a PlainMessage
 * and a StockPriceRemindAttendBean.
 */
package com.selroza.stock.personal.bean;

import com.selroza.stock.selfselect.bean.StockPriceRemindAttendBean;
import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class MessageCenterBean extends BaseBean {
    public List<DataBean> data;

    public class DataBean {
        public int busiType;
        public PlainMessage plainMessage;
        public StockPriceRemindAttendBean remind;
    }
}
