/*
 * Carries a nullable list of recommended users, each extending the base user fields with a
 * nullable list of tag strings.
 */
package com.selroza.stock.talent.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.bean.BaseUserBean;
import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class RecommendUserVO extends BaseBean {

    @Nullable
    public List<Data> data;

    public static class Data extends BaseUserBean{

        @Nullable
        public List<String> tags;
    }
}
