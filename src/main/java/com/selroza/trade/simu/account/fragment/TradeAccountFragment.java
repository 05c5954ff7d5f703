/*
 * Shows a simulated trading account as a vertical list built by SimuAccountAdapter, inside a
 * pull-to-refresh layout, over a background image that moves with the list header. Loading goes
 * through an AccountPresenter created in onCreate. The fragment asks it for account, holdings and
 * refresh data when the page becomes visible, on pull-to-refresh and on bus events, and the
 * presenter answers through presenterCallback, which updates the adapter and the refresh spinner.
 * Before the account is loaded, loadData reads the stored simulated-account status, and when that
 * status is empty or "0" it has SimuDataManager set the account up first, which can open a
 * congratulation dialog. The header height reported by the adapter and the title bar height given
 * to newInstance decide how far updateBackgroundOffset shifts the background.
 */
package com.selroza.trade.simu.account.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.selroza.trade.hs.account.bean.AdvertisementBean;
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.event.BusEvent;
import com.selroza.frame.login.LoginHelperProvider;
import com.selroza.frame.utils.ActivityUtils;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.LogUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.trade.AppResources;
import com.selroza.trade.TradeConfig;
import com.selroza.trade.frame.presenter.AccountPresenter;
import com.selroza.trade.hs.bean.TradeStockHoldBean;
import com.selroza.trade.simu.account.adapter.SimuAccountAdapter;
import com.selroza.trade.simu.account.presenter.SimuAccountPresenter;
import com.selroza.trade.simu.callback.ResultCallback;
import com.selroza.trade.simu.manager.SimuDataManager;
import com.selroza.trade.subscribe.ui.view.CongratsDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description: 账户界面
 */
public class TradeAccountFragment extends BaseFragment {
    /**
     * Each method of the fragment first calls PatchProxy.isSupport with this field, and when that
     * returns true, PatchProxy.accessDispatch runs instead and the rest of the body is skipped,
     * its value returned where the method has one; the listener classes below do the same with
     * their own field of this name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private RecyclerView recyclerView;
    private MySwipeRefreshLayout refreshLayout;
    private ImageView backgroundView;
    private SimuAccountAdapter adapter;
    /**
     * Last header height reported through headerListener; it is saved under "mHeaderHeight" and
     * restored, so a report of the same height after recreation recomputes the offset instead of
     * moving the background by the full height.
     */
    private int headerHeight;
    /**
     * Taken from the arguments in initComponents, or 0 without arguments; updateBackgroundOffset
     * measures the divider's window y against this value.
     */
    private int titleBarHeight;
    /**
     * Divider found inside the first list child and cached; it is cleared in onViewCreated and
     * onDestroy so that a new view hierarchy forces a new lookup.
     */
    private View dividerView;
    private AccountPresenter presenter;
    private SimuDataManager simuDataManager;
    /**
     * Built on first need in showCongratsDialog and then reused; onEventMainThread does not reload
     * while it is showing.
     */
    private CongratsDialog congratsDialog;

    /**
     * Stores the title bar height in the arguments bundle under "titleBarHeight", the key
     * initComponents reads back, so the value outlives recreation of the fragment by the system.
     */
    public static TradeAccountFragment newInstance(int titleBarHeight) {
        if (PatchProxy.isSupport(new Object[]{titleBarHeight}, null, changeQuickRedirect, true, 1826, new Class[]{int.class}, TradeAccountFragment.class)) {
            return (TradeAccountFragment) PatchProxy.accessDispatch(new Object[]{titleBarHeight}, null, changeQuickRedirect, true, 1826, new Class[]{int.class}, TradeAccountFragment.class);
        }

        TradeAccountFragment f = new TradeAccountFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("titleBarHeight", titleBarHeight);
        f.setArguments(bundle);
        return f;
    }

