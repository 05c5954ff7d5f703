/*
 * Wraps a response whose data is a list of entries, each with hornQ, nickName and pic string
 * fields.
 */
package com.selroza.stock.expertlive.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/***
 * @Description:专家界面 牛哄hot类
 */
public class ExpertArrogantBean extends BaseBean {
    public List<ArrogantBean> data;

    public class ArrogantBean {
        public String hornQ;
        public String nickName;
        public String pic;
    }
}
