/*
 * Shows the user's subscriptions as a sliding tab strip over a ViewPager. onCreate inflates the
 * layout, then initViews adds the centred title, finds both views and calls initViewPager, which
 * attaches a StrategyPagerAdapter to the pager and links the tab strip to it.
 */
package com.selroza.stock.investadviser.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.widget.slidingtab.CustomSlidingTab;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.investadviser.ui.adapter.StrategyPagerAdapter;

/**
 * 我的订阅页面
 */
public class MySubscriptionActivity extends BaseActivity {

    private CustomSlidingTab slidingTab;
    private ViewPager viewPager;
    
    /**
     * Initial tab handed to the adapter. Nothing here changes it, so the adapter is always built
     * with 0.
     */
    private int selectedTab = 0;

    public static void start(Context context){
        Intent intent = new Intent(context,MySubscriptionActivity.class);
        context.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_subscription_activity_layout);
        initViews();
    }

    private void initViews(){
        addTitleMiddle(new TitleBarTemplateText(this,"我的订阅",getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        slidingTab = (CustomSlidingTab) findViewById(R.id.cst_id);
        viewPager = (ViewPager) findViewById(R.id.vp_id);
        initViewPager();
    }

    private void initViewPager() {
        StrategyPagerAdapter pagerAdapter = new StrategyPagerAdapter(MySubscriptionActivity.this,getSupportFragmentManager(),selectedTab);
        viewPager.setAdapter(pagerAdapter);
        // 缓存3个Fragment 
        viewPager.setOffscreenPageLimit(3);
        // Passes the adapter's own page-change listener to the tab strip, so page selections are
        // reported to the adapter.
        slidingTab.setOnPageChangeListener(pagerAdapter.pageChangeListener);
        slidingTab.setViewPager(viewPager);
        // Both the tab strip and the pager are set to index 0, so the highlighted tab matches the
        // page shown.
        slidingTab.setCurrentTab(0);
        viewPager.setCurrentItem(0);
    }
}
