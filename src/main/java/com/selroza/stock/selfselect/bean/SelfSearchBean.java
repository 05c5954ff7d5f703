/*
 * Holds stock search results as one public list of StockSearch records, with a constructor whose
 * guarded branch never executes.
 */
package com.selroza.stock.selfselect.bean;

import cn.jiajixin.nuwa.Hack;

import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.stock.db.dao.StockSearch;

import java.util.List;

/**
 * 自选搜索结果
 *
 */

public class SelfSearchBean extends BaseBean {
    public List<StockSearch> data;

    public SelfSearchBean() {
        // 引用补丁框架的 Hack 类，避免类被预校验
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
