/*
 * Response bean with one data object grouping a ConvertBean, a list of ValueHistoryBean entries,
 * package and view-point beans, and the articleCnt and hornQ strings.
 */
package com.selroza.stock.find.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

public class ExpertDetailBean extends BaseBean{
    public DataBean data;

    public class DataBean{
        /**标识vals数据是否需要刷新*/
        public boolean isRefreshedVals;
        public ConvertBean cvt;
        public List<ValueHistoryBean> vals;
        public PackageBean pkg;
        public ViewPointBean view;
        public String articleCnt;
        public String hornQ;
    }
}
