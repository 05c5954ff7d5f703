/*
 * Builds a tabbed, adaptive-height pager from fragment arguments: tab titles, Page descriptors for
 * the child fragments, the initial tab position and statistics names. onCreateView reads
 * appStockType, then binds the tab and pager, creates or reuses one child fragment per Page,
 * attaches the adapter and selects the clamped tab. It overrides onCreateView, so the base class
 * hooks onViewsInit and onPostInit are not called. A refresh event is passed on to every child
 * page.
 */
package com.selroza.stock.detail.fragment.frame;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.stock.R;
import com.jd.jr.stock.frame.adapter.PageAdapter;
import com.selroza.frame.base.BaseFragment;
import com.jd.jr.stock.frame.utils.FormatUtils;
import com.selroza.frame.widget.AdaptiveHeightViewPager;
import com.jd.jr.stock.frame.widget.slidingtab.CustomSlidingTab;
import com.selroza.market.detail.custom.callback.DetailCallback;
import com.selroza.stock.detail.fragment.base.AdaptiveHeightSlidingFragment;
import com.selroza.stock.detail.model.Page;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 详情页面选项卡
 */
public class ExtraFragment extends AdaptiveHeightSlidingFragment implements DetailCallback {

    /**
     * The two lists are paired by position, because the adapter looks up titles by page index.
     * titles therefore needs at least as many entries as fragments.
     */
    private List<String> titles = new ArrayList<String>();
    private List<Fragment> fragments = new ArrayList<Fragment>();

    // 当前选中的标签位置
    private int selectedIndex = 0;
    // 详情页面的类型，例如沪深、基金等
    private String appStockType;
    private FragmentManager fragmentManager;

    /**
     * 埋点统计
     */
    List<String> statList = new ArrayList<>();

    /**
     * Reuses a child fragment already registered under the class name, for example after state
     * restore. Otherwise it instantiates the class with the page's arguments. A null page adds a
     * null entry to fragments.
     */
    private Fragment createFragment(Page page) {
        if (page == null) {
            return null;
        }

        String name = page.className;
        Bundle bundle = page.args;
        Fragment fragment = getChildFragmentManager().findFragmentByTag(name);
        if (fragment == null) {
            fragment = Fragment.instantiate(context, name, bundle);
        }
        return fragment;
    }

    /**
     * 初始化
     *
     * @param view
     */
    private void initViews(View view) {
        // When the activity is missing or finishing, no views are bound, and slidingTab and
        // viewPager stay unassigned.
        if (context == null || context.isFinishing()) {
            return;
        }

        slidingTab = (CustomSlidingTab) view.findViewById(R.id.sliding_tab);
        viewPager = (AdaptiveHeightViewPager) view.findViewById(R.id.view_pager);

        Bundle bundle = getArguments();
        // Assumes arguments were set, because getArguments is dereferenced without a check.
        selectedIndex = bundle.getInt("tab_position", 0);

        //添加titles
        if (getArguments().getStringArray("title_list") != null) {
            titles = Arrays.asList(getArguments().getStringArray("title_list"));
            // An out-of-range position is clamped to the last tab: with 3 titles, tab_position 5
            // becomes 2. A negative value is not clamped.
            if (titles != null && selectedIndex > titles.size() - 1) {
                selectedIndex = titles.size() - 1;// -- 设置不合法,默认显示最后一个
            }
        }
        //添加fragments
        if (getArguments().<Page>getParcelableArrayList("page_list") != null) {
            ArrayList<Page> pages = bundle.getParcelableArrayList("page_list");
            if (pages != null) {
                // Cleared first so that recreating the view rebuilds the list instead of appending
                // duplicate pages.
                fragments.clear();
                for (Page page : pages) {
                    fragments.add(createFragment(page));
                }
            }
        }

        //添加统计statList
        if (getArguments().getStringArray("stat_list") != null) {
            // Replaced only when the argument is present. Arrays.asList yields a fixed-size list.
            statList = Arrays.asList(getArguments().getStringArray("stat_list"));
        }

        // Keeps up to three pages on each side of the current one alive, so their state survives
        // swiping.
        viewPager.setOffscreenPageLimit(3);
        // 页面变化的监听
        viewPager.addOnPageChangeListener(new ExtraPageChangeListener(this));

        // 获取当前的 FragmentManager
        fragmentManager = getChildFragmentManager();
        // Child fragments are managed by this fragment's child manager, which is also where
        // createFragment searched for existing instances.
        TitlePagerAdapter adapter = new TitlePagerAdapter(fragmentManager, fragments, titles);
        viewPager.setAdapter(adapter);

        // The integer resource is a size in dp, converted to pixels before it is applied.
        slidingTab.setTextSize(FormatUtils.dip2px(context, context.getResources().getInteger(R.integer.stock_detail_tab_title_size)));
        slidingTab.setViewPager(viewPager);
        // 监听标签点击事件
        slidingTab.setOnTabClickListener(new TabClickListener(this));
        // The tab and the pager are both set to the clamped index so that they start in agreement.
        slidingTab.selectTab(selectedIndex);
        viewPager.setCurrentItem(selectedIndex);
    }

    /**
     * 获取为其传入的参数
     */
    private void readArguments() {
        // Requires arguments to be present, just as initViews does.
        Bundle bundle = getArguments();
        appStockType = bundle.getString("appStockType");

    }

    @Override
    public void onEvent(int whatWhere, Object object) {
        switch (whatWhere) {
            case 0:
                // 强制刷新
                if (fragments != null && fragments.size() > 0) {
                    // Every page class must extend BaseFragment, since each entry is cast before
                    // onRefresh is called. A null entry from createFragment is not skipped.
                    for (int i = 0; i < fragments.size(); i++) {
                        ((BaseFragment) fragments.get(i)).onRefresh();
                    }
                }
                break;
        }
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void onHide() {
        super.onHide();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final int layoutId = R.layout.fragment_extra;
        View view = inflater.inflate(layoutId, null);

        /**
         * 读取相应的参数
         */
        readArguments();
        initViews(view);
        return view;
    }


    /**
     * Adds titles to PageAdapter by position, using the same list order as the fragments.
     */
    private static class TitlePagerAdapter extends PageAdapter {

        private List<String> titles;

        public TitlePagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
            super(fm, fragments);
            this.titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            // Throws if there are fewer titles than pages.
            return titles.get(position);
        }
    }
}
