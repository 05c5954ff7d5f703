/*
 * Renders a rights card. initView inflates the layout and finds its image view and two text views.
 * onDataLoaded then passes the object to the base class and fills those views from the iconUrl,
 * title and subtitle keys.
 */
package com.jd.jr.stock.core.template.element;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.core.R;
import com.jd.jr.stock.core.template.BaseElement;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 *  权益卡片
 */

public class RightsCardElement extends BaseElement {

    private ImageView backgroundView;
    private TextView titleView;
    private TextView subtitleView;
    /**
     * Caches the image in memory and on disk and draws the bitmap cropped to a circle.
     */
    DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true)
            .displayer(new CircleBitmapDisplayer())
            .build();

    public RightsCardElement(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        inflate(getContext(), R.layout.element_rights, this);

        backgroundView = (ImageView) findViewById(R.id.background_iv);
        titleView = (TextView) findViewById(R.id.title_tv);
        subtitleView = (TextView) findViewById(R.id.subtitle_tv);

    }

    @Override
    public void onDataLoaded(JSONObject object) {
        super.onDataLoaded(object);
        String background = object.getString("iconUrl");
        String title = object.getString("title");
        String subtitle = object.getString("subtitle");

        // An empty iconUrl skips the load, so the image view keeps whatever it showed before.
        if (!TextUtils.isEmpty(background)) {
            ImageHelper.displayImageWithOptions(background,backgroundView,imageOptions);
        }
        titleView.setText(title);
        subtitleView.setText(subtitle);
    }
}
