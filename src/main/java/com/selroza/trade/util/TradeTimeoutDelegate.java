/*
 * Re-authenticates a timed-out trading session through one instance. That instance holds the
 * current activity, the fetched session lengths, the chosen length, the picker dialog and the
 * three network tasks. attach must run first: it stores the activity and listener, builds the
 * PasswordVerifier that login relies on, and starts the list request. The fetched list goes to
 * setValidTimes, which picks a default and opens the picker. A six-digit password from the picker
 * goes through verifyAndLogin to login, and a successful login calls extendSession with the chosen
 * length and then notifies the listener. cancelAll stops whatever is still running.
 */
package com.selroza.trade.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.selroza.core.activity.StockWapActivity;
import com.selroza.frame.config.ConfigHelper;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.frame.utils.DesUtils;
import com.selroza.frame.utils.DialogUtils;
import com.selroza.frame.utils.KeyboardUtils;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.selroza.frame.utils.PasswordEncoder;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.trade.AppResources;
import com.selroza.trade.HelpLauncher;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.trade.base.listener.PasswordTextWatcher;
import com.selroza.trade.base.verify.PasswordVerifier;
import com.selroza.trade.hs.task.SaveValidTimeTask;
import com.selroza.trade.hs.task.ValidTimeListTask;
import com.selroza.trade.hs.bean.TradeValidTimeListBean;
import com.selroza.trade.hs.login.task.SecurityLoginTask;
import com.selroza.trade.hs.login.bean.SecurityLoginBean;
import com.selroza.trade.hs.ui.view.ValidTimeDialog;
import com.selroza.trade.hs.bean.TradeBrokerageData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * Drives the re-login flow after a trading session times out. It fetches the allowed session
 * lengths, shows a picker dialog with a password field, logs in with the entered password, then
 * extends the session by the chosen length. Every non-trivial method first asks PatchProxy whether
 * a replacement is registered on changeQuickRedirect. If one is, the call is dispatched there and the
 * body below it never runs.
 */
public class TradeTimeoutDelegate {
    /**
     * Static, so one redirect is shared by every instance. Each guarded method passes it to
     * PatchProxy.isSupport, and the original body is skipped in favor of accessDispatch only when
     * that returns true.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Last list delivered by the fetch, or null after a failed fetch. showTimePicker reads it
     * again each time the picker is reopened, for example by the retry button.
     */
    private TradeValidTimeListBean validTimeList;
    /**
     * Session length the extension will use. setValidTimes sets it from the list, and item clicks
     * in the picker overwrite it. When it is null, a successful login makes no extension request.
     */
    private TradeValidTimeListBean.Item selectedTime;
    /**
     * Context for the tasks, dialogs and toasts. attach or setActivity sets it, and it must be
     * non-null before the picker or login run.
     */
    private Activity activity;
    /**
     * Each task field holds only the latest task of its kind. Starting a new one cancels an
     * unfinished predecessor, so at most one of each kind runs, and cancelAll stops all three.
     */
    private ValidTimeListTask validTimeTask;
    private SecurityLoginTask loginTask;
    private SaveValidTimeTask extendTask;
    /**
     * Told once per successful login, after the extension request is started and the picker is
     * dismissed. It may be null.
     */
    private OnLoginListener loginListener;
    /**
     * Built on the first showTimePicker call and reused afterwards, so its listeners are wired
     * only once.
     */
    private ValidTimeDialog timeDialog;
    /**
     * Created in attach. login calls verify on it, so attach has to run before any password is
     * submitted.
     */
    private PasswordVerifier loadingView;

    /**
     * Replaces only the activity. It neither builds loadingView nor starts a fetch, so attach is
     * still needed before a login.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * The verifier is created before the fetch starts, so it exists by the time a password can be
     * typed into the picker that the fetch opens.
     */
    public void attach(Activity activity, TradeTimeoutDelegate.OnLoginListener listener) {
        if (PatchProxy.isSupport(new Object[]{activity, listener}, this, changeQuickRedirect, false, 3070, new Class[]{Activity.class, TradeTimeoutDelegate.OnLoginListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, listener}, this, changeQuickRedirect, false, 3070, new Class[]{Activity.class, TradeTimeoutDelegate.OnLoginListener.class}, Void.TYPE);
        } else {
            this.activity = activity;
            this.loginListener = listener;
            this.loadingView = new PasswordVerifier(activity);
            this.requestValidTimes(activity);
        }
    }

