/*
 * Ad banner element built from one AdItemBean. initView inflates the banner layout and looks up
 * its image view and two text views. loadData shows the item's imageUrl in the image view using
 * ImageHelper.adDisabledOptions.
 */
package com.jd.jr.stock.core.template.element;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.core.R;
import com.jd.jr.stock.core.bean.AdItemBean;
import com.jd.jr.stock.core.template.BaseElement;
import com.jd.jr.stock.frame.utils.image.ImageHelper;

/**
 * 广告组件
 */
public class AdBannerElement extends BaseElement {
    private AdItemBean adItem;
    private ImageView bannerView;
    private TextView titleView;
    private TextView subtitleView;

    public AdBannerElement(@NonNull Context context, AdItemBean adItemBean) {
        super(context);
        // The item must be stored before loadData, which the constructor calls next and which
        // reads adItem.imageUrl. A null item would throw there.
        this.adItem = adItemBean;

        loadData();
    }

    @Override
    @SuppressLint("InflateParams")
    protected void initView() {
        removeAllViews();

        addView(LayoutInflater.from(getContext()).inflate(R.layout.element_ad_banner, null), LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        bannerView = (ImageView) findViewById(R.id.iv_element_ad);
        titleView = (TextView) findViewById(R.id.tv_element_ad_title);
        subtitleView = (TextView) findViewById(R.id.tv_element_ad_subtitle);
    }

    public void loadData() {
        ImageHelper.displayImageWithOptions(adItem.imageUrl, bannerView, ImageHelper.adDisabledOptions);
    }
}
