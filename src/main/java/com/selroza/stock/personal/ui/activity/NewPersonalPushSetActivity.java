/*
 * Push-notification settings screen with one master switch and six category switches. On create, a
 * status request decides whether push is on; updateViewState then either shows the category panel
 * and loads each category's server flag, or shows a tip instead. Toggling a category sends all six
 * flags in one save request and flips that switch back if the save fails. Turning the master
 * switch on enables push at once, while turning it off goes through a confirmation dialog. Three
 * boolean fields keep switch changes made by code from being treated as user toggles.
 */
package com.selroza.stock.personal.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.dispatch.Navigator;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.event.LogoutEvent;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.DialogUtils2;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.widget.SwitchButton;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.personal.bean.UseSetBean;
import com.selroza.stock.personal.request.SetUseRequest;
import com.selroza.stock.personal.request.UseSetRequest;
import com.selroza.stock.push.PushUtils;
import com.selroza.stock.push.bean.PushMsgStatusBean;
import com.selroza.stock.push.request.PushStatusRequest;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的-设置-推送设置
 */
public class NewPersonalPushSetActivity extends BaseActivity {
    private SwitchButton newsPushSwitch;
    private SwitchButton priceRemindSwitch;
    private SwitchButton topicDynamicSwitch;
    private SwitchButton strategySubscriptionSwitch;
    /**
     * Master switch; its state comes from PushStatusRequest, and its changes go through its own
     * listener and showPushCloseDialog rather than savePushSettings.
     */
    private SwitchButton stockNotifySwitch;
    private SwitchButton payServiceSwitch;
    private SwitchButton smartStockSwitch;
    private SwitchButton systemMsgSwitch;
    private SwitchButton combinationSwitch;
    private SwitchButton unusualMsgSwitch;
    private LinearLayout pushSetLayout;
    private TextView pushSetTipView;

    /**
     * True until the first updateViewState call; while it is true the master-switch listener
     * ignores changes, so the state set from the initial status request is not handled as a user
     * toggle.
     */
    private boolean firstLoad = true;
    /**
     * Set by the dialog's cancel handler just before it re-checks the master switch; the listener
     * clears it once and returns, so the restore neither re-enables push nor reports a click.
     */
    private boolean suppressMainSwitch = false;
    /**
     * True only while a failed save flips its switch back, so the listener call this causes
     * reaches savePushSettings and returns without sending another save.
     */
    private boolean revertingItemSwitch = false;

    /**
     * Only the latest load and the latest save are kept; starting a new one cancels the previous
     * one if it has not finished.
     */
    private UseSetRequest useSetTask;
    private SetUseRequest pushSetTask;

    /**
     * Server flags from the last load, updated after each accepted save; null until the first load
     * succeeds, and every category listener does nothing while it is null.
     */
    private UseSetBean.DataBean pushSetData;

    /**
     * A requestCode of 0 starts the screen normally; any other value casts context to Activity, so
     * it must be one, and the result returns to it under that code.
     */
    public static void launch(Context context, int requestCode) {
        Intent intent = new Intent(context, NewPersonalPushSetActivity.class);
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_personal_push_set);
        skipArgs = "推送设置";
        initViews();
        initListeners();

