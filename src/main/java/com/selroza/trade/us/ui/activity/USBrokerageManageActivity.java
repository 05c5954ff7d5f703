/*
 * Shows the logged-in user's US brokerage account and lets them change its password or log out.
 * onCreate builds the title bar and a list with a blank header, attaches the tap handler, creates
 * the timeout delegate and then loads the securities list. The list comes from the network, or
 * from the local cache when the response is empty or fails. addMatchingBroker keeps the entry
 * whose dealerCode equals the stored account's dealerId. A tap opens an options dialog that leads
 * either to the password screen or to a confirmed logout. A successful logout clears the token,
 * opens the login screen and finishes this activity, and any RESULT_OK coming back from a launched
 * screen also finishes it.
 */
package com.selroza.trade.us.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.selroza.frame.base.TradeBaseActivity;
import com.selroza.frame.http.HttpCallbacks;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.frame.utils.DialogUtils;
import com.selroza.frame.widget.ActionDialog;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.trade.AccountHelper;
import com.selroza.trade.R;
import com.selroza.trade.base.callback.TimeoutCallback;
import com.selroza.trade.us.adapter.USBrokerAdapter;
import com.selroza.trade.us.task.USLogoutTask;
import com.selroza.trade.us.task.USSecuritiesTask;
import com.selroza.trade.us.bean.USAccountInfo;
import com.selroza.trade.us.bean.USSecuritiesBean;
import com.selroza.trade.us.bean.USSecurityBean;
import com.selroza.trade.us.login.activity.USSecuritiesLoginActivity;
import com.selroza.trade.util.USTradeTimeoutDelegate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements HttpCallbacks.Callback only through onExecStateChanged, which does nothing. Network
 * results reach this screen through the anonymous task subclasses built in loadSecurities and
 * logout.
 */
public class USBrokerageManageActivity extends TradeBaseActivity implements HttpCallbacks.Callback {

    /**
     * Every method starts with a PatchProxy.isSupport check that reads this field. When the check
     * reports support, accessDispatch runs in place of the method's own body in the else branch.
     * The anonymous classes below each declare their own field of the same name for their methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ListView listView;
    private USBrokerAdapter brokerAdapter;
    /**
     * Created eagerly because initViews passes this list object to USBrokerAdapter.
     * addMatchingBroker appends to it and then calls notifyDataSetChanged. Nothing in this class
     * clears it.
     */
    private List<USSecurityBean> brokers = new ArrayList<>();
    /**
     * Kept so that a second loadSecurities call can cancel a request that is still pending or
     * running before starting a new one.
     */
    private USSecuritiesTask securitiesTask;
    /**
     * Kept for the same reason as securitiesTask: logout cancels an unfinished earlier logout
     * request before starting another.
     */
    private USLogoutTask logoutTask;
    /**
     * Held in a field because the item listeners inside showBrokerOptions dismiss it through this
     * reference. Each showBrokerOptions call replaces it with a new dialog.
     */
    private ActionDialog optionsDialog;
    /**
     * Assigned in initTimeoutDelegate during onCreate. The logout failure handler dereferences it,
     * so it must be set before any logout can run.
     */
    protected USTradeTimeoutDelegate timeoutDelegate;

