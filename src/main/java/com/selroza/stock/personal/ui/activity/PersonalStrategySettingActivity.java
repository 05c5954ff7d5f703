/*
 * Shows one switch that turns strategy notifications on or off and keeps it in step with the
 * user's push settings stored on the server. On creation it builds the title bar and the switch,
 * attaches the change listener, and then checks login. A successful login starts UseSetTask, whose
 * result sets the switch and is cached in useSetData. Each toggle sends PushSetTask with every
 * cached field unchanged except strateOptional. On success the sent values are written back into
 * the cache; on failure the switch is flipped back. The page listens on the event bus only while
 * it is resumed.
 */
package com.selroza.stock.personal.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.jd.stock.R;
import com.selroza.core.service.AttentionService;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.event.AppEvent;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.selroza.frame.login.LoginHelperProvider;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.selroza.frame.login.callback.LoginCallback;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.widget.SwitchButton;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.personal.task.PushSetTask;
import com.selroza.stock.personal.task.UseSetTask;
import com.selroza.stock.personal.bean.UseSetBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description  :个人中心 - 推送设置 - 策略设置页面
 */
public class PersonalStrategySettingActivity extends BaseActivity {

    /**
     * Robust hook used at the start of each method here. When PatchProxy.isSupport reports a patch
     * for the current method, accessDispatch runs the patch with the same arguments, and the early
     * return skips the original body. Each anonymous class below has its own field of this type.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private SwitchButton strategySwitch;//策略通知

    private UseSetTask loadTask;//加载数据
    private PushSetTask saveTask;//保存数据
    /**
     * Stays null until a load succeeds. While it is null, the switch listener sends nothing,
     * because there are no current values to resend.
     */
    private UseSetBean.DataBean useSetData;//总的数据

    /**
     * 跳转界面
     *
     * @param context     上下文
     * @param requestCode 跳转的意图code，为0时不需要返回结果
     */
    public static void start(Context context, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(requestCode)}, null, changeQuickRedirect, true, 11370, new Class[]{Context.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(requestCode)}, null, changeQuickRedirect, true, 11370, new Class[]{Context.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // A requestCode of 0 only starts the page and expects no result. Any other value requires
        // context to be an Activity: it is cast for startActivityForResult, and any other Context
        // would throw ClassCastException.
        Intent intent = new Intent(context, PersonalStrategySettingActivity.class);
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11371, new Class[]{android.os.Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 11371, new Class[]{android.os.Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must contain the swb_strategy_push view, or the lookup in initViews returns
        // null and initListeners fails on it.
        setContentView(R.layout.activity_personal_strategy_set);
        this.pageName = "策略设置";

        // initViews must run first, because it finds strategySwitch and
        // initListeners attaches the listener to it. ensureLogin goes last so that loading
        // starts only once the views exist.
        this.initViews();
        this.initListeners();
        this.ensureLogin();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11372, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11372, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Pairs with the unregister call in onPause, so AppEvent delivery happens only while the
        // page is in the foreground. Keep the two calls balanced.
        EventBusUtils.register(this);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11373, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11373, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        EventBusUtils.unregister(this);
    }

    /**
     * Reacts to any AppEvent, whatever it carries, by asking AttentionService to refresh with
     * argument 0 on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AppEvent finishEvent) {
        if (PatchProxy.isSupport(new Object[]{finishEvent}, this, changeQuickRedirect, false, 11374, new Class[]{AppEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{finishEvent}, this, changeQuickRedirect, false, 11374, new Class[]{AppEvent.class}, Void.TYPE);
            return;
        }
        AttentionService.getInstance().refreshAttention(this, 0);
    }

    /**
     * 初始化信息
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11375, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11375, new Class[0], Void.TYPE);
            return;
        }
        // The back arrow leaves the page through the base class's exit().
        this.addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick2(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 11364, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 11364, new Class[]{View.class}, Void.TYPE);
                } else {
                    exit();
                }

            }
        }));
        this.addTitleMiddle(new TitleBarTemplateText(this, this.getString(R.string.personal_setting_strategy), this.getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        this.setTitleLineHidden(true);
        // initListeners dereferences this field right after this method returns, so the id must
        // match a SwitchButton in the layout.
        strategySwitch = (SwitchButton) this.findViewById(R.id.swb_strategy_push);
    }

    /**
     * 设置开关监听
     */
    private void initListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11376, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11376, new Class[0], Void.TYPE);
            return;
        }