        // A data field of "0" means push is on; a null bean or a failed request both show push as
        // off and hide the category panel.
        new PushStatusRequest(this) {
            @Override
            protected void onExecSuccess(Object response) {
                onStatusLoaded((PushMsgStatusBean) response);
            }

            protected void onStatusLoaded(PushMsgStatusBean bean) {
                boolean enabled = bean != null && "0".equals(bean.data);
                // The switch is set before updateViewState clears firstLoad, so any listener call
                // triggered here is ignored.
                stockNotifySwitch.setCheckedImmediately(enabled);
                updateViewState(enabled);
            }

            @Override
            protected void onExecFault(String code, String message) {
                stockNotifySwitch.setCheckedImmediately(false);
                updateViewState(false);
            }
        }.exec();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registration lasts only while the screen is in the foreground, so a LogoutEvent posted
        // while it is paused is not delivered here.
        EventBusUtils.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        EventBusUtils.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LogoutEvent aEvent) {
        // A logout leaves this screen for the Me tab through Navigator.
        Navigator.getInstance().openMeTab(this, 0);
    }

    private void initViews() {
        addTitleMiddle(new TitleBarTemplateText(this, getString(R.string.personal_setting_push),
                this.getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        priceRemindSwitch = (SwitchButton) findViewById(R.id.swb_price_remind);
        newsPushSwitch = (SwitchButton) findViewById(R.id.swb_news_push);
        strategySubscriptionSwitch = (SwitchButton) findViewById(R.id.swb_strategy_subscription);
        payServiceSwitch = (SwitchButton) findViewById(R.id.swb_pay_service);
        combinationSwitch = (SwitchButton) findViewById(R.id.swb_combination_silo);
        systemMsgSwitch = (SwitchButton) findViewById(R.id.swb_system_msg);
        smartStockSwitch = (SwitchButton) findViewById(R.id.swb_smart_stock);
        topicDynamicSwitch = (SwitchButton) findViewById(R.id.swb_topic_dynamic);
        stockNotifySwitch = (SwitchButton) findViewById(R.id.swb_stock_notify);
        unusualMsgSwitch = (SwitchButton) findViewById(R.id.swb_yyxx_msg);
        pushSetLayout = (LinearLayout) findViewById(R.id.ll_push_set_layout);
        pushSetTipView = (TextView) findViewById(R.id.tv_push_set_tip);
    }

    private void initListeners() {
        // Each item listener sends all six flags to savePushSettings. Only its own flag takes the
        // new value; the other five are taken from the current states of their switches. Flags
        // use 0 for on and 1 for off. Argument order is zhtc, stChange, xttz, zxyw, htdt, ydxx.
        newsPushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The null check also keeps the setCheckedImmediately calls in loadPushSetting,
                // made before pushSetData is assigned, from reporting clicks or saving.
                if (pushSetData != null) {
                    new StatisticsBuilder()
                            .setMaterial("", "资讯要闻")
                            .putExtra("switch", isChecked ? "on" : "off")
                            .reportClick(NewPersonalPushSetActivity.this, "jdgp_mine_setting_push_classswitchclick");
                    savePushSettings(newsPushSwitch, flagOf(combinationSwitch), flagOf(priceRemindSwitch),
                            flagOf(systemMsgSwitch), isChecked ? 0 : 1, flagOf(topicDynamicSwitch), flagOf(unusualMsgSwitch));
                }
            }
        });
        priceRemindSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (pushSetData != null) {
                    new StatisticsBuilder()
                            .setMaterial("", "股价提醒")
                            .putExtra("switch", isChecked ? "on" : "off")
                            .reportClick(NewPersonalPushSetActivity.this, "jdgp_mine_setting_push_classswitchclick");
                    // Example: turning price reminders on while every other switch is off sends 1,
                    // 0, 1, 1, 1, 1.
                    savePushSettings(priceRemindSwitch, flagOf(combinationSwitch), isChecked ? 0 : 1,
                            flagOf(systemMsgSwitch), flagOf(newsPushSwitch), flagOf(topicDynamicSwitch), flagOf(unusualMsgSwitch));
                }
            }
        });
        topicDynamicSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (pushSetData != null) {
                    new StatisticsBuilder()
                            .setMaterial("", "话题动态")
                            .putExtra("switch", isChecked ? "on" : "off")
                            .reportClick(NewPersonalPushSetActivity.this, "jdgp_mine_setting_push_classswitchclick");
                    savePushSettings(topicDynamicSwitch, flagOf(combinationSwitch), flagOf(priceRemindSwitch),
                            flagOf(systemMsgSwitch), flagOf(newsPushSwitch), isChecked ? 0 : 1, flagOf(unusualMsgSwitch));
                }
            }
        });
        combinationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (pushSetData != null) {
                    new StatisticsBuilder()
                            .setMaterial("", "组合调仓")
                            .putExtra("switch", isChecked ? "on" : "off")
                            .reportClick(NewPersonalPushSetActivity.this, "jdgp_mine_setting_push_classswitchclick");
                    savePushSettings(combinationSwitch, isChecked ? 0 : 1,
                            flagOf(priceRemindSwitch), flagOf(systemMsgSwitch), flagOf(newsPushSwitch), flagOf(topicDynamicSwitch), flagOf(unusualMsgSwitch));
                }
            }
        });

        systemMsgSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (pushSetData != null) {
                    new StatisticsBuilder()
                            .setMaterial("", "系统通知")
                            .putExtra("switch", isChecked ? "on" : "off")
                            .reportClick(NewPersonalPushSetActivity.this, "jdgp_mine_setting_push_classswitchclick");
                    savePushSettings(systemMsgSwitch, flagOf(combinationSwitch), flagOf(priceRemindSwitch),
                            isChecked ? 0 : 1, flagOf(newsPushSwitch), flagOf(topicDynamicSwitch), flagOf(unusualMsgSwitch));
                }
            }
        });
        unusualMsgSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (pushSetData != null) {
                    new StatisticsBuilder()
                            .setMaterial("", "异动消息")
                            .putExtra("switch", isChecked ? "on" : "off")
                            .reportClick(NewPersonalPushSetActivity.this, "jdgp_mine_setting_push_classswitchclick");
                    // Example: turning unusual messages off while all the others are on sends 0,
                    // 0, 0, 0, 0, 1.
                    savePushSettings(unusualMsgSwitch, flagOf(combinationSwitch), flagOf(priceRemindSwitch),
                            flagOf(systemMsgSwitch), flagOf(newsPushSwitch), flagOf(topicDynamicSwitch), isChecked ? 0 : 1);
                }
            }
        });

        stockNotifySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!firstLoad) {
                    if (suppressMainSwitch) {
                        suppressMainSwitch = false;
                        return;
                    }
                    // Turning on takes effect at once: push is enabled locally, then
                    // updateViewState reloads the category flags and shows the panel.
                    if (isChecked) {
                        new StatisticsBuilder()
                                .putExtra("switch", "on")
                                .reportClick(NewPersonalPushSetActivity.this, "jdgp_mine_setting_push_mainswitchclick");
                        PushUtils.getInstance().setPushEnabled(true);
                        updateViewState(true);
                    } else {
                        // Turning off is not applied yet; the switch already shows off while the
                        // dialog asks for confirmation, and cancelling restores it.
                        showPushCloseDialog(false);
                    }
                }
            }
        });
    }

    /**
     * Each enabled call starts a fresh settings load; the disabled branch hides the panel with
     * INVISIBLE rather than GONE, so the layout keeps its space while the tip is shown.
     */
    private void updateViewState(boolean enabled) {
        if (firstLoad) {
            firstLoad = false;
        }
        if (enabled) {
            loadPushSetting();
            pushSetTipView.setVisibility(View.GONE);
            pushSetLayout.setVisibility(View.VISIBLE);
        } else {
            pushSetTipView.setVisibility(View.VISIBLE);
            pushSetLayout.setVisibility(View.INVISIBLE);
        }
    }

    private void loadPushSetting() {
        // An unfinished earlier load is cancelled before a new one replaces it in useSetTask.
        if (useSetTask != null && useSetTask.getStatus() != AsyncTask.Status.FINISHED) {
            useSetTask.execCancel(true);
        }
        useSetTask = new UseSetRequest(this, true) {

            @Override
            protected void onExecSuccess(Object response) {
                onUseSetLoaded((UseSetBean) response);
            }

            protected void onUseSetLoaded(UseSetBean pushSetBean) {
                if (pushSetBean != null && pushSetBean.data != null) {
                    // A server value of 0 checks a switch and any other value unchecks it; zxyw
                    // drives news, stChange price, xttz system, zhtc combination, htdt topic and
                    // ydxx unusual messages.
                    newsPushSwitch.setCheckedImmediately(pushSetBean.data.zxyw == 0);
                    priceRemindSwitch.setCheckedImmediately(pushSetBean.data.stChange == 0);
                    systemMsgSwitch.setCheckedImmediately(pushSetBean.data.xttz == 0);
                    combinationSwitch.setCheckedImmediately(pushSetBean.data.zhtc == 0);
                    topicDynamicSwitch.setCheckedImmediately(pushSetBean.data.htdt == 0);
                    unusualMsgSwitch.setCheckedImmediately(pushSetBean.data.ydxx == 0);
                    // Assigned only after the switches are set, so the item listeners, which test
                    // pushSetData, stay inactive during the first fill.
                    pushSetData = pushSetBean.data;
                }
            }

        };
        useSetTask.exec();
    }

    /**
     * Converts a switch to the server flag: checked gives 0, unchecked gives 1.
     */
    private static int flagOf(SwitchButton switchButton) {
        return switchButton.isChecked() ? 0 : 1;
    }

    private void savePushSettings(final SwitchButton switchButton,
            final int zhtc, final int stChange, final int xttz, final int zxyw, final int hdtx,
            final int ydxx) {
        // Returns while a failed save is being reverted, so flipping the switch back does not send
        // a new save.
        if (revertingItemSwitch) {
            return;
        }
        // An unfinished earlier save is cancelled before a new one replaces it in pushSetTask.
        if (pushSetTask != null && pushSetTask.getStatus() != AsyncTask.Status.FINISHED) {
            pushSetTask.execCancel(true);
        }
        // No request is made before the first load has filled pushSetData.
        if (pushSetData != null) {
            pushSetTask = new SetUseRequest(this, false, zhtc, stChange, xttz,
                    zxyw, hdtx, ydxx) {

                @Override
                protected void onExecSuccess(Object response) {
                    onUseSetSaved((BaseBean) response);
                }

                // The cache is updated only after the server accepts the save.
                protected void onUseSetSaved(BaseBean baseBean) {
                    if (pushSetData != null) {
                        pushSetData.zhtc = zhtc;
                        pushSetData.stChange = stChange;
                        pushSetData.xttz = xttz;
                        pushSetData.zxyw = zxyw;
                        // hdtx is the value the listeners pass in the htdt position.
                        pushSetData.htdt = hdtx;
                        pushSetData.ydxx = ydxx;
                    }
                }

                @Override
                protected void onExecFault(String httpCode) {
                    // The switch is flipped from its current state, undoing the user's toggle
                    // while the cached flags stay as they were; example: a failed attempt to turn
                    // price reminders on leaves that switch off again.
                    if (switchButton != null) {
                        revertingItemSwitch = true;
                        switchButton.setChecked(!switchButton.isChecked());
                        revertingItemSwitch = false;
                    }
                }
            };
            pushSetTask.exec();
        }
    }

    /**
     * Called with false from the master-switch listener; enabled is the push state applied if the
     * user confirms, and its negation is what cancel restores.
     */
    private void showPushCloseDialog(final boolean enabled) {
        DialogUtils2.getInstance().showConfirmDialog(this, getString(R.string.common_dialog_warm_prompt), getString(R.string.personal_push_set_close_tip),
                getString(R.string.personal_push_set_close_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The flag must be set before setChecked so that the listener call that
                        // follows returns early.
                        suppressMainSwitch = true;
                        if (stockNotifySwitch != null) {
                            // With enabled false this re-checks the master switch, restoring the
                            // on state the user tried to leave.
                            stockNotifySwitch.setChecked(enabled ? false : true);
                        }
                    }
                }, getString(R.string.personal_push_set_close_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Confirming turns push off locally, reports the off click, and hides the
                        // category panel through updateViewState.
                        PushUtils.getInstance().setPushEnabled(enabled);
                        new StatisticsBuilder()
                                .putExtra("switch", "off")
                                .reportClick(NewPersonalPushSetActivity.this, "jdgp_mine_setting_push_mainswitchclick");
                        updateViewState(enabled);
                    }
                });
    }
}
