/*
 * A base fragment for the login and register screens that inflates one layout, keeps it for the
 * fragment's whole life, and drives subclasses through abstract hooks. onCreateView inflates
 * getLayoutId() the first time; for a view with no parent it then calls initView and initListener.
 * onActivityCreated calls initData and then tries the lazy load. loadLazyData runs only after the
 * view exists and the user-visible hint is true. The cached rootView is detached in onDestroyView
 * so it can be attached to a new container later.
 */
package com.jd.jr.stock.frame.login.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.jr.stock.frame.base.BaseFragment;
import com.jd.jr.stock.frame.utils.ToastUtils2;

/**
 * @ 类名 : BaseLoginRegisterFragment.java
 * @ 描述 : 登录注册模块的基类
 */

public abstract class BaseLoginRegisterFragment extends BaseFragment {

    /**
     * Captured in onAttach so subclasses and their callbacks can reach the host activity.
     */
    protected Activity activity2;
    protected View rootView;
    protected boolean viewCreated;
    protected boolean userVisible2;
    //是否需要加载数据
    private boolean needLoad = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity2 = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The view is inflated only once; later calls reuse the same rootView, with its widgets
        // and state.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        viewCreated = true;
        // If the cached view still has a parent, it is detached and returned at once, without
        // calling initView or initListener. Otherwise both hooks run, even on a reused view that
        // onDestroyView has already detached.
        ViewGroup parent = rootView.getParent() instanceof ViewGroup ? (ViewGroup) rootView.getParent() : null;
        if (parent != null) {
            parent.removeView(rootView);
            return rootView;
        }

        initView();
        initListener();
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initData runs before tryLazyLoad. viewCreated is already true here, so a visible hint
        // set earlier now triggers loadLazyData.
        initData();
        tryLazyLoad();
        super.onActivityCreated(savedInstanceState);
    }

    public void showToast(String message) {
        if (!isDetached()) {
            ToastUtils2.showToast(getActivity(), message);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible2 = isVisibleToUser;
        if (isVisibleToUser) {
            //懒加载
            tryLazyLoad();
        }
    }

    //懒加载
    private void tryLazyLoad() {
        // Runs at most once per instance because needLoad is never reset. It is triggered
        // from setUserVisibleHint and again after initData, so a visible hint that arrives
        // before the view exists is honoured once the view is ready.
        if (viewCreated && userVisible2 && needLoad) {
            loadLazyData();
            needLoad = false;
        }
    }

    /**
     * The cast to T is unchecked, so a wrong target type fails only at the caller's assignment.
     * The method returns null before the layout has been inflated.
     */
    public <T> T findView(int id) {
        return rootView == null ? null : (T) rootView.findViewById(id);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaching the kept view lets the next onCreateView attach it to a new container.
        if (rootView != null) {
            ViewGroup parent = rootView.getParent() instanceof ViewGroup ? (ViewGroup) rootView.getParent() : null;
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
    }


    //获取布局文件
    protected abstract int getLayoutId();

    // 初始化视图
    protected abstract void initView();

    //初始化数据
    protected abstract void initData();

    //加载懒加载数据
    protected abstract void loadLazyData();

    //初始化点击事件
    protected abstract void initListener();

}
