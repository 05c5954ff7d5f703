/*
 * Holds the fund types; each pairs a tab label with the code the list page sends as detailType.
 */
package com.selroza.trade.hs.account.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/**
 * 功能：场内基金类型实体类
 */
public class MarketFundTypeBean extends BaseBean {

    public List<DataBean> data;

    public class DataBean {
        public String type;
        public String typeCode;
    }
}
