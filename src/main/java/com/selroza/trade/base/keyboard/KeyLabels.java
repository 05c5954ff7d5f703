package com.selroza.trade.base.keyboard;

import android.util.SparseArray;

/**
 * Labels of the trade keyboard's function keys, by key code (digits carry their own label).
 */
public class KeyLabels {

    public static final SparseArray<String> LABELS = new SparseArray<>();

    static {
        LABELS.put(-3, "隐藏");
        LABELS.put(-4, "确定");
        LABELS.put(-5, "删除");
        LABELS.put(-6, "下一步");
        LABELS.put(-11, "全仓");
        LABELS.put(-12, "1/2仓");
        LABELS.put(-13, "1/3仓");
        LABELS.put(-14, "1/4仓");
    }
}
