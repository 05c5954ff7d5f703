/*
 * Serves one ExpertTopListFragment per tab to a ViewPager and decides which of them loads data.
 * getItem builds a tab's fragment, sets its first-load flag only at the starting position, and
 * records it in fragments. On page selection, pageChangeListener reports the switch and forwards
 * the index to an optional listener. It also posts SwitchTabRunnable on the main thread after
 * switchDelay; the runnable moves the flag to the selected fragment and asks it to load.
 */
package com.selroza.stock.find.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.selroza.stock.find.bean.ExpertTopBean;
import com.selroza.stock.find.ui.fragment.ExpertTopListFragment;

import java.util.ArrayList;
import java.util.List;

public class ExpertTopPagerAdapter extends FragmentStatePagerAdapter {

    private Context context;

    public List<ExpertTopBean> tabs;

    /**
     * The starting tab index. Only getItem reads it, to pick which fragment gets the first-load
     * flag.
     */
    private int currentPosition;

    private PageSelectListener listener;

    /**
     * Bound to the main looper, so the delayed runnable touches fragments on the UI thread.
     */
    private MainThreadHandler handler = new MainThreadHandler(Looper.getMainLooper());

    private final int switchDelay = 500;

    /**
     * A single shared instance. Quick successive selections post it again, and every run reads the
     * latest position, so each run targets the last selected page.
     */
    private SwitchTabRunnable switchRunnable = new SwitchTabRunnable();

    /**
     * Fragments are kept at the page position getItem creates them for. SwitchTabRunnable looks them up by
     * page position.
     */
    private ArrayList<ExpertTopListFragment> fragments=new ArrayList<>();

    public ExpertTopPagerAdapter(Context context, FragmentManager fm, List<ExpertTopBean> tabs, int currentPosition) {
        super(fm);
        this.context = context;
        this.tabs = tabs;
        this.currentPosition = currentPosition;
    }

    @Override
    public Fragment getItem(int position) {
        ExpertTopBean bean=null;
        // A null tabs list or a position past its end yields a null fragment, and nothing is
        // recorded.
        if (tabs != null && tabs.size() > position) {
            bean = tabs.get(position);
        }

        ExpertTopListFragment fragment;
        if (bean == null) {
            fragment = null;
        } else {
            fragment = ExpertTopListFragment.newInstance(bean.type);

            //当前tab首次加载数据
            if (currentPosition == position) {
                fragment.firstInitData = true;
            } else {
                fragment.firstInitData = false;
            }

            // Pads with nulls so set() can store at any position; for example, getItem(3) on an
            // empty list adds four nulls, then fills index 3.
            while (fragments.size() <= position) {
                fragments.add(null);
            }
            fragments.set(position, fragment);
        }

        return fragment;
    }

    public interface PageSelectListener {
        /**
         * viewPage切换至indexSelect位置
         *
         * @param indexSelect
         */
        void onPageSelected3(int indexSelect);
    }

    /**
     * page变化监听
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            new StatisticsBuilder().setMaterial("", tabs.get(position).title)
                    .reportClick(context, "jdgp_kol_coverpage_ranking_tabswitch");

            switchRunnable.setPosition(position);
            // Loading therefore starts half a second after the selection.
            handler.postDelayed(switchRunnable, switchDelay);
            if (listener != null) {
                listener.onPageSelected3(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public int getCount() {
        return tabs != null ? tabs.size() : 0;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).title;
    }

    /**
     * 切换列表
     */
    class SwitchTabRunnable implements Runnable {
        public int position;

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public void run() {
            // Clearing every flag first leaves at most one fragment flagged: the selected page's,
            // if it was recorded.
            for (ExpertTopListFragment fragment : fragments) {
                if (fragment != null) {
                    fragment.firstInitData = false;
                }
            }

            ExpertTopListFragment fragment = null;
            if (fragments.size() > position) {
                fragment = fragments.get(position);
            }

            if (fragment != null) {
                fragment.firstInitData = true;
                fragment.loadIfNeeded();
            }
        }
    }

    private static class MainThreadHandler extends Handler {

        MainThreadHandler(Looper looper) {
            super(looper);
        }
    }
}
