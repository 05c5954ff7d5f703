package com.selroza.trade.subscribe.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import java.util.List;

/**
 * A page of new-share offerings of one tab of the new-share center.
 */
public class NewStockCenterTabListBean extends BaseBean {
    public DataBean data;

    public static class DataBean {
        public java.util.List<NewStockItemBean> result;

        public java.util.List<NewStockItemBean> getResult() {
            return result;
        }
    }
}
