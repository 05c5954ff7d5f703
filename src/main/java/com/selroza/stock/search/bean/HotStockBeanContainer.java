package com.selroza.stock.search.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.stock.newselfselect.bean.HotStockBean;

import java.util.List;

/**
 * 24小时热搜接口的返回数据的Java对象。
 */
public class HotStockBeanContainer extends BaseBean {

    /** 数据 */
    @Nullable
    public List<HotStockBean> data;

}
