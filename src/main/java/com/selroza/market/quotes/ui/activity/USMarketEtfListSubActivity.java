/*
 * Shows one group of ETF secondary categories as swipeable tabs, one USMarketEtfListFragment per
 * category. It is opened through start, which packs a title, a starting tab and the category list
 * into intent extras. onCreate reads the extras, builds the title bar, tab strip and pager, then
 * binds one tab per category, each step using fields set by the step before. With a single
 * category the tab strip is hidden and the title shows that category's name instead; with none, no
 * tabs are bound. Tab clicks are recorded with the title and the clicked category's name.
 */
package com.selroza.market.quotes.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.adapter.FragmentTabAdapter;
import com.selroza.frame.adapter.TabEntry;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.widget.slidingtab.CustomSlidingTab;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.market.MarketResources;
import com.selroza.stock.market.bean.USEtfCategoryBean;
import com.selroza.stock.market.bean.USEtfCategoryBean.SecondaryCategory;
import com.selroza.market.quotes.ui.fragment.USMarketEtfListFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class USMarketEtfListSubActivity extends BaseActivity{
    public static  ChangeQuickRedirect changeQuickRedirect;
    /**
     * Extra keys shared by start and readExtras; both sides must use the same strings.
     */
    public static String titleKey = "title";
    public static String etfDatasKey = "etfDatas";
    public static String positionKey = "position";

    private String title;
    private List<SecondaryCategory> categories;
    private int position;

    private CustomSlidingTab slidingTab;
    private ViewPager viewPager;
    private TextView titleText;

    /**
     * categories is cast to Serializable to go into the intent, so the list passed in must be
     * serializable at run time, as ArrayList is, or the cast throws ClassCastException; a null
     * list passes the cast.
     */
    public static void start(Context context, String title, int position, List<SecondaryCategory> categories){
        if (PatchProxy.isSupport(new Object[]{context, title, new Integer(position), categories}, null, changeQuickRedirect, true, 5019, new
                Class[]{Context.class, String.class, int.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, title, new Integer(position), categories}, null, changeQuickRedirect, true, 5019,
                    new Class[]{Context.class, String.class, int.class, List.class}, Void.TYPE);
        } else {
            Intent intent = new Intent(context, USMarketEtfListSubActivity.class);
            intent.putExtra(titleKey, title);
            intent.putExtra(etfDatasKey, (Serializable) categories);
            intent.putExtra(positionKey, position);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5020, new Class[]{Bundle.class},
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5020, new Class[]{Bundle.class},
                    Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(MarketResources.Layout2.activity_usmarket_etf_list_sub);
            pageName = "etf分类列表";
            // Order matters: initViews reads title, and bindTabs reads categories, position and
            // the views initViews finds.
            readExtras();
            initViews();
            bindTabs();
        }
    }

    /**
     * Only reads the intent extras. It must run before initViews, which puts title into
     * the title bar. categories is null if the extra is absent.
     */
    private void readExtras(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5021, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5021, new Class[0], Void.TYPE);
        } else {
            title = getIntent().getStringExtra(titleKey);
            // position falls back to 0 when the extra is missing, so the first tab is selected.
            position = getIntent().getIntExtra(positionKey, 0);
            categories = (List<USEtfCategoryBean.SecondaryCategory>) getIntent().getSerializableExtra(etfDatasKey);
        }
    }

    private void initViews(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5022, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5022, new Class[0], Void.TYPE);
        } else {
            TitleBarTemplateImage lefTitle = new TitleBarTemplateImage(this, (MarketResources.Drawable.ic_common_back), new TitleBarTemplateImage
                    .ImageClickListener() {

                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick2(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 5017, new Class[]{View.class},
                            Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 5017, new Class[]{View.class},
                                Void.TYPE);
                    } else {
                        exit();
                    }
                }
            });
            addTitleLeft(lefTitle);

            //中间标题
            TitleBarTemplateText titleBarTemplateText = new TitleBarTemplateText(this, title, getResources().getDimension(MarketResources.Dimen
                    .stock_title_bar_middle_font_size));
            // Kept so that bindTabs can replace the title with the category name when there is
            // only one category.
            titleText = titleBarTemplateText.titleView;
            addTitleMiddle(titleBarTemplateText);

            slidingTab = (CustomSlidingTab) findViewById(MarketResources.Id.cst_etf_list_sub_tap);
            // The tab strip spans the full width at the tab height resource, with margin_20 on
            // both sides; these params replace the ones from the layout.
            LinearLayout.LayoutParams lparms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources()
                    .getDimensionPixelSize(MarketResources.Dimen.stock_detail_tab_height));
            lparms.leftMargin = lparms.rightMargin = getResources().getDimensionPixelSize(MarketResources.Dimen.margin_20);

            slidingTab.setLayoutParams(lparms);
            slidingTab.setOnTabClickListener(new CustomSlidingTab.OnTabClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onTabClick(int position, View v) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(position), v}, this, changeQuickRedirect, false, 5018, new Class[]{int.class,
                            View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(position), v}, this, changeQuickRedirect, false, 5018, new Class[]{int
                                .class, View.class}, Void.TYPE);
                    } else if(position < USMarketEtfListSubActivity.this.categories.size() && USMarketEtfListSubActivity.this.categories.get
                            (position) != null){
                        StatisticsUtils.trackEvent(USMarketEtfListSubActivity.this, "jdStock_6_2016050410|17", "type", title + "-" + USMarketEtfListSubActivity
                                .this.categories.get(position).name);
                    }
                }
            });
            slidingTab.setTextSize(NumberUtils.toPx(this, 14));
            viewPager = (ViewPager) findViewById(MarketResources.Id.vp_etf_list_sub_pager);
        }
    }

    private void bindTabs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5023, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5023, new Class[0], Void.TYPE);
        } else {
            // For a null or empty list nothing is bound: the pager gets no adapter and the tab
            // strip stays as the layout left it.
            if (categories == null || categories.size() <= 0) {
                return;
            }

            // The size is at least 1 here, so <= 1 means exactly one category: its name replaces
            // the title, and the strip is hidden because a single tab has nothing to switch to.
            if (categories.size() <= 1) {
                titleText.setText(categories.get(0).name);
                slidingTab.setVisibility(View.GONE);
            } else {
                slidingTab.setVisibility(View.VISIBLE);
            }

            List<TabEntry> list = new ArrayList<TabEntry>();
            // One tab per category, in list order, each labelled with the category name and
            // holding a fragment built from the category key.
            for (int i = 0; i < categories.size(); i++) {
                list.add(new TabEntry(categories.get(i).name, USMarketEtfListFragment.newInstance(categories.get(i).key)));
            }

            FragmentTabAdapter pagerAdapter = new FragmentTabAdapter(getSupportFragmentManager(), list);
            viewPager.setAdapter(pagerAdapter);
            slidingTab.setShouldExpand(true);
            // The strip is tied to the pager only after the adapter is set; then the starting tab
            // from the intent is selected on both.
            slidingTab.setViewPager(viewPager);
            viewPager.setCurrentItem(position);
            slidingTab.selectTab(position);
        }
    }
}
