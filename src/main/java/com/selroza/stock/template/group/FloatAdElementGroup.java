/*
 * Declares an element group whose two setup hooks are empty, so it inflates no layout and adds no
 * views of its own; everything else is left to BaseElementGroup.
 */
package com.selroza.stock.template.group;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selroza.core.template.BaseElementGroup;
import com.selroza.frame.bean.ElementGroupBean;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * Class Remark: 悬浮广告控件
 */
public class FloatAdElementGroup extends BaseElementGroup {
    public static ChangeQuickRedirect changeQuickRedirect;

    public FloatAdElementGroup(@NonNull Context context, ElementGroupBean elementGroupBean) {
        super(context, elementGroupBean);
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initView() {

    }

}
