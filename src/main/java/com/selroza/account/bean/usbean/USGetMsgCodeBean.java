/*
 * Extends BaseBean with one public string field, data, and declares Serializable on this class
 * itself.
 */
package com.selroza.account.bean.usbean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

import java.io.Serializable;

public class USGetMsgCodeBean extends BaseBean implements Serializable {

    public USGetMsgCodeBean() {
        if (Boolean.FALSE) System.out.println(Hack.class);
    }

    /**
     * 短信验证码
     */

    public String data;
}
