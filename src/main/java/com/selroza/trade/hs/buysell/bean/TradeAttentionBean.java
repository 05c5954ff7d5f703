/*
 * Response bean for a follow request that declares no fields of its own and relies wholly on
 * BaseBean.
 */
package com.selroza.trade.hs.buysell.bean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;

/**
 * @see (关注返回Bean)
 */
public class TradeAttentionBean extends BaseBean {

    public TradeAttentionBean() {
        // 热修复框架要求的类引用,永不执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
