/*
 * Extends BaseBean with one public string field, data, which is null until assigned.
 */
package com.selroza.account.bean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

public class VideoCheckCodeBean extends BaseBean {

    public String data;



    public VideoCheckCodeBean() {
        if (Boolean.FALSE) System.out.println(Hack.class);
    }

}