    /**
     * Launches this screen from any Context without extras. All data is read later from
     * AccountHelper and the network.
     */
    public static void start(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 2650, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 2650, new Class[]{Context.class}, Void.TYPE);
        } else {
            Intent intent = new Intent(context, USBrokerageManageActivity.class);
            context.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2651, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2651, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            // Order matters: the layout must be set before initViews looks up the list,
            // the adapter must exist before the click listener and the load that notifies it, and
            // the timeout delegate must exist before any logout failure reaches it.
            super.onCreate(savedInstanceState);

            setContentView(R.layout.activity_us_brokerage_manage);
            // pageName is not declared in this class, so it comes from TradeBaseActivity. Only a
            // fixed label is assigned here.
            pageName = "美股券商管理界面";

            initViews();
            initListeners();
            initTimeoutDelegate();
        }
    }

    /**
     * Beyond the patch check, this only forwards to the superclass.
     */
    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2652, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2652, new Class[0], Void.TYPE);
        } else {
            super.onStart();
        }
    }

    /**
     * Beyond the patch check, this only forwards to the superclass, like onStart.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2653, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2653, new Class[0], Void.TYPE);
        } else {
            super.onResume();
        }
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2654, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2654, new Class[0], Void.TYPE);
        } else {
            // The back arrow calls exit(), inherited from the base activity, instead of calling
            // finish directly.
            addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick2(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2640, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2640, new Class[]{View.class}, Void.TYPE);
                    } else {
                        exit();
                    }
                }
            }));

            // The title size is read from a dimension resource, so the value is in pixels for the
            // current screen density.
            addTitleMiddle(new TitleBarTemplateText(this, getString(R.string.trade_broker_manage), getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));


            // This lookup needs the layout set in onCreate; before setContentView it would return
            // null.
            listView = (ListView) findViewById(R.id.listView);
            // 加一个空的头部
            View headerView = new View(this);
            headerView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // Added before setAdapter, which ListView required for header views before Android
            // 4.4. The header shifts every data row down by one position, which the click handler
            // undoes.
            listView.addHeaderView(headerView);

            // The adapter is created before any data arrives, so the list starts empty and fills
            // in when addMatchingBroker notifies it.
            brokerAdapter = new USBrokerAdapter(this, brokers);
            listView.setAdapter(brokerAdapter);
        }
    }

    private void initListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2655, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2655, new Class[0], Void.TYPE);
        } else {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 2641, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 2641, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                    } else {
                        // Maps the ListView position to an index in brokers. With the one header,
                        // tapping the first broker gives position 1, which becomes index 0.
                        final int finalPosition = hasHeaderView() ? position - 1 : position;
                        // brokers.get inside showBrokerOptions relies on this adjusted index being
                        // within the list's bounds.
                        showBrokerOptions(finalPosition);
                    }
                }
            });
        }
    }

    /**
     * Must stay in step with the header added in initViews. If that header is removed,
     * this has to return false, or every tap picks the wrong broker.
     */
    private boolean hasHeaderView() {
        return true;
    }

    private void initTimeoutDelegate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2656, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2656, new Class[0], Void.TYPE);
        } else {
            // The delegate receives this activity so it can act on the screen when a logout fails
            // with code 30001.
            timeoutDelegate = new USTradeTimeoutDelegate();
            timeoutDelegate.setActivity(this);
            // The initial load starts here rather than in onCreate, so it begins only after the
            // delegate exists.
            loadSecurities();
        }
    }

    private void loadSecurities() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2657, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2657, new Class[0], Void.TYPE);
        } else {
            // The check catches both PENDING and RUNNING tasks. A FINISHED task is simply
            // replaced.
            if (securitiesTask != null && securitiesTask.getStatus() != AsyncTask.Status.FINISHED) {
                securitiesTask.cancelTask(true);
            }
            securitiesTask = new USSecuritiesTask(this, true, true) {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(USSecuritiesBean obj) {
                    if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 2642, new Class[]{USSecuritiesBean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 2642, new Class[]{USSecuritiesBean.class}, Void.TYPE);
                    } else {
                        // A null bean, null data or empty list counts as no answer and falls
                        // through to the cache, the same as a network error.
                        if (obj != null && obj.data != null && obj.data.size() > 0) {
                            // The cache is written only with a non-empty list, so a later empty
                            // response never overwrites good cached data.
                            AccountHelper.saveSecurities(USBrokerageManageActivity.this, obj);
                            addMatchingBroker(obj.data);
                        } else {
                            // Falls back to the previously saved list. If that is empty too, the
                            // screen stays without rows.
                            loadCachedSecurities();
                        }
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    if (PatchProxy.isSupport(new Object[]{errorMessage}, this, changeQuickRedirect, false, 2643, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{errorMessage}, this, changeQuickRedirect, false, 2643, new Class[]{String.class}, Void.TYPE);
                    } else {
                        // Errors take the same cache fallback as an empty success, so the user
                        // still sees the last known broker.
                        loadCachedSecurities();
                    }
                }
            };
            securitiesTask.startTask();
        }
    }

    private void loadCachedSecurities() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2658, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2658, new Class[0], Void.TYPE);
        } else {
            USSecuritiesBean cachedSecurities = AccountHelper.getCachedSecurities(this);
            // The same null and empty checks as the network path are applied, so addMatchingBroker
            // always gets at least one entry.
            if (cachedSecurities != null && cachedSecurities.data != null && cachedSecurities.data.size() > 0) {
                addMatchingBroker(cachedSecurities.data);
            }
        }
    }

    private void addMatchingBroker(List<USSecurityBean> securities) {
        if (PatchProxy.isSupport(new Object[]{securities}, this, changeQuickRedirect, false, 2659, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{securities}, this, changeQuickRedirect, false, 2659, new Class[]{List.class}, Void.TYPE);
        } else {
            // Without stored account info or a dealerId, nothing can be matched. The method
            // returns before notifying the adapter.
            USAccountInfo usAccountInfo = AccountHelper.getAccountInfo(this);
            if (usAccountInfo == null || TextUtils.isEmpty(usAccountInfo.dealerId)) {
                return;
            }
            int i = 0;
            // Linear search by dealer code. For dealerId "X" and securities [dealerCode "Y",
            // dealerCode "X"], the second entry gets the account's username, is appended, and the
            // loop stops.
            for (int size = securities.size(); i < size; i++) {
                USSecurityBean security = securities.get(i);
                if (usAccountInfo.dealerId.equals(security.dealerCode)) {
                    // The username is written into the security bean. The options dialog title and
                    // both actions later read it from there.
                    security.username = usAccountInfo.username;
                    brokers.add(security);
                    // Stops at the first match, so each call appends at most one broker even if
                    // several entries share the dealer code.
                    break;
                }
            }
            // Runs whether or not a match was found. When nothing matched, the list is unchanged.
            brokerAdapter.notifyDataSetChanged();
        }
    }

    private void showBrokerOptions(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 2660, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 2660, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            // The bean is captured as final so both dialog listeners use the broker that was
            // tapped, even though the dialog field may later be replaced.
            final USSecurityBean security = brokers.get(position);
            optionsDialog = new ActionDialog(this);
            // First option: open the password-change screen for this broker.
            optionsDialog.addItem("修改密码", new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2644, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2644, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // The dialog is dismissed before starting the next screen so it is not
                        // left showing behind it.
                        optionsDialog.dismiss();
                        // The receiving activity gets the username, dealer code and a title string
                        // through this map.
                        Map<String, Object> params = new HashMap<>();
                        params.put("username", security.username);
                        params.put("dealer", security.dealerCode);
                        params.put("title", "修改密码");
                        // When the started screen returns RESULT_OK, onActivityResult finishes
                        // this activity as well.
                        USForgotPwdCommitActivity.start(USBrokerageManageActivity.this, 9030, params);
                        // Records a tap on the password option for statistics.
                        StatisticsUtils.trackEvent(USBrokerageManageActivity.this, "ustra_mmtchgPw_num");
                    }
                }
            });
            // Second option: ask for confirmation, then log out.
            optionsDialog.addItem("退出登录", new View.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2645, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2645, new Class[]{View.class}, Void.TYPE);
                    } else {
                        optionsDialog.dismiss();
                        // No logout happens here; it waits for the user to accept the confirmation
                        // dialog.
                        confirmLogout(position, security);
                        StatisticsUtils.trackEvent(USBrokerageManageActivity.this, "ustra_mmtdeSct_num");
                    }
                }
            });
            // Sets the statistics event id the dialog uses when it is cancelled.
            optionsDialog.setCancelEventId("ustra_mmtRt_num");
            // The dialog is titled with the username that addMatchingBroker copied into the bean.
            optionsDialog.setTitleText(security.username);
            optionsDialog.show();
        }
    }

    private void confirmLogout(final int position, final USSecurityBean security) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), security}, this, changeQuickRedirect, false, 2661, new Class[]{Integer.TYPE, USSecurityBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), security}, this, changeQuickRedirect, false, 2661, new Class[]{Integer.TYPE, USSecurityBean.class}, Void.TYPE);
        } else {
            // Builds a two-button dialog. Cancel only dismisses it; confirm dismisses it and
            // starts logout for the captured broker.
            DialogUtils.getInstance().showConfirmDialog(this, getString(R.string.common_dialog_warm_prompt), "您确认退出登录?",

                    getResources().getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        public void onClick(DialogInterface dialog, int which) {
                            if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 2646, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 2646, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                            } else {
                                dialog.dismiss();
                            }
                        }
                    },

                    getResources().getString(R.string.confirm),
                    new DialogInterface.OnClickListener() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        public void onClick(DialogInterface dialog, int which) {
                            if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 2647, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 2647, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                            } else {
                                dialog.dismiss();
                                // Runs after the confirmation dialog closes, so the request starts
                                // with no dialog left on screen.
                                logout(security);
                            }
                        }
                    }
            );
        }
    }

    private void logout(USSecurityBean security) {
        if (PatchProxy.isSupport(new Object[]{security}, this, changeQuickRedirect, false, 2662, new Class[]{USSecurityBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{security}, this, changeQuickRedirect, false, 2662, new Class[]{USSecurityBean.class}, Void.TYPE);
        } else {
            // Cancels an earlier logout that has not finished, so at most one logout request from
            // this screen is in flight.
            if (logoutTask != null && logoutTask.getStatus() != AsyncTask.Status.FINISHED) {
                logoutTask.cancelTask(true);
            }
            String dealId = security.dealerCode;
            String username = security.username;
            // Sends the current token with the broker's dealer code and username.
            logoutTask = new USLogoutTask(this, AccountHelper.getToken(this), dealId, username) {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(BaseBean baseBean) {
                    if (PatchProxy.isSupport(new Object[]{baseBean}, this, changeQuickRedirect, false, 2648, new Class[]{BaseBean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{baseBean}, this, changeQuickRedirect, false, 2648, new Class[]{BaseBean.class}, Void.TYPE);
                    } else {
                        // The superclass handler runs first, then this screen reacts.
                        super.onSuccess(baseBean);
                        // A null bean is treated as no result: the token is kept and the screen
                        // stays open.
                        if (baseBean != null) {
                            // The token is reset to an empty string rather than removed.
                            AccountHelper.setToken(USBrokerageManageActivity.this, "");
                            // goToLogin reads the dealer and username from the stored account
                            // info, not from its argument, so passing null still opens the login
                            // screen when that info exists.
                            goToLogin(null);
                            // Finishes even when goToLogin returned early for missing account
                            // info.
                            USBrokerageManageActivity.this.finish();
                        }
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    if (PatchProxy.isSupport(new Object[]{errorCode, errorMessage}, this, changeQuickRedirect, false, 2649, new Class[]{String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{errorCode, errorMessage}, this, changeQuickRedirect, false, 2649, new Class[]{String.class, String.class}, Void.TYPE);
                    } else {
                        // The superclass handles the failure first. Only code 30001 gets extra
                        // handling here.
                        super.onFailure(errorCode, errorMessage);
                        if ("30001".equals(errorCode)) {
                            // Both callbacks are empty, so after the delegate runs, this screen
                            // takes no further action of its own.
                            timeoutDelegate.start(USBrokerageManageActivity.this, new TimeoutCallback() {

                                @Override
                                public void onLoginExpired() {
                                }

                                @Override
                                public void onServiceLocked() {
                                }
                            });
                        }
                    }
                }
            };
            logoutTask.startTask();
        }
    }

    private void goToLogin(USSecurityBean security) {
        if (PatchProxy.isSupport(new Object[]{security}, this, changeQuickRedirect, false, 2663, new Class[]{USSecurityBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{security}, this, changeQuickRedirect, false, 2663, new Class[]{USSecurityBean.class}, Void.TYPE);
        } else {
            // Uses the same guard as addMatchingBroker. Without account info or a dealerId, no
            // login screen is opened.
            USAccountInfo usAccountInfo = AccountHelper.getAccountInfo(this);
            if (usAccountInfo == null || TextUtils.isEmpty(usAccountInfo.dealerId)) {
                return;
            }
            String dealer = usAccountInfo.dealerId;
            String username = usAccountInfo.username;
            // Opens the login screen for the stored dealer and username, passing false and 9010 as
            // its remaining arguments.
            USSecuritiesLoginActivity.start(this, dealer, username, false, 9010);
        }
    }

    /**
     * Required by HttpCallbacks.Callback and left empty, so state changes reported through it do
     * not affect this screen.
     */
    @Override
    public void onExecStateChanged(boolean flag) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 2664, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 2664, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            // Any RESULT_OK finishes this screen whatever the request code, whether it comes from
            // the password screen or the login screen. The result code is passed on through
            // finishWithResultCode.
            if (resultCode == RESULT_OK) {
                finishWithResultCode(resultCode);
            }
        }
    }
}
