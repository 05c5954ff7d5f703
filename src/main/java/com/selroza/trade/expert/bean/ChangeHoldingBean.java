/*
 * Response body of a holding-change request, whose nested data carries the packageId and convertId
 * strings.
 */
package com.selroza.trade.expert.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * 描述: 组合操作的请求结果
 */
public class ChangeHoldingBean extends BaseBean {
    public Data data;

    public static class Data{
        public String packageId;
        public String convertId;
    }
}
