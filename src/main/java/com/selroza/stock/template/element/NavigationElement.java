/*
 * Shows a navigation entry made of a round icon, an optional round label badge, a title and a
 * count badge capped at "99+". initLayout appends element_navigation, caches the four views and
 * builds circular display options that cache in memory and on disk. onDataLoaded then fills those
 * views from the title, iconUrl, labelUrl and subTitle keys of the JSON data. setTextColor changes
 * only the title's colour and, like onDataLoaded, depends on initLayout having run first.
 */
package com.selroza.stock.template.element;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jd.stock.R;
import com.selroza.core.template.BaseElement;
import com.selroza.frame.bean.DataSourceItemBean;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.frame.utils.image.ImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

public class NavigationElement extends BaseElement {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView labelView;
    private ImageView iconView;
    private TextView titleView;
    private TextView countView;
    /**
     * Built once in initLayout and reused for both the icon and the label image.
     */
    private DisplayImageOptions displayOptions;

    public NavigationElement(Context context) {
        super(context);
    }

    public NavigationElement(Context context, JSONObject element, DataSourceItemBean dataSource) {
        super(context, element, dataSource);
    }

    @SuppressLint("InflateParams")
    @Override
    public void initLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12731, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12731, new Class[0], Void.TYPE);
            return;
        }
        // Unlike the card elements, existing children are not removed first; the width is
        // MATCH_PARENT (-1) and the height is WRAP_CONTENT (-2).
        addView(LayoutInflater.from(getContext()).inflate(R.layout.element_navigation, null), -1, -2);
        iconView = (ImageView) findViewById(R.id.iv_element_nav);
        labelView = (ImageView) findViewById(R.id.iv_element_nav_label);
        titleView = (TextView) findViewById(R.id.tv_element_nav);
        countView = (TextView) findViewById(R.id.iv_element_nav_cnt);

        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new CircleBitmapDisplayer())
                .build();
    }

    @Override
    public void onDataLoaded(JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 12732, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 12732, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        // Base-class handling runs before any view is updated.
        super.onDataLoaded(data);

        String text = data.getString("title");
        String iconUrl = data.getString("iconUrl");
        String labelUrl = data.getString("labelUrl");
        String count = data.getString("subTitle");

        titleView.setText(text);

        // An empty icon URL leaves the previously shown icon in place.
        if (!StringUtils.isEmpty(iconUrl)) {
            ImageLoader.displayImageWithOptions(iconUrl, iconView, displayOptions);
        }

        // With no label URL the badge is set to GONE, so it takes up no layout space instead of
        // leaving an empty gap.
        if (!StringUtils.isEmpty(labelUrl)) {
            labelView.setVisibility(VISIBLE);
            ImageLoader.displayImageWithOptions(labelUrl, labelView, displayOptions);
        } else {
            labelView.setVisibility(GONE);
        }

        // A missing or empty subTitle counts as 0; otherwise the string is converted with
        // NumberUtils.toInt.
        int num = 0;
        if (!TextUtils.isEmpty(count)) {
            num = NumberUtils.toInt(count);
        }

        // Traces: "150" gives 150 and shows "99+", "7" shows "7", and "0" or a negative number
        // hides the badge.
        if (num > 99) {
            countView.setVisibility(VISIBLE);
            countView.setText("99+");
        } else if (num > 0) {
            countView.setVisibility(VISIBLE);
            countView.setText(num + "");
        } else {
            countView.setVisibility(GONE);
        }
    }

    public void setTextColor(int color) {
        if (PatchProxy.isSupport(new Object[]{color}, this, changeQuickRedirect, false, 12733, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{color}, this, changeQuickRedirect, false, 12733, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        titleView.setTextColor(color);
    }

}
