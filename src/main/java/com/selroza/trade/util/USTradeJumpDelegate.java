/*
 * Runs the checks that gate entry into US stock trading and sends the user to the matching screen.
 * start saves the caller's extras and asks LoginHelper for an app login. On success,
 * checkWhiteList fetches the whitelist. If the user already holds a US account, checkQuickUser
 * runs with the stored dealer and username; otherwise checkDefaultCompany first fetches the
 * default US account to supply them. The quick-user status then opens the Shanghai–Shenzhen
 * account page, the US securities login screen, or the trade screen through checkListener. Each
 * async step keeps its task in a field and cancels an unfinished one before starting another.
 */
package com.selroza.trade.util;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;

import com.selroza.base.router.Router;
import com.selroza.base.router.RouterUtil;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.selroza.frame.login.callback.LoginCallback;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.trade.AccountHelper;
import com.selroza.trade.HelpLauncher;
import com.selroza.web.bean.TradeAccountInfoBean;
import com.selroza.trade.hs.account.bean.CheckWhiteListBean;
import com.selroza.trade.hs.account.task.CheckWhiteListTask;
import com.selroza.trade.hs.task.AccountInfoTask;
import com.selroza.trade.us.bean.USAccountInfo;
import com.selroza.trade.us.bean.USTradeQuickUserBean;
import com.selroza.trade.us.login.activity.USSecuritiesLoginActivity;
import com.selroza.trade.us.task.USQuickUserTask;
import com.selroza.trade.us.ui.activity.USAccountTransactionActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 美股交易跳转处理类
 */
public class USTradeJumpDelegate {
    /**
     * Host activity for every task, toast and navigation started here; it is also passed on to the
     * trade screen.
     */
    private final Activity activity;
    private int requestCode;
    /**
     * Hook for the Robust patch runtime: each method's PatchProxy.isSupport guard checks it, and
     * when a patch applies, accessDispatch runs the patch and the method returns without running
     * its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Extras from the latest start call; they carry position, stockCode, stockName and unicode to
     * the trade screen and are forwarded whole to the US login screen.
     */
    private Bundle jumpExtras;
    /**
     * Each task field holds the latest request of its kind, so running that step again can cancel
     * the one still in flight.
     */
    private AccountInfoTask accountInfoTask;//获取交易账户信息的任务
    private USQuickUserTask quickUserTask;
    private CheckWhiteListTask accountWhiteListTask;

