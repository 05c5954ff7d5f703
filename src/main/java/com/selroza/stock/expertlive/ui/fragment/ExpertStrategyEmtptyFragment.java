/*
 * Shows one of three child screens for an expert's strategies, picked by how a strategy load ends.
 * refresh works out whether the expert is the logged-in user and then starts a StrategyLoadTask.
 * The task's callbacks set strategyState and loaded, then call showStateFragment.
 * showStateFragment finds or creates the matching child by its class-name tag and swaps it into
 * fl_empty_strategy_id. Only the newest task is kept: a new load or onDestroy cancels an
 * unfinished one. Resume, pause and getAlpha are passed on to the detail child once that child
 * exists.
 */
package com.selroza.stock.expertlive.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jd.stock.R;
import com.selroza.frame.login.LoginHelperProvider;
import com.jd.jr.stock.frame.utils.LogUtils;
import com.selroza.stock.expertlive.task.StrategyLoadTask;
import com.selroza.stock.expertlive.ui.activity.ExpertNewDetailActivity;
import com.selroza.stock.find.bean.HtStrategyBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ExpertStrategyEmtptyFragment extends ExpertBaseFragment {
    /**
     * Every method first asks PatchProxy whether changeQuickRedirect supports it. If it does, the call
     * is handed to accessDispatch and the body below never runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the last instance that showStateFragment found or created for state 0; it stays null
     * until that state first occurs.
     */
    private ExpertNoStrategyFragment noStrategyFragment;//无策略
    /**
     * Holds the last instance that showStateFragment found or created for state 1.
     */
    private ExpertStrategyExceptionFragment exceptionFragment;
    /**
     * Holds the last instance found or created for state 2; onResume, onPause and getAlpha act on
     * it only when it is non-null.
     */
    private ExpertStrategyDetailFragment strategyDetailFragment;
    /**
     * Holds the most recent load; loadStrategies and onDestroy check its status before cancelling
     * it.
     */
    private StrategyLoadTask strategyLoadTask;
    /**
     * Set only by the task callbacks: 2 means a non-empty list, 0 means a null or empty result,
     * and 1 means a fault. showStateFragment runs only from those callbacks, so the default 0 is
     * never shown before a load ends.
     */
    private int strategyState;


    public boolean hasTitleBar() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9258, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 9258, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // With no arguments, expertId keeps its earlier value. That value is passed to the load
        // and into every child's bundle.
        if (getArguments() != null) {
            expertId = getArguments().getString("expertId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9259, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 9259, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : inflater.inflate(R.layout.expert_detail_empty_strategy_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 9260, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 9260, new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        // When initData is false, nothing loads here and the first load waits for an outside call
        // to refresh.
        if (initData) {
            refresh();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9261, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9261, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Runs only once showStateFragment has set the detail child, so the no-data and error
        // children get no forwarded call.
        if (strategyDetailFragment != null) {
            strategyDetailFragment.onResume();
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9262, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9262, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();

        if (strategyDetailFragment != null) {
            strategyDetailFragment.onPause();
        }
    }

    @Override
    public void onDestroy() {
        // Unlike the other overrides, this one has no patch check. Cancelling an unfinished task
        // keeps its callbacks from swapping children after destroy.
        super.onDestroy();
        if (strategyLoadTask != null && strategyLoadTask.getStatus() != AsyncTask.Status.FINISHED) {
            strategyLoadTask.cancelTask(true);
        }
    }

    @Override
    public int getAlpha() {
        // Uses the detail child's alpha only when that child exists and is added; otherwise it
        // falls back to the base value.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9263, new Class[0], Integer.TYPE) ? ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9263, new Class[0], Integer.TYPE)).intValue() : (strategyDetailFragment == null || !strategyDetailFragment.isAdded()) ? super.getAlpha() : strategyDetailFragment.getAlpha();
    }

    @Override
    public void onUserVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9264, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9264, new Class[0], Void.TYPE);
            return;
        }
        super.onUserVisible();
        // The share button is only hidden when the host is ExpertNewDetailActivity. Other hosts
        // are left untouched.
        if (activity instanceof ExpertNewDetailActivity) {
            ((ExpertNewDetailActivity) activity).setShareButtonHidden(true);
        }
    }

    @Override
    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9265, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9265, new Class[0], Void.TYPE);
        } else {
            // Runs before the load so that the isExpertSelf flag in any new child's bundle matches
            // the current login.
            updateExpertSelf();
            // The loading indicator shows only while no load has finished. For example, after a
            // successful load loaded is true, so the next refresh passes false and reloads
            // silently. If the earlier task was cancelled mid-flight, loaded is still false and
            // the indicator shows again.
            loadStrategies(!loaded);
        }
    }

    /**
     * 加载牛人策略列表
     */
    private void loadStrategies(boolean showLoading) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9266, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 9266, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Cancels the earlier task so that its callbacks cannot overwrite strategyState after this
        // newer load starts.
        if (strategyLoadTask != null && strategyLoadTask.getStatus() != AsyncTask.Status.FINISHED) {
            strategyLoadTask.cancelTask(true);
        }

        // Cleared before the task starts, so a refresh that arrives during this load asks for the
        // loading indicator.
        loaded = false;

        strategyLoadTask = new StrategyLoadTask(activity, showLoading, expertId, 1, 10) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onExecSuccess(HtStrategyBean strategyBean) {
                if (PatchProxy.isSupport(new Object[]{strategyBean}, this, changeQuickRedirect, false, 9256, new Class[]{HtStrategyBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{strategyBean}, this, changeQuickRedirect, false, 9256, new Class[]{HtStrategyBean.class}, Void.TYPE);
                    return;
                }
                // A null bean, null data, a null list and an empty list all fall through to state
                // 0.
                if (strategyBean != null && strategyBean.data != null && strategyBean.data.strategys != null && !strategyBean.data.strategys.isEmpty()) {
                    strategyState = 2;
                } else {
                    strategyState = 0;
                }

                loaded = true;
                showStateFragment();
            }

            @Override
            public void onExecFault(String errorMsg) {
                if (PatchProxy.isSupport(new Object[]{errorMsg}, this, changeQuickRedirect, false, 9257, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{errorMsg}, this, changeQuickRedirect, false, 9257, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                // Every fault maps to state 1; errorMsg is not read.
                strategyState = 1;
                loaded = true;
                showStateFragment();
            }
        };

        strategyLoadTask.exec();
    }

    private void updateExpertSelf() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9267, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9267, new Class[0], Void.TYPE);
            return;
        }
        expertSelf = LoginHelperProvider.isCurrentUser(activity, expertId);
    }

    /**
     * Does nothing when the fragment is not attached to its host, since callbacks can arrive after
     * it leaves.
     */
    private void showStateFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 9268, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 9268, new Class[0], Void.TYPE);
            return;
        }
        if (!isAdded()) {
            return;
        }
        // The bundle is used only when a child is newly created; a child found by tag keeps the
        // arguments it was first given.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString("expertId", expertId);
        bundle.putBoolean("isExpertSelf", expertSelf);

        switch (strategyState) {
            case 0:
                // Looking the child up by its class-name tag reuses one already in the child
                // manager, so repeated loads don't stack copies.
                noStrategyFragment = (ExpertNoStrategyFragment) getChildFragmentManager().findFragmentByTag(
                        ExpertNoStrategyFragment.class.getName());
                if (noStrategyFragment == null) {
                    noStrategyFragment = (ExpertNoStrategyFragment) Fragment.instantiate(activity,
                            ExpertNoStrategyFragment.class.getName(), bundle);
                }

                LogUtils.log(ExpertStrategyEmtptyFragment.class.getSimpleName(), "------------" + noStrategyFragment.isAdded());
                // An already-added child needs no transaction, and this transaction is then left
                // uncommitted.
                if (!noStrategyFragment.isAdded()) {
                    transaction.replace(R.id.fl_empty_strategy_id, noStrategyFragment, ExpertNoStrategyFragment.class.getName());
                    // commitAllowingStateLoss lets the swap happen even if state has already been
                    // saved. A result that arrives in the background can still switch children,
                    // but the switch may not survive a restore.
                    transaction.commitAllowingStateLoss();
                }
                break;
            case 1:
                exceptionFragment = (ExpertStrategyExceptionFragment) getChildFragmentManager().findFragmentByTag(
                        ExpertStrategyExceptionFragment.class.getName());
                if (exceptionFragment == null) {
                    exceptionFragment = (ExpertStrategyExceptionFragment) Fragment.instantiate(activity,
                            ExpertStrategyExceptionFragment.class.getName(), bundle);
                }

                LogUtils.log(ExpertStrategyEmtptyFragment.class.getSimpleName(), "------------" + exceptionFragment.isAdded());
                if (!exceptionFragment.isAdded()) {
                    transaction.replace(R.id.fl_empty_strategy_id, exceptionFragment,
                            ExpertStrategyExceptionFragment.class.getName());
                    transaction.commitAllowingStateLoss();
                }

                break;
            case 2:
                strategyDetailFragment = (ExpertStrategyDetailFragment) getChildFragmentManager().findFragmentByTag(
                        ExpertStrategyDetailFragment.class.getName());
                if (strategyDetailFragment == null) {
                    strategyDetailFragment = (ExpertStrategyDetailFragment) Fragment.instantiate(activity,
                            ExpertStrategyDetailFragment.class.getName(), bundle);
                } else if (strategyDetailFragment.isAdded()) {
                    strategyDetailFragment.reloadStrategies();
                }

                LogUtils.log(ExpertStrategyEmtptyFragment.class.getSimpleName(), "------------" + strategyDetailFragment.isAdded());
                if (!strategyDetailFragment.isAdded()) {
                    transaction.replace(R.id.fl_empty_strategy_id, strategyDetailFragment,
                            ExpertStrategyDetailFragment.class.getName());
                    transaction.commitAllowingStateLoss();
                }
                break;
        }
    }
}
