/*
 * Shows two pages for one stock, RelateNrFragment first and RelateStrategyFragment second,
 * switched by tapping two header tabs or by swiping the CustomViewPager. onCreate reads the intent
 * extras. initViews then builds the pager and its page listener, adds the custom title bar, and
 * selects the start tab last. Taps and swipes both end in selectTab, which keeps the highlighted
 * tab and the pager position in step and logs one tracking event per selection. Both pages get the
 * same argument bundle.
 */
package com.selroza.market.detail.custom.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.frame.adapter.FragmentProvider;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.frame.widget.CustomViewPager;
import com.selroza.market.R;
import com.selroza.market.detail.custom.fragment.RelateNrFragment;
import com.selroza.market.detail.custom.fragment.RelateStrategyFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class StockRelateActivity extends BaseActivity {

    /**
     * Every method first passes this field to PatchProxy.isSupport; when that returns true the
     * call goes to accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Pager pages in order: RelateNrFragment at 0, RelateStrategyFragment at 1. The order must
     * match the indices passed to findOrCreateFragment and the 0/1 mapping in selectTab.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Start page from the "pos" extra, 0 when absent; any non-zero value opens page 1.
     */
    private int tabPosition;
    private CustomViewPager viewPager;
    private LinearLayout rankingLayout;
    private LinearLayout expertLivingLayout;
    private TextView rankingTv;
    private TextView expertLivingTv;
    private String stockCode;
    private String stockName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3613, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3613, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_relate);
        // Order matters: readExtras sets context, inflater, stockCode and tabPosition,
        // which initViews and selectTab read.
        readExtras();
        initViews();
    }

    private void readExtras() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3614, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3614, new Class[0], Void.TYPE);
            return;
        }
        context = this;
        // Built from the application context and used only to inflate the title bar layout.
        inflater = LayoutInflater.from(getApplicationContext());
        stockCode = getIntent().getStringExtra("stockCode");
        stockName = getIntent().getStringExtra("stockName");
        tabPosition = getIntent().getIntExtra("pos", 0);
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3615, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3615, new Class[0], Void.TYPE);
            return;
        }
        pageName = "相关牛人策略列表";
        viewPager = (CustomViewPager) findViewById(R.id.customViewPager);
        // The pager gets its adapter and page listener first, and initTitle must run before
        // selectTab because selectTab restyles the title views that initTitle looks up.
        initViewPager();
        initTitle();
        // The pager starts at item 0 here. With pos 0 this styles the left tab at once. With pos 1
        // the pager is moved, onPageSelected(1) calls selectTab(1), and that second call finds
        // item 1 current and styles the right tab, so exactly one tracking event is logged.
        selectTab(tabPosition);
        setTitleLineHidden(true);
    }

    private void initTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3616, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3616, new Class[0], Void.TYPE);
            return;
        }
        // Inflated without a parent and handed to addTitleContent at the end of this method, after
        // all of its listeners are attached.
        View layout = inflater.inflate(R.layout.stock_relate_title, null);
        setStatusBarColor2(getResources().getColor(android.R.color.transparent));
        rankingLayout = (LinearLayout) layout.findViewById(R.id.expert_top_ranking_layout);
        expertLivingLayout = (LinearLayout) layout.findViewById(R.id.expert_top_expert_living_layout);
        rankingTv = (TextView) layout.findViewById(R.id.expert_top_ranking_tv);
        expertLivingTv = (TextView) layout.findViewById(R.id.expert_top_expert_living_tv);
        layout.findViewById(R.id.title_line).setVisibility(View.GONE);
        rankingTv.setText("相关牛人");
        expertLivingTv.setText("相关策略");
        layout.findViewById(R.id.iv_back_id).setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 3608, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 3608, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                exit();
            }
        });
        layout.findViewById(R.id.iv_search_id).setVisibility(View.GONE);
        rankingLayout.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 3609, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 3609, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Taps go through the same selectTab path as swipes, so both leave the header in
                // the same state.
                selectTab(0);
            }
        });
        expertLivingLayout.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 3610, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 3610, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                selectTab(1);
            }
        });

        addTitleContent(layout);
    }


    /**
     * Only 0 selects the left tab; every other value, including an out-of-range one, selects page
     * 1. This runs on tab taps, on swipes (via onPageSelected) and once at start-up, and each
     * selection logs one tracking event. Selecting the page already shown does not raise onPageSelected again,
     * so the swipe path does not loop.
     */
    private void selectTab(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 3617, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 3617, new Class[]{int.class}, Void.TYPE);
        } else if (viewPager.getCurrentItem() != (i == 0 ? 0 : 1)) {
            // Moving the pager raises onPageSelected, which calls back here for the new page.
            viewPager.setCurrentItem(i == 0 ? 0 : 1);
        } else if (i == 0) {
            // Both branches log the same label and stock code; only the event id differs, |2 for
            // the left tab and |3 for the right.
            StatisticsUtils.trackEvent(context, "jdStock_9_201609198|2", stockCode, "0", "", i, "牛人");
            rankingLayout.setBackgroundResource(R.drawable.ic_header_tab_left_pressed_bg);
            expertLivingLayout.setBackgroundResource(R.drawable.ic_header_tab_right_normal_bg);
            rankingTv.setTextColor(context.getResources().getColor(R.color.self_select_tab_title_color_pressed));
            expertLivingTv.setTextColor(context.getResources().getColor(R.color.common_color_hint));
            // The pager already shows page 0 here, so this leaves it in place.
            viewPager.setCurrentItem(0);
        } else {
            StatisticsUtils.trackEvent(context, "jdStock_9_201609198|3", stockCode, "0", "", i, "牛人");
            rankingLayout.setBackgroundResource(R.drawable.ic_header_tab_left_normal_bg);
            expertLivingLayout.setBackgroundResource(R.drawable.ic_header_tab_right_pressed_bg);
            expertLivingTv.setTextColor(context.getResources().getColor(R.color.self_select_tab_title_color_pressed));
            rankingTv.setTextColor(context.getResources().getColor(R.color.common_color_hint));
            // Reached for i of 1 or any other non-zero value; the pager already shows page 1, so
            // this call does not move it.
            viewPager.setCurrentItem(1);
        }
    }

    private void initViewPager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3618, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3618, new Class[0], Void.TYPE);
            return;
        }
        // One bundle serves as the arguments for both pages: stock code, stock name and the
        // "nr_num" extra.
        Bundle bundle = new Bundle();
        bundle.putString("stockCode", stockCode);
        bundle.putString("stockName", stockName);
        bundle.putString("nr_num", getIntent().getStringExtra("nr_num"));
        Fragment nrFragment = findOrCreateFragment(RelateNrFragment.class.getCanonicalName(), 0, bundle);
        Fragment strategyFragment = findOrCreateFragment(RelateStrategyFragment.class.getCanonicalName(), 1, bundle);
        // The adding order fixes the page positions and must match the indices used for the tag
        // lookups just above.
        fragments.add(nrFragment);
        fragments.add(strategyFragment);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3611, new Class[]{int.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3611, new Class[]{int.class}, Void.TYPE);
                    return;
                }
                super.onPageSelected(position);
                // Swipes land here with the pager already on position, so selectTab takes its
                // styling branch and does not move the pager again.
                selectTab(position);
            }
        });
        FragmentProvider provider = new FragmentProvider(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(provider);
    }

    private Fragment findOrCreateFragment(String className, int index, Bundle args) {
        if (PatchProxy.isSupport(new Object[]{className, new Integer(index), args}, this, changeQuickRedirect, false, 3619, new Class[]{String.class, int.class, Bundle.class}, Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{className, new Integer(index), args}, this, changeQuickRedirect, false, 3619, new Class[]{String.class, int.class, Bundle.class}, Fragment.class);
        }
        // Reuse the fragment the pager adapter may already have restored
        String tag = "android:switcher:" + viewPager.getId() + ":" + index;
        // FragmentPagerAdapter tags its pages android:switcher:<pager view id>:<item id>, and by
        // default the item id is the position; for index 1 the lookup is android:switcher:<id>:1.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        // Nothing is found on a fresh start, so a new instance is built from args by class name. A
        // restored fragment keeps the arguments it was saved with, and args is not applied to it.
        if (fragment == null) {
            fragment = Fragment.instantiate(context, className, args);
        }
        return fragment;
    }
}
