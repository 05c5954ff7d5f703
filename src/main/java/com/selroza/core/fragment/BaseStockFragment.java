/*
 * Builds the fragment's content view once through createView and hands the same view back on every
 * later onCreateView call while contentView is non-null. onViewCreated calls initView the first
 * time that view is attached and onViewRecreated on each later attach. The initialized flag is
 * cleared whenever a new view is built, so initView runs again only for a fresh view. Each
 * overridden method first lets PatchProxy.isSupport claim the call; if it does, the patched result
 * is returned and the body is skipped.
 */
package com.selroza.core.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selroza.frame.base.BaseFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * describe Fragment基类，用于处理 onCreateView 以及 onViewCreated 方法的保护
 */
public abstract class BaseStockFragment extends BaseFragment {

    /**
     * Patch hook read by every PatchProxy.isSupport check in this class; while it holds no patch,
     * the normal bodies run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    protected View contentView;
    /**
     * Tracks whether initView has already run for the current contentView; it goes back to false
     * only when onCreateView builds a new view.
     */
    private boolean initialized;

    public abstract View createView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState);

    public abstract void initView(View contentView, Bundle savedInstanceState);

    /**
     * 复用已创建的contentView，只在第一次时创建
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 5684, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 5684, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // Only builds when no view is cached; otherwise the earlier view, with its state, is
        // returned again.
        if (contentView == null) {
            initialized = false;
            contentView = createView(inflater, container, savedInstanceState);
        }
        return contentView;
    }


    /**
     * 第一次调用initView，之后调用onViewRecreated
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 5685, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 5685, new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        // The first attach after a build initialises the view; later attaches of the same cached
        // view go to onViewRecreated, so initView never runs twice on one view.
        if (!initialized) {
            initialized = true;
            initView(view, savedInstanceState);
        } else {
            onViewRecreated(view, savedInstanceState);
        }
    }

    /**
     * Default hook for re-attaching a reused view; it does nothing unless a subclass overrides it.
     */
    public void onViewRecreated(View view, Bundle savedInstanceState) {

    }

}
