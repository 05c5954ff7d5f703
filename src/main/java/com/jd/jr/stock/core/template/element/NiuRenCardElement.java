/*
 * Card element filled from an ElementNiuRenCardItemBean. initView inflates the card and finds its
 * images, texts and circular avatars. setData stores the bean and calls loadData, which copies
 * each bean field into its matching view. The views must be inflated before setData is called,
 * because loadData writes to them directly.
 */
package com.jd.jr.stock.core.template.element;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.core.R;
import com.jd.jr.stock.core.template.BaseElement;
import com.selroza.stock.template.bean.ElementNiuRenCardItemBean;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.CircleImageView;

import java.util.List;

/**
 * 牛人数据展示
 */
public class NiuRenCardElement extends BaseElement {
    /**
     * Kept so loadData can redraw the same bean again without a new setData call.
     */
    private ElementNiuRenCardItemBean itemBean;

    private ImageView icon11View;
    private TextView title21View;
    private TextView title22View;
    private ImageView icon31View;
    private TextView title32View;
    private TextView title41View;
    private CircleImageView avatar51View;
    private CircleImageView avatar52View;
    private CircleImageView avatar53View;
    private ImageView avatar54View;

    public NiuRenCardElement(@NonNull Context context) {
        super(context);
    }

    public NiuRenCardElement(@NonNull Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the shown bean and redraws at once. Passing null stores null but leaves the current
     * view contents in place.
     */
    public void setData(ElementNiuRenCardItemBean itemBean) {
        this.itemBean = itemBean;

        loadData();
    }

    @SuppressLint("InflateParams")
    @Override
    protected void initView() {
        // Clearing first means a repeated initView replaces the card instead of stacking a second
        // copy.
        removeAllViews();

        addView(LayoutInflater.from(getContext()).inflate(R.layout.element_niu_ren_card, null), LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        icon11View = (ImageView) findViewById(R.id.iv_element_nr_11);
        title21View = (TextView) findViewById(R.id.tv_element_nr_21);
        title22View = (TextView) findViewById(R.id.tv_element_nr_22);
        icon31View = (ImageView) findViewById(R.id.iv_element_nr_31);
        title32View = (TextView) findViewById(R.id.tv_element_nr_32);
        title41View = (TextView) findViewById(R.id.tv_element_nr_41);
        avatar51View = (CircleImageView) findViewById(R.id.iv_element_nr_51);
        avatar52View = (CircleImageView) findViewById(R.id.iv_element_nr_52);
        avatar53View = (CircleImageView) findViewById(R.id.iv_element_nr_53);
        avatar54View = (ImageView) findViewById(R.id.iv_element_nr_54);
    }

    public void loadData() {
        // A null bean leaves every view unchanged.
        if (itemBean != null) {
            String iconUrl = itemBean.getI11_url();
            // Each image loads only for a non-empty URL, and an empty one leaves the previous
            // image in place. The texts are always overwritten, even with null.
            if (!StringUtils.isEmpty(iconUrl)) {
                ImageHelper.displayImage(iconUrl, icon11View);
            }

            title21View.setText(itemBean.getT21_text());
            title22View.setText(itemBean.getT22_text());

            String icon31Url = itemBean.getI31_url();
            if (!StringUtils.isEmpty(icon31Url)) {
                ImageHelper.displayImage(icon31Url, icon31View);
            }
            title32View.setText(itemBean.getT32_text());
            title41View.setText(itemBean.getT41_text());

            List<String> iconUrls = itemBean.getI51_urls();
            // The avatars fill only when exactly three URLs arrive, mapped in order to the first,
            // second and third avatar. A list of two or four URLs leaves all three avatars as they
            // were. Empty entries are skipped one by one.
            if (iconUrls != null && iconUrls.size() == 3) {
                if (!StringUtils.isEmpty(iconUrls.get(0))) {
                    ImageHelper.displayImage(iconUrls.get(0), avatar51View);
                }
                if (!StringUtils.isEmpty(iconUrls.get(1))) {
                    ImageHelper.displayImage(iconUrls.get(1), avatar52View);
                }
                if (!StringUtils.isEmpty(iconUrls.get(2))) {
                    ImageHelper.displayImage(iconUrls.get(2), avatar53View);
                }
            }
        }
    }
}
