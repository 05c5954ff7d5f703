/*
 * A plain LinearLayout subclass that adds no children, attributes or behaviour beyond the three
 * standard view constructors, so any content must come from the code or layout that uses it.
 */
package com.selroza.stock.selfselect.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import cn.jiajixin.nuwa.Hack;

public class StockList1 extends LinearLayout
{
    public StockList1(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public StockList1(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public StockList1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
