/*
 * Base for pager pages that inflates its content view once and reuses it across view recreations.
 * loadData runs only when three conditions hold: the user-visible hint is set, onActivityCreated
 * has run, and either loadOnceOnly is false or the caller forces it. Both onActivityCreated and
 * each onUserVisible dispatch from BaseFragment go through this gate.
 */
package com.selroza.frame.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * viewpager fragment基类
 */
public abstract class BasePagerFragment extends BaseFragment {

    /**
     * Later onCreateView calls return this same instance rather than calling createContentView
     * again.
     */
    protected View contentView;

    protected boolean loadOnceOnly;
    protected boolean activityCreated;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (contentView == null) {
            activityCreated = false;
            contentView = createContentView(inflater, container, savedInstanceState);
        }
        return contentView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityCreated = true;
        tryLoadData();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        tryLoadData();
    }

    private boolean tryLoadData() {
        return loadDataIfVisible(false);
    }

    public boolean loadDataIfVisible(boolean force) {
        // force bypasses only loadOnceOnly; the visible hint and activity creation are still
        // required.
        if (getUserVisibleHint() && activityCreated && (!loadOnceOnly || force)) {
            loadData();
            return true;
        }

        return false;
    }

    public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void loadData();

}
