/*
 * Acts both as a response, through its nullable data list of the same type, and as each list
 * element. The string fields and isMax flag describe one entry.
 */
package com.selroza.stock.personal.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class OxlistSentBean extends BaseBean {
    public String createTime;
    public String horn;
    public String bull;
    public String desc;
    public String hornName;
    public boolean isMax;
    @Nullable
    public List<OxlistSentBean> data;
}
