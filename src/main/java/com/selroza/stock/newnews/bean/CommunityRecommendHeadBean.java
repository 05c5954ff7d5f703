/*
 * Wraps the list of recommendation header items from the feed banner request.
 */
package com.selroza.stock.newnews.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class CommunityRecommendHeadBean extends BaseBean {
    public List<CommunityRecommendHead> data;
}
