/*
 * Base support-library fragment that logs each lifecycle callback it overrides, binds an optional
 * title area and status-bar spacer from the inflated view, and merges the two visibility signals a
 * fragment can receive into one pair of hooks. setUserVisibleHint (set by pager adapters) and
 * onHiddenChanged (show and hide transactions) each record which signal came last, and
 * isUserVisibleNow reads the matching flag. onResume, and either signal while resumed, then calls
 * onUserVisible or onUserInvisible, which subclasses override, with canLoadLazily, to run deferred
 * work. reportExposure sends exposure events for the element groups of the floors on screen in a
 * RecyclerView.
 */
package com.selroza.frame.base;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.selroza.frame.R;
import com.selroza.frame.app.AppApplication;
import com.selroza.frame.bean.ElementGroupBean;
import com.selroza.frame.bean.FloorBean;
import com.jd.jr.stock.frame.utils.LogUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.selroza.frame.widget.titleBar.TitleBar;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Fragment的基类
 */
public class BaseFragment extends android.support.v4.app.Fragment {

    /**
     * Found by R.id.titleLayout in onViewCreated; null when the layout lacks that id, which the
     * title helpers check before use.
     */
    protected LinearLayout titleLayout;
    /**
     * Set in onAttach together with mActivity and context; all three hold the same object and are
     * null before attach.
     */
    protected Activity activity;
    /** The same activity, under the names some screens read it by. */
    protected Activity mActivity;
    protected Context context;

    /**
     * Spacer that setStatusLayoutVisible sizes to the status bar height; null when the layout has
     * no such view.
     */
    private View statusLayout;
    /**
     * Bound from R.id.tb_common_title_bar; each setTitle* method does nothing while it is null.
     */
    private TitleBar titleBar;
    // 0: 由setUserVisibleHint触发, 1: 由onHiddenChanged触发
    private int hiddenChangeState = 0;
    /**
     * True between onResume and onPause; visibility signals that arrive while it is false are only
     * recorded, and onResume checks them again.
     */
    private boolean resumed;

    /**
     * Set to true each time this class dispatches onUserVisible; nothing in this class clears it.
     */
    protected boolean lazyLoaded = false;

    public boolean lazyLoadEnabled = true;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        logLifeCycle("onAttach");
        this.activity = activity;
        this.mActivity = activity;
        this.context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        logLifeCycle("onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        logLifeCycle("onCreateView");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        logLifeCycle("onViewCreated");

        // Each lookup returns null when the subclass layout lacks that id, so every later use of
        // these fields is null-checked.
        titleLayout = (LinearLayout) view.findViewById(R.id.titleLayout);
        statusLayout = view.findViewById(R.id.statusLayout);
        titleBar = (TitleBar) view.findViewById(R.id.tb_common_title_bar);

        // Runs after the lookups so statusLayout is already bound; subclasses can override
        // setupStatusLayout to replace the default of showing the spacer.
        setupStatusLayout();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        logLifeCycle("onActivityCreated");
    }

