/*
 * Wraps a nullable list of community posts; NewsServiceApi returns it from both the feed stream
 * and the recommended dynamics requests.
 */
package com.selroza.stock.newnews.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.stock.talent.bean.CommunityInfo;

import java.util.List;

/**
 * 社区推荐动态
 */

public class CommunityRecommendBean extends BaseBean {
    @Nullable
    public List<CommunityInfo> data;
}
