/*
 * Shows the US trading account as a pull-to-refresh list whose header height drives a background
 * image that slides with the header divider. Data arrives through loadFunding. It is triggered
 * when the fragment becomes user-visible, on swipe refresh, on a main-thread RefreshEvent while
 * registered between onResume and onPause, and on a timeout retry. Each successful load writes
 * cash and funding into the adapter and adds the page list. The adapter reports header height
 * through headerHeightListener, and scrolling recomputes the background offset from the divider's
 * window position relative to titleBarHeight. A deposit check starts alongside each visible load
 * and ignores its result.
 */
package com.selroza.trade.us.ui.fragment;

import android.content.Intent;
import android.os.AsyncTask;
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

import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.base.BaseRecyclerAdapter;
import com.jd.jr.stock.frame.event.RefreshEvent;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.LogUtils;
import com.selroza.frame.utils.NetworkUtils;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.trade.AppResources;
import com.selroza.trade.AccountHelper;
import com.selroza.trade.base.listener.OnTimeoutListener;
import com.selroza.trade.simu.account.adapter.AccountAdapter;
import com.selroza.trade.us.adapter.USAccountAdapter;
import com.selroza.trade.us.bean.USAccountInfo;
import com.selroza.trade.us.bean.USDepositCheckUpdateBean;
import com.selroza.trade.us.bean.USTradeFundingBean;
import com.selroza.trade.us.task.USDepositCheckTask;
import com.selroza.trade.us.task.USFundingTask;
import com.selroza.trade.us.ui.view.USAccountPromptDialog;
import com.selroza.trade.util.USTradeTimeoutDelegate;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TradeUSAccountFragment extends BaseFragment {
    private ImageView bgImage;
    private RecyclerView recyclerView;
    private USAccountAdapter adapter;
    private MySwipeRefreshLayout refreshLayout;
    private USFundingTask fundingTask;
    private USDepositCheckTask depositCheckTask;
    /**
     * Created in onCreate. loadFunding starts it on error code "30001" with a listener whose retry
     * reloads. While isCancelled() is true, RefreshEvent reloads are skipped, and onDestroy calls
     * cancelLogin on it.
     */
    protected USTradeTimeoutDelegate timeoutDelegate;
    /**
     * Found on first use by updateBgTranslation in the first list child and cached; released in
     * onDestroy.
     */
    private View dividerView;
    /**
     * Last header height reported by the adapter; it survives state save and restore under the key
     * "mHeaderHeight".
     */
    private int headerHeight;
    // title bar 高度
    private int titleBarHeight = 0;
    /**
     * A changed height jumps the background to sit right under the full header, so the translation
     * equals the height (height 300 after 280 gives translationY 300). An unchanged height
     * recomputes the offset from the divider's current position instead.
     */
    AccountAdapter.HeaderHeightListener headerHeightListener = new AccountAdapter.HeaderHeightListener() {
        @Override
        public void onHeightChanged(int height) {
            LogUtils.d("dev", "height " + height);
            if (headerHeight != height) {
                bgImage.setTranslationY(height);
            } else {
                updateBgTranslation(height);
            }
            headerHeight = height;
        }

        @Override
        public int getHeaderHeight() {
            return headerHeight;
        }
    };

    /**
     * The height passed here is read back in onCreate and serves as the top edge when the
     * background is positioned.
     */
    public static TradeUSAccountFragment newInstance(int titleBarHeight) {
        TradeUSAccountFragment fragment = new TradeUSAccountFragment();
        Bundle args = new Bundle();
        args.putInt("titleBarHeight", titleBarHeight);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        timeoutDelegate = new USTradeTimeoutDelegate();
        timeoutDelegate.setActivity(activity);
        // Without arguments the offset stays 0, so divider positions are measured from the window
        // top.
        titleBarHeight = getArguments() != null ? getArguments().getInt("titleBarHeight") : 0;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutRes.fragment_trade_account, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so RefreshEvents are handled only between resume
        // and pause.
        EventBusUtils.register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Reads the key written in onSaveInstanceState, so the next height report is compared
            // against the restored value.
            headerHeight = savedInstanceState.getInt("mHeaderHeight");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt("mHeaderHeight", headerHeight);
        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // Becoming visible reloads with a loading indicator and cleared rows, then starts the
        // deposit check.
        loadFunding(true, true);
        loadDepositCheck();
    }

    @Override
    public void onUserInvisible() {
        super.onUserInvisible();
    }

    @Override
    public boolean canLoadLazily() {
        // Lazy loading waits until a parent fragment exists and is visible.
        return getParentFragment() != null && getParentFragment().isVisible();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshEvent message) {
        // Reloads only for a logged-in user whose fragment is visible, added, shown, attached and
        // online, and whose timeout handling is not cancelled. The reload clears rows but shows no
        // loading indicator.
        if (!LoginUtils.isLogin()) {
            return;
        }
        if (!isUserVisibleNow() || !isAdded() || isHidden() || isDetached() || !NetworkUtils.isAvailable(activity)) {
            return;
        }
        if (timeoutDelegate != null && timeoutDelegate.isCancelled()) {
            return;
        }
        loadFunding(false, true);
    }

    private void initViews(View v) {
        bgImage = (ImageView) v.findViewById(AppResources.IdRes.bg_iv);
        bgImage.setImageResource(AppResources.DrawableRes.trade_white_bg);
        refreshLayout = (MySwipeRefreshLayout) v.findViewById(AppResources.IdRes.swipeRefreshLayout);
        recyclerView = (RecyclerView) v.findViewById(AppResources.IdRes.recyclerView);

        LinearLayoutManager layoutManager = new SafeLinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new USAccountAdapter(activity, headerHeightListener);
        recyclerView.setAdapter(adapter);
        // Each scroll recomputes the background offset from the divider position.
        recyclerView.addOnScrollListener(new HeaderScrollListener());

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onItemClicked(view, position);
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFunding(false, true);
            }
        });
    }

    private void onItemClicked(View view, int position) {
        if (view.getId() == AppResources.IdRes.securitiesImage) {
        }
    }


    public void loadFunding(boolean showLoading, final boolean isClear) {
        // A task that is pending or running makes this call return at once, so this method never
        // runs two funding tasks together. In that case the swipe spinner is left as it is.
        if (fundingTask != null && fundingTask.getStatus() != AsyncTask.Status.FINISHED) {
            return;
        }
        USAccountInfo accountInfo = AccountHelper.getAccountInfo(activity);
        // With no account info the spinner is stopped and nothing loads. An empty token starts no
        // request and stops the spinner too.
        if (accountInfo == null) {
            refreshLayout.setRefreshing(false);
            return;
        }
        String token = AccountHelper.getToken(activity);
        if (!TextUtils.isEmpty(token)) {
            fundingTask = new USFundingTask(activity, showLoading, accountInfo.dealerId, accountInfo.username) {
                @Override
                public void onSuccess(USTradeFundingBean result) {
                    // The spinner stops before the result is checked, so a null result still ends
                    // the refresh.
                    refreshLayout.setRefreshing(false);

                    if (result != null && result.data != null) {
                        USTradeFundingBean data = result.data;
                        // Steps "0" and "2" open the prompt only while AccountHelper reports it
                        // unshown, and the flag is set right after, so the prompt is built at most
                        // once per stored flag.
                        if (("0".equals(data.Step) || "2".equals(data.Step)) && !AccountHelper.isPromptShown(activity)) {
                            new USAccountPromptDialog(activity);
                            AccountHelper.setPromptShown(activity, true);
                        }
                        adapter.cash = data.cash;
                        adapter.funding = data;
                        // With isClear the new page replaces the list; otherwise it is added after
                        // the existing rows.
                        if (isClear) {
                            adapter.clear();
                        }
                        adapter.appendToList(data.pageList);
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    super.onFailure(errorCode, errorMessage);
                    refreshLayout.setRefreshing(false);
                    // Only error code "30001" on a fragment that is not hidden starts the timeout
                    // delegate. Its retry reloads with loading and clearing; its cancel does
                    // nothing here.
                    if (!isHidden() && "30001".equals(errorCode)) {
                        timeoutDelegate.start(activity, new OnTimeoutListener() {
                            @Override
                            public void onRetry() {
                                loadFunding(true, true);
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                    }
                }
            };
            fundingTask.exec();
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    private void loadDepositCheck() {
        // Unlike loadFunding, a running deposit check is cancelled and replaced, so the newest
        // call wins.
        if (depositCheckTask != null && depositCheckTask.getStatus() != AsyncTask.Status.FINISHED) {
            depositCheckTask.cancelTask(true);
        }
        USAccountInfo accountInfo = AccountHelper.getAccountInfo(activity);
        // Stops the spinner as loadFunding does when no account is stored; an empty token just
        // skips the check.
        if (accountInfo == null) {
            refreshLayout.setRefreshing(false);
            return;
        }
        String token = AccountHelper.getToken(activity);
        if (!TextUtils.isEmpty(token)) {
            depositCheckTask = new USDepositCheckTask(activity, accountInfo.dealerId, accountInfo.username) {
                @Override
                public void onSuccess(USDepositCheckUpdateBean result) {
                    // do nothing
                }
            };
            depositCheckTask.exec();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the pending funding request and the timeout delegate's login before the fragment
        // goes away.
        if (fundingTask != null) {
            fundingTask.cancelTask(true);
        }
        if (timeoutDelegate != null) {
            timeoutDelegate.cancelLogin();
        }
        // Dropping the cached divider makes updateBgTranslation look it up again in a new view.
        dividerView = null;
        super.onDestroy();
    }

    /**
     * Reads the latest header height from headerHeightListener on each scroll, so the background
     * keeps following the divider.
     */
    class HeaderScrollListener extends RecyclerView.OnScrollListener {
        private int totalDy;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            totalDy += dy;
            int height = headerHeightListener.getHeaderHeight();
            updateBgTranslation(height);
        }
    }

    // Moves the background with the header divider while it lies between the title bar and the header bottom
    private void updateBgTranslation(int height) {
        try {
            // The first attached child is searched once and the result is cached. With no child
            // yet, getChildAt returns null, and the exception is caught below, leaving the
            // background where it was.
            if (dividerView == null) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                dividerView = layoutManager.getChildAt(0).findViewById(AppResources.IdRes.divider);
            }
            int[] location = new int[2];
            dividerView.getLocationInWindow(location);
            int y = location[1];
            // The background follows the divider while the divider is below the title bar and no
            // lower than title bar plus header height. With titleBarHeight 100 and height 300, a
            // divider at y 250 gives 150; at y 450 or y 100 the offset resets to 0.
            if (y > titleBarHeight && y <= titleBarHeight + height) {
                bgImage.setTranslationY(y - titleBarHeight);
            } else {
                bgImage.setTranslationY(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