    /**
     * Creates the presenter and data manager before any view exists; presenterCallback is already
     * assigned at this point because field initializers run during construction.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1827, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1827, new Class[]{Bundle.class}, void.class);
            return;
        }

        super.onCreate(savedInstanceState);
        initComponents();
    }

    /**
     * Only inflates the layout; every view lookup and listener is set up afterwards in
     * onViewCreated through initViews.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 1828, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 1828, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }

        return inflater.inflate(AppResources.LayoutRes.fragment_trade_account, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 1829, new Class[]{View.class, Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 1829, new Class[]{View.class, Bundle.class}, void.class);
            return;
        }

        super.onViewCreated(view, savedInstanceState);
        // Cleared before initViews so the offset logic searches the new list instead of keeping a
        // divider from an earlier view.
        dividerView = null;
        initViews(view);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1830, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1830, new Class[0], void.class);
            return;
        }

        super.onStart();
        // Bus events reach onEventMainThread only between this registration and the unregister in
        // onStop.
        EventBusUtils.register(this);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1831, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1831, new Class[0], void.class);
            return;
        }

        super.onResume();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1832, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1832, new Class[0], void.class);
            return;
        }

        super.onStop();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1833, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1833, new Class[0], void.class);
            return;
        }

        dividerView = null;
        super.onDestroy();
    }

    /**
     * Reads back the header height written in onSaveInstanceState; with a null bundle the field
     * keeps its current value.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1834, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1834, new Class[]{Bundle.class}, void.class);
            return;
        }

        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            headerHeight = savedInstanceState.getInt("mHeaderHeight");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, 1835, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, 1835, new Class[]{Bundle.class}, void.class);
            return;
        }

        super.onSaveInstanceState(outState);
        // Pairs with onViewStateRestored: the key "mHeaderHeight" has to match there, or the
        // restored height stays at its default.
        if (outState != null) {
            outState.putInt("mHeaderHeight", headerHeight);
        }
    }

    /**
     * The presenter is started before any loading, then refresh, the account load and the holdings
     * load all run with their loading state on, since this path is the first fill of a page that
     * has just appeared.
     */
    @Override
    public void onUserVisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1836, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1836, new Class[0], void.class);
            return;
        }

        super.onUserVisible();
        presenter.start();
        presenter.refresh();
        loadData(true);
        presenter.loadHolds(true);
    }

    @Override
    public void onUserInvisible() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1837, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1837, new Class[0], void.class);
            return;
        }

        super.onUserInvisible();

        // Only stops the presenter; the adapter data and views stay as they are until the next
        // visible call.
        presenter.stop();
    }

    @Override
    public boolean canLoadLazily() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1838, new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1838, new Class[0], boolean.class);
        }

        // True only when a parent fragment exists and is visible; with no parent the result is
        // false.
        return getParentFragment() != null && getParentFragment().isVisible();
    }

    /**
     * Runs on the main thread for any BusEvent while registered, and it is ignored when no user is
     * logged in or the hosting activity is no longer alive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BusEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 1839, new Class[]{BusEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 1839, new Class[]{BusEvent.class}, void.class);
            return;
        }

        if (!LoginHelperProvider.isLogin() || !ActivityUtils.isAlive(activity)) {
            return;
        }

        boolean parentShown = isUserVisibleNow();
        LogUtils.d("TradeAccountFragment", "parentShown " + parentShown + ", isAdded " + isAdded() + ", isHidden " + isHidden() + ", isVisible " + isVisible());
        // Reloads only when the page is shown to the user, attached, not hidden, not detached and
        // the presenter has already loaded once, so an event that arrives before the first load
        // does not start one.
        if (parentShown && isAdded() && !isHidden() && !isDetached() && presenter.getState().loaded) {
            // No reload is started while the congratulation dialog is on screen.
            if (congratsDialog == null || !congratsDialog.isShowing()) {
                loadData(false);
            }
        }
    }

    /**
     * Chooses the path from the stored status: empty or "0" sets the account up first, "1" loads
     * the account directly with the given loading flag, and any other value loads nothing; for
     * example status "1" with showLoading false calls loadAccount(false).
     */
    private void loadData(final boolean showLoading) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1840, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1840, new Class[]{boolean.class}, void.class);
            return;
        }

        String accountType = TradeConfig.getSimuAccountStatus(activity);
        if (TextUtils.isEmpty(accountType) || "0".equals(accountType)) {
            // The setup result only decides whether the dialog appears; the account is loaded
            // afterwards in both cases, always without a loading state.
            simuDataManager.initAccount(activity, new ResultCallback() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResult(boolean isSuccess) {
                    if (PatchProxy.isSupport(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1815, new Class[]{boolean.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1815, new Class[]{boolean.class}, void.class);
                        return;
                    }

                    if (isSuccess) {
                        showCongratsDialog();
                    }
                    presenter.loadAccount(false);
                }
            });
        } else if ("1".equals(accountType)) {
            presenter.loadAccount(showLoading);
        }
    }

    public void initComponents() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1841, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1841, new Class[0], void.class);
            return;
        }

        // Attaching passes presenterCallback, whose methods use adapter and refreshLayout, and
        // those are only created later in initViews.
        presenter = new SimuAccountPresenter();
        presenter.attach(activity, presenterCallback);
        simuDataManager = new SimuDataManager();
        // Without arguments, as when the fragment is built without newInstance, the title bar
        // height is 0.
        titleBarHeight = getArguments() != null ?  getArguments().getInt("titleBarHeight") : 0;
    }

    /**
     * Receives the presenter's results and passes them to the list and the refresh spinner.
     */
    private AccountPresenter.PresenterCallback presenterCallback = new AccountPresenter.PresenterCallback() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onHoldsLoaded(List<TradeStockHoldBean> holdBeans) {
            if (PatchProxy.isSupport(new Object[]{holdBeans}, this, changeQuickRedirect, false, 1822, new Class[]{List.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{holdBeans}, this, changeQuickRedirect, false, 1822, new Class[]{List.class}, void.class);
                return;
            }

            // Hands the loaded holdings straight to the adapter, which does its own redraw.
            adapter.setHolds(holdBeans);
        }

        @Override
        public void onAdvertisementLoaded(AdvertisementBean advertisementBean) {
            if (PatchProxy.isSupport(new Object[]{advertisementBean}, this, changeQuickRedirect, false, 1823, new Class[]{AdvertisementBean.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{advertisementBean}, this, changeQuickRedirect, false, 1823, new Class[]{AdvertisementBean.class}, void.class);
                return;
            }

            // The bean is not used here; the adapter is only told its whole data set changed, so
            // every visible row is bound again.
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onRefreshingChanged(boolean isRefreshing) {
            if (PatchProxy.isSupport(new Object[]{new Byte(isRefreshing ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1824, new Class[]{boolean.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(isRefreshing ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1824, new Class[]{boolean.class}, void.class);
                return;
            }

            // Keeps the pull-to-refresh spinner in step with the presenter's loading state.
            refreshLayout.setRefreshing(isRefreshing);
        }
    };

    /**
     * Shows the congratulation dialog after a successful account setup, building it on the first
     * call.
     */
    private void showCongratsDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1842, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1842, new Class[0], void.class);
            return;
        }

        // The status is checked again here, so the dialog opens only while the stored status is
        // still exactly "0"; an empty status returns without showing it.
        if (!"0".equals(TradeConfig.getSimuAccountStatus(activity))) {
            return;
        }

        // The title, subtitle, button text and icon are resolved once; later calls reuse the same
        // dialog and listener.
        if (congratsDialog == null) {
            String title = getResources().getString(AppResources.TradeStrings.trade_simu_title_congratulation);
            String subTitle = getResources().getString(AppResources.TradeStrings.trade_simu_subtitle_fund);
            String confirmText = getResources().getString(AppResources.TradeStrings.trade_ok);
            congratsDialog = new CongratsDialog(activity, AppResources.DrawableRes.icon_simu_trade_money, title, subTitle, confirmText);
            congratsDialog.setDialogListener(new CongratsDialog.DialogListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onConfirm() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1816, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1816, new Class[0], void.class);
                        return;
                    }

                    // Confirming closes the dialog and then records a tracking event; it triggers
                    // no reload.
                    congratsDialog.dismiss();

                    StatisticsUtils.trackEvent(activity, "jdStock_8_201606203|27", "", "0", "",
                            -1, "股票");
                }
            });
        }
        // Guards against calling show on a dialog that is already on screen.
        if (!congratsDialog.isShowing()) {
            congratsDialog.show();
        }
    }

    /**
     * Finds the views, sets the background image and connects refresh, adapter and scroll
     * handling; it must run before any presenterCallback method fires, since those use adapter and
     * refreshLayout.
     */
    private void initViews(View contentView) {
        if (PatchProxy.isSupport(new Object[]{contentView}, this, changeQuickRedirect, false, 1843, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{contentView}, this, changeQuickRedirect, false, 1843, new Class[]{View.class}, void.class);
            return;
        }

        backgroundView = (ImageView) contentView.findViewById(AppResources.IdRes.bg_iv);
        backgroundView.setImageResource(AppResources.DrawableRes.bg_trade_simu);
        refreshLayout = (MySwipeRefreshLayout) contentView.findViewById(AppResources.IdRes.swipeRefreshLayout);
        // A pull repeats the loads of onUserVisible without presenter.start and without loading
        // states, because the refresh spinner already shows progress.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefresh() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1817, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1817, new Class[0], void.class);
                    return;
                }

                presenter.refresh();
                loadData(false);
                presenter.loadHolds(false);
            }
        });

        // The adapter gets headerListener to report its header height, the presenter for its data,
        // and a listener that sends both action buttons back to the presenter.
        adapter = new SimuAccountAdapter(activity, headerListener, presenter, new SimuAccountAdapter.ActionListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPrimaryAction() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1818, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1818, new Class[0], void.class);
                    return;
                }

                presenter.handlePrimaryAction();
            }

            @Override
            public void onSecondaryAction() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1819, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1819, new Class[0], void.class);
                    return;
                }

                presenter.handleSecondaryAction();
                // Only the secondary action records a click event; the primary one just delegates.
                StatisticsUtils.trackClick(activity, "jdStock_8_201606203|22");
            }
        });
        recyclerView = (RecyclerView) contentView.findViewById(AppResources.IdRes.recyclerView);
        // A vertical linear layout keeps the divider inside the first child held by the layout
        // manager, which is where updateBackgroundOffset looks for it.
        LinearLayoutManager linearLayoutManager = new SafeLinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // Each scroll recomputes the background offset.
        recyclerView.addOnScrollListener(new HeaderScrollListener());
    }

    /**
     * Recalculates the background offset on every scroll event, using the header height the
     * fragment last stored.
     */
    class HeaderScrollListener extends RecyclerView.OnScrollListener {
        public ChangeQuickRedirect changeQuickRedirect;
        private int scrollOffset;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (PatchProxy.isSupport(new Object[]{recyclerView, dx, dy}, this, changeQuickRedirect, false, 1825, new Class[]{RecyclerView.class, int.class, int.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{recyclerView, dx, dy}, this, changeQuickRedirect, false, 1825, new Class[]{RecyclerView.class, int.class, int.class}, void.class);
                return;
            }

            super.onScrolled(recyclerView, dx, dy);

            scrollOffset += dy;

            // The local variable hides the fragment field of the same name; getHeaderHeight
            // returns that field, which onHeaderHeightChanged sets.
            int headerHeight = headerListener.getHeaderHeight();
            LogUtils.d("wxh", "onScrolled headerHeight: " + headerHeight);
            updateBackgroundOffset(headerHeight);
        }
    }

    /**
     * Called by the adapter with its measured header height; it also serves that height back to
     * the scroll listener.
     */
    SimuAccountAdapter.HeaderHeightListener headerListener = new SimuAccountAdapter.HeaderHeightListener() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onHeaderHeightChanged(int headerHeight) {
            if (PatchProxy.isSupport(new Object[]{headerHeight}, this, changeQuickRedirect, false, 1820, new Class[]{int.class}, void.class)) {
                PatchProxy.accessDispatch(new Object[]{headerHeight}, this, changeQuickRedirect, false, 1820, new Class[]{int.class}, void.class);
                return;
            }

            LogUtils.d("wxh", "onGetHeaderHeight height " + headerHeight + ", " + String.valueOf(dividerView));
            // A changed height moves the background down by the whole new height, and an unchanged
            // one recomputes from the divider; for example, with 0 stored, a report of 600 sets
            // translationY to 600, and a second report of 600 calls updateBackgroundOffset(600).
            if (TradeAccountFragment.this.headerHeight != headerHeight) {
                backgroundView.setTranslationY(headerHeight);
            } else {
                updateBackgroundOffset(headerHeight);
            }
            // Stored only after the comparison, since the branch above needs the previous value.
            TradeAccountFragment.this.headerHeight = headerHeight;
        }

        @Override
        public int getHeaderHeight() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1821, new Class[0], int.class)) {
                return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1821, new Class[0], int.class);
            }

            // The anonymous class has no field of this name, so this is the fragment's
            // headerHeight.
            return headerHeight;
        }
    };

    /**
     * Places the background by the divider's window position, measured against the title bar and
     * the header height.
     */
    private void updateBackgroundOffset(int headerHeight) {
        if (PatchProxy.isSupport(new Object[]{headerHeight}, this, changeQuickRedirect, false, 1844, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{headerHeight}, this, changeQuickRedirect, false, 1844, new Class[]{int.class}, void.class);
            return;
        }

        try {
            // The divider is looked up once, in the first child the layout manager holds, and then
            // reused until the views are created again or onDestroy clears it. If the list has no
            // child yet, or the child has no divider, the exception below is caught, the
            // background keeps its last translation, and the lookup runs again on the next call.
            if (dividerView == null) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                View firstChild = linearLayoutManager.getChildAt(0);
                dividerView = firstChild.findViewById(AppResources.IdRes.divider);
            }
            int[] location = new int[2];
            // getLocationInWindow fills index 0 with x and index 1 with y, in window pixels.
            dividerView.getLocationInWindow(location);
            int flagY = location[1];
            LogUtils.d("wxh", "updateBackgroundOffset flagY： " + flagY + ",headerHeight: " + headerHeight + ",titleBarHeight: " + titleBarHeight +",fragment " + TradeAccountFragment.this);
            // The background follows the divider only while the divider lies in the band just
            // below the title bar, as tall as the header; with titleBarHeight 100 and headerHeight
            // 600, flagY 400 gives 300, while flagY 100 or 800 gives 0.
            if (flagY > titleBarHeight && flagY <= titleBarHeight + headerHeight) {
                backgroundView.setTranslationY(flagY - titleBarHeight);
            } else {
                backgroundView.setTranslationY(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
