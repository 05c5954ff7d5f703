/*
 * Shows one recommended stock tile: an image and five text cells named by row and column. setData
 * stores the bean and immediately pushes it into the views through applyInitialData, so the views
 * from initLayout must exist before setData is called. Cell 14 also gets a colour derived from its
 * own numeric text.
 */
package com.selroza.stock.template.element;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.stock.R;
import com.selroza.core.template.BaseElement;
import com.selroza.frame.utils.MarketUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.frame.utils.image.ImageLoader;
import com.selroza.stock.template.bean.ElementHotStockRecommendItemBean;

public class HotStockRecommendElement extends BaseElement {

    private TextView text12View;
    private TextView text13View;
    private TextView text14View;
    private TextView text21View;
    private TextView text22View;
    private ImageView imageView;
    private ElementHotStockRecommendItemBean data3;

    public HotStockRecommendElement(@NonNull Context context) {
        super(context);
    }

    public HotStockRecommendElement(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initLayout() {
        removeAllViews();
        addView(LayoutInflater.from(getContext()).inflate(R.layout.element_hot_stock_recommend, null), -1, -2);
        imageView = (ImageView) findViewById(R.id.iv_hot_stock_recommend_11);
        text12View = (TextView) findViewById(R.id.tv_hot_stock_recommend_12);
        text13View = (TextView) findViewById(R.id.tv_hot_stock_recommend_13);
        text14View = (TextView) findViewById(R.id.tv_hot_stock_recommend_14);
        text21View = (TextView) findViewById(R.id.tv_hot_stock_recommend_21);
        text22View = (TextView) findViewById(R.id.tv_hot_stock_recommend_22);
    }

    public void setData(ElementHotStockRecommendItemBean data3) {
        this.data3 = data3;
        applyInitialData();
    }

    public void applyInitialData() {
        // Without a bean nothing is touched, so the views keep their current content.
        if (data3 == null)
            return;
        String url = data3.getI11_url();
        // An empty URL skips the load, leaving any image already in the view.
        if (!StringUtils.isEmpty(url)) {
            ImageLoader.load(url, imageView);
        }
        text12View.setText(data3.getT12_text());
        text13View.setText(data3.getT13_text());
        String t14Text = data3.getT14_text();
        if (!StringUtils.isEmpty(t14Text)) {
            try {
                // The text before the first '%' is parsed, e.g. "2.35%" gives 2.35, and that value
                // picks the colour through MarketUtils. Any failure is caught, leaving the colour
                // as it was while the text below is still set.
                Double k = NumberUtils.parseDouble(t14Text.split("%")[0]);
                text14View.setTextColor(MarketUtils.getChangeColor(getContext(), k));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        text14View.setText(data3.getT14_text());
        text21View.setText(data3.getT21_text());
        text22View.setText(data3.getT22_text());
    }
}
