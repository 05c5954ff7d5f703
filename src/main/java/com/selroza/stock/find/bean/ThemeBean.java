/*
 * One theme with a code, name, image, summary and priority string, plus a nullable list of affair
 * stocks. Each affair stock names a stock or package and gives its change and price as strings.
 */
package com.selroza.stock.find.bean;

import android.support.annotation.Nullable;

import java.util.List;

/**
 * 发现专栏首页， 专题 bean
 */

public class ThemeBean {

    public String code;
    public String name; // 专题名称
    public String imageUrl; //专区的图片
    public String summary;
    public String probability;
    public String days;
    /**
     * 优先级 ：1显示第一位，2次之，3再次
     */
    public String priority;
    @Nullable
    public List<AffairStock> affairStocks;

    public class AffairStock {

        public String code;
        public String name;//组合或者股票的名称
        public String tradeType;//组合或者股票的标识
        public String changeRange;//涨跌幅
        public String url;
        public String title;
        public String current;//股票现价
    }
}
