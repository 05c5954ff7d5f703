/*
 * Hosts a titled screen with a ViewPager of subclass-supplied fragments, plus a sliding tab strip
 * shown only when there are two or more titles. onCreate sets the layout, then calls the
 * overridable hooks fitContentToWindow, initViewPager and returnToNavigation in that order, and
 * finally stores the title as pageName. initViewPager builds the title bar before the pager, whose
 * adapter pairs fragments and titles by index. Tab changes reach subclasses through
 * onPageSelected2, and setCurrentPage switches pages from code.
 */
package com.selroza.frame.base.page;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.selroza.frame.AppResources;
import com.selroza.frame.base.BaseActivity;
import com.jd.jr.stock.frame.utils.DensityUtils;
import com.jd.jr.stock.frame.widget.slidingtab.CustomSlidingTab;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;

import java.util.List;

public abstract class AbstractMultiPageActivity extends BaseActivity {

    private ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutIds.layout_multi_page_activity);
        // 适配内容区域为完全空白区
        fitContentToWindow();
        initViewPager();
        // 处理显示底部导航
        returnToNavigation();
        pageName = getTitleText();
    }

    /**
     * 适配内容区域为完全空白区
     */
    public void fitContentToWindow() {

    }

    private void initViewPager() {
        initTitleBar();
        viewPager = (ViewPager) findViewById(AppResources.IdIds.normal_with_tab_viewpager);
        // getFragments and getTitles are called several times during setup, so each call must
        // return lists with the same contents; the adapter keeps the lists passed in here.
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), getFragments(), getTitles()));
        // Keeps every page alive off screen, e.g. 4 fragments give a limit of 4, so swiping
        // between tabs does not destroy and rebuild fragments.
        viewPager.setOffscreenPageLimit(getFragments().size());
        CustomSlidingTab slidingTab = (CustomSlidingTab) findViewById(AppResources.IdIds.custom_sliding_tab);
        // With null or a single title the strip is hidden and no page-change listener is added, so
        // onPageSelected2 is not called in that case.
        if (getTitles() != null && getTitles().size() > 1) {
            slidingTab.setTextSize(DensityUtils.sp2px(this, 14f));
            slidingTab.setSelectedTab(0);
            slidingTab.setViewPager(viewPager);
            viewPager.setCurrentItem(0);
            slidingTab.setSelectedTab(0);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    //do nothing by default
                }

                @Override
                public void onPageSelected(int position) {
                    onPageSelected2(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    //do nothing by default
                }
            });
        } else {
            slidingTab.setVisibility(View.GONE);
        }
    }

    /**
     * 处理显示底部导航
     */
    public void returnToNavigation() {

    }

    /**
     * 切换TAB
     *
     * @param position Fragment位置(从0开始)
     */
    public void onPageSelected2(int position) {
        //do nothing by default
    }

    /**
     * 主动切换TAB
     *
     * @param position Fragment位置(从0开始)
     */
    public void setCurrentPage(int position) {
        // Positions at or past the fragment count are ignored, e.g. with 3 fragments
        // setCurrentPage(3) does nothing.
        if (getFragments() != null && position < getFragments().size()) {
            viewPager.setCurrentItem(position);
        }
    }

    /**
     * 初始化标题栏
     */
    public void initTitleBar() {
        // Adds the title text in the middle and a back arrow on the left; tapping the arrow
        // finishes the activity.
        addTitleMiddle(new TitleBarTemplateText(this, getTitleText(), getResources().getDimension(AppResources.DimenIds.stock_title_bar_middle_font_size)));
        addTitleLeft(new TitleBarTemplateImage(this, AppResources.DrawableIds.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {

            @Override
            public void onClick2(View v) {
                AbstractMultiPageActivity.this.finish();
            }
        }));
    }

    /**
     * 获取标题
     *
     * @return 返回标题
     */
    public abstract String getTitleText();

    /**
     * 获取分页标题（不超过一个时隐藏 tab）
     *
     * @return 返回分页标题
     */
    public abstract List<String> getTitles();

    /**
     * 获取fragment列表
     *
     * @return 返回fragment列表
     */
    public abstract List<Fragment> getFragments();

    /**
     * Pairs fragments and titles by index, so titles needs at least as many entries as any
     * position asked of getPageTitle.
     */
    private class TabPagerAdapter extends FragmentPagerAdapter {

        private List<Fragment> fragments;
        private List<String> titles;

        TabPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }

        @Override
        public int getCount() {
            // The page count comes from the fragments, not from the titles.
            return fragments.size();
        }

    }
}
