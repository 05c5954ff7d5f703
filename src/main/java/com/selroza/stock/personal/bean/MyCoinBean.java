/*
 * Response bean for a coin balance. Nullable data holds the total as a string and a nullable
 * detail list of entries, each with title, amount and time strings.
 */
package com.selroza.stock.personal.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class MyCoinBean extends BaseBean {

    @Nullable
    public DataBean data;

    public class DataBean {
        public String total; //积分总数
        @Nullable
        public List<CoinItem> detail;

        public class CoinItem {
            public String title;
            public String num;
            public String time;
        }
    }
}
