/*
 * Shows the linked accounts for the brokerage returned by TradeAccountHelper in a pull-to-refresh
 * list, and lets the user submit a cash-concentration request for the selected account or open a
 * transfer screen. Loading is handled by an AccountSelector created in onCreate. Its
 * onAccountListLoaded callback refills the items list, which the AccountListAdapter reads by
 * reference, and onResume and each pull-down reload it. The concentration button opens a password
 * dialog; six entered characters start a CashConcernTask with the broker code, the currency and
 * the DES-encrypted accounts and password. A failure with result code 10001 hands the retry to
 * TradeTimeoutDelegate, whose onLogin calls submitCashConcern again with the same arguments;
 * success and other failures show a notice dialog.
 */
package com.selroza.trade.hs.multiaccount;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.http.HttpCallbacks;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.frame.utils.AccountMaskUtils;
import com.selroza.frame.utils.DesUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.utils.image.ImageLoader;
import com.jd.jr.stock.common.widget.CustomDialog;
import com.selroza.frame.widget.refresh.MySwipeRefreshLayout;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.trade.AppResources;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.trade.base.listener.PasswordTextWatcher;
import com.selroza.trade.base.widget.EncryptDigital;
import com.selroza.trade.hs.multiaccount.task.CashConcernTask;
import com.selroza.trade.hs.multiaccount.bean.TradeMultiAccountListBean;
import com.selroza.trade.hs.ui.view.InputPwdView;
import com.selroza.trade.hs.ui.view.PwdValidTimeListView;
import com.selroza.trade.util.TradeDialogUtil;
import com.selroza.trade.util.TradeTimeoutDelegate;
import com.selroza.trade.hs.bean.TradeBrokerageData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements HttpCallbacks.Callback only through onLoadingChanged, which ends the swipe-refresh
 * animation.
 */
public class MultiAccountActivity extends BaseActivity implements HttpCallbacks.Callback {
    /**
     * Static redirect slot read by the PatchProxy.isSupport guard at the top of each activity
     * method. When a redirect applies, PatchProxy.accessDispatch runs instead with the method's
     * numeric index and argument types, and the body is skipped. Each anonymous and inner class
     * below declares its own instance slot for its own guards.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * One list shared by reference with the adapter created in initViews. onAccountListLoaded
     * clears and refills it in place, so the adapter sees the new rows after notifyDataSetChanged;
     * assigning a new list to this field would leave the adapter on the old one.
     */
    private List<TradeMultiAccountListBean.Item> items = new ArrayList<>();

    private MySwipeRefreshLayout refreshLayout;
    private ListView listView;
    private AccountListAdapter adapter;
    private TextView cashConcentrateText;
    private TextView transferText;

    /**
     * Created in onCreate. attach is used when a submission fails with code 10001, and cancelAll
     * runs in onDestroy.
     */
    private TradeTimeoutDelegate timeoutDelegate;

    /**
     * Null when no password dialog exists. dismissPwdDialog resets it, so the next
     * showCashConcernDialog inflates a new dialog with a new input view.
     */
    private CustomDialog pwdDialog;

    /**
     * Owns account loading and the current selection. showCashConcernDialog and submitCashConcern
     * both stop early when its getSelectedItem is null.
     */
    private AccountSelector accountSelector;

