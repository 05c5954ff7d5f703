/*
 * Wraps a financial-summary response: data holds identity strings, two long timestamps and an info
 * list of USStockFinanceInfoItemBean groups. Only info and the two timestamps have accessors here,
 * and both classes are Serializable.
 */
package com.selroza.stock.usstocks.bean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * Description (美股财务数据bean)
 */
public class USStockFinanceInfoBean extends BaseBean implements Serializable {
    public DataBean data;

    /**
     * Boolean.FALSE unboxes to false, so nothing prints; only a reference to Hack is left in the
     * class.
     */
    public USStockFinanceInfoBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * A non-static inner class, so serializing a DataBean also writes its hidden reference to the
     * enclosing USStockFinanceInfoBean, which the outer class permits by implementing Serializable
     * too.
     */
    public class DataBean implements Serializable {
        /**
         * code : 0
         * data : {"title":"最近财报","info":[{"title":"总收入","items":[{"lable":"累计","value":""},{"lable":"同比","value":""},{"lable":"季报","value":""},{"lable":"同比","value":""}]},{"title":"净利润","items":[{"lable":"累计","value":""},{"lable":"同比","value":""},{"lable":"季报","value":""},{"lable":"同比","value":""}]},{"title":"每股收益","items":[{"lable":"累计","value":""},{"lable":"同比","value":""},{"lable":"季报","value":""},{"lable":"同比","value":""}]}],"market":"1","nextPublishTime":"","code":"000002","marketName":"SZ","uniqueCode":"000002","cname":"万科A","updateTime":"","saved":{"itemId":"000002","isSaved":1,"tid":"000002","type":"A_COMPANY"},"ename":""}
         * msg :
         */

        private String code;
        private String cname;
        private String ename;
        private String market;
        private String marketName;
        private String uniqueCode;
        private String saved;
        /**
         * Longs default to 0, so a 0 read from either getter means the setter was never called or
         * was passed 0.
         */
        private long updateTime;
        private long nextPublishTime;
        private List<USStockFinanceInfoItemBean> info;

        public DataBean() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Returns the stored list itself, not a copy, so edits through the returned list change
         * this bean.
         */
        public List<USStockFinanceInfoItemBean> getInfo() {
            return info;
        }

        public void setInfo(List<USStockFinanceInfoItemBean> info) {
            this.info = info;
        }

        public void setNextPublishTime(long nextPublishTime) {
            this.nextPublishTime = nextPublishTime;
        }

        public void setUpdateTime(long updateTime) {
            this.updateTime = updateTime;
        }

        public long getUpdateTime() {
            return updateTime;
        }

        public long getNextPublishTime() {
            return nextPublishTime;
        }
    }
}
