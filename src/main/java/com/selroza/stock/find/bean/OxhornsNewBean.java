/*
 * Response bean whose data object holds thList, a list of OxhornContributionRecord, and
 * lastedFiveData, a list of OxhornRewardBean.
 */
package com.selroza.stock.find.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class OxhornsNewBean extends BaseBean {
    public DataBean data;

    public class DataBean {
        public List<OxhornContributionRecord> thList;
        public List<OxhornRewardBean> lastedFiveData;
    }
}
