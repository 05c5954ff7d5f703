/*
 * Supplies three tabs, each a subscription list fragment given stType 1, 2 or 3, and caches each
 * fragment by position. The fragment for the initial position is flagged isInitData when it is
 * created. Selecting a page posts one shared task to the main looper 500 ms later. The task clears
 * the flag on every cached fragment, sets it on the selected one, then calls its loadData.
 */
package com.selroza.stock.investadviser.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;

import com.selroza.stock.investadviser.ui.fragment.MySubscriptionListFragment;

public class StrategyPagerAdapter extends FragmentStatePagerAdapter {
    private Context context;

    /**
     * Page whose fragment is flagged isInitData when created, so it can load without waiting for a
     * page selection.
     */
    private int initialPosition;

    private String[] titles = new String[]{
            "未运行",
            "已运行",
            "已结束"
    };

    /**
     * Keyed by position; getItem reuses entries, so a position keeps one fragment instance for
     * this adapter's lifetime.
     */
    private SparseArray<MySubscriptionListFragment> fragments = new SparseArray<>();

    public StrategyPagerAdapter(Context context, FragmentManager fm, int initialPosition) {
        super(fm);
        this.context = context;
        this.initialPosition = initialPosition;
    }

    @Override
    public Fragment getItem(int position) {
        MySubscriptionListFragment fragment = fragments.get(position);
        if (fragment == null) {
            // stType is position plus one: 0 gives 1, 1 gives 2, 2 gives 3, and any other position
            // keeps 1.
            String stType = "1";
            if (position == 0) {
                stType = "1";
            } else if (position == 1) {
                stType = "2";

            } else if (position == 2) {
                stType = "3";
            }
            fragment = MySubscriptionListFragment.newInstance(stType);
            fragments.put(position, fragment);
            if (initialPosition == position)
                fragment.isInitData = true;
        }

        return fragment;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    public String getTitle(int position) {
        return titles[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getTitle(position);
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // 延迟加载选中页的数据
            pageSelectTask.setPosition(position);
            // The same task object is posted each time and earlier posts are not removed, so rapid
            // swipes run it once per post, each run using the position set last.
            mainHandler.postDelayed(pageSelectTask, pageSwitchDelay);
        }
    };

    private static class PageHandler extends Handler {
        PageHandler(Looper looper) {
            super(looper);
        }
    }

    private PageHandler mainHandler = new PageHandler(Looper.getMainLooper());

    /**
     * Delay in milliseconds before the selected page loads.
     */
    private static final int pageSwitchDelay = 500;

    private PageSelectTask pageSelectTask = new PageSelectTask();

    class PageSelectTask implements Runnable {

        private int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void run() {
            // Clear the flag on every cached fragment so only the selected page ends up flagged.
            for (int i = 0; i < fragments.size(); i++) {
                MySubscriptionListFragment f = fragments.get(i);
                if (f != null) {
                    f.isInitData = false;
                }
            }

            MySubscriptionListFragment fragment = null;

            // Keys are looked up as 0 to size-1; when no fragment exists for the position, nothing
            // is loaded.
            if (fragments.size() > position) {
                fragment = fragments.get(position);
            }

            if (fragment != null) {
                fragment.isInitData = true;
                fragment.loadData();
            }

        }

    }
}
