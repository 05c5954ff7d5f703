/*
 * Shows a fund's split and dividend records as a sliding tab strip over a paged view. The starting
 * intent supplies code, name, market and a bonus type. onCreate reads these, builds the title and
 * then sets up the pager. The bonus type goes to FundBonusSplitPagerAdapter and also selects the
 * page shown first.
 */
package com.selroza.stock.fund.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jiajixin.nuwa.Hack;

import com.jd.stock.R;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.widget.CustomViewPager;
import com.jd.jr.stock.frame.widget.slidingtab.CustomSlidingTab;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.fund.ui.adapter.FundBonusSplitPagerAdapter;

/**
 * describe: 基金拆分分红Activity
 */

public class FundBonusSplitActivity extends BaseActivity {

    private CustomSlidingTab tabStrip;
    private CustomViewPager viewPager;

    private FundBonusSplitPagerAdapter pagerAdapter;

    private String stockName, stockCode, marketType;
    /**
     * Read from the type extra, with 0 when the extra is absent, which opens the first page.
     */
    private int bonusType;

    public FundBonusSplitActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * bonusType is stored under the key type, which readIntentExtras reads back with getIntExtra.
     */
    public static void start(Context context, String stockCode, String stockName, String marketType, int bonusType) {
        Intent intent = new Intent(context, FundBonusSplitActivity.class);
        intent.putExtra("stockCode", stockCode);
        intent.putExtra("stockName", stockName);
        intent.putExtra("market_type", marketType);
        intent.putExtra("type", bonusType);
        context.startActivity(intent);
    }

    private void readIntentExtras() {
        if (getIntent() != null) {
            stockCode = getIntent().getStringExtra("stockCode");
            stockName = getIntent().getStringExtra("stockName");
            marketType = getIntent().getStringExtra("market_type");
            bonusType = getIntent().getIntExtra("type", 0);
        }
    }

    private void initViews() {
        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back, new BonusSplitBackClickListener(this)));

        StringBuilder title = new StringBuilder();
        title.append(stockName).append("(").append(stockCode).append(")").append("-").append(getResources().getString(R.string.fund_bonus_split_label));
        addTitleMiddle(new TitleBarTemplateText(this, title.toString(), getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        tabStrip = (CustomSlidingTab) findViewById(R.id.cst_fund_bonus_split_tap);
        viewPager = (CustomViewPager) findViewById(R.id.vp_bonus_split_id);
    }

    private void setupPager() {
        pagerAdapter = new FundBonusSplitPagerAdapter(getSupportFragmentManager(), bonusType, stockCode, stockName, marketType);

        // Keeps up to two pages on each side of the current one alive, so switching between nearby
        // tabs does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setScanScroll(true);
        viewPager.setAdapter(pagerAdapter);
        // The adapter's own page-change listener is registered before setCurrentItem, so a move to
        // bonusType reaches it.
        viewPager.addOnPageChangeListener(pagerAdapter.onPageChangeListener);
        viewPager.setCurrentItem(bonusType);

        // Bound last, after the adapter and the current page are set, so the strip starts in step
        // with the pager.
        tabStrip.setViewPager(viewPager);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fund_bonus_split_activity_layout);

        pageName = "基金拆分、分红";

        // Extras must be read before initViews and setupPager, which use the name, code, market
        // and type.
        readIntentExtras();
        initViews();
        setupPager();
    }
}