    /**
     * Selection changes are ignored here; the chosen item stays inside the AccountSelector and is
     * read back through getSelectedItem when the dialog opens and when a task is built.
     */
    private AccountSelector.AccountSelectListener accountSelectListener = new AccountSelector.AccountSelectListener() {
        public ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onAccountSelected(boolean isCurrent, TradeMultiAccountListBean.Item item) {

        }

        @Override
        public void onAccountListLoaded(TradeMultiAccountListBean data) {
            if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 1358, new Class[]{TradeMultiAccountListBean.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 1358, new Class[]{TradeMultiAccountListBean.class}, Void.TYPE);
                return;
            }
            // A null result leaves the current rows untouched; otherwise data.data replaces them
            // completely, so accounts missing from the new response disappear from the list.
            if (data != null) {
                items.clear();
                items.addAll(data.data);
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1373, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1373, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Views and the adapter are set up before the AccountSelector exists, so the adapter is
        // already assigned when list callbacks arrive. onResume, which calls loadData, follows
        // onCreate, so accountSelector is ready by then.
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_multi_account);
        initViews();
        accountSelector = new AccountSelector(this, accountSelectListener);
        timeoutDelegate = new TradeTimeoutDelegate();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1374, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1374, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Reloads on each resume, including the return from MultiAccountTransferActivity, so the
        // list is requested again after a transfer.
        loadData(true);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1375, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1375, new Class[0], Void.TYPE);
            return;
        }
        // Stops the selector, the timeout delegate and any CashConcernTask whose status is not
        // FINISHED before the base class tears down the activity.
        accountSelector.release();
        timeoutDelegate.cancelAll();
        if (cashConcernTask != null && !cashConcernTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
            cashConcernTask.cancelTask(true);
        }
        super.onDestroy();
    }

    @Override
    public void onLoadingChanged(boolean loading) {
        if (PatchProxy.isSupport(new Object[]{new Byte(loading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1376, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(loading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1376, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (!loading) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1377, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1377, new Class[0], Void.TYPE);
            return;
        }
        // The back image in the title bar closes the screen through exit().
        addTitleLeft(new TitleBarTemplateImage(this, AppResources.DrawableRes.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick2(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1359, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1359, new Class[]{View.class}, Void.TYPE);
                } else {
                    exit();
                }
            }
        }));
        addTitleMiddle(new TitleBarTemplateText(this,
                getString(AppResources.TradeStrings.trade_multi_account_title),
                getResources().getDimension(AppResources.DimenRes.stock_title_bar_middle_font_size)));

        refreshLayout = (MySwipeRefreshLayout) findViewById(AppResources.IdRes.swipeRefreshLayout);
        listView = (ListView) findViewById(AppResources.IdRes.list_view);
        cashConcentrateText = (TextView) findViewById(AppResources.IdRes.cash_concentrate_tv);
        transferText = (TextView) findViewById(AppResources.IdRes.multi_account_transfer_tv);

        // A pull-down reloads with isRefresh true, the same path onResume uses.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefresh() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1360, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1360, new Class[0], Void.TYPE);
                    return;
                }
                loadData(true);
            }
        });
        cashConcentrateText.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1361, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1361, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The dialog opens first, and then the event id is logged with StatisticsUtils.
                // When no account is selected, no dialog appears but the event is still tracked.
                showCashConcernDialog();
                StatisticsUtils.trackEvent(MultiAccountActivity.this, "jdStock_9_201609198|95");
            }
        });
        transferText.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1362, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1362, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Starts the transfer screen without extras; onResume reloads the list when the
                // user comes back.
                startActivity(new Intent(MultiAccountActivity.this, MultiAccountTransferActivity.class));
                StatisticsUtils.trackEvent(MultiAccountActivity.this, "jdStock_9_201609198|96");
            }
        });
        // empty header view
        View view = new View(this);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);
        // addHeaderView comes before setAdapter, which older Android versions require. ListView
        // wraps the adapter, so the header does not shift the positions AccountListAdapter
        // receives.
        listView.addHeaderView(view);

        // The adapter gets the items reference, not a copy.
        adapter = new AccountListAdapter(this, items);
        listView.setAdapter(adapter);
    }

    private void loadData(boolean isRefresh) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1378, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1378, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Without brokerage data, no request is made.
        TradeBrokerageData brokerageData = TradeAccountHelper.getBrokerageData(this);
        if (brokerageData != null) {
            String broker = brokerageData.code;
            // Only the account is DES-encrypted. The broker code is sent unchanged, and the last
            // argument is always an empty string here.
            String tradeAccount = DesUtils.encrypt(brokerageData.account);
            accountSelector.loadAccounts(isRefresh, broker, tradeAccount, "");
        }
    }

    private void showCashConcernDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1379, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1379, new Class[0], Void.TYPE);
            return;
        }
        // Without a selected account there is no dialog, because the title comes from that item's
        // pwdTip and the submission needs the item's account and currency.
        if (accountSelector.getSelectedItem() == null) {
            return;
        }
        // A dialog is built only when none exists or the existing one is hidden. A visible one is
        // kept, so repeated taps do not stack dialogs, and a hidden one is replaced by a new
        // build.
        if (pwdDialog == null || !pwdDialog.isShowing()) {
            CustomDialog.Builder builder = new CustomDialog.Builder(MultiAccountActivity.this);
            View trade_timeout_view = LayoutInflater.from(MultiAccountActivity.this).inflate(AppResources.LayoutRes.trade_timeout_dialog, null);
            InputPwdView input_pwd_view = (InputPwdView) trade_timeout_view.findViewById(AppResources.IdRes.input_pwd_view);
            PwdValidTimeListView pwd_valid_time_list_view = (PwdValidTimeListView) trade_timeout_view.findViewById(AppResources.IdRes.pwd_valid_time_list_view);
            //remove time-list view
            pwd_valid_time_list_view.setVisibility(View.GONE);
            // The title is the selected item's pwdTip. The tip line is switched on with the fixed
            // cash-concern tip string.
            input_pwd_view.setTitle(accountSelector.getSelectedItem().pwdTip);
            input_pwd_view.setTip(true, getResources().getString(AppResources.TradeStrings.trade_multi_account_cash_concern_tip));
            input_pwd_view.setOnInputPwdClickListener(new InputPwdView.InputPwdListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCloseClick() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1363, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1363, new Class[0], Void.TYPE);
                    } else {
                        dismissPwdDialog();
                    }
                }

                // Does nothing, which matches the valid-time list hidden above.
                @Override
                public void onValidTimeClick() {

                }
            });
            input_pwd_view.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                    if (PatchProxy.isSupport(new Object[]{textView, new Integer(actionId), event}, this, changeQuickRedirect, false, 1364, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
                        return (boolean) PatchProxy.accessDispatch(new Object[]{textView, new Integer(actionId), event}, this, changeQuickRedirect, false, 1364, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                    }
                    // Done with exactly six characters after trimming submits; for example "
                    // 123456 " becomes "123456". Five characters show a toast asking for the full
                    // password. In both cases the action is consumed by returning true, and other
                    // editor actions return false.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        String inputPwd = textView.getText().toString().trim();
                        if (inputPwd.length() == 6) {
                            // Dismissing first also clears pwdDialog, so the next tap builds a new
                            // dialog.
                            dismissPwdDialog();
                            submitCashConcern(true, inputPwd);
                        } else {
                            ToastUtils.showToast(MultiAccountActivity.this, "请输入完整密码");
                        }
                        return true;
                    }
                    return false;
                }
            });
            input_pwd_view.setOnPasswordTextChangeListener(new PasswordTextWatcher() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPasswordChanged(EditText view, Editable editable) {
                    if (PatchProxy.isSupport(new Object[]{view, editable}, this, changeQuickRedirect, false, 1365, new Class[]{EditText.class, Editable.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view, editable}, this, changeQuickRedirect, false, 1365, new Class[]{EditText.class, Editable.class}, Void.TYPE);
                        return;
                    }
                    // Typing the sixth character submits at once, without pressing done. This path
                    // sends the editable's text untrimmed, while the editor-action path trims it.
                    if (editable.length() == 6) {
                        dismissPwdDialog();
                        submitCashConcern(true, editable.toString());
                    }
                }
            });

            builder.setContentView(trade_timeout_view);

            pwdDialog = builder.create();
            // Back presses and outside taps close the dialog without clearing pwdDialog. The next
            // showCashConcernDialog then finds it hidden and builds a replacement.
            pwdDialog.setCancelable(true);
            pwdDialog.setCanceledOnTouchOutside(true);
        }
        // The dialog is either the one just built or a visible one that was kept, so show runs
        // only after a new build.
        if (!pwdDialog.isShowing()) {
            pwdDialog.show();
        }
    }

    private void dismissPwdDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1380, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1380, new Class[0], Void.TYPE);
            return;
        }
        // Works whether the dialog is null, hidden or showing; the field is cleared in every case.
        if (pwdDialog != null && pwdDialog.isShowing()) {
            pwdDialog.dismiss();
        }
        pwdDialog = null;
    }

    /**
     * The most recent cash task, kept so that a new submission or onDestroy can cancel one that is
     * still running.
     */
    private CashConcernTask cashConcernTask;

    private void submitCashConcern(final boolean isResubmit, final String inputPwd) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isResubmit ? (byte) 1 : (byte) 0), inputPwd}, this, changeQuickRedirect, false, 1381, new Class[]{Boolean.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isResubmit ? (byte) 1 : (byte) 0), inputPwd}, this, changeQuickRedirect, false, 1381, new Class[]{Boolean.TYPE, String.class}, Void.TYPE);
            return;
        }
        // An earlier task whose status is not FINISHED is cancelled before a new one is built.
        if (cashConcernTask != null && !cashConcernTask.getStatus().equals(AsyncTask.Status.FINISHED)) {
            cashConcernTask.cancelTask(true);
        }

        TradeBrokerageData brokerageData = TradeAccountHelper.getBrokerageData(this);
        if (brokerageData != null) {
            TradeMultiAccountListBean.Item item = accountSelector.getSelectedItem();
            if (item != null) {
                String broker = brokerageData.code;
                // The sub account, the main account and the password are each DES-encrypted; the
                // broker code and currency are passed as they are.
                String subTradeAccount = DesUtils.encrypt(item.account);
                String tradeAccount = DesUtils.encrypt(brokerageData.account);
                String pwd = DesUtils.encrypt(inputPwd);
                String currency = item.currency;
                // Anonymous subclass in which each callback calls super first and then adds this
                // screen's handling.
                cashConcernTask = new CashConcernTask(this, isResubmit, broker, currency, tradeAccount, subTradeAccount, pwd) {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(BaseBean message) {
                        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 1367, new Class[]{BaseBean.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 1367, new Class[]{BaseBean.class}, Void.TYPE);
                            return;
                        }
                        super.onSuccess(message);
                        TradeDialogUtil.showNoticeDialog(MultiAccountActivity.this, AppResources.DrawableRes.success
                                , MultiAccountActivity.this.getString(AppResources.TradeStrings.trade_cash_concern_success),
                                "", "", null, MultiAccountActivity.this.getResources().getString(android.R.string.ok), null);
                        // Reloads with isRefresh false after the success notice is shown, so the
                        // list fetches updated balances without the pull-to-refresh flag.
                        loadData(false);
                    }

                    @Override
                    public void onFailure(String resultCode, String msg) {
                        if (PatchProxy.isSupport(new Object[]{resultCode, msg}, this, changeQuickRedirect, false, 1368, new Class[]{String.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{resultCode, msg}, this, changeQuickRedirect, false, 1368, new Class[]{String.class, String.class}, Void.TYPE);
                            return;
                        }
                        super.onFailure(resultCode, msg);
                        // Code 10001 shows no error. timeoutDelegate.attach waits for its
                        // OnLoginListener, whose onLogin repeats this same submission with the
                        // captured isResubmit and plain password; the new call encrypts the
                        // password again and cancels this task if it is still unfinished.
                        if ("10001".equals(resultCode)) {
                            timeoutDelegate.attach(MultiAccountActivity.this, new TradeTimeoutDelegate.OnLoginListener() {
                                public ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onLogin() {
                                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1366, new Class[0], Void.TYPE)) {
                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1366, new Class[0], Void.TYPE);
                                    } else {
                                        submitCashConcern(isResubmit, inputPwd);
                                    }
                                }
                            });
                        } else {
                            // Any other code closes the delegate's time picker and shows the
                            // failure notice, with the server's msg as its body.
                            timeoutDelegate.dismissTimePicker();
                            TradeDialogUtil.showNoticeDialog(MultiAccountActivity.this, AppResources.DrawableRes.icon_deposit_failed
                                    , MultiAccountActivity.this.getString(AppResources.TradeStrings.trade_cash_concern_fail),
                                    msg, "", null, MultiAccountActivity.this.getResources().getString(android.R.string.ok), null);
                        }
                    }
                };
                // The field is assigned before startTask, so onDestroy and the next submission can
                // find this task and cancel it.
                cashConcernTask.startTask();
            }
        }
    }

    /**
     * Adapter over the activity's items list. Rows are recycled through ViewHolder tags, and each
     * row's background is a rounded left-to-right gradient built from the item's colors. Because
     * the class is not static, getView can reach the activity's getResources for the fallback
     * color.
     */
    public class AccountListAdapter extends BaseAdapter {
        public ChangeQuickRedirect changeQuickRedirect;

        private Context context;
        private List<TradeMultiAccountListBean.Item> items;

        public AccountListAdapter(Context context, List<TradeMultiAccountListBean.Item> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1369, new Class[0], Integer.TYPE)) {
                return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1369, new Class[0], Integer.TYPE);
            }
            // A null list counts as empty, so only the header is shown.
            return items == null || items.isEmpty() ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return getAccountItem(position);
        }

        public TradeMultiAccountListBean.Item getAccountItem(int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1370, new Class[]{Integer.TYPE}, TradeMultiAccountListBean.Item.class)) {
                return (TradeMultiAccountListBean.Item) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1370, new Class[]{Integer.TYPE}, TradeMultiAccountListBean.Item.class);
            }
            // Returns null only for a null or empty list. Any other position goes straight to
            // List.get, so it must be below getCount.
            return items == null || items.isEmpty() ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; rows carry no stable ids.
            return position;
        }

        @SuppressLint("NewApi")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 1371, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class)) {
                return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, 1371, new Class[]{Integer.TYPE, View.class, ViewGroup.class}, View.class);
            }
            ViewHolder holder;
            // A new row inflates the item layout and caches its eight child views in a ViewHolder
            // tag. A recycled row reads the holder back, so every field below must be set on each
            // call, or values from another row remain visible.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(AppResources.LayoutRes.layout_multi_account_list_item, null);
                holder = new ViewHolder();
                holder.rootLayout = (RelativeLayout) convertView.findViewById(AppResources.IdRes.multi_account_rl);
                holder.logoImage = (ImageView) convertView.findViewById(AppResources.IdRes.logo_iv);
                holder.bankNameText = (TextView) convertView.findViewById(AppResources.IdRes.bank_name_tv);
                holder.accountText = (TextView) convertView.findViewById(AppResources.IdRes.account_tv);
                holder.markImage = (ImageView) convertView.findViewById(AppResources.IdRes.mark_iv);
                holder.balanceText = (TextView) convertView.findViewById(AppResources.IdRes.balance_tv);
                holder.availableText = (TextView) convertView.findViewById(AppResources.IdRes.available_tv);
                holder.bankCodeDigit = (EncryptDigital) convertView.findViewById(AppResources.IdRes.bank_code_encrypt_digit);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            TradeMultiAccountListBean.Item item = getAccountItem(position);
            ImageLoader.displayImage(item.logoUrl, holder.logoImage);
            holder.bankNameText.setText(item.bankName);
            holder.accountText.setText(formatAccount(item.account));
            // An empty or null balance or drawable amount shows "--" instead of a formatted
            // number.
            holder.balanceText.setText(TextUtils.isEmpty(item.balance) ? "--" : NumberUtils.formatAmount(item.balance));
            holder.availableText.setText(TextUtils.isEmpty(item.drawAmt) ? "--" : NumberUtils.formatAmount(item.drawAmt));
            // A mainFlag of "1" selects the main-account mark; any other value, including null,
            // selects the sub-account mark.
            holder.markImage.setBackgroundResource("1".equals(item.mainFlag) ? AppResources.DrawableRes.trade_main_account : AppResources.DrawableRes.trade_sub_account);
            holder.bankCodeDigit.setOriginalEndDigital(item.extAcc);
            int beginColor, endColor;
            // Any exception from a null, empty or malformed color string is caught and replaced
            // by the fallback blue.
            try {
                beginColor = Color.parseColor(item.colorBegin);
            } catch (Exception e) {
                beginColor = getResources().getColor(AppResources.TradeColors.common_color_pool_blue);
                e.printStackTrace();
            }
            try {
                endColor = Color.parseColor(item.colorEnd);
            } catch (Exception e) {
                endColor = getResources().getColor(AppResources.TradeColors.common_color_pool_blue);
                e.printStackTrace();
            }
            // Colors that parsed, including white, are used as sent by the server.
            int[] colors = new int[]{beginColor, endColor};
            GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors);
            // The value 20 is in pixels, because setCornerRadius takes px, so the rounding is not
            // scaled by screen density.
            float radius = 20;
            bg.setCornerRadius(radius);
            // setBackground exists from API 16 (JELLY_BEAN). Older devices use
            // setBackgroundDrawable instead, and the method's NewApi suppression covers the newer
            // call.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                holder.rootLayout.setBackgroundDrawable(bg);
            } else {
                holder.rootLayout.setBackground(bg);
            }
            return convertView;
        }

        private String formatAccount(String account) {
            if (PatchProxy.isSupport(new Object[]{account}, this, changeQuickRedirect, false, 1372, new Class[]{String.class}, String.class)) {
                return (String) PatchProxy.accessDispatch(new Object[]{account}, this, changeQuickRedirect, false, 1372, new Class[]{String.class}, String.class);
            }
            // Brokerage data is read for every bound row. For example, brokerage name B and masked
            // account M give "绑定B M". With no brokerage data or an empty name, the result is the
            // empty string and the masked account is not shown.
            String subAccount = AccountMaskUtils.mask(account);
            String brokerage = "";
            TradeBrokerageData brokerageData = TradeAccountHelper.getBrokerageData(context);
            if (brokerageData != null && !TextUtils.isEmpty(brokerageData.name)) {
                brokerage = "绑定" + brokerageData.name;
                brokerage = brokerage + " " + subAccount;
            }
            return brokerage;
        }

        /**
         * Stored as the row view's tag, so recycled rows skip findViewById.
         */
        private class ViewHolder {
            private RelativeLayout rootLayout;
            private ImageView logoImage;
            private TextView bankNameText;
            private TextView accountText;
            private ImageView markImage;
            private TextView balanceText;
            private TextView availableText;
            private EncryptDigital bankCodeDigit;
        }
    }
}
