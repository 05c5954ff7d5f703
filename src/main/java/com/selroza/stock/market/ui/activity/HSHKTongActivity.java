/*
 * Builds the connect screen: one HSHKTongFragment for each entry of MARKET_TYPES, paged by a
 * ViewPager whose tabs take their titles from TITLES. All four fragments share one
 * SystimeListener. The time line under the tabs therefore shows the systime of whichever page
 * reported last.
 */
package com.selroza.stock.market.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.utils.DateUtils;
import com.jd.jr.stock.frame.widget.tablayout.TabLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.market.adapter.TabFragmentPagerAdapter;
import com.selroza.stock.market.ui.fragment.HSHKTongFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 沪深港通 (route hsgt): a tab per connect channel, each an HSHKTongFragment; the time of the data
 * the pages last received is shown under the tabs.
 */
@Route(path = "/jdRouterGroupStock/hsgt")
public class HSHKTongActivity extends BaseActivity {

    /** The channels, in the order of their tabs. */
    private static final String[] MARKET_TYPES = {"sse_north", "szse_north", "sse_south", "szse_south"};
    /**
     * Tab titles, matched to MARKET_TYPES by index, so both arrays must keep the same length and
     * order.
     */
    private static final String[] TITLES = {"沪股通", "深股通", "港股通(沪)", "港股通(深)"};

    /** A page tells the activity the systime of the data it received. */
    public interface SystimeListener {
        void onSystimeChanged(long systime);
    }

    private TextView timeText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hshk_tong);
        addTitleMiddle(new TitleBarTemplateText(this, "沪深港通", getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        timeText = (TextView) findViewById(R.id.tv_hshk_tong_time);
        SystimeListener listener = new SystimeListener() {
            @Override
            public void onSystimeChanged(long systime) {
                // A systime of 0 or less is ignored and the earlier text stays; a positive one is
                // shown as month-day and hour:minute.
                if (systime > 0) {
                    timeText.setText(DateUtils.format("MM-dd HH:mm", systime));
                }
            }
        };
        List<Fragment> fragments = new ArrayList<>();
        for (String marketType : MARKET_TYPES) {
            HSHKTongFragment fragment = HSHKTongFragment.newInstance(marketType);
            // The shared listener is attached before the fragment goes to the pager.
            fragment.setCallback(listener);
            fragments.add(fragment);
        }
        ViewPager viewPager = (ViewPager) findViewById(R.id.vp_hshk_tong);
        // The adapter is set before setupWithViewPager runs, so the tab bar has the pages and
        // titles to build its tabs from.
        viewPager.setAdapter(new TabFragmentPagerAdapter(getSupportFragmentManager(), Arrays.asList(TITLES), fragments));
        ((TabLayout) findViewById(R.id.tl_hshk_tong)).setupWithViewPager(viewPager);
    }
}
