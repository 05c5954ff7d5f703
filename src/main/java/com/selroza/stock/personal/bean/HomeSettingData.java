/*
 * Response of the home page set endpoint. Nullable data wraps a nullable list of block settings,
 * so both levels need null checks.
 */
package com.selroza.stock.personal.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class HomeSettingData extends BaseBean {

    @Nullable
    public Data data;

    public class Data{
        @Nullable
        public List<HomeSetList> setList;
    }
}
