/*
 * Base fragment that tracks when a page is actually shown to the user and whether it has been away
 * long enough to need a refresh. Visibility comes from two sources: setUserVisibleHint for pager
 * pages and onHiddenChanged for hide/show transactions. Whichever source fired last chooses the
 * check that isUserVisibleNow uses. onUserVisible and onUserHidden fire only while the fragment is
 * resumed, and onResume catches up on what changed in the meantime. The fragment also finds the
 * shared title views once its view exists, and logs each lifecycle step when logging is enabled.
 */
package com.jd.jr.stock.frame.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jd.jr.stock.frame.R;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.LogUtils2;
import com.selroza.frame.widget.titleBar.TitleBar;

import java.lang.reflect.Field;

/**
 * Fragment 基类
 */
public class BaseFragment extends Fragment {

    /**
     * True between onResume and onPause; it gates every visibility callback.
     */
    private boolean hasResumed;
    /**
     * 页面是否需要刷新
     * */
    protected boolean needRefresh = false;

    /**
     * 加载页面，标题LinearLayout布局
     */
    protected LinearLayout titleLayout;
    /**
     * 加载页面，TitleBar 标题专用本地化组件
     */
    protected TitleBar titleBar;
    /**
     * Set in onAttach only when the context is an Activity, and null before attach.
     */
    protected Activity activity;
    protected boolean sessionTimedOut;
    /**
     * Stamped on pause, on hide and on each visible callback; it is 0 until then, which keeps the
     * first onUserVisible from flagging a refresh.
     */
    private long lastHideTime;
    /**
     * 30 * 60 * 1000 = 1,800,000 ms.
     */
    private final long sessionTimeout = 30 * 60 * 1000;

    /** 可见状态来源 0: setUserVisibleHint 1: onHiddenChanged */
    private int visibilityState = 0;
    /** 页面是否可见 */
    public boolean userVisible = false;
    /** 页面刷新时是否可以自动触发请求并刷新界面 */
    public boolean autoRefresh = true;
    /** Set by a host that wants to hear when the page becomes visible. */
    public boolean notifyOnVisible;

