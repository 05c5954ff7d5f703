/*
 * Renders a card from an ElementNiuRenCardItemBean made of two images, four text lines and a row
 * of three circular avatars. initLayout replaces the children with element_niu_ren_card and caches
 * the views. setData stores the bean and calls applyInitialData to push its fields into those
 * views, so initLayout has to run before setData. The avatars are filled only from a URL list of
 * exactly three entries.
 */
package com.selroza.stock.template.element;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.stock.R;
import com.selroza.core.template.BaseElement;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.frame.utils.image.ImageLoader;
import com.jd.jr.stock.frame.widget.CircleImageView;
import com.selroza.stock.template.bean.ElementNiuRenCardItemBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 功能：牛人卡片
 */
public class NiuRenCardElement extends BaseElement {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Bean from the last setData call; while it is null, applyInitialData changes nothing.
     */
    private ElementNiuRenCardItemBean item;

    private ImageView firstImage;
    private TextView firstText;
    private TextView secondText;
    private ImageView secondImage;
    private TextView thirdText;
    private TextView fourthText;

    private CircleImageView avatarOne;
    private CircleImageView avatarTwo;
    private CircleImageView avatarThree;
    private ImageView fourthImage;

    public NiuRenCardElement(@NonNull Context context) {
        super(context);
    }

    public NiuRenCardElement(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(ElementNiuRenCardItemBean item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, 12734, new Class[]{ElementNiuRenCardItemBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, 12734, new Class[]{ElementNiuRenCardItemBean.class}, Void.TYPE);
            return;
        }

        this.item = item;

        applyInitialData();
    }

    @SuppressLint("InflateParams")
    @Override
    public void initLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12735, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12735, new Class[0], Void.TYPE);
            return;
        }
        // Removing the old children first keeps repeated initLayout calls from adding duplicate
        // card layouts.
        removeAllViews();
        // The width is MATCH_PARENT (-1) and the height is WRAP_CONTENT (-2), so the card grows
        // with its text.
        addView(LayoutInflater.from(getContext()).inflate(R.layout.element_niu_ren_card, null), -1, -2);

        firstImage = (ImageView) findViewById(R.id.iv_element_nr_11);
        firstText = (TextView) findViewById(R.id.tv_element_nr_21);
        secondText = (TextView) findViewById(R.id.tv_element_nr_22);
        secondImage = (ImageView) findViewById(R.id.iv_element_nr_31);
        thirdText = (TextView) findViewById(R.id.tv_element_nr_32);
        fourthText = (TextView) findViewById(R.id.tv_element_nr_41);

        avatarOne = (CircleImageView) findViewById(R.id.iv_element_nr_51);
        avatarTwo = (CircleImageView) findViewById(R.id.iv_element_nr_52);
        avatarThree = (CircleImageView) findViewById(R.id.iv_element_nr_53);
        fourthImage = (ImageView) findViewById(R.id.iv_element_nr_54);
    }

    /**
     * Texts are always overwritten, while each image loads only for a non-empty URL. Views whose
     * URL is empty keep their previous image.
     */
    public void applyInitialData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12736, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12736, new Class[0], Void.TYPE);
            return;
        }

        if (item != null) {
            String firstIconUrl = item.getI11_url();

            if (!StringUtils.isEmpty(firstIconUrl)) {
                ImageLoader.displayImage(firstIconUrl, firstImage);
            }

            String t21_text = item.getT21_text();
            firstText.setText(t21_text);

            String t22_text = item.getT22_text();
            secondText.setText(t22_text);

            String secondIconUrl = item.getI31_url();
            if (!StringUtils.isEmpty(secondIconUrl)) {
                ImageLoader.displayImage(secondIconUrl, secondImage);
            }

            String t32_text = item.getT32_text();
            thirdText.setText(t32_text);

            String t41_text = item.getT41_text();
            fourthText.setText(t41_text);

            // The avatar list is applied only when it holds exactly three entries; a null list, or
            // one with 2 or 4 URLs, leaves all three avatars unchanged rather than filling some of
            // them.
            List<String> i51Urls = item.getI51_urls();

            if (i51Urls != null && i51Urls.size() == 3) {
                // Each index is also checked on its own, e.g. ["a", "", "c"] loads the first and
                // third avatars and leaves the second as it was.
                if (!StringUtils.isEmpty(i51Urls.get(0))) {
                    ImageLoader.displayImage(i51Urls.get(0), avatarOne);
                }
                if (!StringUtils.isEmpty(i51Urls.get(1))) {
                    ImageLoader.displayImage(i51Urls.get(1), avatarTwo);
                }
                if (!StringUtils.isEmpty(i51Urls.get(2))) {
                    ImageLoader.displayImage(i51Urls.get(2), avatarThree);
                }
            }
        }
    }

}
