/*
 * Maps server result codes reported by HttpConfig to user-facing reactions: toasts, plain dialogs,
 * a re-login prompt, a real-name verification prompt, or nothing at all. registerHttpListener
 * installs HttpErrorListener, and its onRequestDone branches on the code string and calls the
 * private helpers below. Static flags in AppContextUtils stop a second copy of a dialog from
 * opening. visibleFlag guards the login prompt and readyFlag guards the 61111 warning. Each flag
 * is set before its dialog is shown and cleared when the dialog closes. The singleton is created
 * through a holder class.
 */
package com.selroza.stock.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.event.LogoutEvent;
import com.jd.jr.stock.frame.http.HttpConfig;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.logic.LoginTickLogic;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.DialogUtils2;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.trade.BrokerageStore;
import com.selroza.stock.news.ui.activity.SuggestionActivity;

public class ServerErrorHandler {
    private ServerErrorHandler() {
    }

    /**
     * The nested holder class is initialized on first call, so the JVM creates the single instance
     * lazily and only once.
     */
    public static final ServerErrorHandler getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 注册全局的Http网络请求rop错误码监听
     */
    public void registerHttpListener() {
        // Until this runs, the codes handled below get no reaction from this class.
        HttpConfig.getInstance().setListener(new HttpErrorListener());
    }

    /**
     * Http网络请求rop错误码监听
     */
    private class HttpErrorListener implements HttpConfig.RequestListener {
        @Override
        public void onRequestDone(final Context context, boolean isToast,
                                  String code, final String message) {
            // Without a context no toast or dialog can be shown, so every code is ignored.
            if (context == null) {
                return;
            }
            // 10003 is shown only while the context's class simple name is
            // SecuritiesLoginActivity; from anywhere else it stays silent, even with isToast set.
            if ("10003".equals(code)) {
                final String simpleName = context.getClass().getSimpleName();
                if ("SecuritiesLoginActivity".equals(simpleName)){
                    ToastUtils2.showToast(context, message);
                }
            } else if ("403".equals(code)) {
                // The 403 dialog is skipped when reporting is disabled. Its first button cancels
                // the dialog and opens SuggestionActivity with 0 and "14010"; the second button
                // has no listener and just closes it.
                if(!AppConfig2.reportDisabled) {
                    DialogUtils2.getInstance().showDialog(context,
                            message, "我要申诉",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(
                                        DialogInterface dialogInterface, int i) {
                                    dialogInterface.cancel();
                                    SuggestionActivity.start(context, 0, "14010");
                                }
                            }, "我知道了", null);
                }
            } else if ("20001".equals(code)) {// 未登录
                showLoginDialog(context, message);
            } else if ("61111".equals(code)) {
                showWarningDialog(context, message);
            } else if ("50001".equals(code)) { // 实名认证提示
                checkRealName(context, message);
            } else if ("50002".equals(code)) {
                ToastUtils2.showToast(context, message);
            } else if ("50003".equals(code)) {
                DialogUtils2.getInstance().showDialog(context,"提示", message, "知道了",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                });
            } else if(isToast){
                if(!"2013".equals(code)&&!"10001".equals(code)
                     &&!"30001".equals(code) && !"5555".equals(code)){
                    ToastUtils2.showToast(context, message);
                }

            }

        }
    }



    /**
     * 提示未登录，重新登录
     *
     * @param context
     * @param message
     */
    private void showLoginDialog(final Context context, String message) {
        // A login prompt is already on screen, so a repeated 20001 changes nothing and does not
        // log out a second time.
        if (AppContextUtils.visibleFlag) {
            return;
        }
        // An invalid context returns before any stored broker or session data is cleared.
        if (!AppContextUtils.isContextValid(context, true)) {
            return;
        }
        //清除交易帐号校验信息
        BrokerageStore.clearBroker(context);
        //清除金融登录信息
        SessionManager.getInstance().logout(context.getApplicationContext(), false);

        // Set before showing, and cleared by either button and by the dismiss listener, so each
        // way out of the dialog re-enables later prompts.
        AppContextUtils.visibleFlag = true;
        // A single event object with forceLogout set is posted by whichever button is pressed.
        // "取消" then calls LoginTickLogic.launchLogin, and "去登录" calls loginForResult with request
        // code 20001.
        final LogoutEvent logoutEvent = new LogoutEvent();
        logoutEvent.forceLogout = true;
        DialogUtils2.getInstance().showDialog(
                context,
                "提示",
                message,
                "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog,
                                        final int whichButton) {
                        dialog.dismiss();
                        EventBusUtils.post(logoutEvent);
                        LoginTickLogic.getInstance().launchLogin(
                                context);
                        AppContextUtils.visibleFlag = false;
                    }
                }, "去登录",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(
                            final DialogInterface dialogInterface,
                            final int i) {
                        dialogInterface.dismiss();
                        EventBusUtils.post(logoutEvent);
                        LoginHelper.loginForResult(context, 20001);

                        AppContextUtils.visibleFlag = false;

                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface){
                        AppContextUtils.visibleFlag = false;
                    }
                });
    }

    private void showWarningDialog(final Context context,
                                   final String message) {
        // readyFlag keeps a single 61111 warning on screen. It is cleared when the warning closes,
        // by its button, the back key or a touch outside, or when none could be shown.
        if (AppContextUtils.readyFlag) {
            return;
        }
        AppContextUtils.readyFlag = true;
        // The return value is checked because the dialog may not have been created.
        AlertDialog shown = DialogUtils2.getInstance().showDialog(
                context,
                "温馨提示",
                message,
                "知道了",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog,
                                        final int whichButton) {
                        dialog.dismiss();
                        AppContextUtils.readyFlag = false;
                    }
                });
        // No dialog means no dismiss callback, so the flag is reset here or every later 61111
        // warning would be suppressed.
        if (shown == null) {
            AppContextUtils.readyFlag = false;
        } else {
            shown.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    AppContextUtils.readyFlag = false;
                }
            });
        }
    }

    /**
     * 检查实名认证
     *
     * @param context
     * @param message
     */
    private boolean checkRealName(final Context context, final String message) {
        // Returns false only when an exception is thrown while starting the login. An empty
        // message returns true without doing anything, and the caller in onRequestDone ignores the
        // result.
        try {
            if (!StringUtils.isEmpty(message)) {
                LoginHelper.login(context, new LoginListener() {
                    @Override
                    public void onLoginSuccess() {

                        // The prompt appears only after login succeeds; a failed login shows
                        // nothing.
                        DialogUtils2.getInstance().showDialog(context,
                                "需要实名认证", "取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialogInterface, final int i) {
                                        dialogInterface.dismiss();
                                    }
                                }, "去认证", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(final DialogInterface dialogInterface, final int i) {
                                        dialogInterface.dismiss();
                                        // The server message is passed unchanged as the page
                                        // argument of openWapPageAlt, with "实名认证" as the title.
                                        LoginUtils.openWapPageAlt(context, "实名认证", message);
                                    }
                                });
                    }

                    @Override
                    public void onLoginFail(String msg) {
                    }
                });
            }
        } catch (Exception e) {
            // The exception is swallowed; its stack trace is printed only in debug mode.
            if (AppConfig2.debugMode) {
                e.printStackTrace();
            }
            return false;
        }
        return true;
    }


    private static class InstanceHolder {
        private static final ServerErrorHandler INSTANCE = new ServerErrorHandler();
    }

}
