/*
 * Supplies one StrategyListFragment per status category to a ViewPager, all built in advance from
 * dataList. The fragment at the initial position is flagged to load its data. After that,
 * onPageChangeListener schedules PageSelectTask on the main thread 500 ms after each selection,
 * and the task moves the load flag to the selected fragment and calls its loadData.
 */
package com.selroza.stock.investadviser.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.stock.investadviser.bean.StrategyStatusCategoryBean;
import com.selroza.stock.investadviser.ui.fragment.StrategyListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 股票策略适配器
 */

public class StrategyPagerAdapter2 extends FragmentStatePagerAdapter{

    /**
     * 所有的标签数据
     */
    public List<StrategyStatusCategoryBean.DataBean> dataList;


    /** 延迟加载 页面参数 */
    private MainHandler handler = new MainHandler(Looper.getMainLooper());
    private final int delayMillis = 500;
    /**
     * One task instance is shared by every selection. A second selection within the delay
     * overwrites its position, so any pending run uses the newest position.
     */
    private PageSelectTask pageSelectTask = new PageSelectTask();

    /**
     * 上下文
     */
    private Context context;

    /**
     * fragment 列表
     */
    private ArrayList<StrategyListFragment> fragments = new ArrayList<StrategyListFragment>();

    /**
     * 默认选择的标签索引
     */
    private int initialPosition;

    @Override
    public CharSequence getPageTitle(int position) {
        return getTabLabel(position);
    }

    public StrategyPagerAdapter2(Context context,
                                 FragmentManager fm,
                                 List<StrategyStatusCategoryBean.DataBean> dataList,
                                 int selectedTab) {
        super(fm);
        this.context = context;
        this.dataList = dataList;
        this.initialPosition = selectedTab;
        // All fragments are created here, once, so getItem and PageSelectTask work on the same
        // instances. A null dataList creates none, and getCount then returns 0.
        createFragments();
    }

    /**
     * 创建fragment
     */
    private void createFragments() {
        if (dataList != null) {
            for (int i = 0; i < dataList.size(); i++) {
                StrategyListFragment fragment = StrategyListFragment.newInstance(dataList.get(i).value);
                // Only the fragment at selectedTab starts with the init flag; an out-of-range
                // selectedTab flags none.
                if (initialPosition == i) {
                    // 初始化时的索引为true
                    fragment.setInitData(true);
                }
                fragments.add(fragment);
            }
        }

    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return dataList != null ? dataList.size() : 0;
    }

    public String getTabLabel(int pos) {
        // An empty label is shown as an empty string.
        return StringUtils.defaultIfEmpty(dataList.get(pos).label, "");
    }


    public ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {
            pageSelectTask.setPosition(position);
            // 延迟加载数据
            handler.postDelayed(pageSelectTask, delayMillis);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };


    class PageSelectTask implements Runnable {

        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void run() {
            // The flag is cleared on every fragment first, so at most the selected fragment keeps
            // it.
            for (int i = 0; i < fragments.size(); i++) {
                StrategyListFragment fragment = fragments.get(i);
                if (fragment != null) {
                    fragment.setInitData(false);
                }
            }
            StrategyListFragment currentFragment = null;
            // A position beyond the list leaves every flag cleared and loads nothing.
            if (fragments.size() > position) {
                currentFragment = fragments.get(position);
            }

            if (currentFragment != null) {
                currentFragment.setInitData(true);
                currentFragment.loadData();
            }
        }
    }

    /**
     * Bound to the main looper, so the delayed task runs on the UI thread.
     */
    private static class MainHandler extends Handler {
        MainHandler(Looper looper) {
            super(looper);
        }
    }

}
