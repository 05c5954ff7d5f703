/*
 * Displays one ad: an image loaded from the item's URL plus a title and a subtitle line. The item
 * is stored in the constructor and applied right away, which needs the three views that initLayout
 * looks up.
 */
package com.selroza.stock.template.element;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.stock.R;
import com.selroza.core.template.BaseElement;
import com.selroza.frame.bean.AdItemBean;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.frame.utils.image.ImageLoader;

public class AdBannerElement extends BaseElement {

    private AdItemBean adItem;

    private ImageView adImage;
    private TextView subtitleView;
    private TextView titleView;

    public AdBannerElement(@NonNull Context context, AdItemBean adItem) {
        super(context);
        this.adItem = adItem;

        applyInitialData();
    }

    @SuppressLint("InflateParams")
    @Override
    public void initLayout() {
        removeAllViews();
        // -1, -1 makes the inflated layout fill the element in both directions.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.element_ad_banner, null), -1, -1);
        adImage = (ImageView) findViewById(R.id.iv_element_ad);
        titleView = (TextView) findViewById(R.id.tv_element_ad_title);
        subtitleView = (TextView) findViewById(R.id.tv_element_ad_subtitle);
    }

    public void applyInitialData() {
        ImageLoader.displayImage(adItem.imageUrl, adImage, ImageLoader.displayOptions);
        // Each text is set only when non-empty, so an empty field leaves whatever text the layout
        // already shows.
        if (!StringUtils.isEmpty(adItem.webTitle))
            titleView.setText(adItem.webTitle);
        if (!StringUtils.isEmpty(adItem.btnTitle))
            subtitleView.setText(adItem.btnTitle);
    }
}
