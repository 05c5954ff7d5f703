/*
 * Response bean whose data is an ArrayList of FindRankDataBean entries.
 */
package com.selroza.stock.find.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.ArrayList;

public class FindRankBean extends BaseBean {
    public ArrayList<FindRankDataBean> data;
}