        // The listener receives the new state, and the page stores it inverted: checked becomes 0
        // and unchecked becomes 1.
        strategySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11365, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11365, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE);
                    return;
                }
                // The other five fields are copied from the cache unchanged, so only
                // strateOptional differs from what the server holds. For example, switching on
                // sends strateOptional 0 with the cached zhtc, zhgd, schema, stChange and
                // strategy.
                if (useSetData != null) {//先按照原有的进行保存
                    saveStrategy(strategySwitch, useSetData.zhtc, useSetData.zhgd, useSetData.schema, useSetData.stChange, useSetData.strategy, isChecked ? 0 : 1);
                }
            }
        });
    }

    /**
     * 确保是登录状态
     */
    private void ensureLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11377, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11377, new Class[0], Void.TYPE);
            return;
        }
        // The settings load starts only from onLoginSuccess. If login fails, useSetData stays null
        // and toggles are ignored.
        LoginHelper.checkLogin(this, new LoginCallback() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onLoginSuccess() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11366, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11366, new Class[0], Void.TYPE);
                    return;
                }
                loadUseSet();
            }

            @Override
            public void onLoginFail(String message) {

            }
        });
    }

    /**
     * 加载用户设置信息
     */
    private void loadUseSet() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11378, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11378, new Class[0], Void.TYPE);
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
                if (PatchProxy.isSupport(new Object[]{useSetBean}, this, changeQuickRedirect, false, 11367, new Class[]{UseSetBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{useSetBean}, this, changeQuickRedirect, false, 11367, new Class[]{UseSetBean.class}, Void.TYPE);
                    return;
                }
                // A null body or null data leaves both the switch and the cache unchanged. If
                // nothing was cached before, toggles stay ignored.
                if (useSetBean == null || useSetBean.data == null) {
                    return;
                }
                // Server value 0 means on: strateOptional 0 checks the switch and 1 unchecks it.
                // The cache is assigned after the switch is set. On the first load, the listener's
                // null check therefore blocks a save even if setCheckedImmediately notifies it.
                strategySwitch.setCheckedImmediately(useSetBean.data.strateOptional == 0);
                useSetData = useSetBean.data;
            }
        };
        loadTask.exec();
    }

    /**
     * 保存推送实时提醒设置信息
     *
     * @param switchButton   传递的开关对应{策略、预警} 如果保存失败，对应开关需要手动调整状态
     * @param strateOptional 0：打开了，1：关闭了
     */
    private void saveStrategy(SwitchButton switchButton, int prophet, int stchanger, int customPattern, int unnName, int unnSex, int strateOptional) {
        // The five middle values are passed to PushSetTask in this order. After a success they are
        // written back to zhtc, zhgd, schema, stChange and strategy, and the last value is written
        // to strateOptional.
        if (PatchProxy.isSupport(new Object[]{switchButton, new Integer(prophet), new Integer(stchanger), new Integer(customPattern), new Integer(unnName), new Integer(unnSex), new Integer(strateOptional)}, this, changeQuickRedirect, false, 11379, new Class[]{SwitchButton.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{switchButton, new Integer(prophet), new Integer(stchanger), new Integer(customPattern), new Integer(unnName), new Integer(unnSex), new Integer(strateOptional)}, this, changeQuickRedirect, false, 11379, new Class[]{SwitchButton.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // An earlier save that has not finished is cancelled before a new one starts. Rapid taps
        // therefore leave only the latest request referenced by saveTask.
        if (saveTask != null && saveTask.getStatus() != AsyncTask.Status.FINISHED) {
            saveTask.cancelTask(true);
        }
        saveTask = new PushSetTask(this, false, prophet, stchanger, customPattern, unnName, unnSex, strateOptional) {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onExecSuccess(BaseBean baseBean) {
                if (PatchProxy.isSupport(new Object[]{baseBean}, this, changeQuickRedirect, false, 11368, new Class[]{BaseBean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{baseBean}, this, changeQuickRedirect, false, 11368, new Class[]{BaseBean.class}, Void.TYPE);
                    return;
                }
                // The cache is made to match exactly what was sent, so the next toggle copies
                // these new values.
                if (useSetData != null) {
                    useSetData.zhtc = prophet;
                    useSetData.zhgd = stchanger;
                    useSetData.schema = customPattern;
                    useSetData.stChange = unnName;
                    useSetData.strategy = unnSex;
                    useSetData.strateOptional = strateOptional;
                }
            }

            @Override
            public void onExecFault(String message) {
                if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 11369, new Class[]{String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 11369, new Class[]{String.class}, Void.TYPE);
                    return;
                }
                // The tap has already flipped the switch, so inverting its current state restores
                // the value the server still holds. For example, a failed attempt to switch on
                // (checked, sent 0) returns it to unchecked. The cache is left as it was.
                if (null != switchButton) {
                    switchButton.setCheckedImmediatelyNoEvent(!switchButton.isChecked());
                }
            }
        };
        saveTask.exec();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 11380, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 11380, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 9001 is handled. If the user is now logged in,
        // ensureLogin runs again, which reloads the settings. Otherwise resultCode and data are
        // handed to the base class's finishWithResultIntent.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 9001:
                    if (LoginHelperProvider.isLoggedIn()) {
                        ensureLogin();//确保登录
                    } else {
                        finishWithResultIntent(resultCode, data);
                    }
                    break;
            }
        }
    }
}
