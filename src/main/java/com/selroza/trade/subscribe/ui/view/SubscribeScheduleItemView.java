/*
 * Shows one entry of a subscription timeline as a time label and a content label drawn in one
 * shared color. The constructor inflates the item layout once. setData then fills both labels from
 * a NewStockDetailElementBean: the color string comes from getLable(), the content from getName()
 * and the time from getValue().
 */
package com.selroza.trade.subscribe.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.trade.AppResources.IdRes;
import com.selroza.trade.AppResources.LayoutRes;
import com.selroza.trade.subscribe.bean.NewStockDetailElementBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 描述 ：一个订阅码的时间线布局单元视图
 */

public class SubscribeScheduleItemView extends LinearLayout {

    /**
     * Patch hook read by every PatchProxy check below. When a patch reports that it handles a
     * method, the call is dispatched to it and that method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    private TextView timeView;
    private TextView contentView;

    public SubscribeScheduleItemView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    @SuppressLint("InflateParams")
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2345, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2345, new Class[0], Void.TYPE);
            return;
        }
        removeAllViews();
        // Inflating with a null root drops the layout root's own params, so width and height are
        // passed here. The findViewById lookups below only find the labels after this addView.
        addView(LayoutInflater.from(context).inflate(LayoutRes.view_subcribe_schedule_item, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        timeView = (TextView) findViewById(IdRes.tv_schedule_time);
        contentView = (TextView) findViewById(IdRes.tv_schedule_content);
    }

    /**
     * 说明 ：用颜色字符串设置时间与内容文字的颜色
     */
    private void setTextColor(String colorString) {
        if (PatchProxy.isSupport(new Object[]{colorString}, this, changeQuickRedirect, false, 2346, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{colorString}, this, changeQuickRedirect, false, 2346, new Class[]{String.class}, Void.TYPE);
        } else {
            // Color.parseColor throws IllegalArgumentException for text it cannot read as a color,
            // so a bad label makes setData fail before any text is set.
            int color = Color.parseColor(colorString);
            timeView.setTextColor(color);
            contentView.setTextColor(color);
        }


    }

    /**
     * 说明 ：填充时间线数据的方法
     */
    public void setData(NewStockDetailElementBean newStockDetailElementBean) {
        if (PatchProxy.isSupport(new Object[]{newStockDetailElementBean}, this, changeQuickRedirect, false, 2347, new Class[]{NewStockDetailElementBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{newStockDetailElementBean}, this, changeQuickRedirect, false, 2347, new Class[]{NewStockDetailElementBean.class}, Void.TYPE);
            return;
        }
        setTextColor(newStockDetailElementBean.getLable());
        contentView.setText(newStockDetailElementBean.getName());
        timeView.setText(newStockDetailElementBean.getValue());
    }
}
