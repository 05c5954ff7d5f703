/*
 * Carries a watchlist as a list of per-stock rows holding codes, a name, quote figures as strings,
 * a creation Date and several boolean flags. clone() copies the outer bean and rebuilds data as a
 * new list of per-row clones, so adding or removing rows in the copy leaves the original list
 * alone. Row clones copy fields one for one, so the strings and the Date object are shared between
 * a row and its copy.
 */
package com.selroza.stock.selfselect.bean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 自选列表
 *
 */

public class SelfSelectBean extends BaseBean implements Serializable, Cloneable {
    /**
     * Must be non-null before clone() runs, because its loop calls data.size().
     */
    public List<DataBean> data;

    public SelfSelectBean() {
        // 引用补丁框架的 Hack 类，避免类被预校验
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public class DataBean implements Serializable, Cloneable{
        public String code;
        public String name;
        public String uniqueCode;
        public String viewCode;
        public String serie;
        /**
         * Date is mutable and the row clone does not copy it, so calling setTime on one row's
         * createTime also changes the same value seen from its clone.
         */
        public Date createTime;
        public String currPrice;
        public String changeRange;
        public String tempVolume;
        public String handRate;
        public String volumeRatio;
        public String change;
        public String stateStr;
        public String appStockType;
        public String riseSpeed;
        public String area;
        public boolean figure;
        public String weibi;
        public String tradeType;

        public boolean isChecked; // 是否选中
        public boolean isRemind; // 是否关注有价格提醒功能
        public boolean stockB; // 是否B股
        public boolean fund; // 是否基金和证券

        /**
         * 是否可以拖动
         */
        public boolean iskeep;

        public DataBean() {
            // 引用补丁框架的 Hack 类，避免类被预校验
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        protected Object clone() {
            DataBean dataBean = null;
            try {
                dataBean = (DataBean) super.clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return dataBean;
        }
    }

    @Override
    public Object clone() {
        SelfSelectBean selfSelectBean = null;
        try {
            selfSelectBean = (SelfSelectBean) super.clone();
            selfSelectBean.data = new ArrayList<>();
            // Example: two rows give a copy with two new DataBean objects in the same order; an
            // empty list gives an empty list.
            for(int i=0; i<this.data.size(); i++){
                DataBean dataBean = (DataBean)this.data.get(i).clone();
                selfSelectBean.data.add(dataBean);
            }
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return selfSelectBean;
    }
}