    /**
     * Final step once quick login succeeds: it opens the trade screen with the values saved in
     * jumpExtras. start must run first, since a null jumpExtras throws here; keys missing from the
     * bundle give position 0 and null strings.
     */
    private CheckListener checkListener=new CheckListener() {
        public ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onCheck() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3088, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3088, new Class[0], Void.TYPE);
                return;
            }
            int position = jumpExtras.getInt("position");
            String stockCode = jumpExtras.getString("stockCode");
            String stockName = jumpExtras.getString("stockName");
            String unicode = jumpExtras.getString("unicode");
            USAccountTransactionActivity.start(activity, position, stockName, stockCode, unicode);
        }
    };

    public USTradeJumpDelegate(Activity activity) {
        this.activity = activity;
        EventBusUtils.register(this);
    }

    /**
     * Entry point. It stores the extras and requires an app login before the whitelist check; if
     * that login fails, the flow ends with nothing shown.
     */
    public void start(Bundle extras) {
        if (PatchProxy.isSupport(new Object[]{extras}, this, changeQuickRedirect, false, 3097, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{extras}, this, changeQuickRedirect, false, 3097, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        jumpExtras = extras;
        // 进入美股交易的请求码
        requestCode = 9010;
        LoginHelper.checkLogin(activity, new LoginCallback() {
            public ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onLoginSuccess() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3089, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3089, new Class[0], Void.TYPE);
                    return;
                }
                checkWhiteList(activity);
            }

            @Override
            public void onLoginFailed(String errMsg) {

            }
        });
    }


    //判断用户是否有资格访问美股
    private void checkWhiteList(final Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 3098, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 3098, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        HelpLauncher.launch(activity, 1);
        //进入美股交易要先检查白名单
        if (accountWhiteListTask != null && accountWhiteListTask.getStatus() != AsyncTask.Status.FINISHED) {
            // Cancels a whitelist request that is still pending or running, so a repeated start
            // does not leave two of them driving navigation.
            accountWhiteListTask.cancelTask(true);
        }
        accountWhiteListTask = new CheckWhiteListTask(activity) {
            public ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onSuccess(CheckWhiteListBean bean) {
                if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 3090, new Class[]{CheckWhiteListBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 3090, new Class[]{CheckWhiteListBean.class}, Void.TYPE);
                    return;
                }
                // Access is assumed unless the server says otherwise: a null bean or null data
                // gives true, so only an explicit usStock of false shows the not-yet-open toast.
                boolean isUsStock = (bean != null && bean.data != null) ? bean.data.usStock : true;
                if (isUsStock) {
                    USAccountInfo usAccountInfo = AccountHelper.getUsAccountInfo(activity);
                    // Any one of an empty session key, missing account info, empty dealerId or
                    // empty username counts as never having signed in to US trading. For example,
                    // stored info with a dealerId and username but an empty session key still goes
                    // to the default-account lookup.
                    if (TextUtils.isEmpty(AccountHelper.getUsSessionKey(activity)) || usAccountInfo == null || TextUtils.isEmpty(usAccountInfo.dealerId) || TextUtils.isEmpty(usAccountInfo.username)) {
                        //尚未登录过美股
                        checkDefaultCompany(activity);
                    } else {
                        String dealerId = usAccountInfo.dealerId;
                        String userName = usAccountInfo.username;
                        //已经登录过美股
                        checkQuickUser(activity, dealerId, userName);
                    }
                } else {
                    ToastUtils.showToast(activity, "该功能暂未开放，敬请期待");
                }

            }

            @Override
            public void onFailure(String response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 3091, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 3091, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                // A failed whitelist request is left to CheckWhiteListTask's own handling, and the
                // flow stops without navigating.
                super.onFailure(response);
            }
        };
        accountWhiteListTask.startTask();
    }

    //获取默认账户
    private void checkDefaultCompany(final Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 3099, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 3099, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        if (accountInfoTask != null && accountInfoTask.getStatus() != AsyncTask.Status.FINISHED) {
            accountInfoTask.cancelTask(true);
        }
        // Fetches the trade account info to find a default US broker account, whose company id and
        // account name then feed the quick-user check.
        accountInfoTask = new AccountInfoTask(activity) {

            public ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onSuccess(TradeAccountInfoBean bean) {
                if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 3092, new Class[]{TradeAccountInfoBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 3092, new Class[]{TradeAccountInfoBean.class}, Void.TYPE);
                    return;
                }
                // bean, data and usDefaultCompayInfo must all be present; if any is null, the user
                // goes to the Shanghai–Shenzhen account page instead.
                if (bean  != null && bean.data != null && bean.data.usDefaultCompayInfo != null) {
                    TradeAccountInfoBean.DefaultCompanyInfo defaultUsCompany = bean.data.usDefaultCompayInfo;
                    // 获取到默认美股账户，检查是否可以快速登录
                    final String compayId = defaultUsCompany.compayId;
                    final String userName = defaultUsCompany.account;
                    checkQuickUser(activity, compayId, userName);
                } else {
                    //获取默认账户失败，去选择
                    openHsAccount(activity);
                }


            }

            @Override
            public void onFailure(String response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 3093, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 3093, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                // As with the whitelist step, a failed request goes to the task's own failure
                // handling and no screen is opened.
                super.onFailure(response);
            }
        };
        accountInfoTask.startTask();

    }

    //检查是否可以快速登录
    private void checkQuickUser(final Activity activity, final String dealerId, final String userName) {
        if (PatchProxy.isSupport(new Object[]{activity, dealerId, userName}, this, changeQuickRedirect, false & false | false, 3100, new Class[]{Activity.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, dealerId, userName}, this, changeQuickRedirect, false, 3100, new Class[]{Activity.class, String.class, String.class}, Void.TYPE);
            return;
        }
        // Cancels an unfinished quick-user request so only one such check runs, whether it was
        // reached from stored account info or from the default-account lookup.
        if (quickUserTask != null && quickUserTask.getStatus() != AsyncTask.Status.FINISHED) {
            quickUserTask.cancelTask(true);
        }
        quickUserTask = new USQuickUserTask(activity, true, dealerId, userName) {
            public ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onSuccess(USTradeQuickUserBean bean) {
                if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 3094, new Class[]{USTradeQuickUserBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 3094, new Class[]{USTradeQuickUserBean.class}, Void.TYPE);
                    return;
                }
                // A null bean or data leads nowhere. Status 1 opens the account page. Status 2
                // opens the US securities login with the same dealer, username and extras under
                // request code 9029. Status 3 runs checkListener to open trading. Any other
                // non-null status, like 0, changes nothing.
                if (bean != null && bean.data != null) {
                    String status = bean.data.status;
                    if ("0".endsWith(status)) {
                        // 状态0不做处理
                    } else if ("1".endsWith(status)) {
                        // 快速登录失败，提示开户
                        openHsAccount(activity);
                    } else if ("2".endsWith(status)) {
                        // 快速登录失败，提示登录
                        USSecuritiesLoginActivity.start(activity, dealerId, userName, jumpExtras, 9029);
                    } else if ("3".endsWith(status)) {
                        //成功，直接跳入美股交易
                        checkListener.onCheck();
                    }
                }

            }

            @Override
            public void onFailure(String response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 3095, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 3095, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                super.onFailure(response);
            }
        };
        quickUserTask.startTask();
    }

    /**
     * Routes to the Shanghai–Shenzhen account page; it is reached both when no default US account
     * is found and when quick login reports status 1.
     */
    private void openHsAccount(final Activity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 3101, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 3101, new Class[]{Activity.class}, Void.TYPE);
            return;
        }
        Router.open(activity, RouterUtil.buildUrl("trade/accountHS", null));//跳转沪深账户页面
    }

    /**
     * Callback for the final step of the flow; in this class its only implementation is the
     * checkListener field.
     */
    public interface CheckListener{
        void onCheck();
    }
}
