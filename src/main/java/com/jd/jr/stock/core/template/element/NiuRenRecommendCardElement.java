/*
 * Recommendation card that shows a head image, a name, a rate and content. initView inflates the
 * card into this view. onDataLoaded reads i1_url, t2_text, t3_text and t4_text from the JSON
 * object, loads the head with the default head options and sets the texts as given.
 */
package com.jd.jr.stock.core.template.element;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.jd.jr.stock.core.R;
import com.jd.jr.stock.core.template.BaseElement;
import com.jd.jr.stock.core.template.bean.ElementNiuRenRecommendBean;
import com.jd.jr.stock.frame.utils.image.ImageHelper;

public class NiuRenRecommendCardElement extends BaseElement {
    private ImageView headView;
    private TextView nameView;
    private TextView rateView;
    private TextView contentView;

    public void setData(ElementNiuRenRecommendBean bean) {
    }

    public NiuRenRecommendCardElement(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        inflate(getContext(), R.layout.element_niuren_recommend, this);
        headView = (ImageView) findViewById(R.id.head_iv);
        nameView = (TextView) findViewById(R.id.name_tv);
        rateView = (TextView) findViewById(R.id.rate_tv);
        contentView = (TextView) findViewById(R.id.content_tv);
    }

    @Override
    public void onDataLoaded(JSONObject jsonObject) {
        super.onDataLoaded(jsonObject);
        // Unlike the other cards here, the rate text is shown unformatted and uncolored, and the
        // head image is requested whether or not i1_url is present.
        String icon = jsonObject.getString("i1_url");
        String name = jsonObject.getString("t2_text");
        String rate = jsonObject.getString("t3_text");
        String content = jsonObject.getString("t4_text");
        ImageHelper.displayImageWithOptions(icon, headView, ImageHelper.defaultHeadOptions);
        nameView.setText(name);
        rateView.setText(rate);
        contentView.setText(content);
    }
}
