/*
 * Element group that lays out its items as a grid: returning GRID makes
 * CustomElementGroup.initView use SpanGridLayoutManager with four spans.
 */
package com.selroza.stock.template.base;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selroza.frame.bean.ElementGroupBean;
import com.meituan.robust.ChangeQuickRedirect;

public abstract class GridCustomElementGroup<T> extends CustomElementGroup<T> {
    public GridCustomElementGroup(@NonNull Context context, ElementGroupBean bean) {
        super(context, bean);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int getListOrientation() {
        return GRID;
    }
}
