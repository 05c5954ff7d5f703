/*
 * Wraps a response whose data is a list of fan entries, each holding a picture field and a display
 * nickname.
 */
package com.selroza.stock.expertlive.bean;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.util.List;

/***
 * @Description:专家界面 粉丝类
 */
public class ExpertFansleBean extends BaseBean {
    public List<FasBean> data;

    public class FasBean {
        public String headPortraitXs;
        public String nickNameShow;
    }
}
