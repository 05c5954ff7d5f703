/*
 * Lazily loads data for pages inside a ViewPager. The content view is built once and reused, and
 * fetchData runs only after the first global layout and while the pager hint says the page is
 * visible. A load is tried when layout finishes and again on each later onUserVisible, and
 * loadData(true) forces a reload. This class only reads dataLoaded, so a subclass must set it for
 * loads to stop repeating.
 */
package com.jd.jr.stock.frame.base;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.selroza.frame.base.AdaptiveHeightSlidingFragment;

/**
 * 使用viewPager的fragment
 */

public abstract class BasePagerFragment extends BaseFragment {

    /**
     * Kept across view recreation, so createContentView runs only once per fragment instance.
     */
    protected View contentView;
    // 是否已经加载数据
    protected boolean dataLoaded;

    /**
     * 页面布局是否准备就绪
     */
    private boolean layoutReady;

    // 布局完成后尝试加载数据
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // The first layout tries to load before layoutReady is set; onUserVisible loads only
            // after layoutReady is true.
            loadIfVisible();
            layoutReady = true;
            // The listener removes itself only from Jelly Bean on; on older versions it stays and
            // fires on every layout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = createContentView(inflater, container, savedInstanceState);
        }
        // Added on every onCreateView, including when contentView is reused.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return contentView;
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        if (layoutReady){
            loadIfVisible();
        }
        if (getParentFragment() instanceof AdaptiveHeightSlidingFragment) { // 只有在嵌套的情况下才有可能需要重置高度
            // The parent pager is laid out again only after data has loaded.
            if (dataLoaded) {
                ((AdaptiveHeightSlidingFragment) getParentFragment()).relayoutPager();
            }
        }
    }

    /**
     * 如果页面可见则尝试加载数据
     * @return 是否实际加载数据
     */
    private boolean loadIfVisible(){
        return loadData(false);
    }

    /**
     * 加载页面数据
     * @param refresh 是否刷新数据
     * @return 是否实际加载数据
     */
    protected boolean loadData(boolean refresh){
        boolean loadStart;
        // Example: with the hint true and dataLoaded false, fetchData runs; with dataLoaded true
        // it runs only when refresh is true; with the hint false it never runs.
        if (getUserVisibleHint() && (!dataLoaded || refresh)) {
            fetchData();
            loadStart = true;
        } else {
            loadStart = false;
        }
        return loadStart;
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void fetchData();
}
