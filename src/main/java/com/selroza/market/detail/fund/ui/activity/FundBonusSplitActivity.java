/*
 * Screen for one fund's dividend and split records, shown as ViewPager pages under a sliding tab
 * strip. start packs the fund code, name, market type and a type number into the intent. onCreate
 * reads them back, builds the title, and hands all four values to FundBonusPagerAdapter, whose
 * pages do the rest. The type number also picks the page that opens first. The activity itself
 * makes no requests.
 */
package com.selroza.market.detail.fund.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.widget.CustomViewPager;
import com.jd.jr.stock.frame.widget.slidingtab.CustomSlidingTab;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.market.MarketResources;
import com.selroza.market.detail.fund.ui.adapter.FundBonusPagerAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FundBonusSplitActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    private CustomSlidingTab slidingTab;
    private CustomViewPager viewPager;
    private FundBonusPagerAdapter pagerAdapter;
    private String stockCode;
    private String stockName;
    private String marketType;
    /**
     * Used twice: as an argument to the pager adapter and as the index of the starting page. 0
     * opens the first page.
     */
    private int type;

    /**
     * The extra keys must match the ones read in readExtras, including market_type with its
     * underscore.
     */
    public static void start(Context context, String stockCode, String stockName, String marketType, int type) {
        if (PatchProxy.isSupport(new Object[]{context, stockCode, stockName, marketType, new Integer(type)}, null, changeQuickRedirect, true, 4216, new Class[]{Context.class, String.class, String.class, String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, stockCode, stockName, marketType, new Integer(type)}, null, changeQuickRedirect, true, 4216, new Class[]{Context.class, String.class, String.class, String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        Intent intent = new Intent(context, FundBonusSplitActivity.class);
        intent.putExtra("stockCode", stockCode);
        intent.putExtra("stockName", stockName);
        intent.putExtra("market_type", marketType);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When a patch is installed for this method, PatchProxy runs it and the rest of onCreate
        // is skipped. The same guard opens every method below.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4217, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4217, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(MarketResources.Layout2.fund_bonus_split_activity_layout);
        pageName = "基金拆分、分红";
        // readExtras must run first: the title in initViews uses stockName and
        // stockCode, and initPager needs type plus the views found in initViews.
        readExtras();
        initViews();
        initPager();
    }

    private void readExtras() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4218, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4218, new Class[0], Void.TYPE);
            return;
        }
        if (getIntent() != null) {
            stockCode = getIntent().getStringExtra("stockCode");
            stockName = getIntent().getStringExtra("stockName");
            marketType = getIntent().getStringExtra("market_type");
            // getIntExtra falls back to 0 when the caller sent no type, so the pager then opens on
            // its first page.
            type = getIntent().getIntExtra("type",0);
        }
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4219, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4219, new Class[0], Void.TYPE);
            return;
        }
        addTitleLeft(new TitleBarTemplateImage(this, MarketResources.Drawable.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick2(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4215, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4215, new Class[]{View.class}, Void.TYPE);
                } else {
                    finish();
                }

            }
        }));
        // Produces name(code)-label, using the bonus-split string. Missing extras print as null.
        StringBuilder sb = new StringBuilder();
        sb.append(stockName).append("(").append(stockCode).append(")").append("-").append(getResources().getString(MarketResources.Strings.fund_bonus_split_label));
        String nameLabel = sb.toString();
        addTitleMiddle(new TitleBarTemplateText(this, nameLabel, getResources().getDimension(MarketResources.Dimen.stock_title_bar_middle_font_size)));
        slidingTab = (CustomSlidingTab) findViewById(MarketResources.Id.cst_fund_bonus_split_tap);
        viewPager = (CustomViewPager) findViewById(MarketResources.Id.vp_bonus_split_id);

    }

    private void initPager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4220, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4220, new Class[0], Void.TYPE);
            return;
        }
        pagerAdapter = new FundBonusPagerAdapter(getSupportFragmentManager(), type, stockCode, stockName, marketType);
        // Keeps two pages on each side of the current one alive, so with three pages none of them
        // is torn down while swiping.
        viewPager.setOffscreenPageLimit(2);
        viewPager.setScanScroll(true);
        viewPager.setAdapter(pagerAdapter);
        // The listener belongs to the adapter and is added before setCurrentItem, so the adapter
        // also sees the initial jump to page type.
        viewPager.addOnPageChangeListener(pagerAdapter.pageChangeListener);

        // Must come after setAdapter, because the pager has no pages to select before then.
        viewPager.setCurrentItem(type);
        // Binding happens last, so the strip is attached to a pager that already has its pages and
        // its starting page.
        slidingTab.setViewPager(viewPager);
    }

}