    protected View statusLayout;
    private FragmentHandler handler;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (LogUtils2.enabled) {
            logLifecycle("onAttach");
        }
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        // Fills the shared application context only while it is still unset.
        if (AppContextUtils.getAppContext() == null) {
            AppContextUtils.setAppContext(context.getApplicationContext());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (LogUtils2.enabled) {
            logLifecycle("onCreate");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (LogUtils2.enabled) {
            logLifecycle("onCreateView");
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (LogUtils2.enabled) {
            logLifecycle("onViewCreated");
        }
        // Base views are looked up once the view exists, so subclasses can reach titleBar from
        // their onViewCreated after calling super.
        initBaseView();
    }

    /** Finds the base title layout, title bar and status layout in the page's view and shows the status layout. */
    protected void initBaseView() {
        View view = getView();
        // Without a view, the title fields keep their previous values.
        if (view == null) return;
        titleLayout = (LinearLayout) view.findViewById(R.id.titleLayout);
        statusLayout = view.findViewById(R.id.statusLayout);
        titleBar = (TitleBar) view.findViewById(R.id.tb_common_title_bar);
        // The default is the normal mode, with the spacer shown at the status bar height.
        showStatusLayout();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (LogUtils2.enabled) {
            logLifecycle("onActivityCreated");
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (LogUtils2.enabled) {
            logLifecycle("onStart");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (LogUtils2.enabled) {
            logLifecycle("onResume");
        }
        // hasResumed holds from resume to pause, so visibility callbacks never run on a paused
        // fragment; this call catches up on a visibility set meanwhile.
        hasResumed = true;
        if (isUserVisibleNow()) {
            onUserVisible();
            userVisible = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (LogUtils2.enabled) {
            logLifecycle("onPause");
        }
        // Stamps the pause time so a later visible callback can measure how long the page was
        // away.
        lastHideTime = System.currentTimeMillis();
        hasResumed = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (LogUtils2.enabled) {
            logLifecycle("onStop");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending handler messages are dropped along with the view, so they cannot reach views
        // that are gone.
        if (handler != null) handler.removeCallbacksAndMessages(null);
        if (LogUtils2.enabled) {
            logLifecycle("onDestroyView");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (LogUtils2.enabled) {
            logLifecycle("onDestroy");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (LogUtils2.enabled) {
            logLifecycle("onDetach");
        }
        // 通过反射清空mChildFragmentManager
        try {
            // Clears the support Fragment's private child manager field after detach; if the field
            // does not exist or cannot be set, detach fails with a RuntimeException.
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Marks the pager hint as the current source, so isUserVisibleNow checks
        // getUserVisibleHint.
        visibilityState = 0;
        if (LogUtils2.enabled) {
            logLifecycle("setUserVisibleHint " + isVisibleToUser);
        }
        // Before onResume the call only records the hint, and onResume applies it.
        if (hasResumed) {
            if (isUserVisibleNow()) {
                onUserVisible();
            } else {
                onUserHidden();
            }
        }
    }

    /**
     * 注意：用户可见条件一般不会判断hidden状态,当配合(FragmentTransaction.hide/show)时，此判断应屏蔽
     */
    public void onUserVisible() {
        userVisible = true;
        if (LogUtils2.enabled) {
            logLifecycle("onShowUserVisible");
        }
        // needRefresh is recomputed only while resumed. Example: hidden at t and shown at t +
        // 2,000,000 ms gives a diff of 2,000,000, which is at least 1,800,000, with lastHideTime
        // non-zero, so needRefresh is true; a first show with lastHideTime 0 gives false.
        if (hasResumed) {
            long nowTime = System.currentTimeMillis();
            long diff = nowTime - lastHideTime;
            needRefresh = hasResumed && (diff >= sessionTimeout) && lastHideTime != 0;
            // Restamped so the next show measures from this moment rather than from the older
            // hide.
            lastHideTime = System.currentTimeMillis();
        }
    }

    /**
     * 注意：用户不可见条件一般不会判断hidden状态,当配合(FragmentTransaction.hide/show)时，此判断应屏蔽
     */
    public void onUserHidden() {
        userVisible = false;
        lastHideTime = System.currentTimeMillis();
        if (LogUtils2.enabled) {
            logLifecycle("onHideUserVisible");
        }
    }

    /**
     * 当配合(FragmentTransaction.hide/show)时，切换状态不会调用
     * setUserVisibleHint，此时需手动判断可见不可见状态
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Marks hide/show as the current source, so isUserVisibleNow checks isVisible.
        visibilityState = 1;
        if (LogUtils2.enabled) {
            logLifecycle("onHiddenChanged " + hidden);
        }
        if (hasResumed) {
            if (isUserVisibleNow()) {
                onUserVisible();
            } else {
                onUserHidden();
            }
        }
    }

    public boolean canShowUserVisible() {// 是否执行用户可见不可见判断 默认所有页面都执行
        // A subclass that returns false makes isUserVisibleNow always false, so this class never
        // triggers onUserVisible for it.
        return true;
    }

    public boolean isUserVisibleNow() {
        boolean userVisible;
        // Only the most recent source counts: a pager hint that arrives after a hide/show switches
        // the check back to getUserVisibleHint.
        if (visibilityState == 0) {
            // 用户可见显示判断
            userVisible = canShowUserVisible() && getUserVisibleHint();
        } else {
            // 隐藏显示判断
            userVisible = canShowUserVisible() && isVisible();
        }
        return userVisible;
    }

    // titleBar 隐藏
    protected void hideTitleLayout() {
        if (titleLayout != null) {
            titleLayout.setVisibility(View.GONE);
        }
    }

    protected void hideTitleBar() {
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
    }

    protected void showStatusLayout() {
        setStatusLayoutVisible(false);
    }

    /**
     * true hides the spacer and false shows it at the status bar height; below KitKat nothing
     * changes.
     */
    protected final void setStatusLayoutVisible(boolean bool){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (!bool) { // 不是沉浸式才有状态栏遮罩
                if (statusLayout != null) {
                    statusLayout.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams lp = statusLayout.getLayoutParams();
                    lp.height = AppContextUtils.getStatusBarHeight();
                }
            } else {
                if (statusLayout != null) {
                    statusLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 设置Title的左视图
     */
    public void setTitleLeftView(View titleLeftView) {
        if (titleBar != null) {
            titleBar.setLeft(titleLeftView);
        }
    }

    public void setTitleMiddleView(View middleView) {
        if (titleBar != null) {
            titleBar.setMiddle(middleView);
        }
    }

    public void setTitleRightView(View rightView) {
        if (titleBar != null) {
            titleBar.setRight(rightView);
        }
    }

    /**
     * 设置标题的内容部分<br>内容会充满titlebar内容部分
     */
    public void setTitleContentView(View view){
        if (titleBar != null) titleBar.setContent(view);
    }

    /**
     * 功能描述： 是否隐藏导航栏的线
     */
    public void setTitleHideLine(boolean hideLine) {
        if (titleBar != null) {
            titleBar.setHideLine(hideLine);
        }
    }

    /** Logger */
    protected void logLifecycle(String msg) {
        LogUtils2.info("LifeCycle", getClass().getSimpleName() + " -> " + msg);
    }

    public void onFirstVisible() {
    }

    public Handler getMainHandler() {
        if (handler == null) {
            // A Handler built with no looper binds to the calling thread, so off the main thread
            // the main looper is passed explicitly; the handler always posts to the main thread,
            // and onDestroyView clears it.
            if (!AppContextUtils.isMainThread()) {
                handler = new FragmentHandler(Looper.getMainLooper());
            } else {
                handler = new FragmentHandler();
            }
        }
        return handler;
    }

    /**
     * Static, so the handler holds no implicit reference to the fragment.
     */
    private static class FragmentHandler extends Handler {
        FragmentHandler() {
            super();
        }

        FragmentHandler(Looper looper) {
            super(looper);
        }
    }
}
