package com.selroza.trade.subscribe.ui.view;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * 一个订阅码的完整时间线布局视图
 */

public class SubscribeScheduleView extends LinearLayout {

    /**
     * Protected constructor: only subclasses can create this view, on the context they are shown in.
     */
    protected SubscribeScheduleView(Context context) {
        super(context);
    }
}