    /**
     * Cancels each task whether or not it has finished, releases the verifier and closes the
     * picker. The fields keep their references, and later requests simply replace them.
     */
    public void cancelAll() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3071, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3071, new Class[0], Void.TYPE);
        } else {
            if (this.validTimeTask != null) {
                this.validTimeTask.cancelTask(true);
            }

            if (this.loginTask != null) {
                this.loginTask.cancelTask(true);
            }

            if (this.extendTask != null) {
                this.extendTask.cancelTask(true);
            }

            if (this.loadingView != null) {
                this.loadingView.release();
            }

            if (this.timeDialog != null) {
                this.timeDialog.dismiss();
            }

        }
    }

    public boolean isDialogShowing(Context context) {
        // True when ValidTimeDialog.isShowing reports an open picker, or when DialogUtils holds a
        // showing dialog for the given context. The null check keeps a missing dialog from being
        // dereferenced, and the context matters only to that second test.
        return PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 3072, new Class[]{Context.class}, Boolean.TYPE) ? (Boolean)PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 3072, new Class[]{Context.class}, Boolean.TYPE) : ValidTimeDialog.isShowing() || DialogUtils.getInstance().getDialog(context) != null && DialogUtils.getInstance().getDialog(context).isShowing();
    }

    /**
     * Starts a fresh fetch of allowed session lengths. An unfinished earlier fetch is cancelled
     * first, so only the newest result reaches setValidTimes.
     */
    private void requestValidTimes(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 3073, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 3073, new Class[]{Context.class}, Void.TYPE);
        } else {
            if (this.validTimeTask != null && this.validTimeTask.getStatus() != AsyncTask.Status.FINISHED) {
                this.validTimeTask.cancelTask(true);
            }

            // Both callbacks lead to setValidTimes. A failure passes null, which stores null,
            // keeps the old selection and leaves the picker closed.
            this.validTimeTask = new ValidTimeListTask(context, true) {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(TradeValidTimeListBean bean) {
                    if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 3058, new Class[]{TradeValidTimeListBean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 3058, new Class[]{TradeValidTimeListBean.class}, Void.TYPE);
                    } else {
                        super.onSuccess(bean);
                        TradeTimeoutDelegate.this.setValidTimes(bean);
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    if (PatchProxy.isSupport(new Object[]{errorCode, errorMessage}, this, changeQuickRedirect, false, 3059, new Class[]{String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{errorCode, errorMessage}, this, changeQuickRedirect, false, 3059, new Class[]{String.class, String.class}, Void.TYPE);
                    } else {
                        super.onFailure(errorCode, errorMessage);
                        TradeTimeoutDelegate.this.setValidTimes((TradeValidTimeListBean)null);
                    }
                }
            };
            this.validTimeTask.executeTask();
        }
    }

    /**
     * The login request is built inside the verifier's callback, so nothing is sent unless
     * onVerified is called.
     */
    private void login(String code, String name, String account, String encryptedAccount, String encryptedPassword) {
        if (PatchProxy.isSupport(new Object[]{code, name, account, encryptedAccount, encryptedPassword}, this, changeQuickRedirect, false, 3074, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{code, name, account, encryptedAccount, encryptedPassword}, this, changeQuickRedirect, false, 3074, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE);
        } else {
            this.loadingView.verify(new PasswordVerifier.VerifyCallback() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onVerified() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3062, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3062, new Class[0], Void.TYPE);
                    } else {
                        // Cancels an unfinished earlier login, so repeated password entries leave
                        // only the newest request able to report back.
                        if (TradeTimeoutDelegate.this.loginTask != null && TradeTimeoutDelegate.this.loginTask.getStatus() != AsyncTask.Status.FINISHED) {
                            TradeTimeoutDelegate.this.loginTask.cancelTask(true);
                        }

                        // The token is read inside the callback, at the moment the request is
                        // built, not when login was called.
                        String token = HelpLauncher.getLoginToken(TradeTimeoutDelegate.this.activity);
                        TradeTimeoutDelegate.this.loginTask = new SecurityLoginTask(TradeTimeoutDelegate.this.activity, true, code, account, encryptedAccount, encryptedPassword, token) {
                            public ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onSuccess(SecurityLoginBean bean) {
                                if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 3060, new Class[]{SecurityLoginBean.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 3060, new Class[]{SecurityLoginBean.class}, Void.TYPE);
                                } else {
                                    // Extending needs a chosen length. With none, the login still
                                    // completes and the listener is told, but no extension is
                                    // requested. NumberUtils.toLong converts the item's sec
                                    // string, so "1800" becomes 1800 seconds.
                                    if (TradeTimeoutDelegate.this.selectedTime != null) {
                                        long seconds = NumberUtils.toLong(TradeTimeoutDelegate.this.selectedTime.sec);
                                        TradeTimeoutDelegate.this.extendSession(seconds);
                                    }

                                    // The picker is dismissed right after extendSession starts its
                                    // task, not after the task completes. The extension's result
                                    // never reaches the listener.
                                    if (TradeTimeoutDelegate.this.timeDialog != null) {
                                        TradeTimeoutDelegate.this.timeDialog.dismiss();
                                    }

                                    if (TradeTimeoutDelegate.this.loginListener != null) {
                                        TradeTimeoutDelegate.this.loginListener.onLogin();
                                    }

                                }
                            }

                            @Override
                            public void onFailure(String errorCode, String errorMessage) {
                                if (PatchProxy.isSupport(new Object[]{errorCode, errorMessage}, this, changeQuickRedirect, false, 3061, new Class[]{String.class, String.class}, Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[]{errorCode, errorMessage}, this, changeQuickRedirect, false, 3061, new Class[]{String.class, String.class}, Void.TYPE);
                                } else {
                                    super.onFailure(errorCode, errorMessage);
                                    // Any login failure closes the picker. Only error code "10003"
                                    // then opens the password-error dialog, whose retry button
                                    // reopens the picker; other codes get no further handling
                                    // here.
                                    TradeTimeoutDelegate.this.dismissTimePicker();
                                    if ("10003".equals(errorCode)) {
                                        TradeTimeoutDelegate.this.showPasswordError(TradeTimeoutDelegate.this.activity, errorMessage);
                                    }

                                }
                            }
                        };
                        TradeTimeoutDelegate.this.loginTask.executeTask();
                    }
                }
            });
        }
    }

    /**
     * Public, so callers can also extend by a given number of seconds directly; the value goes
     * unchanged to SaveValidTimeTask. Both callbacks only call the task's defaults, so the result
     * is not fed back into this class.
     */
    public void extendSession(long seconds) {
        if (PatchProxy.isSupport(new Object[]{new Long(seconds)}, this, changeQuickRedirect, false, 3075, new Class[]{Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Long(seconds)}, this, changeQuickRedirect, false, 3075, new Class[]{Long.TYPE}, Void.TYPE);
        } else {
            if (this.extendTask != null && this.extendTask.getStatus() != AsyncTask.Status.FINISHED) {
                this.extendTask.cancelTask(true);
            }

            this.extendTask = new SaveValidTimeTask(this.activity, true, seconds) {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(BaseBean bean) {
                    if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 3063, new Class[]{BaseBean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 3063, new Class[]{BaseBean.class}, Void.TYPE);
                    } else {
                        super.onSuccess(bean);
                    }
                }

                @Override
                public void onFailure(String errorCode, String errorMessage) {
                    if (PatchProxy.isSupport(new Object[]{errorCode, errorMessage}, this, changeQuickRedirect, false, 3064, new Class[]{String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{errorCode, errorMessage}, this, changeQuickRedirect, false, 3064, new Class[]{String.class, String.class}, Void.TYPE);
                    } else {
                        super.onFailure(errorCode, errorMessage);
                    }
                }
            };
            this.extendTask.executeTask();
        }
    }

    /**
     * Stores the list even when it is null. The picker opens whenever data.validTimes exists, even
     * if it is empty, and then selectedTime stays null. A null or data-less list leaves
     * selectedTime as it was. For lengths [A, B checked, C] the choice is B; with none checked it
     * is A.
     */
    private void setValidTimes(TradeValidTimeListBean validTimeList) {
        if (PatchProxy.isSupport(new Object[]{validTimeList}, this, changeQuickRedirect, false, 3076, new Class[]{TradeValidTimeListBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{validTimeList}, this, changeQuickRedirect, false, 3076, new Class[]{TradeValidTimeListBean.class}, Void.TYPE);
        } else {
            this.validTimeList = validTimeList;
            if (validTimeList != null && validTimeList.data != null && validTimeList.data.validTimes != null) {
                this.selectedTime = null;
                for (TradeValidTimeListBean.Item item : validTimeList.data.validTimes) {
                    // The first checked item wins. selectedTime is reset first, so a choice
                    // from an earlier list does not carry over to the new list.
                    if (item.checked) {
                        this.selectedTime = item;
                        break;
                    }
                }

                // fall back to the first entry when none is checked
                if (this.selectedTime == null && !validTimeList.data.validTimes.isEmpty()) {
                    this.selectedTime = validTimeList.data.validTimes.get(0);
                }

                this.showTimePicker();
            }

        }
    }

    /**
     * Does nothing while ValidTimeDialog.isShowing reports true, so a retry or a second fetch
     * cannot stack pickers.
     */
    private void showTimePicker() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3077, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3077, new Class[0], Void.TYPE);
        } else if (!ValidTimeDialog.isShowing()) {
            if (this.timeDialog == null) {
                // Four listeners are bound once. Item clicks update selectedTime, and both the
                // keyboard action and the text watcher lead to verifyAndLogin. The dismiss
                // listener has an empty body.
                this.timeDialog = new ValidTimeDialog(this.activity, new AdapterView.OnItemClickListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 3065, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 3065, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
                        } else {
                            // Takes the item from the dialog itself rather than indexing the list
                            // by position.
                            TradeTimeoutDelegate.this.selectedTime = TradeTimeoutDelegate.this.timeDialog.getSelectedItem();
                        }
                    }
                }, new TextView.OnEditorActionListener() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        if (PatchProxy.isSupport(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, 3066, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
                            return (Boolean)PatchProxy.accessDispatch(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, 3066, new Class[]{TextView.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
                        } else if (actionId != 6) {
                            return false;
                        } else {
                            String password = v.getText().toString().trim();
                            // Only a trimmed length of exactly six submits. Any other length shows
                            // a toast asking for the complete password and still consumes the
                            // action. A false from verifyAndLogin, meaning no brokerage data,
                            // returns false so default handling runs.
                            if (password.length() == 6) {
                                if (!TradeTimeoutDelegate.this.verifyAndLogin(v, password)) {
                                    return false;
                                }
                            } else {
                                ToastUtils.show(TradeTimeoutDelegate.this.activity, "请输入完整密码");
                            }

                            return true;
                        }
                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                }, new PasswordTextWatcher() {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onPasswordChanged(EditText editText, Editable editable) {
                        if (PatchProxy.isSupport(new Object[]{editText, editable}, this, changeQuickRedirect, false, 3067, new Class[]{EditText.class, Editable.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{editText, editable}, this, changeQuickRedirect, false, 3067, new Class[]{EditText.class, Editable.class}, Void.TYPE);
                        } else if (editable.length() == 6) {
                            TradeTimeoutDelegate.this.verifyAndLogin(editText, editable.toString().trim());
                        }

                    }
                });
            }

            // Lengths are passed to the dialog only when the list is non-empty. Otherwise the
            // dialog is shown without a setValidTimes call.
            if (this.validTimeList != null && this.validTimeList.data != null && this.validTimeList.data.validTimes != null && this.validTimeList.data.validTimes.size() > 0) {
                this.timeDialog.setValidTimes(this.selectedTime, this.validTimeList.data.validTimes);
            }

            // Choosing a length is enabled only with two or more entries. A list of one, or none,
            // disables it.
            this.timeDialog.show(0);
            if (this.validTimeList != null && this.validTimeList.data != null && this.validTimeList.data.validTimes != null && this.validTimeList.data.validTimes.size() > 1) {
                this.timeDialog.setTimeSelectable(true);
            } else {
                this.timeDialog.setTimeSelectable(false);
            }

        }
    }

    /**
     * Skipped when DialogUtils already shows a dialog for this context, so repeated failures do
     * not stack prompts. The forget-password button leads to the FAQ page, and the retry button
     * leads back into the picker.
     */
    private void showPasswordError(Context context, String message) {
        if (PatchProxy.isSupport(new Object[]{context, message}, this, changeQuickRedirect, false, 3078, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, message}, this, changeQuickRedirect, false, 3078, new Class[]{Context.class, String.class}, Void.TYPE);
        } else if (DialogUtils.getInstance().getDialog(context) == null || !DialogUtils.getInstance().getDialog(context).isShowing()) {
            DialogUtils.getInstance().showDialog(this.activity, this.activity.getString(AppResources.TradeStrings.common_dialog_warm_prompt), message, this.activity.getString(AppResources.TradeStrings.forget_password), new DialogInterface.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 3068, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 3068, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    } else {
                        dialog.dismiss();
                        Map<String, Object> extras = new HashMap<>();
                        // The title extra reads "common questions", and the URL comes from
                        // ConfigHelper for this activity. Both extras go to
                        // StockWapActivity.start.
                        extras.put("wapTitle", "常见问题");
                        extras.put("wapUrl", ConfigHelper.getFaqUrl(TradeTimeoutDelegate.this.activity));
                        StockWapActivity.start(TradeTimeoutDelegate.this.activity, 0, extras);
                    }
                }
            }, this.activity.getString(AppResources.TradeStrings.retry), new DialogInterface.OnClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 3069, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 3069, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    } else {
                        dialog.dismiss();
                        // The picker was dismissed in the login failure handler, so the isShowing
                        // check passes and the picker reopens with the same list and selection.
                        TradeTimeoutDelegate.this.showTimePicker();
                    }
                }
            });
        }
    }

    /**
     * Does nothing until showTimePicker has built the dialog.
     */
    public void dismissTimePicker() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3079, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3079, new Class[0], Void.TYPE);
        } else {
            if (this.timeDialog != null) {
                this.timeDialog.dismiss();
            }

        }
    }

    /**
     * Hides the keyboard first when the view is an EditText. It returns false only when no
     * brokerage data is stored, and no login is attempted then. Otherwise it encrypts the account
     * with DesUtils, encodes the password, starts login and returns true.
     */
    private boolean verifyAndLogin(View v, String password) {
        if (PatchProxy.isSupport(new Object[]{v, password}, this, changeQuickRedirect, false, 3080, new Class[]{View.class, String.class}, Boolean.TYPE)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[]{v, password}, this, changeQuickRedirect, false, 3080, new Class[]{View.class, String.class}, Boolean.TYPE);
        } else {
            if (v instanceof EditText) {
                KeyboardUtils.hideKeyboard((EditText)v);
            }

            TradeBrokerageData data = TradeAccountHelper.getBrokerageData(this.activity);
            if (data != null) {
                String encryptedAccount = DesUtils.encrypt(data.account);
                String encryptedPassword = PasswordEncoder.encode(password);
                // The broker code, the plain account and its encrypted form all go to login,
                // together with the encoded password.
                this.login(data.code, data.name, data.account, encryptedAccount, encryptedPassword);
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * The caller implements this to learn that re-login succeeded. It is called only from the
     * login task's success path.
     */
    public interface OnLoginListener {
        void onLogin();
    }
}
