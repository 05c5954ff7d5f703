/*
 * Shows a sign-in reminder switch that is offered only while push messages are enabled, and keeps
 * it in step with the user's push settings on the server. Each onStart asks PushStatusTask for the
 * push status. A status of "0" shows the switch and loads the settings through UseSetTask into
 * useSetData. Any other answer shows a tip with tappable text that opens PersonalPushSetActivity.
 * Each toggle sends PushSetTask with the cached fields and the new signIn value and records a
 * statistics event. The cache is then updated on success, or the switch is flipped back on
 * failure.
 */
package com.selroza.stock.personal.ui.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.stock.R;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.event.AppEvent;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.LogUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.widget.SwitchButton;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.core.service.AttentionService;
import com.selroza.stock.personal.task.PushSetTask;
import com.selroza.stock.personal.task.UseSetTask;
import com.selroza.stock.personal.bean.UseSetBean;
import com.selroza.stock.push.task.PushStatusTask;
import com.selroza.stock.push.bean.PushMsgStatusBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description :签到提醒设置页面
 */
public class SigninPushSetActivity extends BaseActivity {

    /**
     * Robust hook used at the start of each method here. When PatchProxy.isSupport reports a
     * patch, accessDispatch runs it with the same arguments, and the early return skips the
     * original body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private SwitchButton signinSwitch;//签到提醒
    private RelativeLayout signinLayout;//签到布局
    private TextView tipView;//提示

    private UseSetTask loadTask;//加载数据
    private PushSetTask saveTask;//保存数据
    /**
     * Stays null until a load succeeds. While it is null, toggles neither save nor record
     * statistics, and the push-off branch never fills it.
     */
    private UseSetBean.DataBean useSetData;//总的数据

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11390, new Class[]{android.os.Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11390, new Class[]{android.os.Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin_push_set);
        this.pageName = "签到提醒设置";

        // No data is loaded here. Loading waits for the push status query in onStart, which
        // Android runs after onCreate.
        this.initViews();
        this.initListeners();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11391, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11391, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        EventBusUtils.register(this);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11392, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11392, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        EventBusUtils.unregister(this);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11393, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11393, new Class[0], Void.TYPE);
            return;
        }
        // The status query runs on every start, not only on the first. If the page starts again
        // after the user has enabled push, the switch appears and the settings are loaded.
        super.onStart();
        //查询 推送消息是否打开了
        new PushStatusTask(this) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onExecSuccess(PushMsgStatusBean response) {
                if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, 11381, new Class[]{PushMsgStatusBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, 11381, new Class[]{PushMsgStatusBean.class}, Void.TYPE);
                    return;
                }
                // Push counts as on only when the response is non-null and its data equals the
                // string "0". A null response, null data or any other value counts as off.
                boolean pushStatus = (null == response || !"0".equals(response.data)) ? false : true;
                if (pushStatus) {//推送打开了，加载设置并显示开关
                    // loadUseSetIfPushOn(true) starts the settings load. The disabled branch shows
                    // the tip and never loads, so useSetData stays null there.
                    loadUseSetIfPushOn(true);
                    tipView.setVisibility(View.GONE);
                    signinLayout.setVisibility(View.VISIBLE);
                } else {//推送关闭了，显示提示
                    tipView.setVisibility(View.VISIBLE);
                    signinLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onExecFault(String response, String message) {

            }
        }.exec();
    }

    /**
     * Reacts to any AppEvent, whatever it carries, by asking AttentionService to refresh with
     * argument 0 on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AppEvent finishEvent) {
        if (PatchProxy.isSupport(new Object[]{finishEvent}, this, changeQuickRedirect, false, 11394, new Class[]{AppEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{finishEvent}, this, changeQuickRedirect, false, 11394, new Class[]{AppEvent.class}, Void.TYPE);
            return;
        }
        AttentionService.getInstance().refreshAttention(this, 0);
    }

    /**
     * 初始化信息
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11395, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11395, new Class[0], Void.TYPE);
            return;
        }
        this.addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick2(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 11382, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 11382, new Class[]{View.class}, Void.TYPE);
                } else {
                    exit();
                }

            }
        }));
        this.addTitleMiddle(new TitleBarTemplateText(this, "签到提醒设置", this.getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        this.setTitleLineHidden(true);
        signinSwitch = (SwitchButton) this.findViewById(R.id.swb_sign_remind);
        signinLayout = (RelativeLayout) this.findViewById(R.id.rl_signin_layout);
        tipView = (TextView) this.findViewById(R.id.tv_set_push_tip);
        // The span covers the whole appended text, from 0 to ss.length(), so every character of it
        // is clickable.
        SpannableString ss = new SpannableString("去设置");//定义需要添加点击事件的文字
        ss.setSpan(new ClickableSpan() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void updateDrawState(TextPaint ds) {
                if (PatchProxy.isSupport(new Object[]{ds}, this, changeQuickRedirect, false, 11383, new Class[]{TextPaint.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{ds}, this, changeQuickRedirect, false, 11383, new Class[]{TextPaint.class}, Void.TYPE);
                    return;
                }
                super.updateDrawState(ds);
                // super applies the default link styling first, and the colour is then replaced
                // with reply_text_color.
                ds.setColor(getResources().getColor(R.color.reply_text_color));
            }

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 11384, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 11384, new Class[]{View.class}, Void.TYPE);
                } else {
                    // Opens PersonalPushSetActivity with requestCode 0, so no result is expected
                    // back. When this page starts again, onStart repeats the status check.
                    PersonalPushSetActivity.start(SigninPushSetActivity.this, 0);
                }
            }
        }, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what lets the ClickableSpan receive taps inside the TextView.
        tipView.setMovementMethod(LinkMovementMethod.getInstance());
        tipView.setLongClickable(false);
        // append keeps the text the layout gave tipView and places the link after it.
        tipView.append(ss);
    }

    /**
     * 设置开关监听
     */
    private void initListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11396, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11396, new Class[0], Void.TYPE);
            return;
        }
        signinSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11385, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11385, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
                    return;
                }
                if (useSetData != null) {//先按照原有的进行保存
                    // The new state is stored inverted: on sends 0 and off sends 1. The other five
                    // fields come unchanged from the cache.
                    saveSignInSetting(signinSwitch, useSetData.zhtc, useSetData.zhgd, useSetData.schema, useSetData.stChange, useSetData.strategy, isChecked ? 0 : 1);
                    //埋点统计
                    String eventId;
                    String param;
                    // The event id and label depend only on the new switch state. They are
                    // recorded right after the save is started, whether or not the save later
                    // succeeds.
                    if (isChecked)//选中为true
                    {
                        eventId = "psc_stpMppmt_num";
                        param = "签到提醒打开";
                    } else {
                        eventId = "psc_stpMpref_num";
                        param = "签到提醒关闭";
                    }
                    StatisticsUtils.trackEvent(SigninPushSetActivity.this, eventId, "switch", param);
                    LogUtils.debug("", "xyz 签到提醒 event id : " + eventId + " --- param --- " + param);
                }
            }
        });
    }

    /**
     * 推送打开时加载用户的设置信息
     */
    private void loadUseSetIfPushOn(boolean isTranslucent) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isTranslucent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11397, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isTranslucent ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11397, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Loads only when the flag is true. The only call in this class passes true, after the
        // status check has reported push as on.
        if (isTranslucent) {//通知打开了，才显示设置 要加载网络
            loadUseSet();
        }
    }

    /**
     * 加载用户设置信息
     */
    private void loadUseSet() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11398, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11398, new Class[0], Void.TYPE);
            return;
        }
        // Only the newest load is tracked. An earlier task that has not finished is cancelled with
        // cancelTask(true) before loadTask is replaced.
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask(true);
        }
        loadTask = new UseSetTask(this, true) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onExecSuccess(UseSetBean useSetBean) {
                if (PatchProxy.isSupport(new Object[]{useSetBean}, this, changeQuickRedirect, false, 11386, new Class[]{UseSetBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{useSetBean}, this, changeQuickRedirect, false, 11386, new Class[]{UseSetBean.class}, Void.TYPE);
                    return;
                }
                // A null body or null data leaves the switch and the cache unchanged, so toggles
                // keep being ignored.
                if (useSetBean == null || useSetBean.data == null) {
                    return;
                }
                // signIn 0 checks the switch and 1 unchecks it. The cache is assigned after the
                // switch is set. On the first load, the listener's null check therefore blocks a
                // save even if setting the switch notifies it.
                signinSwitch.setCheckedImmediately(useSetBean.data.signIn == 0);
                useSetData = useSetBean.data;
            }
        };
        loadTask.exec();
    }

    /**
     * 保存推送实时提醒设置信息
     *
     * @param switchButton   传递的开关，如果保存失败，对应开关需要手动调整状态
     * @param strateOptional 签到提醒 0：打开了，1：关闭了
     */
    private void saveSignInSetting(SwitchButton switchButton, int prophet, int stchanger, int customPattern, int unnName, int unnSex, int strateOptional) {
        // The five middle values are forwarded to PushSetTask. After a success they are written
        // back to zhtc, zhgd, schema, stChange and strategy. Here strateOptional carries the
        // sign-in value and is written to signIn.
        if (PatchProxy.isSupport(new Object[]{switchButton, new Integer(prophet), new Integer(stchanger), new Integer(customPattern), new Integer(unnName), new Integer(unnSex), new Integer(strateOptional)}, this, changeQuickRedirect, false, 11399, new Class[]{SwitchButton.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{switchButton, new Integer(prophet), new Integer(stchanger), new Integer(customPattern), new Integer(unnName), new Integer(unnSex), new Integer(strateOptional)}, this, changeQuickRedirect, false, 11399, new Class[]{SwitchButton.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // An earlier save that has not finished is cancelled before the cache check below, so it
        // is cancelled even when no new request follows.
        if (saveTask != null && saveTask.getStatus() != AsyncTask.Status.FINISHED) {
            saveTask.cancelTask(true);
        }
        if(useSetData!=null)
        {
            // This constructor also takes the cached strateOptional, vipRoom and vipPlan, with the
            // new sign-in value placed between strateOptional and vipRoom. Those cached settings
            // are therefore resent unchanged.
            saveTask = new PushSetTask(this, false, prophet, stchanger, customPattern, unnName, unnSex, useSetData.strateOptional,strateOptional,useSetData.vipRoom,useSetData.vipPlan) {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onExecSuccess(BaseBean baseBean) {
                    if (PatchProxy.isSupport(new Object[]{baseBean}, this, changeQuickRedirect, false, 11387, new Class[]{BaseBean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{baseBean}, this, changeQuickRedirect, false, 11387, new Class[]{BaseBean.class}, Void.TYPE);
                        return;
                    }
                    // Only the fields this page changed or copied into the five middle parameters
                    // are written back. strateOptional, vipRoom and vipPlan were sent from the
                    // cache and already match it.
                    if (useSetData != null) {
                        useSetData.zhtc = prophet;
                        useSetData.zhgd = stchanger;
                        useSetData.schema = customPattern;
                        useSetData.stChange = unnName;
                        useSetData.strategy = unnSex;
                        useSetData.signIn = strateOptional;
                    }
                }

                @Override
                public void onExecFault(String message) {
                    if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 11388, new Class[]{String.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 11388, new Class[]{String.class}, Void.TYPE);
                        return;
                    }
                    // The tap has already flipped the switch, so inverting it restores the value
                    // the server still holds. For example, a failed attempt to switch off
                    // (unchecked, sent 1) returns it to checked. The cache is left as it was.
                    if (null != switchButton) {
                        switchButton.setCheckedImmediatelyNoEvent(!switchButton.isChecked());
                    }
                }
            };
            saveTask.exec();
        }
    }
}
