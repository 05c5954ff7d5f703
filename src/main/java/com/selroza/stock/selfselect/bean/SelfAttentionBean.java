/*
 * Declares no fields or methods of its own; its only code is a constructor whose guarded branch
 * never runs.
 */
package com.selroza.stock.selfselect.bean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * 自选关注的资讯列表
 *
 */

public class SelfAttentionBean extends BaseBean {

    public SelfAttentionBean() {
        // 引用补丁框架的 Hack 类，避免类被预校验
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
