/*
 * Hot-stock recommendation element filled from an ElementHotStockRecommendItemBean rather than
 * from JSON. initView inflates the layout and finds one image view and five text views. setData
 * stores the bean and calls loadData, which shows the icon, the texts and a percentage text
 * colored by its sign. The views must exist before setData is called, since loadData writes into
 * them directly.
 */
package com.jd.jr.stock.core.template.element;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.jr.stock.core.R;
import com.jd.jr.stock.core.template.BaseElement;
import com.selroza.stock.template.bean.ElementHotStockRecommendItemBean;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;

/**
 * 热点股票推荐组件
 */
public class HotStockRecommendElement extends BaseElement {
    /**
     * Kept so loadData can be called again later to redraw the same bean.
     */
    private ElementHotStockRecommendItemBean itemBean;

    private ImageView iconView;
    private TextView text12View;
    private TextView text13View;
    private TextView text14View;
    private TextView text21View;
    private TextView text22View;

    public HotStockRecommendElement(@NonNull Context context) {
        super(context);
    }

    public HotStockRecommendElement(@NonNull Context context, android.util.AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        removeAllViews();

        addView(LayoutInflater.from(getContext()).inflate(R.layout.element_hot_stock_recommend, null), LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        iconView = (ImageView) findViewById(R.id.iv_hot_stock_recommend_11);
        text12View = (TextView) findViewById(R.id.tv_hot_stock_recommend_12);
        text13View = (TextView) findViewById(R.id.tv_hot_stock_recommend_13);
        text14View = (TextView) findViewById(R.id.tv_hot_stock_recommend_14);
        text21View = (TextView) findViewById(R.id.tv_hot_stock_recommend_21);
        text22View = (TextView) findViewById(R.id.tv_hot_stock_recommend_22);

    }

    public void setData(ElementHotStockRecommendItemBean itemBean) {
        this.itemBean = itemBean;

        loadData();
    }

    public void loadData() {
        // A null bean leaves every view untouched.
        if (itemBean != null) {
            String iconUrl = itemBean.getI11_url();
            // An empty icon URL skips the load, so the view keeps whatever image it had.
            if (!StringUtils.isEmpty(iconUrl)) {
                ImageHelper.displayImage(iconUrl, iconView);
            }
            text12View.setText(itemBean.getT12_text());
            text13View.setText(itemBean.getT13_text());
            String text14 = itemBean.getT14_text();
            if (!StringUtils.isEmpty(text14)) {
                try {
                    // The color comes from the part before the first %, so "3.25%" is read as 3.25
                    // and "-1.2%" as -1.2. A failure here is caught and only leaves the previous
                    // text color.
                    Double d = NumberUtils.toDouble(text14.split("%")[0]);
                    text14View.setTextColor(ColorUtils2.getRateColor(getContext(), d));
                } catch (Exception e) {
                    if (AppConfig2.isDebug) {
                        e.printStackTrace();
                    }
                }
            }
            // The text is set whether or not coloring succeeded, and an empty value keeps the
            // prior color.
            text14View.setText(itemBean.getT14_text());
            text21View.setText(itemBean.getT21_text());
            text22View.setText(itemBean.getT22_text());
        }
    }
}
