/*
 * Response bean with a nullable list of strategy entries. Almost every entry field is a string,
 * including counts, rates and prices; only yn is an int and createTime a long.
 */
package com.selroza.stock.personal.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class PersonalStrategyBean extends BaseBean {

    @Nullable
    public List<DataBean> data;

    /**
     * A non-static inner class, so each entry is tied to an enclosing bean instance.
     */
    public class DataBean {
        public String currentPerson;
        public String id;
        public String incomeDay;
        public String lcsName;
        public String lcsPhoto;
        public String maxPerson;
        public String more;
        public String pkgId;
        public String rate;
        public String status;
        public String strategyName;
        public String statusDesc;
        public String successRate;
        public String totalSucStrategy;
        public String stockPrice;
        public String financierId;
        public String closePrice;
        public int yn;
        public long createTime;
    }
}
