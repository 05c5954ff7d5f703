/*
 * The same class is used as the response wrapper, as each element of the data list, and as the
 * nested article. Any field that a given level does not use stays null, or 0 for time.
 */
package com.selroza.stock.personal.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.stock.find.bean.ConvertBean;
import com.selroza.stock.find.bean.ViewPointBean;

import java.util.List;

public class LatestDynamicBean extends BaseBean{
    @Nullable
    public List<LatestDynamicBean> data;
    public String category;
    public String image;
    public String jumpUrl;
    public String title;
    public String summary;
    /**
     * A long, unlike the string fields around it.
     */
    public long time;
    public String name;
    @Nullable
    public LatestDynamicBean article;
    @Nullable
    public ViewPointBean viewPoint;
    @Nullable
    public ConvertBean convert;
}
