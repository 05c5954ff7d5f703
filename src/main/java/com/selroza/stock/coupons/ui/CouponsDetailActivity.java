/*
 * Shows a single coupon's detail screen under the title "我的优惠券", with six text views for amount,
 * description, type, scope, validity and an action. start launches it with no extras, and onCreate
 * sets the layout before the views are looked up.
 */
package com.selroza.stock.coupons.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jd.jr.stock.frame.base.BaseActivity;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;

public class CouponsDetailActivity extends BaseActivity {
    /**金额**/
    private TextView priceView;
    /**说明**/
    private TextView descriptionView;
    /**类型**/
    private TextView typeView;
    /**适用**/
    private TextView applyView;
    /**有效期**/
    private TextView validDateView;
    /**操作**/
    private TextView operateView;

    /**
     * Puts no extras in the Intent, so the screen gets no data about which coupon to show.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CouponsDetailActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initViews, because findViewById searches only the layout set here.
        setContentView(R.layout.layout_coupons_item_detail);
        initViews();
    }

    private void initViews() {
        // The title's font size comes from a dimension resource, read in pixels through
        // getDimension.
        TitleBarTemplateText templateText = new TitleBarTemplateText(this, "我的优惠券", getResources().getDimension(R.dimen.stock_title_bar_middle_font_size));
        addTitleMiddle(templateText);
        priceView = (TextView) findViewById(R.id.coupons_price_tv);
        descriptionView = (TextView) findViewById(R.id.coupons_description_tv);
        typeView = (TextView) findViewById(R.id.coupons_type_tv);
        applyView = (TextView) findViewById(R.id.coupons_apply_tv);
        validDateView = (TextView) findViewById(R.id.coupons_valid_date_tv);
        operateView = (TextView) findViewById(R.id.coupons_operate_tv);

        operateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
