/*
 * Response whose data holds a more string and a nullable list of HtStrategyItemBean entries from
 * the my.bean package.
 */
package com.selroza.stock.find.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.stock.my.bean.HtStrategyItemBean;

import java.util.ArrayList;

/**
 * 关注好投策略牛人
 */

public class HtStrategyBean extends BaseBean {

    @Nullable
    public DataBean data;

    public class DataBean {
        public String more;
        @Nullable
        public ArrayList<HtStrategyItemBean> strategys;
    }
}
