/*
 * Shows a trading account's funding overview in a pull-to-refresh list and keeps the selected
 * brokerage, account status and new-share subscription prompts in step with the server. Each time
 * the page becomes visible, and on pull-to-refresh, reload fires three independent requests:
 * account status, funding data and the brokerage list. Each new request cancels an unfinished one
 * of the same kind. The status result sets statusOk, which gates funding reloads triggered by bus
 * events. The brokerage result decides whether the header is expanded, may pick and save a default
 * brokerage, and can lead on to the subscription list, its confirm dialog and the submission. A
 * scroll listener and a header-height callback together move a background image so it follows a
 * divider inside the list's first child.
 */
package com.selroza.trade.hs.account.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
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

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.selroza.frame.app.AppApplication;
import com.selroza.frame.base.BaseFragment;
import com.selroza.frame.bean.VersionConfigBean;
import com.selroza.frame.config.ConfigHelper;
import com.selroza.frame.store.FlushTimeStore;
import com.selroza.frame.event.BusEvent;
import com.selroza.frame.http.HttpCallbacks;
import com.selroza.frame.utils.DesUtils;
import com.selroza.frame.utils.DialogUtils;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.LogUtils;
import com.selroza.frame.utils.MarketUtils;
import com.selroza.frame.utils.NetworkUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.ActionDialog;
import com.selroza.frame.widget.recycler.SafeLinearLayoutManager;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.trade.AppResources;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.trade.hs.account.task.FundingTask;
import com.selroza.trade.hs.account.task.TradeStatusTask;
import com.selroza.trade.hs.account.bean.TradeFundingBean;
import com.selroza.trade.hs.account.bean.TradeStatusBean;
import com.selroza.trade.hs.adapter.TradeFundingAdapter;
import com.selroza.trade.simu.account.adapter.SimuAccountAdapter;
import com.selroza.trade.subscribe.api.SubscribeApi;
import com.selroza.trade.subscribe.bean.BuyNewLimitItemBean;
import com.selroza.trade.subscribe.ui.view.SubscribeConfirmDialog;
import com.selroza.trade.subscribe.ui.view.SubscribeDialog;
import com.selroza.trade.util.TradeTimeoutDelegate;
import com.selroza.trade.hs.account.bean.BrokerageManageListBean;
import com.selroza.trade.hs.bean.TradeBrokerageData;
import com.selroza.web.config.BrokerageAccountProvider;
import com.jd.jr.stock.trade.hs.brokerlist.task.BrokerageListTask;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 交易账户
 */
public class TradeHSAccountFragment extends BaseFragment implements HttpCallbacks.Callback {

    /**
     * Creates the fragment without an arguments bundle, so onCreate reads titleBarHeight as 0; a
     * caller that needs a title-bar offset has to set arguments holding a titleBarHeight int.
     */
    public static TradeHSAccountFragment newInstance() {
        return new TradeHSAccountFragment();
    }

    private MySwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private ActionDialog accountDialog;
    private TradeFundingAdapter fundingAdapter;
    /**
     * Each of the three task fields holds the latest request of its kind, so a new load can cancel
     * the previous one while it is still running.
     */
    private FundingTask fundingTask;
    private BrokerageListTask brokerageTask;
    private TradeStatusTask statusTask;
    /**
     * Latest brokerage list delivered by loadBrokerages, replaced on every success even when null;
     * showBrokerageDialog does nothing while it is null or has no data.
     */
    private BrokerageManageListBean brokerageList;

    /**
     * Divider view inside the list's first child, looked up lazily by updateBgOffset, then reused,
     * and cleared in onDestroy.
     */
    private View divider;
    private ImageView bgImage;

    /**
     * Starts true. It is overwritten by each status response and by a market-open check after each
     * non-null funding result, whichever arrives last. While it is false, bus events do not reload
     * funding.
     */
    private boolean statusOk = true;//开放状态
    /**
     * Last header height reported through headerCallback, kept across instance state. It is the
     * band below the title bar in which the background follows the divider.
     */
    private int headerHeight;
    /**
     * Window Y position of the list's top edge, taken from the titleBarHeight argument; divider
     * positions are measured against it.
     */
    private int titleBarHeight = 0;

