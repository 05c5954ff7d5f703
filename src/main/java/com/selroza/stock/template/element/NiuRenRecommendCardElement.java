/*
 * Shows a recommendation card with an avatar, a name, a rate line and a content text. initLayout
 * inflates element_niuren_recommend directly into this element and caches the four views.
 * onDataLoaded reads i1_url, t2_text, t3_text and t4_text from the JSON data and writes them into
 * those views, so initLayout must have run first.
 */
package com.selroza.stock.template.element;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jd.stock.R;
import com.selroza.core.template.BaseElement;
import com.selroza.frame.utils.image.ImageLoader;
import com.jd.jr.stock.core.template.bean.ElementNiuRenRecommendBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 功能：牛人推荐卡片
 */
public class NiuRenRecommendCardElement extends BaseElement {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView headImage;
    private TextView nameText;
    private TextView rateText;
    private TextView contentText;

    public NiuRenRecommendCardElement(Context context) {
        super(context);
    }


    public void setData(ElementNiuRenRecommendBean item) {

    }

    @Override
    public void initLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12737, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12737, new Class[0], Void.TYPE);
            return;
        }

        // Passing this element as the root attaches the inflated views to it directly, so no
        // separate addView call is needed.
        inflate(getContext(), R.layout.element_niuren_recommend, this);

        headImage = (ImageView) findViewById(R.id.head_iv);
        nameText = (TextView) findViewById(R.id.name_tv);
        rateText = (TextView) findViewById(R.id.rate_tv);
        contentText = (TextView) findViewById(R.id.content_tv);
    }

    @Override
    public void onDataLoaded(JSONObject data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 12738, new Class[]{JSONObject.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 12738, new Class[]{JSONObject.class}, Void.TYPE);
            return;
        }

        // Base-class handling runs before the card's own fields are read.
        super.onDataLoaded(data);

        String i1_url = data.getString("i1_url");
        String name = data.getString("t2_text");
        String rate = data.getString("t3_text");
        String content = data.getString("t4_text");

        // The image request is made without first checking whether the URL is empty, and it uses
        // the shared avatar options from ImageLoader.
        ImageLoader.displayImageWithOptions(i1_url, headImage, ImageLoader.avatarOptions);
        nameText.setText(name);
        rateText.setText(rate);
        contentText.setText(content);
    }

}
