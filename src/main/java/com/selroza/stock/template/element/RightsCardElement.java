/*
 * Shows a rights card with a circle-cropped background image, a title and a subtitle. initLayout
 * inflates element_rights into this element and caches the three views. onDataLoaded reads
 * iconUrl, title and subtitle from the JSON data and writes them into those views, so initLayout
 * must have run first.
 */
package com.selroza.stock.template.element;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jd.stock.R;
import com.selroza.core.template.BaseElement;
import com.selroza.frame.utils.image.ImageLoader;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/**
 * 功能：权益；牛VIP
 */
public class RightsCardElement extends BaseElement {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView backgroundImage;
    private TextView titleView;
    private TextView subtitleView;
    /**
     * Built when each instance's fields are initialized; images are cached in memory and on disk
     * and drawn through CircleBitmapDisplayer.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .displayer(new CircleBitmapDisplayer())
            .build();

    public RightsCardElement(Context context) {
        super(context);
    }

    public RightsCardElement(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12746, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12746, new Class[0], Void.TYPE);
            return;
        }

        // Passing this element as the root attaches the layout directly, with no separate addView
        // call.
        inflate(getContext(), R.layout.element_rights, this);

        backgroundImage = (ImageView) findViewById(R.id.background_iv);
        titleView = (TextView) findViewById(R.id.title_tv);
        subtitleView = (TextView) findViewById(R.id.subtitle_tv);
    }

    @Override
    public void onDataLoaded(JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 12747, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 12747, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }
        super.onDataLoaded(data);

        String iconUrl = data.getString("iconUrl");
        String title = data.getString("title");
        String subtitle = data.getString("subtitle");

        // A null or empty iconUrl keeps the current image, while the title and subtitle are always
        // overwritten, even with null.
        if (!TextUtils.isEmpty(iconUrl)) {
            ImageLoader.displayImageWithOptions(iconUrl, backgroundImage, displayOptions);
        }
        titleView.setText(title);
        subtitleView.setText(subtitle);
    }

}
