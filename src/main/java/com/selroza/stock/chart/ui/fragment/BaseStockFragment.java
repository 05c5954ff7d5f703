/*
 * Keeps one content view across view re-creation: onCreateView builds it once through
 * createContentView and returns that same view afterwards. onViewCreated runs initView on the
 * first pass and onViewReattached on later ones.
 */
package com.selroza.stock.chart.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.jiajixin.nuwa.Hack;

import com.selroza.frame.base.BaseFragment;

/***
 * 个股页面的基类
 */
public abstract class BaseStockFragment extends BaseFragment {

    /**
     * Reset only when contentView is first built, so initView runs once per built view.
     */
    private boolean isViewCreated;

    protected View contentView;

    public BaseStockFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (contentView == null) {
            // 这一部分只会调用一次
            isViewCreated = false;
            contentView = createContentView(inflater, container, savedInstanceState);
        }

        return contentView;
    }

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initView(View rootView, Bundle savedInstanceState);

    /**
     * Hook for later onViewCreated calls with the cached view; empty by default.
     */
    protected void onViewReattached(View view, Bundle savedInstanceState) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (!isViewCreated) {
            // 防止View反复初始化
            isViewCreated = true;
            initView(view, savedInstanceState);
            return;
        }

        onViewReattached(view, savedInstanceState);
    }
}
