package com.selroza.trade.subscribe.ui.view;

import android.widget.LinearLayout;

/**
 * 一个订阅码的完整时间线布局视图
 */

public class SubscribeScheduleView extends LinearLayout {

    /**
     * Protected no-argument constructor: only subclasses can create this view.
     */
    protected SubscribeScheduleView() {
        super(null);
    }
}
