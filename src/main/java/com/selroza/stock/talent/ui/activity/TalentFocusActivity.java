/*
 * Shows two tabs, followed people and followed topics, for the user id in pageParam. initViews
 * sets the title, looks up the pager and tab strip, and attaches a page listener that reports each
 * tab switch. initFragments then builds titles and fragments in matching order and binds them to
 * the pager and tab strip.
 */
package com.selroza.stock.talent.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.frame.adapter.PageAdapter;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.widget.slidingtab.CustomSlidingTab;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.talent.ui.fragment.PersonFocusFragment;
import com.selroza.stock.talent.ui.fragment.TopicsFocusFragment;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/jdRouterGroupStock/nrgz")
public class TalentFocusActivity extends BaseActivity {
    private ViewPager viewPager;
    private CustomSlidingTab slidingTab;
    /**
     * 用于PagerAdapter
     */
    protected List<String> titles = new ArrayList<String>();
    /**
     * Matched by index with titles; initFragments replaces both lists with new ones.
     */
    protected List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talent_focus);
        // Must run first. It looks up viewPager and slidingTab, which initFragments uses right
        // away.
        initViews();
        initFragments();
    }

    private void initFragments() {
        // Titles and fragments are built in the same order, so title i labels fragment i. The
        // labels in onPageSelected also assume that index 0 is people.
        titles = new ArrayList<>();
        titles.add("关注的人");
        titles.add("关注的话题");

        fragments = new ArrayList<>();
        // One bundle carries pageParam under "target_userid" and is passed to both fragments'
        // newInstance.
        Bundle bundle = new Bundle();
        bundle.putString("target_userid", pageParam);
        fragments.add(PersonFocusFragment.newInstance(bundle));
        fragments.add(TopicsFocusFragment.newInstance(bundle));

        PageAdapter pagerAdapter = new PageAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        // The tab strip is bound only after the pager has its adapter, so the tabs can be built
        // from its pages and titles.
        slidingTab.setViewPager(viewPager);
    }

    private void initViews() {
        TitleBarTemplateText titleBarTemplateText = new TitleBarTemplateText(this, "关注", getResources().getDimension(R.dimen.stock_title_bar_middle_font_size));
        addTitleMiddle(titleBarTemplateText);
        slidingTab = (CustomSlidingTab) findViewById(R.id.sliding_tab);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // position is the page selected, so the reported label follows it: 0
                // is people, any other value is topics.
                StatisticsBuilder.create()
                        .setOrder("", "", position + "")
                        .setMaterial("", position == 0 ? "关注的人" : "关注的话题")
                        .reportClick(TalentFocusActivity.this, "jdgp_community_user_usermainpage_following_tab");
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
