/*
 * Response wrapper whose data, possibly null, holds the ad item list for new-user rights.
 */
package com.selroza.stock.selfselect.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.core.bean.AdItemBean;
import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class GetNewUserRightBean extends BaseBean {
    @Nullable
    public List<AdItemBean> data;
}
