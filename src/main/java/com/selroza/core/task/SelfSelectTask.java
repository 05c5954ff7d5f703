package com.selroza.core.task;

import com.jd.jr.stock.core.bean.SelfStockBean;
import com.jd.jr.stock.core.util.StockTaskHelper;
import com.selroza.core.bean.SelfSelectNewBean;

import java.util.List;

/** Checks on a loaded self-select list. */
public class SelfSelectTask {

    /** True when the bean holds no stock row. */
    public static boolean isEmpty(SelfSelectNewBean bean) {
        return bean == null || bean.data == null || bean.data.seclist == null || bean.data.seclist.isEmpty();
    }

    /** des with src's rows in place of its own (StockTaskHelper.copyList). */
    public static List<SelfStockBean> copyList(List<SelfStockBean> src, List<SelfStockBean> des) {
        return StockTaskHelper.copyList(src, des);
    }
}
