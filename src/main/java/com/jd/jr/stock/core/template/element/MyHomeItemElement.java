/*
 * Home menu row with a title, an icon and a description whose text and color depend on extraData.
 * onDataLoaded draws the row. When the title is 沪深模拟, it also keeps the JSON object so that a
 * FillDataEvent on the main thread can redraw the row. The element registers with the event bus
 * when a child is added, or when it is attached while it has children. It unregisters when a child
 * is removed or when it is detached. eventRegistered stops each register and unregister from
 * happening twice.
 */
package com.jd.jr.stock.core.template.element;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.core.R;
import com.jd.jr.stock.core.event.FillDataEvent;
import com.jd.jr.stock.core.template.BaseElement;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyHomeItemElement extends BaseElement {

    private LinearLayout parentLayout;
    private TextView titleView;
    private TextView descView;
    private ImageView iconView;
    /**
     * Non-null only while the last drawn title was 沪深模拟, and it is the object that FillDataEvent
     * redraws.
     */
    private JSONObject lastObject;
    /**
     * Tracks bus registration so the add, remove, attach and detach hooks never register or
     * unregister this element twice in a row.
     */
    private boolean eventRegistered;

    public MyHomeItemElement(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        inflate(getContext(), R.layout.element_my_home_item, this);
        titleView = (TextView) findViewById(R.id.title_tv);
        descView = (TextView) findViewById(R.id.desc_tv);
        iconView = (ImageView) findViewById(R.id.icon_iv);
        parentLayout = (LinearLayout) findViewById(R.id.ll_parent);

        // Passing null still marks the layout clickable, because setOnClickListener makes a view
        // clickable even when the listener is null.
        parentLayout.setOnClickListener(null);//强制打开一个空的点击事件
    }

    @Override
    public void onDataLoaded(JSONObject jsonObject) {
        super.onDataLoaded(jsonObject);
        String title = jsonObject.getString("webTitle");
        String iconUrl = jsonObject.getString("imageUrl");
        String desc = jsonObject.getString("btnTitle");
        String extraData = jsonObject.getString("extraData");
        // The description starts gray on every load, so a color set by an earlier load with
        // another stockType does not linger.
        int defaultColor = ContextCompat.getColor(context, R.color.stock_text_gray);

        descView.setTextColor(defaultColor);
        if ("沪深模拟".equals(title)) {
            lastObject = jsonObject;
        } else {
            lastObject = null;
        }
        descView.setText(TextUtils.isEmpty(desc) ? "" : desc);
        if (!StringUtils.isEmpty(iconUrl)) {
            ImageHelper.displayImage(iconUrl, iconView);
        }
        titleView.setText(title);
        // extraData is a JSON string. A parseable object picks the description by stockType and
        // flag. With no extraData, the plain desc set above stays.
        if (extraData != null) {
            JSONObject flagObj = JSONObject.parseObject(extraData);
            if (flagObj != null) {
                String stockType = flagObj.getString("stockType");
                String flag = flagObj.getString("flag");
                String dayProfit = flagObj.getString("dayAmt");//今日盈亏
                String overallProfit = flagObj.getString("totalIncome");//总盈亏

                // For sp, both flag values show the plain desc in the default gray.
                if ("sp".equals(stockType)) {//沪深模拟
                    if ("false".equals(flag)) {
                        descView.setText(TextUtils.isEmpty(desc) ? "" : desc);
                    } else if ("true".equals(flag)) {
                        descView.setText(TextUtils.isEmpty(desc) ? "" : desc);
                    }
                } else if ("mn".equals(stockType) || "jj".equals(stockType)) {//模拟,基金
                    if ("false".equals(flag)) {
                        descView.setTextColor(ContextCompat.getColor(context, R.color.stock_text_gray));
                        descView.setText(TextUtils.isEmpty(desc) ? "" : desc);
                    } else if ("true".equals(flag)) {
                        int color = ColorUtils2.getRateColor(context, NumberUtils.toDouble(TextUtils.isEmpty(dayProfit) ? "0" : dayProfit),
                                ContextCompat.getColor(context, R.color.stock_text_black));
                        descView.setTextColor(color);
                        descView.setText(TextUtils.isEmpty(dayProfit) ? "" : (NumberUtils.toDouble(dayProfit) <= 0 ? "" + dayProfit : "+" + dayProfit));
                    }
                } else if ("cgds".equals(stockType)) {//创过点数
                    if ("false".equals(flag)) {
                        descView.setTextColor(ContextCompat.getColor(context, R.color.stock_text_gray));
                        descView.setText(TextUtils.isEmpty(desc) ? "" : desc);
                    } else if ("true".equals(flag)) {
                        int color = ColorUtils2.getRateColor(context, NumberUtils.toDouble(TextUtils.isEmpty(overallProfit) ? "0" : overallProfit),
                                ContextCompat.getColor(context, R.color.stock_text_black));
                        descView.setTextColor(color);
                        descView.setText(TextUtils.isEmpty(overallProfit) ? "" : (NumberUtils.toDouble(
                                overallProfit) > 0 ? "+" + NumberUtils.format(NumberUtils.toDouble(overallProfit) * 100, 2) : NumberUtils.format(NumberUtils.toDouble((overallProfit))
                                * 100, 2)));
                    }
                }
            }

        }
    }

    /**
     * Runs on the main thread and redraws from the stored object. Items not showing the 沪深模拟
     * title ignore the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FillDataEvent event) {
        if (lastObject != null) {
            onDataLoaded(lastObject);
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // The first registration happens when the inflate in initView adds the layout as a child.
        if (!eventRegistered) {
            EventBusUtils.register(this);
            eventRegistered = true;
        }

    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        // Removing any single child unregisters the element.
        if (eventRegistered) {
            EventBusUtils.unregister(this);
            eventRegistered = false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-registers after a detach only when the layout is still inflated.
        if (getChildCount() > 0 && !eventRegistered) {
            EventBusUtils.register(this);
            eventRegistered = true;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (eventRegistered) {
            EventBusUtils.unregister(this);
            eventRegistered = false;
        }
    }
}
