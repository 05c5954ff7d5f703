/*
 * Renders a fixed-height card from an ElementLiveItemBean and opens a detail screen when the card
 * is tapped. initLayout inflates element_live_card into this element, wires the click handler and
 * caches seven child views. setData stores the bean and calls applyInitialData, which copies the
 * bean's texts and image URLs into those cached views. Because applyInitialData writes into fields
 * that only initLayout assigns, initLayout has to run before setData. The click handler reads the
 * stored item at tap time, so a tap uses the bean from the most recent setData call.
 */
package com.selroza.stock.template.element;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.stock.R;
import com.selroza.core.launcher.NiuDetailLauncher;
import com.selroza.core.template.BaseElement;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.frame.utils.image.ImageLoader;
import com.selroza.stock.template.bean.ElementLiveItemBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 功能：直播卡片
 */
public class LiveCardElement extends BaseElement {
    /**
     * Shared by every instance and passed to PatchProxy.isSupport at the top of each method; when
     * that returns true, the call is handed to PatchProxy.accessDispatch and the method's own body
     * is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Bean from the last setData call; while it is null, applyInitialData leaves the views
     * untouched.
     */
    private ElementLiveItemBean item;

    private ImageView leftImage;
    private TextView topText;
    private TextView bottomText;
    private ImageView middleImage;
    private TextView middleText;
    private ImageView rightImage;
    private TextView rightText;

    public LiveCardElement(@NonNull Context context) {
        super(context);
    }

    public LiveCardElement(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("InflateParams")
    @Override
    public void initLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12728, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12728, new Class[0], Void.TYPE);
            return;
        }
        // Clearing the children first keeps a repeated initLayout call from stacking a second copy
        // of the card layout.
        removeAllViews();
        // Width -1 is MATCH_PARENT; the height is 100dp converted to pixels, e.g. 300px on a
        // screen with density 3.0.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.element_live_card, null), -1, DensityUtils.dip2px(getContext(), 100.0f));

        RelativeLayout container = (RelativeLayout) findViewById(R.id.rl_element_live_card);
        // The whole card container is the tap target, not the individual images or texts.
        container.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 12727, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 12727, new Class[]{View.class}, Void.TYPE);
                } else {
                    // Needs setData to have been called with a non-null bean before the first tap,
                    // because the id is read from item when the click happens.
                    NiuDetailLauncher.launch(getContext(), item.getId(), 3);
                }
            }
        });

        leftImage = (ImageView) findViewById(R.id.iv_element_live_card_11);
        topText = (TextView) findViewById(R.id.tv_element_live_card_12);
        bottomText = (TextView) findViewById(R.id.tv_element_live_card_21);
        middleImage = (ImageView) findViewById(R.id.iv_element_live_card_31);
        middleText = (TextView) findViewById(R.id.tv_element_live_card_32);
        rightImage = (ImageView) findViewById(R.id.iv_element_live_card_33);
        rightText = (TextView) findViewById(R.id.tv_element_live_card_34);
    }

    public void setData(ElementLiveItemBean item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 12729, new Class[]{ElementLiveItemBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 12729, new Class[]{ElementLiveItemBean.class}, Void.TYPE);
            return;
        }

        this.item = item;

        applyInitialData();
    }

    /**
     * Writes the four texts unconditionally, even when they are null, but loads each of the three
     * images only when its URL is non-empty. An empty URL leaves whatever image the view already
     * showed, so a re-bound card can keep an image from an earlier bean.
     */
    public void applyInitialData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12730, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12730, new Class[0], Void.TYPE);
            return;
        }

        if (item != null) {
            String iconUrl = item.getI11_url();
            if (!StringUtils.isEmpty(iconUrl)) {
                ImageLoader.displayImage(iconUrl, leftImage);
            }

            String t12_text = item.getT12_text();
            topText.setText(t12_text);

            String t21_text = item.getT21_text();
            bottomText.setText(t21_text);

            String middleIconUrl = item.getI31_url();
            if (!StringUtils.isEmpty(middleIconUrl)) {
                ImageLoader.displayImage(middleIconUrl, middleImage);
            }

            String t32_text = item.getT32_text();
            middleText.setText(t32_text);

            String rightIconUrl = item.getI33_url();
            if (!StringUtils.isEmpty(rightIconUrl)) {
                ImageLoader.displayImage(rightIconUrl, rightImage);
            }

            String t34_text = item.getT34_text();
            rightText.setText(t34_text);
        }
    }

}
