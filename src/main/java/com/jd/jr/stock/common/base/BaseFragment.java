/*
 * Serves as the base fragment for pages with a shared title area. onViewCreated finds the title
 * layout, status placeholder and title bar in the fragment view and shows or hides the
 * placeholder. It also turns two visibility sources, setUserVisibleHint and onHiddenChanged, into
 * onShowUserVisible and onHideUserVisible callbacks that fire only while resumed; showType records
 * which source spoke last, and isFragmentShown reads visibility from that same source. Lifecycle
 * steps are logged through LogUtils.
 */
package com.jd.jr.stock.common.base;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.jd.jr.stock.common.utils.DeviceUtils;
import com.jd.jr.stock.common.utils.LogUtils;
import com.jd.jr.stock.common.widget.titleBar.TitleBar;
import com.jd.jr.stock.web.R;

import java.lang.reflect.Field;

public class BaseFragment extends Fragment {

    public static final int TAB_HS = 0;//沪深
    public static final int TAB_US = 1;//美股
    public static final int TAB_SIMU = 2;//模拟

    /**
     * activity 生命周期标志
     */
    private static final String TAG = "LifeCycle";

    /**
     * The host activity from onAttach; null before attach and not cleared on detach.
     */
    protected Activity mContext;
    /**
     * 带statusBar的titleLayout
     */
    protected LinearLayout mTitleLayout;
    private TitleBar mTitleBar;

    /**
     * statusBar的view
     */
    private View mStatusLayout;

    /**
     * 记录fragment是否执行过onResume()
     */
    private boolean mIsResumed;
    /**
     * Starts in hint mode and switches to whichever visibility callback fired most recently.
     */
    private int showType = SHOW_TYPE_SET_USER_VISIBLE_HINT;
    private static final int SHOW_TYPE_SET_USER_VISIBLE_HINT = 0;
    private static final int SHOW_TYPE_ON_HIDDEN_CHANGED = 1;

    /**
     * 是否是显示给用户
     */
    protected boolean isShownUserVisible = false;
    /**
     * 首次请求网络时加载框状态
     */
    public boolean isFirstRequest = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        log("onAttach");
        mContext = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        log("onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        log("onCreateView");
        // The base Fragment returns no view here, so subclasses must override this to supply a
        // layout.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        log("onViewCreated");
        // Ids missing from the view leave the matching field null; the helpers below check for
        // that.
        mTitleLayout = (LinearLayout) view.findViewById(R.id.titleLayout);
        mStatusLayout = view.findViewById(R.id.statusLayout);
        mTitleBar = (TitleBar) view.findViewById(R.id.tb_common_title_bar);

        fitStatusBar();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        log("onActivityCreated");
    }

