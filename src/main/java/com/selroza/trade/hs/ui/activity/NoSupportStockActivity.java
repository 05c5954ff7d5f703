/*
 * Shows a screen for securities that cannot be queried or traded here. It sets a shared empty-tip
 * layout, adds a back button and a title, then fills the empty area with a fixed image and
 * message. onCreate keeps that order because both helpers look up views that exist only once
 * setContentView has run.
 */
package com.selroza.trade.hs.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selroza.frame.base.TradeBaseActivity;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.trade.AppResources;

/**
 * 暂不支持证券类型（基金、债券、今日新股等）查询和交易
 */
public class NoSupportStockActivity extends TradeBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.view_empty_tip);
        initTitleBar();
        showEmptyView();
    }

    /**
     * 添加标题栏
     */
    private void initTitleBar() {
        // The title comes from the launching intent's stockName extra; getStringExtra yields null
        // when that extra is missing.
        String stockName = getIntent().getStringExtra("stockName");
        addTitleLeft(new TitleBarTemplateImage(this, AppResources.DrawableRes.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
            @Override
            public void onClick2(View v) {
                exit();
            }
        }));
        addTitleMiddle(new TitleBarTemplateText(this, stockName, getResources().getDimension(AppResources.DimenRes.stock_title_bar_middle_font_size)));
    }

    /**
     * 显示暂不支持的提示
     */
    private void showEmptyView() {    	
    	// The empty layout is made visible explicitly, so the tip shows whatever visibility the
    	// shared layout starts with.
    	findViewById(AppResources.IdRes.emptyLayout).setVisibility(View.VISIBLE);
    	ImageView imageView = (ImageView) findViewById(AppResources.IdRes.emptyImage);
    	TextView textView = (TextView) findViewById(AppResources.IdRes.emptyText);
    	imageView.setImageResource(AppResources.DrawableRes.ic_common_no_data);
    	textView.setText("抱歉，目前暂不支持基金、债券、今日上市的新股等信息查询和交易服务哦，敬请期待~");
    }
    
}
