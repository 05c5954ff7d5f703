/*
 * Holds a response whose data carries one string field, type.
 */
package com.selroza.stock.expertlive.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * 专家类型信息实体
 */
public class ExpertTypeBean extends BaseBean {

    public DataBean data;

    /**
     * Unlike the inner beans in the other files, this class is static, so it can be created
     * without an ExpertTypeBean instance.
     */
    public static class DataBean {
        public String type;
    }

}