    @Override
    public void onStart() {
        super.onStart();
        log("onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        log("onResume");
        // Cleared again on pause, so visibility changes while paused fire no callbacks.
        mIsResumed = true;
        // A fragment resumed while shown reports it again, e.g. on returning from another
        // activity; one resumed in a tab whose hint is false stays silent.
        if (isFragmentShown()) {
            onShowUserVisible();
            // isShownUserVisible turns true at the first show and is never set back to false here,
            // so subclasses can tell that a page has been shown at least once.
            isShownUserVisible = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        log("onPause");
        // Pausing fires no hide callback.
        mIsResumed = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        log("onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        log("onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        log("onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        log("onDetach");
        try {
            // Clears the private child fragment manager field of Fragment by reflection; if the
            // field is missing or inaccessible, detach fails with a RuntimeException.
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
        showType = SHOW_TYPE_SET_USER_VISIBLE_HINT;
        log("setUserVisibleHint " + isVisibleToUser);
        // Hints that arrive before onResume only switch the mode; onResume then reports the state.
        if (mIsResumed) {
            if (isFragmentShown()) {
                onShowUserVisible();
                isShownUserVisible = true;
            } else {
                onHideUserVisible();
            }
        }
    }

    /**
     * Hook for subclasses; it can fire many times, on each resume while shown and on each change
     * to shown.
     */
    public void onShowUserVisible() {
        log("onShowUserVisible");
    }

    /**
     * Hook for subclasses, fired only by a visibility change while resumed, not by pause.
     */
    public void onHideUserVisible() {
        log("onHideUserVisible");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        showType = SHOW_TYPE_ON_HIDDEN_CHANGED;
        log("onHiddenChanged " + hidden);
        // Same rule as the hint path, but shown now means isVisible(): added, not hidden, and with
        // an attached, visible view.
        if (mIsResumed) {
            if (isFragmentShown()) {
                onShowUserVisible();
                isShownUserVisible = true;
            } else {
                onHideUserVisible();
            }
        }
    }

    /**
     * Always true here; nested fragments can override it to report the parent's visibility.
     */
    public boolean isParentFragmentVisible() {
        return true;
    }

    public boolean isFragmentShown() {
        boolean shown = true;
        // Example: after setUserVisibleHint(false), hint mode gives false even if the view is
        // visible; after onHiddenChanged(false), the hint is ignored and isVisible decides.
        if (showType == SHOW_TYPE_SET_USER_VISIBLE_HINT) {
            if (!isParentFragmentVisible() || !getUserVisibleHint()) {
                shown = false;
            }
        } else {
            if (!isParentFragmentVisible() || !isVisible()) {
                shown = false;
            }
        }
        return shown;
    }

    protected void hideTitleLayout() {

        if (mTitleLayout != null) {
            mTitleLayout.setVisibility(View.GONE);
        }

    }


    protected void fitStatusBar() {
        fitStatusBar(false);
    }

    /**
     * 4.4  及以上版本可用
     * 设置statusBar 状态栏可见，并且支持是否填充TitleBar
     *
     * @param fitsWindowsStatusEnabled
     */
    protected final void fitStatusBar(boolean fitsWindowsStatusEnabled) {
        // Unlike the activity, no window flags change: below API 19 nothing happens, otherwise the
        // placeholder is shown at the status bar height or hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (!fitsWindowsStatusEnabled) {
                if (mStatusLayout != null) {
                    mStatusLayout.setVisibility(View.VISIBLE);
                    //手动设置statusHeight
                    mStatusLayout.getLayoutParams().height = DeviceUtils.getInstance(getContext()).getStatusBarHeight();
                }
            } else {
                if (mStatusLayout != null) {
                    mStatusLayout.setVisibility(View.GONE);
                }
            }
        }

    }

    protected final boolean statusBarUsed() {
        // True only when the placeholder exists and was left visible by fitStatusBar.
        return (mStatusLayout != null && mStatusLayout.getVisibility() == View.VISIBLE);
    }

    /**
     * 修改statusView和titleLayout的背景色
     *
     * @param color
     */
    protected final void setTitleBarBackgroundColor(int color) {
        // Only the title layout is colored; the status bar itself is not tinted here.
        if (mTitleLayout != null) {
            mTitleLayout.setBackgroundColor(color);
        }
    }

    /**
     * This and the title helpers below forward to TitleBar and do nothing when the view has no
     * title bar.
     */
    public void addTitleLeft(View view) {
        if (mTitleBar != null) {
            mTitleBar.setLeft(view);
        }
    }

    public void addTitleLeft(View view, int index) {
        if (mTitleBar != null) {
            mTitleBar.setLeft(view, index);
        }
    }

    public void addTitleMiddle(View view) {
        if (mTitleBar != null) {
            mTitleBar.setMiddle(view);
        }
    }

    public void addTitleRight(View view) {
        if (mTitleBar != null) {
            mTitleBar.setRight(view);
        }
    }

    public void addTitleRight(View view, int index) {
        if (mTitleBar != null) {
            mTitleBar.setRight(view, index);
        }
    }

    public void addTitleContent(View view) {
        if (mTitleBar != null) {
            mTitleBar.setContent(view);
        }
    }

    public void addTitleContent(View view, int index) {
        if (mTitleBar != null) {
            mTitleBar.setContent(view, index);
        }
    }

    public void setHideLine(boolean isHide) {
        if (mTitleBar != null) {
            mTitleBar.setHideLine(isHide);
        }
    }

    protected void log(String msg) {
        // Subclasses can log through this with the same tag and their own class name.
        LogUtils.d(TAG, getClass().getSimpleName() + " -> " + msg);
    }

}