    private TradeTimeoutDelegate timeoutDelegate;//超时委托

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        timeoutDelegate = new TradeTimeoutDelegate();
        // getArguments is checked because newInstance sets none; a bundle without the key also
        // yields 0.
        titleBarHeight = getArguments() == null ? 0 : getArguments().getInt("titleBarHeight");
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so layout parameters from the container are not applied to the
        // root view.
        return inflater.inflate(AppResources.LayoutRes.fragment_trade_account, null);
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @Override public void onStart() {
        super.onStart();
    }

    @Override public void onResume() {
        super.onResume();
        // Bus registration is tied to resume and pause, so events posted while the fragment is
        // paused never reach onEventMainThread.
        EventBusUtils.register(this);
    }

    @Override public void onPause() {
        super.onPause();
        EventBusUtils.unregister(this);
    }

    @Override public void onUserVisible() {
        super.onUserVisible();
        // Each time the page becomes visible, status, funding (cache allowed) and the brokerage
        // list are requested again.
        reload(true);
    }

    @Override public void onDestroy() {
        // Pending timeout prompts are cancelled and in-flight funding and brokerage requests
        // stopped before the base teardown, so their callbacks do not touch views that are going
        // away.
        if (timeoutDelegate != null) {
            timeoutDelegate.cancelAll();
        }

        cancelRequests();
        divider = null;
        super.onDestroy();
    }

