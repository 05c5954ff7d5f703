/*
 * Response bean whose nullable data list holds feed items. Each item has category, name and image
 * strings and four nullable nested payloads: article, view point, convert and strategy detail.
 * Callers must null-check each payload before use.
 */
package com.selroza.stock.personal.bean;

import android.support.annotation.Nullable;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.stock.find.bean.ConvertBean;
import com.selroza.stock.find.bean.FindArticleBean;
import com.selroza.stock.find.bean.ViewPointBean;
import com.selroza.stock.my.bean.HtStrategyItemBean;

import java.util.List;

public class ActionBean extends BaseBean {

    @Nullable
    public List<DataBean> data;

    /**
     * Static, so items can be created without an enclosing ActionBean instance.
     */
    public static class DataBean {
        public String category;
        public String name;
        public String image;
        @Nullable
        public FindArticleBean article;
        @Nullable
        public ViewPointBean viewPoint;
        @Nullable
        public ConvertBean convert;
        @Nullable
        public HtStrategyItemBean strategyDetail;
    }

}
