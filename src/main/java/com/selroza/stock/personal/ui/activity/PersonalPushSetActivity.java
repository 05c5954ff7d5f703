/*
 * Shows and edits the user's push settings: a master switch for global push and eight category
 * switches. On create it finds the views, attaches listeners and asks the server for the global
 * push status. That result sets the master switch and calls applyPushState, which either shows a
 * tip or shows the category panel and loads its values with a UseSetTask into the useSetData
 * cache. Each category toggle sends every category flag through saveUseSet, and a failed save
 * flips that switch back. Turning the master switch on takes effect at once; turning it off first
 * asks for confirmation, and initialLoad and suppressNextToggle keep programmatic switch changes
 * from being handled as user toggles.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.stock.R;
import com.selroza.core.service.AttentionService;
import com.selroza.frame.base.BaseActivity;
import com.jd.jr.stock.frame.event.LogoutEvent;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.frame.login.LoginHelperProvider;
import com.selroza.frame.utils.DialogUtils;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.LogUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.widget.SwitchButton;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.personal.task.PushSetTask;
import com.selroza.stock.personal.task.UseSetTask;
import com.selroza.stock.personal.bean.UseSetBean;
import com.selroza.stock.push.PushUtils;
import com.selroza.stock.push.task.PushStatusTask;
import com.selroza.stock.push.bean.PushMsgStatusBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PersonalPushSetActivity extends BaseActivity {
    /**
     * Patch redirect checked at the top of every method here: when PatchProxy.isSupport reports a
     * match, the call goes through accessDispatch and the normal body is skipped. Each anonymous
     * class below declares its own field of the same name, which shadows this one inside that
     * class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Cache of the category settings from the last successful load, updated after each accepted
     * save. It stays null until the first load succeeds, and every category listener skips saving
     * while it is null. saveUseSet also reads strateOptional from it, and that value is sent
     * unchanged.
     */
    private UseSetBean.DataBean useSetData;
    /**
     * True until applyPushState first runs. While true, the master switch listener ignores
     * changes, so setting the initial state from the server does not act as a user toggle.
     */
    private boolean initialLoad = true;
    /**
     * Set by the cancel button of the close dialog just before it turns the master switch back on.
     * The master listener clears it on its next call and returns, so exactly one change is
     * swallowed.
     */
    private boolean suppressNextToggle = false;

    private SwitchButton newPushSwitch;
    private SwitchButton convertPushSwitch;
    private SwitchButton smartStockSwitch;
    private SwitchButton priceRemindSwitch;
    private SwitchButton strategySwitch;
    private SwitchButton stockNotifySwitch;
    private SwitchButton signRemindSwitch;
    private SwitchButton vipRoomSwitch;
    private SwitchButton expertPlanSwitch;
    private LinearLayout pushSetLayout;
    private TextView tipText;

    /**
     * Latest settings save; an unfinished one is cancelled before a new one starts, so at most one
     * save from this screen is running.
     */
    private PushSetTask pushSetTask;

    /**
     * Latest settings load; an unfinished one is cancelled before a new one starts, so a stale
     * response cannot overwrite newer switch states.
     */
    private UseSetTask useSetTask;

    /**
     * 启动界面
     *
     * @param context
     * @param requestCode
     */
    public static void start(Context context, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(requestCode)}, null, changeQuickRedirect, true, 11325,
                new Class[]{Context.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(requestCode)}, null, changeQuickRedirect, true, 11325,
                    new Class[]{Context.class, int.class}, Void.TYPE);
        } else {
            Intent intent = new Intent(context, PersonalPushSetActivity.class);
            // A requestCode of 0 starts the screen without expecting a result. Any other value
            // casts context to Activity to use startActivityForResult, so the caller must pass an
            // Activity in that case or the cast throws ClassCastException.
            if (requestCode == 0) {
                context.startActivity(intent);
            } else {
                ((Activity) context).startActivityForResult(intent, requestCode);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11326, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11326, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_personal_push_set);

            pageName = "推送设置";
            // 设置界面内容
            initViews();

            initListeners();

            // Queries the global push status. Both callbacks set the master switch and then call
            // applyPushState, so the page leaves its initial-load state whether the request
            // succeeds or fails.
            new PushStatusTask(this) {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(PushMsgStatusBean result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 11308, new Class[]{PushMsgStatusBean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 11308, new Class[]{PushMsgStatusBean.class}, Void.TYPE);
                    } else {
                        // The string "0" means push is enabled, which matches the 0-means-on rule
                        // the category flags use. A null result or any other value counts as off.
                        boolean enabled = result != null && "0".equals(result.data);
                        // The switch is set before applyPushState so that initialLoad is still
                        // true when this change reaches the listener.
                        stockNotifySwitch.setCheckedImmediately(enabled);
                        applyPushState(enabled);
                    }
                }

                @Override
                public void onFailure(String code, String error) {
                    if (PatchProxy.isSupport(new Object[]{code, error}, this, changeQuickRedirect, false, 11309, new Class[]{String.class, String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{code, error}, this, changeQuickRedirect, false, 11309, new Class[]{String.class, String.class}, Void.TYPE);
                    } else {
                        // A failed status request is handled like push being off: the tip is shown
                        // and no category settings are loaded.
                        stockNotifySwitch.setCheckedImmediately(false);
                        applyPushState(false);
                    }
                }
            }.execute();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11327, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11327, new Class[0], Void.TYPE);
        } else {
            super.onResume();
            // Registration here and unregistration in onPause are paired, so logout events are
            // received only while this screen is in the foreground, and the subscriber is never
            // left registered after the screen pauses.
            EventBusUtils.register(this);
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11328, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11328, new Class[0], Void.TYPE);
        } else {
            super.onPause();
            EventBusUtils.unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LogoutEvent logoutEvent) {
        if (PatchProxy.isSupport(new Object[]{logoutEvent}, this, changeQuickRedirect, false, 11329, new Class[]{LogoutEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{logoutEvent}, this, changeQuickRedirect, false, 11329, new Class[]{LogoutEvent.class}, Void.TYPE);
        } else {
            // On logout this calls AttentionService with this activity and 0; the event bus
            // delivers the call on the main thread.
            AttentionService.getInstance().openAttention(this, 0);
        }
    }

    /**
     * Builds the title bar and looks up all views. This must run before initListeners, which
     * attaches listeners to these fields.
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11330, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11330, new Class[0], Void.TYPE);
        } else {
            // The back icon in the title bar closes the screen through exit().
            addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick2(View view) {
                    if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 11317, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 11317, new Class[]{View.class}, Void.TYPE);
                    } else {
                        exit();
                    }
                }
            }));
            addTitleMiddle(new TitleBarTemplateText(this, getString(R.string.personal_setting_push), getResources().getDimension
                    (R.dimen.stock_title_bar_middle_font_size)));


            // 设置底部线隐藏
            setTitleLineHidden(true);
            newPushSwitch = (SwitchButton) findViewById(R.id.swb_new_push);
            convertPushSwitch = (SwitchButton) findViewById(R.id.swb_convert_push);
            smartStockSwitch = (SwitchButton) findViewById(R.id.swb_smart_stock);
            priceRemindSwitch = (SwitchButton) findViewById(R.id.swb_price_remind);
            strategySwitch = (SwitchButton) findViewById(R.id.swb_strategy_subscription);
            stockNotifySwitch = (SwitchButton) findViewById(R.id.swb_stock_notify);
            signRemindSwitch = findViewById(R.id.swb_sign_remind);
            vipRoomSwitch = findViewById(R.id.swb_vip_room_remind);
            expertPlanSwitch = findViewById(R.id.swb_expert_plan_remind);
            pushSetLayout = findViewById(R.id.ll_push_set_layout);
            tipText = findViewById(R.id.tv_push_set_tip);
            //添加普通用户可以设置 签到提醒
            RelativeLayout signRemindLayout = findViewById(R.id.sign_remind_layout);
            // The sign-in reminder row is shown only to a logged-in user who is not VIP, and is
            // GONE otherwise. Its switch keeps its listener either way, and its flag is still sent
            // with every save.
            if (LoginHelperProvider.isLogin() && !LoginHelperProvider.isVip()) {
                signRemindLayout.setVisibility(View.VISIBLE);
            } else {
                signRemindLayout.setVisibility(View.GONE);
            }
        }
    }

    private void initListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11331, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11331, new Class[0], Void.TYPE);
        } else {
            // Each of the eight category listeners follows one pattern. It does nothing while
            // useSetData is null. Otherwise it builds the full flag set, taking the toggled
            // switch's value from isChecked and every other value from that switch's current
            // state, then saves and records a statistics event. Flags use 0 for on and 1 for off.
            newPushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                            false, 11318, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11318, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
                    } else if (useSetData != null) {
                        // Example: the user turns this switch on while the convert switch is on
                        // and all others are off. The call then sends zhtc=0, zhgd=0, and 1 for
                        // schema, stChange, strategy, signIn, vipRoom and vipPlan.
                        saveUseSet(newPushSwitch, isChecked ? 0 : 1, flagOf(convertPushSwitch), flagOf(smartStockSwitch), flagOf(priceRemindSwitch), flagOf(strategySwitch), flagOf(signRemindSwitch), flagOf(vipRoomSwitch), flagOf(expertPlanSwitch));
                        String id;
                        String param;
                        if (isChecked) {
                            id = "psc_stpMppmt_num";
                            param = "组合调仓打开";
                        } else {
                            id = "psc_stpMpref_num";
                            param = "组合调仓关闭";
                        }
                        // The event id depends only on the direction, with one id for on and one
                        // for off; the param names the category.
                        StatisticsUtils.onEvent(PersonalPushSetActivity.this, id, "switch", param);
                        LogUtils.d("", "xyz 组合调仓推荐 event id : " + id + " --- param --- " + param);
                    }
                }
            });
            convertPushSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                            false, 11319, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11319, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
                    } else if (useSetData != null) {
                        // Here !isChecked ? 1 : 0 gives the same value as isChecked ? 0 : 1, so on
                        // is 0, placed in the second flag position, zhgd.
                        saveUseSet(convertPushSwitch, flagOf(newPushSwitch), !isChecked ? 1 : 0, flagOf(smartStockSwitch), flagOf(priceRemindSwitch), flagOf(strategySwitch), flagOf(signRemindSwitch), flagOf(vipRoomSwitch), flagOf(expertPlanSwitch));
                        String id;
                        String param;
                        if (isChecked) {
                            id = "psc_stpMppmt_num";
                            param = "组合观点打开";
                        } else {
                            id = "psc_stpMpref_num";
                            param = "组合观点关闭";
                        }
                        StatisticsUtils.onEvent(PersonalPushSetActivity.this, id, "switch", param);
                        LogUtils.d("", "xyz 组合观点推荐 event id : " + id + " --- param --- " + param);
                    }
                }
            });
            smartStockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                            false, 11320, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11320, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
                    } else if (useSetData != null) {
                        // The toggled value goes in the third position, schema; the other seven
                        // come from flagOf.
                        saveUseSet(smartStockSwitch, flagOf(newPushSwitch), flagOf(convertPushSwitch), isChecked ? 0 : 1, flagOf(priceRemindSwitch), flagOf(strategySwitch), flagOf(signRemindSwitch), flagOf(vipRoomSwitch), flagOf(expertPlanSwitch));
                        String id;
                        String param;
                        if (isChecked) {
                            id = "psc_stpMppmt_num";
                            param = "智能选股打开";
                        } else {
                            id = "psc_stpMpref_num";
                            param = "智能选股关闭";
                        }
                        StatisticsUtils.onEvent(PersonalPushSetActivity.this, id, "switch", param);
                        LogUtils.d("", "xyz 智能选股 event id : " + id + " --- param --- " + param);
                    }
                }
            });
            priceRemindSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                            false, 11321, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11321, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
                    } else if (useSetData != null) {
                        // The toggled value goes in the fourth position, stChange.
                        saveUseSet(priceRemindSwitch, flagOf(newPushSwitch), flagOf(convertPushSwitch), flagOf(smartStockSwitch), isChecked ? 0 : 1, flagOf(strategySwitch), flagOf(signRemindSwitch), flagOf(vipRoomSwitch), flagOf(expertPlanSwitch));
                        String id;
                        String param;
                        if (isChecked) {
                            id = "psc_stpMppmt_num";
                            param = "股价提醒打开";
                        } else {
                            id = "psc_stpMpref_num";
                            param = "股价提醒关闭";
                        }
                        StatisticsUtils.onEvent(PersonalPushSetActivity.this, id, "switch", param);
                        LogUtils.d("", "xyz 股价提醒 event id : " + id + " --- param --- " + param);
                    }
                }
            });
            strategySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                            false, 11322, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11322, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
                    } else if (useSetData != null) {
                        // The toggled value goes in the fifth position, strategy.
                        saveUseSet(strategySwitch, flagOf(newPushSwitch), flagOf(convertPushSwitch), flagOf(smartStockSwitch), flagOf(priceRemindSwitch), isChecked ? 0 : 1, flagOf(signRemindSwitch), flagOf(vipRoomSwitch), flagOf(expertPlanSwitch));
                        String id;
                        String param;
                        if (isChecked) {
                            id = "psc_stpMppmt_num";
                            param = "慧投策略打开";
                        } else {
                            id = "psc_stpMpref_num";
                            param = "慧投策略关闭";
                        }
                        StatisticsUtils.onEvent(PersonalPushSetActivity.this, id, "switch", param);
                        LogUtils.d("", "xyz 慧投策略 event id : " + id + " --- param --- " + param);
                    }
                }
            });
            signRemindSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                            false, 11323, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11323, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
                    } else if (useSetData != null) {
                        // The toggled value goes in the sixth position, signIn. This row can be
                        // hidden, but its switch state is still read by flagOf in every other
                        // listener's save.
                        saveUseSet(signRemindSwitch, flagOf(newPushSwitch), flagOf(convertPushSwitch), flagOf(smartStockSwitch), flagOf(priceRemindSwitch), flagOf(strategySwitch), isChecked ? 0 : 1, flagOf(vipRoomSwitch), flagOf(expertPlanSwitch));
                        String id;
                        String param;
                        if (isChecked) {
                            id = "psc_stpMppmt_num";
                            param = "签到提醒打开";
                        } else {
                            id = "psc_stpMpref_num";
                            param = "签到提醒关闭";
                        }
                        StatisticsUtils.onEvent(PersonalPushSetActivity.this, id, "switch", param);
                        LogUtils.d("", "xyz 签到提醒 event id : " + id + " --- param --- " + param);
                    }
                }
            });
            vipRoomSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                            false, 11324, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11324, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
                    } else if (useSetData != null) {
                        // The toggled value goes in the seventh position, vipRoom.
                        saveUseSet(vipRoomSwitch, flagOf(newPushSwitch), flagOf(convertPushSwitch), flagOf(smartStockSwitch), flagOf(priceRemindSwitch), flagOf(strategySwitch), flagOf(signRemindSwitch), isChecked ? 0 : 1, flagOf(expertPlanSwitch));
                        String id;
                        String param;
                        if (isChecked) {
                            id = "psc_stpMppmt_num";
                            param = "VIP房间提醒关闭";
                        } else {
                            id = "psc_stpMpref_num";
                            param = "VIP房间提醒打开";
                        }
                        StatisticsUtils.onEvent(PersonalPushSetActivity.this, id, "switch", param);
                        LogUtils.d("", "xyz 股价提醒 event id : " + id + " --- param --- " + param);
                    }
                }
            });

            expertPlanSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                            false, 11310, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11310, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
                    } else if (useSetData != null) {
                        // The toggled value goes in the last position, vipPlan.
                        saveUseSet(expertPlanSwitch, flagOf(newPushSwitch), flagOf(convertPushSwitch), flagOf(smartStockSwitch), flagOf(priceRemindSwitch), flagOf(strategySwitch), flagOf(signRemindSwitch), flagOf(vipRoomSwitch), isChecked ? 0 : 1);
                        String id;
                        String param;
                        if (isChecked) {
                            id = "psc_stpMppmt_num";
                            param = "牛人计划提醒关闭";
                        } else {
                            id = "psc_stpMpref_num";
                            param = "牛人计划提醒打开";
                        }
                        StatisticsUtils.onEvent(PersonalPushSetActivity.this, id, "switch", param);
                        LogUtils.d("", "xyz 股价提醒 event id : " + id + " --- param --- " + param);
                    }
                }
            });
            // The master switch does not touch the category flags. It turns global push on or off
            // through PushUtils and shows or hides the category panel.
            stockNotifySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                            false, 11311, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11311, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
                        return;
                    }
                    // The status callbacks set the switch before calling applyPushState. This
                    // flag is still true at that point, so a listener call from that set returns
                    // here.
                    if (initialLoad) {
                        return;
                    }
                    // The cancel button of the close dialog sets this flag and then turns the
                    // switch back on. Returning here keeps that restore from being handled as the
                    // user enabling push, and clearing the flag limits the skip to a single
                    // change.
                    if (suppressNextToggle) {
                        suppressNextToggle = false;
                        return;
                    }

                    String id;
                    String param;
                    if (isChecked) {
                        id = "psc_stpMppmt_num";
                        param = "组合观点打开";
                    } else {
                        id = "psc_stpMpref_num";
                        param = "组合观点关闭";
                    }
                    LogUtils.d("", "xyz 全局推送开关 event id : " + id + " --- param --- " + param);
                    // Turning the switch on enables push at once and reloads the category
                    // settings. Turning it off waits for the dialog, so the switch shows off while
                    // the dialog is open, and push stays enabled until the user confirms.
                    if (isChecked) {
                        PushUtils.getInstance().setPushEnabled(isChecked);
                        applyPushState(isChecked);
                    } else {
                        showCloseDialog(isChecked);
                    }
                }
            });
        }
    }

    private void applyPushState(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11332, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11332, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // initialLoad is cleared on the first call from either status callback. After that,
            // the master listener handles every change.
            if (initialLoad) {
                initialLoad = false;
            }
            if (enabled) {
                tipText.setVisibility(View.GONE);
                pushSetLayout.setVisibility(View.VISIBLE);
                // The settings are reloaded each time push is enabled, so re-enabling shows the
                // server's current values rather than stale switch states.
                loadUseSet();
            } else {
                tipText.setVisibility(View.VISIBLE);
                // INVISIBLE hides the panel but keeps its space in the layout. GONE would also
                // remove that space.
                pushSetLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void loadUseSet() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11333, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11333, new Class[0], Void.TYPE);
        } else {
            // An unfinished earlier load is cancelled first, so only the newest request can fill
            // in the switches.
            if (useSetTask != null && useSetTask.getStatus() != AsyncTask.Status.FINISHED) {
                useSetTask.cancelTask(true);
            }

            useSetTask = new UseSetTask(this, true) {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(UseSetBean result) {
                    if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 11312, new Class[]{UseSetBean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 11312, new Class[]{UseSetBean.class}, Void.TYPE);
                    } else if (null != result && null != result.data) {

                        // A flag of 0 means on, so each switch is checked when its server value is
                        // 0. All switches are set before useSetData is assigned, so on the first
                        // load any listener call raised by these sets finds useSetData null and
                        // sends no save.
                        newPushSwitch.setCheckedImmediately(result.data.zhtc == 0);
                        convertPushSwitch.setCheckedImmediately(result.data.zhgd == 0);
                        smartStockSwitch.setCheckedImmediately(result.data.schema == 0);
                        priceRemindSwitch.setCheckedImmediately(result.data.stChange == 0);
                        strategySwitch.setCheckedImmediately(result.data.strategy == 0);
                        strategySwitch.setCheckedImmediately(result.data.strategy == 0);
                        vipRoomSwitch.setCheckedImmediately(result.data.vipRoom == 0);
                        expertPlanSwitch.setCheckedImmediately(result.data.vipPlan == 0);
                        // The ternary gives the same result as signIn == 0, the same rule as the
                        // other switches.
                        signRemindSwitch.setCheckedImmediately(result.data.signIn != 0 ? false : true);

                        // The response is cached only when both result and result.data are
                        // present. A null response leaves the earlier cache as it was, or null on
                        // the first load.
                        useSetData = result.data;
                    }
                }
            };
            useSetTask.execute();
        }
    }

    /**
     * Turns a switch's state into the server flag: checked gives 0 and unchecked gives 1.
     */
    private static int flagOf(SwitchButton switchButton) {
        return switchButton.isChecked() ? 0 : 1;
    }

    /**
     * Sends the complete set of eight category flags in one request. switchButton is the switch
     * the user just toggled, and it is kept only so a failed save can flip it back.
     */
    private void saveUseSet(final SwitchButton switchButton, final int zhtc, final int zhgd, final int schema, final int stChange, final int strategy, final int signIn, final int vipRoom, final int vipPlan) {
        if (PatchProxy.isSupport(new Object[]{switchButton, new Integer(zhtc), new Integer(zhgd), new Integer(schema), new Integer(stChange), new Integer(strategy), new Integer(signIn), new Integer(vipRoom), new Integer(vipPlan)}, this, changeQuickRedirect, false, 11334, new Class[]{SwitchButton.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{switchButton, new Integer(zhtc), new Integer(zhgd), new Integer(schema), new Integer(stChange), new Integer(strategy), new Integer(signIn), new Integer(vipRoom), new Integer(vipPlan)}, this, changeQuickRedirect, false, 11334, new Class[]{SwitchButton.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            // A still-running earlier save is cancelled. The new request already carries the
            // current state of every switch, including the earlier change, so the latest full
            // state is what gets sent.
            if (pushSetTask != null && pushSetTask.getStatus() != AsyncTask.Status.FINISHED) {
                pushSetTask.cancelTask(true);
            }
            // No request is sent without a cache, because strateOptional is taken from it and the
            // success callback writes back into it.
            if (useSetData != null) {
                pushSetTask = new PushSetTask(this, false, zhtc, zhgd, schema, stChange, strategy, useSetData.strateOptional, signIn,vipRoom,vipPlan) {
                    public ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(BaseBean result) {
                        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 11313, new Class[]{BaseBean.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 11313, new Class[]{BaseBean.class}, Void.TYPE);
                        } else if (useSetData != null) {
                            // The cache is updated only on success, so it holds what the server
                            // accepted.
                            useSetData.zhtc = zhtc;
                            useSetData.zhgd = zhgd;
                            useSetData.schema = schema;
                            useSetData.stChange = stChange;
                            useSetData.strategy = strategy;
                            useSetData.signIn = signIn;
                            useSetData.vipRoom = vipRoom;
                            useSetData.vipPlan = vipPlan;
                            useSetData.signIn = signIn;

                        }
                    }

                    @Override
                    public void onFailure(String error) {
                        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, 11314, new Class[]{String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, 11314, new Class[]{String.class}, Void.TYPE);
                        } else if (switchButton != null) {
                            // On failure the toggled switch flips back to the opposite of its
                            // current state, so it again matches useSetData, which is updated only
                            // on success.
                            switchButton.setCheckedImmediatelyNoEvent(!switchButton.isChecked());
                        }
                    }
                };

                pushSetTask.execute();
            }
        }

    }

    /**
     * Called only from the master listener's off path, so isChecked is false here. The cancel
     * button restores the switch to !isChecked, which is on. The confirm button disables push and
     * hides the panel.
     */
    private void showCloseDialog(final boolean isChecked) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11335, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11335, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            DialogUtils.getInstance().showDialog(this, getString(R.string.common_dialog_warm_prompt), getString(R.string.personal_push_set_close_tip), getString(R.string
                    .personal_push_set_close_cancel), new DialogInterface.OnClickListener
                    () {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 11315, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 11315, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    } else {
                        dialog.dismiss();
                        // The flag must be set before setChecked, so it is already true when the
                        // master listener runs for this change and skips it instead of enabling
                        // push again.
                        suppressNextToggle = true;
                        if (stockNotifySwitch != null) {
                            stockNotifySwitch.setChecked(!isChecked);
                        }
                    }
                }
            }, getString(R.string.personal_push_set_close_confirm), new DialogInterface.OnClickListener
                    () {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 11316, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 11316, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                    } else {
                        dialog.dismiss();

                        // isChecked is false, so confirming turns global push off and shows the
                        // tip in place of the category panel.
                        PushUtils.getInstance().setPushEnabled(isChecked);
                        applyPushState(isChecked);
                    }
                }
            });
        }
    }
}