    @Override public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the header height under the same key that onSaveInstanceState writes; the
            // two keys must stay identical.
            headerHeight = savedInstanceState.getInt("mHeaderHeight");
        }
    }

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putInt("mHeaderHeight", headerHeight);
        }
    }

    @Override public void onUserInvisible() {
        // Closes the brokerage switch dialog when the page is hidden, so it cannot be used on a
        // page the user no longer sees.
        if (accountDialog != null) {
            accountDialog.dismiss();
        }
        super.onUserInvisible();
    }

    /**
     * Any BusEvent, whatever its content, triggers a funding reload that skips the cache and keeps
     * the expanded header. It does so only when the page is visible, neither the brokerage dialog
     * nor a timeout dialog is showing, and the account status is open.
     */
    @Subscribe (threadMode = ThreadMode.MAIN) public void onEventMainThread(BusEvent event) {
        if (!isUserVisibleNow()) {
            return;
        }

        if (accountDialog != null && accountDialog.isShowing()) {
            return;
        }

        if (timeoutDelegate.isDialogShowing(activity)) {
            return;
        }

        if (!statusOk) {
            return;
        }

        loadFunding(false, true);
    }

    /**
     * Lazy loading is allowed only when a parent fragment exists and is visible; with no parent it
     * returns false.
     */
    @Override public boolean canLoadLazily() {
        boolean loadLazily = false;
        if (getParentFragment() != null && getParentFragment().isVisible()) {
            loadLazily = true;
        }
        return loadLazily;
    }

    /**
     * fromCache reaches only the funding request: it is true on visibility and false on
     * pull-to-refresh. The three requests are asynchronous, so their callbacks can arrive in any
     * order.
     */
    private void reload(boolean fromCache) {
        loadStatus();
        loadFunding(fromCache, true);
        loadBrokerages(false);
    }

    /**
     * Used from onDestroy: it stops in-flight funding and brokerage requests and closes the
     * brokerage dialog.
     */
    private void cancelRequests() {
        if (fundingTask != null) {
            fundingTask.cancelRequest(true);
        }

        if (brokerageTask != null) {
            brokerageTask.cancelRequest(true);
        }

        if (accountDialog != null) {
            accountDialog.dismiss();
        }
    }

    private void initViews(View view) {
        swipeRefreshLayout = (MySwipeRefreshLayout) view.findViewById(AppResources.IdRes.swipeRefreshLayout);
        recyclerView = (RecyclerView) view.findViewById(AppResources.IdRes.recyclerView);

        // headerCallback is a field initializer, so it is already set when it is handed to the
        // adapter below.
        LinearLayoutManager layoutManager = new SafeLinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(layoutManager);

        fundingAdapter = new TradeFundingAdapter(activity, headerCallback, new TradeFundingAdapter.HeaderActionListener() {
            @Override public void onSecuritiesClick() {
                showBrokerageDialog();
            }

            @Override public void onTodayEarningTipClick() {
                TradeBrokerageData brokerageData = TradeAccountHelper.getBrokerage(activity);
                if (brokerageData != null) {
                    StatisticsUtils.trackEvent(activity, "tra_icmEp_num", "name", brokerageData.name);
                }

                String title = activity.getResources().getString(AppResources.TradeStrings.common_dialog_warm_prompt);
                VersionConfigBean configBean = ConfigHelper.getConfig(activity);
                // Uses remote config text only when the config, its data, textInfo and a non-empty
                // totalIncomeHelp are all present; otherwise it falls back to the local string
                // resource.
                String message = (configBean != null && configBean.data != null && configBean.data.textInfo != null && !TextUtils.isEmpty(configBean.data.textInfo.totalIncomeHelp)) ?
                        configBean.data.textInfo.totalIncomeHelp : getString(AppResources.TradeStrings.trade_account_money_tip);
                String button1Title = activity.getResources().getString(AppResources.TradeStrings.common_dialog_know);
                DialogUtils.getInstance().showDialog(activity, title, message, button1Title, new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }
        });
        recyclerView.setAdapter(fundingAdapter);

        // Every scroll repositions the background image from the divider's current window
        // position.
        recyclerView.addOnScrollListener(new ScrollTracker());

        // Pull-to-refresh reloads without the funding cache. The spinner is stopped by
        // onLoadingChanged, which only the funding task reports to.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override public void onRefresh() {
                reload(false);
            }
        });

        bgImage = (ImageView) view.findViewById(AppResources.IdRes.bg_iv);
        bgImage.setImageResource(AppResources.DrawableRes.trade_white_bg);
    }

    /**
     * Lists every loaded brokerage whose account differs from the current one. For example, with
     * three entries where one matches the current account, two items appear. The dialog is shown
     * only if at least one item was added, and nothing is shown when the current brokerage, its
     * account or the loaded list is missing.
     */
    private void showBrokerageDialog() {
        accountDialog = new ActionDialog(activity);
        final TradeBrokerageData currentBrokerage = TradeAccountHelper.getBrokerage(activity);
        if (currentBrokerage == null || currentBrokerage.account == null || brokerageList == null || brokerageList.data == null) {
            return;
        }
        // Account and code are captured as finals for the item listeners; code is passed on as the
        // previous code when switching.
        final String account = currentBrokerage.account;
        final String code = currentBrokerage.code;
        accountDialog.setTitle("tra_stcl_num");
        accountDialog.setTitle(currentBrokerage.name);

        boolean showDialog = false;
        List<TradeBrokerageData> dataList = brokerageList.data;
        for (int i = 0; i < dataList.size(); i++) {
            final TradeBrokerageData data = dataList.get(i);
            // Entries are compared by account only, so an entry with the current account but
            // another code is not offered.
            if (!account.equals(data.account)) {
                accountDialog.addItem(data.name, new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        accountDialog.dismiss();
                        StatisticsUtils.trackClick(activity, "tra_st_num");
                        switchBrokerage(code, data);
                    }
                });

                showDialog = true;
            }
        }

        if (showDialog) {
            accountDialog.show();
        }
    }

    /**
     * Saves the chosen brokerage at once. Only when its code or account differs from before are
     * the shown figures cleared and status and funding requested again, with clearOnError set so a
     * failed load leaves no figures from the old account.
     */
    private void switchBrokerage(String previousCode, TradeBrokerageData brokerageData) {
        // Without a network nothing is saved; the user only sees a toast.
        if (!NetworkUtils.isNetworkAvailable(AppApplication.getInstance())) {
            ToastUtils.showToast(activity, "网络异常，请检查数据网络！");
            return;
        }

        // A brokerage with an empty code is ignored and nothing is saved.
        if (TextUtils.isEmpty(brokerageData.code)) {
            return;
        }

        // Read before the new brokerage is saved, so the comparison below uses the account stored
        // before this switch.
        String previousAccount = TradeAccountHelper.getAccount(activity);
        TradeAccountHelper.saveBrokerage(activity, brokerageData);

        if (!brokerageData.code.equals(previousCode) || !TextUtils.equals(previousAccount, brokerageData.account)) {
            fundingAdapter.applyFundingBean(null, true);
            loadStatus();
            loadFunding(true, true, true);
        }
    }

    private void loadStatus() {
        // Any unfinished status request is cancelled first, so only the newest response updates
        // statusOk.
        if (statusTask != null && statusTask.getStatus() != AsyncTask.Status.FINISHED) {
            statusTask.cancelRequest(true);
        }

        String account = TradeAccountHelper.getAccount(activity);
        // Without a stored account no status request is made and statusOk keeps its previous
        // value.
        if (TextUtils.isEmpty(account)) {
            return;
        }

        statusTask = new TradeStatusTask(getActivity(), false, account) {
            @Override public void onSuccess(TradeStatusBean bean) {
                super.onSuccess(bean);
                // A null bean or missing data leaves statusOk and the display unchanged.
                if (bean == null || bean.data == null) return;

                statusOk = bean.data.status;

                // A closed status shows the server message as the broker tip and clears funding
                // figures. An open status stores the parsed flush time and clears the tip.
                if (!statusOk) {
                    showEmptyMessage(bean.data.msg);
                } else {
                    long flushTime = NumberUtils.parseLong(bean.data.flushTime);
                    FlushTimeStore.saveFlushTime(activity, flushTime);

                    fundingAdapter.setBrokerTip("");
                    fundingAdapter.notifyDataSetChanged();
                }
            }

            @Override public void onFailure(String errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
            }
        };

        statusTask.startRequest();
    }

    private void showEmptyMessage(String message) {
        // Tip text and cleared funding data together make the list show only the message.
        fundingAdapter.setBrokerTip(message);
        fundingAdapter.clearFundingData();
    }

    /**
     * The two-argument form keeps the figures already shown when the request fails.
     */
    public void loadFunding(boolean fromCache, boolean expanded) {
        loadFunding(fromCache, expanded, false);
    }

    public void loadFunding(final boolean fromCache, final boolean expanded, final boolean clearOnError) {
        // The previous request is cancelled even when the checks below then return, so an empty
        // account or password leaves no funding request running.
        if (fundingTask != null && fundingTask.getStatus() != AsyncTask.Status.FINISHED) {
            fundingTask.cancelRequest(true);
        }

        String account = TradeAccountHelper.getAccount(activity);
        String cipherPwd = TradeAccountHelper.getPassword(activity);

        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(cipherPwd)) {
            return;
        }

        // The password is stored encrypted and decrypted here just before it is passed to the
        // task.
        String password = DesUtils.decrypt(cipherPwd);

        fundingTask = new FundingTask(activity, fromCache, account, password) {
            @Override public void onSuccess(TradeFundingBean tradeFundingBean) {
                // A non-null result replaces statusOk with whether the market is open now; a null
                // result leaves it as it was.
                if (tradeFundingBean != null) {
                    statusOk = MarketUtils.isMarketOpen(activity);
                }

                // The result is applied even when null, and any time picker left by the timeout
                // delegate is dismissed.
                fundingAdapter.applyFundingBean(tradeFundingBean, expanded);
                timeoutDelegate.dismissTimePicker();
            }

            @Override public void onFailure(String errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                // For error code 10001 the timeout delegate is given a listener that reruns this
                // load with the same three flags after login.
                if ("10001".equals(errorCode)) {
                    timeoutDelegate.attach(activity, new TradeTimeoutDelegate.OnLoginListener() {
                        @Override public void onLogin() {
                            loadFunding(fromCache, expanded, clearOnError);
                        }
                    });
                }

                // clearOnError decides whether a failure wipes the shown figures or only refreshes
                // the list with the current data.
                if (clearOnError) {
                    fundingAdapter.clearFundingData();//清除之前数据
                } else {
                    fundingAdapter.notifyDataSetChanged();//保留当前的数据
                }
            }
        };

        // This fragment receives loading changes, which stop the pull-to-refresh spinner.
        fundingTask.setLoadingCallback(this);
        fundingTask.startRequest();
    }

    // 显示新股申购弹框
    private void loadSubscribeList() {
        // The list is queried with the stored account and decrypted password. A dialog follows
        // only when the list is non-empty, its first item is non-null and isSubscribeDue accepts
        // the server time, which is saved after the dialog is shown.
        String account = TradeAccountHelper.getAccount(activity);
        String password = DesUtils.decrypt(TradeAccountHelper.getPassword(activity));

        SubscribeApi.queryList(activity, account, password, new SubscribeApi.SubscribeCallback() {
            @Override public void onSuccess(Object o, long time) {
                // Unchecked cast: the success callback's object is treated as the list of
                // subscribable items.
                List<BuyNewLimitItemBean> list = (List<BuyNewLimitItemBean>) o;
                if (list == null || list.size() <= 0) {  // 如果列表数量为0，直接返回
                    return;
                }

                if (TradeAccountHelper.isSubscribeDue(activity, time)) {
                    BuyNewLimitItemBean firstItemBean = list.get(0);
                    if (firstItemBean == null) {
                        return;
                    }

                    String account = TradeAccountHelper.getAccount(activity);
                    // 显示申购列表
                    TradeBrokerageData brokerage = TradeAccountHelper.getBrokerage(activity);
                    // With no saved brokerage the company id sent with the submission is an empty
                    // string.
                    String companyId = brokerage == null ? "" : brokerage.code;
                    showSubscribeDialog(companyId, account, list);
                    TradeAccountHelper.saveSubscribeTime(activity, time);
                }
            }
        }, new SubscribeApi.ErrorCallback() {
            @Override public void onFailure(String errorMessage, String errorCode) {
                // For error code 10001 the query is registered to run again after login; other
                // errors are ignored.
                if ("10001".equals(errorCode)) {
                    timeoutDelegate.attach(activity, new TradeTimeoutDelegate.OnLoginListener() {

                        @Override public void onLogin() {
                            loadSubscribeList();
                        }
                    });
                }
            }
        });
    }

    /**
     * On confirm the dialog is dismissed and submission parameters are built: account, service
     * phone (empty string when none), company id, ipoList as a JSON array string and an empty
     * signNoList.
     */
    private void showSubscribeDialog(final String companyId, final String account, final List<BuyNewLimitItemBean> list) {
        final SubscribeConfirmDialog confrimDialog = new SubscribeConfirmDialog(activity, list);
        confrimDialog.setOnConfirmListener(new SubscribeConfirmDialog.ConfirmListener() {

            @Override public void onConfirm(Dialog dialog) {
                dialog.dismiss();

                try {
                    HashMap<String, Object> map = new HashMap<String, Object>();
                    map.put("account", account);

                    String phoneNumber = TradeAccountHelper.getServicePhone(activity);
                    phoneNumber = StringUtils.isEmpty(phoneNumber) ? "" : phoneNumber;
                    map.put("servicePhone", phoneNumber);

                    map.put("companyId", companyId);

                    JSONArray jsonArray = new JSONArray();
                    for (BuyNewLimitItemBean bean : list) {
                        // Only selected items go into ipoList; with none selected it is an empty
                        // array and the submission is still sent.
                        if (bean.isSelected()) {
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("orderPrice", bean.getIpoPrice());
                                // The quantity is sent as a decimal string of the long amount.
                                jsonObject.put("orderQty", Long.toString(bean.getSubscribeAmount()));
                                jsonObject.put("market", bean.getMarket());
                                jsonObject.put("stockName", bean.getName());
                                jsonObject.put("secuCode", bean.getIpoPurchaseCode());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            jsonArray.add(jsonObject);
                        }
                    }

                    map.put("ipoList", jsonArray.toJSONString());
                    map.put("signNoList", "");
                    submitSubscribe(map);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        confrimDialog.display();
    }

    /**
     * 提交申购
     */
    private void submitSubscribe(final HashMap<String, Object> params) {
        // Success shows a result dialog with the returned list. Error code 10001 retries with the
        // same parameters after login, and other errors show the server message in a prompt whose
        // button has no listener.
        SubscribeApi.submit(activity, params, new SubscribeApi.ListCallback() {
            @Override public void onSuccess(Object o) {
                List<BuyNewLimitItemBean> list = (List<BuyNewLimitItemBean>) o;
                SubscribeDialog successDialog = new SubscribeDialog(activity, list);
                successDialog.display();
            }
        }, new SubscribeApi.ErrorCallback() {
            @Override public void onFailure(String errorMessage, String errorCode) {
                if ("10001".equals(errorCode)) {
                    timeoutDelegate.attach(activity, new TradeTimeoutDelegate.OnLoginListener() {
                        @Override public void onLogin() {
                            submitSubscribe(params);
                        }
                    });
                } else {
                    DialogUtils.getInstance().showDialog(activity,
                            getString(AppResources.TradeStrings.common_dialog_warm_prompt),
                            errorMessage, "知道了", null);
                }
            }
        });
    }

    /**
     * Loads the brokerage list, sets the header's expanded state, and may save a default brokerage
     * chosen from the server list. It then checks whether a new-share prompt is due. Error code
     * 10001 reruns the load after login with the same showLoading flag.
     */
    private void loadBrokerages(final boolean showLoading) {
        if (brokerageTask != null && brokerageTask.getStatus() != AsyncTask.Status.FINISHED) {
            brokerageTask.cancelRequest(true);
        }

        brokerageTask = new BrokerageListTask(activity, showLoading) {
            @Override public void onSuccess(BrokerageManageListBean bean) {
                // Stored before any checks, so a null response also replaces the earlier list and
                // disables the switch dialog.
                brokerageList = bean;

                if (bean == null || bean.data == null) {
                    fundingAdapter.setExpanded(false);
                    return;
                }

                // The header is expanded only when more than one brokerage exists; one entry, none
                // or a missing list collapses it.
                if (bean.data.size() > 1) {
                    fundingAdapter.setExpanded(true);
                } else {
                    fundingAdapter.setExpanded(false);
                }

                // An empty list stops here: no default is saved and no subscription check runs.
                if (bean.data.size() == 0) {
                    return;
                }

                List<TradeBrokerageData> list = bean.data;
                TradeBrokerageData brokerageFromDatabase = BrokerageAccountProvider.getDefaultBrokerage(activity);
                // A stored default counts as complete only with account, code and service phone
                // all non-empty; a complete default is kept unchanged.
                boolean hasDatabaseDefault = brokerageFromDatabase != null && !TextUtils.isEmpty(brokerageFromDatabase.account)
                        && !TextUtils.isEmpty(brokerageFromDatabase.code) && !TextUtils.isEmpty(brokerageFromDatabase.servicePhone);

                if (!hasDatabaseDefault) {
                    boolean hasCodeAccount = brokerageFromDatabase != null && !TextUtils.isEmpty(brokerageFromDatabase.account)
                            && !TextUtils.isEmpty(brokerageFromDatabase.code);
                    boolean hasServicePhone = brokerageFromDatabase != null && !TextUtils.isEmpty(brokerageFromDatabase.servicePhone);
                    TradeBrokerageData saveBrokerage = null;

                    // If the stored entry has account and code but no phone, the server entry with
                    // the same account and code is chosen; otherwise the first entry flagged
                    // defaultBroker is. E.g. stored {A, C} with no phone and server list [{B, C},
                    // {A, C}] picks the second entry.
                    for (TradeBrokerageData brokerageFromServer : list) {
                        if (hasCodeAccount && !hasServicePhone) {
                            if (brokerageFromServer != null && brokerageFromDatabase.account.equals(brokerageFromServer.account)
                                    && brokerageFromDatabase.code.equals(brokerageFromServer.code)) {
                                saveBrokerage = brokerageFromServer;
                            }
                        } else {
                            if (brokerageFromServer != null && brokerageFromServer.defaultBroker) {
                                saveBrokerage = brokerageFromServer;
                            }
                        }

                        if (saveBrokerage != null) break;
                    }

                    // With no match the first server entry is used, which may be null, hence the
                    // check below.
                    if (saveBrokerage == null) {
                        saveBrokerage = list.get(0);
                    }

                    if (saveBrokerage != null) {
                        TradeAccountHelper.saveBrokerage(activity, saveBrokerage);
                    }
                }

                // A successful list load also dismisses any pending time picker from the timeout
                // delegate.
                timeoutDelegate.dismissTimePicker();

                // 查询客户账号新股申购列表
                if (TradeAccountHelper.isSubscribeDue(activity, bean.systime)) {
                    loadSubscribeList();
                }
            }

            @Override public void onFailure(String errorCode, String errorMessage) {
                super.onFailure(errorCode, errorMessage);
                if ("10001".equals(errorCode)) {
                    timeoutDelegate.attach(activity, new TradeTimeoutDelegate.OnLoginListener() {
                        @Override public void onLogin() {
                            loadBrokerages(showLoading);
                        }
                    });
                }
            }
        };

        brokerageTask.startRequest();
    }

    /**
     * A new height moves the background straight down by that height; a repeated height recomputes
     * the position from the divider. The height is stored afterwards for the next comparison. E.g.
     * a first report of 300 with 0 stored translates the image by 300.
     */
    SimuAccountAdapter.HeaderHeightListener headerCallback = new SimuAccountAdapter.HeaderHeightListener() {

        @Override public void onHeightChanged(int height) {
            LogUtils.debug("dev", "height " + height + ", " + divider + ", " + TradeHSAccountFragment.this);
            if (headerHeight != height) {
                bgImage.setTranslationY(height);
            } else {
                updateBgOffset(height);
            }

            headerHeight = height;
        }

        @Override public int getHeight() {
            return headerHeight;
        }
    };

    @Override public void onLoadingChanged(boolean isLoading) {
        // Only the end of loading is handled; the refresh layout starts its own spinner when the
        // user pulls.
        if (!isLoading && swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * Repositions the background on every scroll using the last header height reported by the
     * adapter.
     */
    class ScrollTracker extends RecyclerView.OnScrollListener {

        private int totalDy;

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            totalDy += dy;
            int height = headerCallback.getHeight();

            updateBgOffset(height);
        }
    }

    /**
     * Looks up the divider once in the list's first child, then reads its window Y. A divider
     * inside (titleBarHeight, titleBarHeight + height] shifts the background by its distance below
     * the title bar; otherwise the shift is 0. E.g. title bar 100, height 300: a divider at 250
     * gives 150, and one at 450 gives 0.
     */
    private void updateBgOffset(int height) {
        try {
            if (divider == null) {
                View contentView = ((LinearLayoutManager) recyclerView.getLayoutManager()).getChildAt(0);
                divider = contentView.findViewById(AppResources.IdRes.divider);
            }

            int[] location = new int[2];
            divider.getLocationInWindow(location);
            int locationY = location[1];

            if (locationY > titleBarHeight && locationY <= titleBarHeight + height) {
                bgImage.setTranslationY(locationY - titleBarHeight);
            } else {
                bgImage.setTranslationY(0f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
