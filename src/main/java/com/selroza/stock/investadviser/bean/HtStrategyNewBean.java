/*
 * Response bean holding a nullable list of strategy items in data, next to the BaseBean fields.
 */
package com.selroza.stock.investadviser.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.stock.my.bean.HtStrategyItemBean;

import java.util.ArrayList;

public class HtStrategyNewBean extends BaseBean{

    @Nullable
    public ArrayList<HtStrategyItemBean> data;
}
