/*
 * Shows one switch for a reminder setting and keeps it in step with a server and with local
 * storage. After the layout is built, a login check runs, and only a successful login starts a
 * query task that loads the stored value, maps it onto the switch and saves it through
 * TradeAccountHelper. A user toggle writes the new value into remindState and sends it with a set
 * task; success saves it locally, and failure flips the value back and restores the switch. The
 * query, toggle and failure paths share remindState and suppressToggle, so a switch change made by
 * code is not sent back to the server as a user choice. Every method first offers its call to the
 * Robust PatchProxy and runs its own body only when the proxy does not take it.
 */
package com.selroza.trade.subscribe.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.selroza.frame.base.BaseActivity;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.selroza.frame.login.callback.LoginCallback;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.widget.SwitchButton;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.trade.AppResources;
import com.selroza.trade.TradeAccountHelper;
import com.selroza.trade.subscribe.bean.BuyNewNoticeBean;
import com.selroza.trade.subscribe.task.BuyNewNoticeQueryTask;
import com.selroza.trade.subscribe.task.BuyNewNoticeSetTask;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BuyNewSettingActivity extends BaseActivity {
    /**
     * Patch redirect read by PatchProxy at the start of every method here, including the static
     * launch; when isSupport is true the call goes to accessDispatch and the body below is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private SwitchButton noticeSwitch;
    private BuyNewNoticeQueryTask noticeTask;
    private BuyNewNoticeSetTask settingTask;
    /**
     * "0" maps to a checked switch and any other value to an unchecked one. It starts as "0" and
     * is overwritten by the query result or by each user toggle. submitRemind sends it, and both
     * tasks save it locally.
     */
    private String remindState = "0";
    // When false, the next checked-change event of the switch is ignored once.
    private boolean suppressToggle = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if(PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2131, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2131, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            this.setContentView(AppResources.LayoutRes.activity_buy_new_setting);
            this.initViews();
            // The setting is fetched only on a successful login. onLoginFail does nothing, so the
            // switch keeps its layout state and remindState stays "0".
            LoginHelper.checkLogin(this, new LoginCallback() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLoginFail(String message) {
                }

                @Override
                public void onLoginSuccess() {
                    if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2125, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2125, new Class[0], Void.TYPE);
                    } else {
                        BuyNewSettingActivity.this.loadNotice();
                    }
                }
            });
        }
    }

    private void initViews() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2132, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2132, new Class[0], Void.TYPE);
        } else {
            this.initTitleBar();
            this.noticeSwitch = (SwitchButton)this.findViewById(AppResources.IdRes.switch_notice);
            // Every checked-state change reaches this listener, whether from a tap or from
            // setChecked in the query and failure callbacks. suppressToggle tells the two apart.
            this.noticeSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(PatchProxy.isSupport(new Object[]{buttonView, new Byte((byte)(isChecked?1:0))}, this, changeQuickRedirect, false, 2126, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{buttonView, new Byte((byte)(isChecked?1:0))}, this, changeQuickRedirect, false, 2126, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
                    } else if(BuyNewSettingActivity.this.suppressToggle) {
                        // The switch already holds isChecked here, so this call changes nothing
                        // and fires no second callback.
                        BuyNewSettingActivity.this.noticeSwitch.setChecked(isChecked);
                        // Checked becomes "0" and unchecked becomes "1". This must be set before
                        // submitRemind, because the set task reads the field when it is built.
                        BuyNewSettingActivity.this.remindState = isChecked?"0":"1";
                        BuyNewSettingActivity.this.submitRemind();
                        // Records the toggle as "open" or "close", following the same checked
                        // state as remindState.
                        StatisticsUtils.trackEvent(BuyNewSettingActivity.this, "jdStock_9_201609198|35", "action", isChecked?"open":"close");
                    } else {
                        // The skipped event came from code. Restoring the flag here lets the next
                        // user tap through.
                        BuyNewSettingActivity.this.suppressToggle = true;
                    }

                }
            });
        }
    }

    private void initTitleBar() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2133, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2133, new Class[0], Void.TYPE);
        } else {
            this.addTitleLeft(new TitleBarTemplateImage(this, AppResources.DrawableRes.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick2(View view) {
                    if(PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2127, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2127, new Class[]{View.class}, Void.TYPE);
                    } else {
                        BuyNewSettingActivity.this.exit();
                    }

                }
            }));
            // The title text size comes from a dimension resource rather than a fixed value.
            this.addTitleMiddle(new TitleBarTemplateText(this, "打新设置", this.getResources().getDimension(AppResources.DimenRes.stock_title_bar_middle_font_size)));
        }
    }

    private void loadNotice() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2134, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2134, new Class[0], Void.TYPE);
        } else {
            // A query that is still pending or running is cancelled before noticeTask is replaced
            // by a new one.
            if(this.noticeTask != null && this.noticeTask.getStatus() != AsyncTask.Status.FINISHED) {
                this.noticeTask.cancelRequest(true);
            }

            this.noticeTask = new BuyNewNoticeQueryTask(this) {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(BuyNewNoticeBean bean) {
                    if(PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 2128, new Class[]{BuyNewNoticeBean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 2128, new Class[]{BuyNewNoticeBean.class}, Void.TYPE);
                    } else {
                        // A null bean or null data keeps the current remindState, which is "0" on
                        // a first load.
                        if(bean != null && bean.data != null) {
                            BuyNewSettingActivity.this.remindState = bean.data.getIpoRemind();
                        }

                        // The flag is cleared only when the switch is about to be turned on. For
                        // example, with "0" the flag becomes false and setChecked(true) fires a
                        // callback that is skipped. With "1", setChecked(false) on a switch that
                        // is already off fires no callback, so the flag stays true.
                        BuyNewSettingActivity.this.suppressToggle = !BuyNewSettingActivity.this.remindState.equals("0");
                        BuyNewSettingActivity.this.noticeSwitch.setChecked(BuyNewSettingActivity.this.remindState.equals("0"));
                        // The value is saved locally even when the response carried no data, in
                        // which case the earlier remindState is stored.
                        TradeAccountHelper.saveRemindState(BuyNewSettingActivity.this, BuyNewSettingActivity.this.remindState);
                    }
                }
            };
            this.noticeTask.exec();
        }
    }

    private void submitRemind() {
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2135, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2135, new Class[0], Void.TYPE);
        } else {
            // An unfinished set request is cancelled before the new one starts, so rapid toggles
            // leave only the newest request in settingTask.
            if(this.settingTask != null && this.settingTask.getStatus() != AsyncTask.Status.FINISHED) {
                this.settingTask.cancelRequest(true);
            }

            // The value sent is remindState as it stands now, which the toggle listener has just
            // written.
            this.settingTask = new BuyNewNoticeSetTask(this, this.remindState) {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(BaseBean bean) {
                    if(PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 2129, new Class[]{BaseBean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 2129, new Class[]{BaseBean.class}, Void.TYPE);
                    } else {
                        // Reads remindState when the response arrives, not when the request was
                        // built, so a later toggle can change what gets stored.
                        TradeAccountHelper.saveRemindState(BuyNewSettingActivity.this, BuyNewSettingActivity.this.remindState);
                    }
                }

                @Override
                public void onFailure(String code, String message) {
                    if(PatchProxy.isSupport(new Object[]{code, message}, this, changeQuickRedirect, false, 2130, new Class[]{String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{code, message}, this, changeQuickRedirect, false, 2130, new Class[]{String.class, String.class}, Void.TYPE);
                    } else {
                        super.onFailure(code, message);
                        // Revert the switch to its previous state without triggering another request.
                        BuyNewSettingActivity.this.remindState = BuyNewSettingActivity.this.remindState.equals("0")?"1":"0";
                        BuyNewSettingActivity.this.suppressToggle = false;
                        BuyNewSettingActivity.this.noticeSwitch.setChecked(BuyNewSettingActivity.this.remindState.equals("0"));
                    }
                }
            };
            this.settingTask.exec();
        }
    }

    /**
     * Opens this screen either as a plain start or as a start that expects a result.
     */
    public static void launch(Context context, int requestCode) {
        if(PatchProxy.isSupport(new Object[]{context, new Integer(requestCode)}, (Object)null, changeQuickRedirect, true, 2136, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(requestCode)}, (Object)null, changeQuickRedirect, true, 2136, new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
        } else {
            Intent intent = new Intent(context, BuyNewSettingActivity.class);
            // A requestCode of 0 means a plain start. Any other value casts context to Activity,
            // so a non-Activity context throws ClassCastException.
            if(requestCode == 0) {
                context.startActivity(intent);
            } else {
                ((Activity)context).startActivityForResult(intent, requestCode);
            }

        }
    }
}
