/*
 * Holds a nullable list of forbidden-user entries, reusing ForbiddenUserBean's DataBean type for
 * each element.
 */
package com.selroza.stock.expertlive.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.stock.personal.bean.ForbiddenUserBean;

import java.util.ArrayList;

public class RelieveForbiddenBean extends BaseBean {

    @Nullable
    public ArrayList<ForbiddenUserBean.DataBean> data;
}