    @Override
    public void onStart() {
        super.onStart();
        logLifeCycle("onStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        logLifeCycle("onResume");

        // Set before the check so visibility signals that arrive after this point dispatch at
        // once.
        resumed = true;

        // Catches a page that became visible while paused: its hint or hidden change arrived with
        // resumed false and dispatched nothing then.
        if (isUserVisibleNow()) {
            onUserVisible();
            lazyLoaded = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        logLifeCycle("onPause");
        // After pause, setUserVisibleHint and onHiddenChanged only update state; no hook fires
        // until the next onResume.
        resumed = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        logLifeCycle("onStop");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        logLifeCycle("onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logLifeCycle("onDestroy");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        logLifeCycle("onDetach");
        // Clears Fragment's child fragment manager on this instance after detaching. If a support
        // library lacks a field of that name, the lookup throws and detaching crashes with a
        // RuntimeException.
        try {
            Field list = Fragment.class.getDeclaredField("mChildFragmentManager");
            list.setAccessible(true);
            list.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Makes the pager hint the source that isUserVisibleNow reads.
        hiddenChangeState = 0;
        logLifeCycle("setUserVisibleHint " + isVisibleToUser);

        // For example, swiping the pager to this page while resumed calls onUserVisible, and
        // swiping away calls onUserInvisible; while not resumed, onResume does the dispatch later.
        if (resumed) {
            if (isUserVisibleNow()) {
                onUserVisible();
                lazyLoaded = true;
            } else {
                onUserInvisible();
            }
        }
    }

    public void onUserVisible() {
        logLifeCycle("onShowUserVisible");
    }

    public void onUserInvisible() {
        logLifeCycle("onHideUserVisible");
    }

    /** Hook for a page whose views were filled anew (a parent may lay itself out again). */
    public void onViewUpdated() {
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Switches isUserVisibleNow to reading isVisible(), which reflects the hide or show
        // transaction just applied.
        hiddenChangeState = 1;
        logLifeCycle("onHiddenChanged " + hidden);

        if (resumed) {
            if (isUserVisibleNow()) {
                onUserVisible();
                lazyLoaded = true;
            } else {
                onUserInvisible();
            }
        }
    }

    /**
     * Returning false makes isUserVisibleNow false in both modes, so every dispatch from this
     * class goes to onUserInvisible and never to onUserVisible.
     */
    public boolean canLoadLazily() {
        return true;
    }

    /** Whether the page wants a loading view over it while it loads (pages with their own spinner say no). */
    public boolean needLoadingView() {
        return true;
    }

    /**
     * After setUserVisibleHint the result is canLoadLazily() and getUserVisibleHint(); after
     * onHiddenChanged it is canLoadLazily() and isVisible(). For example, a fragment hidden by a
     * transaction (state 1) returns false even while its user-visible hint is still true.
     */
    public boolean isUserVisibleNow() {

        if (hiddenChangeState == 0) {
            boolean visible = false;

            if (canLoadLazily()) {
                if (getUserVisibleHint()) {
                    visible = true;
                }
            }
            return visible;
        } else {
            if (!canLoadLazily()) {
                return false;
            } else {
                return isVisible();
            }
        }
    }

    public void initData() {

    }

    /**
     * 隐藏title bar
     */
    public void hideTitleLayout() {
        if (titleLayout == null)
            return;

        titleLayout.setVisibility(View.GONE);
    }

    public void setupStatusLayout() {
        setStatusLayoutVisible(false);
    }

    /**
     * 设置状态栏的显示与隐藏
     */
    public final void setStatusLayoutVisible(boolean hide) {
        // Below KitKat the spacer stays as inflated and the call has no effect.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }

        // Passing false shows the spacer and sets its height to the status bar height from
        // AppApplication; passing true collapses it with GONE.
        if (!hide) {
            if (statusLayout != null) {
                statusLayout.setVisibility(View.VISIBLE);
                statusLayout.getLayoutParams().height = AppApplication.getInstance().getStatusBarHeight();
            }
        } else {
            if (statusLayout != null) {
                statusLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置title bar的背景颜色
     */
    public final void setTitleLayoutColor(int color) {
        if (titleLayout == null)
            return;

        titleLayout.setBackgroundColor(color);
    }

    public void setTitleLeft(View leftView) {
        if (titleBar == null) {
            return;
        }
        titleBar.setLeft(leftView);
    }

    public void setTitleMiddle(View middleView) {
        if (titleBar == null)
            return;

        titleBar.setMiddle(middleView);
    }

    public void setTitleRight(View rightView) {
        if (titleBar == null)
            return;

        titleBar.setRight(rightView);
    }

    public void setTitleContent(View contentView) {
        if (titleBar == null)
            return;

        titleBar.setContent(contentView);
    }

    public void setTitleHideLine(boolean hide) {
        if (titleBar == null)
            return;

        titleBar.setHideLine(hide);
    }

    public void logLifeCycle(String msg) {
        // Tagged LifeCycle and prefixed with the runtime class name, so logs show which concrete
        // page fired each callback.
        LogUtils.log("LifeCycle", getClass().getSimpleName() + " -> " + msg);
    }

    /**
     * 上报当前可见楼层的曝光埋点
     *
     * @param isRefresh    为true时先清空已记录的曝光
     */
    public void reportExposure(Context context, RecyclerView recyclerView, List<FloorBean> floorList, boolean isRefresh) {
        // Any null argument makes the call a no-op.
        if (context == null || recyclerView == null || floorList == null) {
            return;
        }

        if (isRefresh) {
            StatisticsUtils.exposureCache.clear();
        }
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // The visible range is read only from a LinearLayoutManager or a subclass of it; with any
        // other layout manager nothing is reported.
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int last = linearLayoutManager.findLastVisibleItemPosition();
            int first = linearLayoutManager.findFirstVisibleItemPosition();

            // When no item is visible both positions are -1 and clamp to 0, so index 0 is checked
            // if the list is non-empty.
            first = first < 0 ? 0 : first;
            last = last < 0 ? 0 : last;
            // Caps the range at the last list index: first 2, last 7 and five floors give size 4,
            // so indices 2 to 4 are checked; an empty list gives -1 and the loop never runs.
            int size = last > floorList.size() - 1 ? floorList.size() - 1 : last;
            for (int i = first; i <= size; i++) {
                FloorBean floorBean = floorList.get(i);
                if (floorBean.geteGroups() == null) {
                    continue;
                }
                for (int j = 0; j < floorBean.geteGroups().size(); j++) {
                    ElementGroupBean elementGroupBean = floorBean.geteGroups().get(j);
                    // A group is reported only when it is non-null, flagged by isExposure and has
                    // an anchor with a non-empty event id; other groups are skipped without
                    // notice.
                    if (elementGroupBean != null && elementGroupBean.isExposure() && elementGroupBean.getAnchor() != null && !StringUtils2.isEmpty(elementGroupBean.getAnchor().getEventId()))
                        StatisticsUtils.trackExposure(context, elementGroupBean.getAnchor().getEventId());
                }
            }
        }
    }

}
