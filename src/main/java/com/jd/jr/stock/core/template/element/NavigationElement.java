/*
 * Navigation entry with a round icon, an optional round label image, a title and a count badge.
 * initView inflates the layout and builds circle-cropping image options, cached in memory and on
 * disk. onDataLoaded uses those options for both images. setTextColor and setIconHeight change the
 * inflated views afterwards, so they need initView to have run first.
 */
package com.jd.jr.stock.core.template.element;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.core.R;
import com.jd.jr.stock.core.template.BaseElement;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * 导航元素
 */
public class NavigationElement extends BaseElement {
    private ImageView iconView;
    private ImageView labelView;
    private TextView titleView;
    private TextView countView;
    private DisplayImageOptions displayOptions;

    public NavigationElement(Context context) {
        super(context);
    }

    @SuppressLint("InflateParams")
    @Override
    protected void initView() {
        addView(LayoutInflater.from(getContext()).inflate(R.layout.element_navigation, null), LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        iconView = (ImageView) findViewById(R.id.iv_element_nav);
        labelView = (ImageView) findViewById(R.id.iv_element_nav_label);
        titleView = (TextView) findViewById(R.id.tv_element_nav);
        countView = (TextView) findViewById(R.id.iv_element_nav_cnt);

        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).
                displayer(new CircleBitmapDisplayer()).build();
    }

    @Override
    public void onDataLoaded(JSONObject jsonObject) {
        super.onDataLoaded(jsonObject);
        String title = jsonObject.getString("title");
        String iconUrl = jsonObject.getString("iconUrl");
        String labelUrl = jsonObject.getString("labelUrl");
        String subTitle = jsonObject.getString("subTitle");
        titleView.setText(title);
        // An empty icon URL leaves the icon view as it was.
        if (!StringUtils.isEmpty(iconUrl)) {
            ImageHelper.displayImageWithOptions(iconUrl, iconView, displayOptions);
        }

        // Unlike the icon, the label is hidden when its URL is empty, so a reused view does not
        // keep an old label.
        if (!StringUtils.isEmpty(labelUrl)) {
            labelView.setVisibility(VISIBLE);
            ImageHelper.displayImageWithOptions(labelUrl, labelView, displayOptions);
        } else {
            labelView.setVisibility(GONE);
        }

        // subTitle carries the badge count, and an empty value counts as 0.
        int cnt = 0;
        if (!TextUtils.isEmpty(subTitle)) {
            cnt = NumberUtils.toInt(subTitle);
        }

        // Counts above 99 show 99+, counts from 1 to 99 show the number, and 0 or below hide the
        // badge. For example, 150 gives 99+ and 7 gives 7.
        if (cnt > 99) {
            countView.setVisibility(View.VISIBLE);
            countView.setText("99+");
        } else if (cnt > 0) {
            countView.setVisibility(View.VISIBLE);
            countView.setText("" + cnt);
        } else {
            countView.setVisibility(View.GONE);
        }
    }

    public void setTextColor(int color) {
        titleView.setTextColor(color);
    }

    public void setIconHeight(int height) {
        // The given height is halved and then converted from dp to px, so 48 gives a 24dp square.
        // Integer division drops the odd remainder, so 47 gives 23dp.
        int size = NumberUtils.dp2px(getContext(), height / 2);

        iconView.getLayoutParams().height = size;
        iconView.getLayoutParams().width = size;
    }
}
