/*
 * Picks the next screen after a login that was started elsewhere: a lazily created singleton
 * remembers which module the current screen belongs to, and the two login outcome methods route
 * from it. setActivityType must be called before onLoginSuccess for a trade screen to reach its
 * account route, because the type stays BASE until set and then stays on the shared instance for
 * later calls. onLoginCancel does not read the type at all.
 */
package com.selroza.frame.logic;

import android.content.Context;
import android.content.Intent;

import com.selroza.base.router.Router;
import com.selroza.base.router.RouterUtil;
import com.jd.jr.stock.frame.utils.IntentUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 登录逻辑
 */
public class LoginTickLogic {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 当前所属模块的 Activity 类型枚举
     */
    public enum TypeActivity {
        BASE,
        TRADE;

        public static ChangeQuickRedirect changeQuickRedirect;
    }
    /**
     * 默认是基础模块
     */
    private TypeActivity activityType = TypeActivity.BASE;

    /**
     * 单例
     */
    private static volatile LoginTickLogic instance;

    /**
     * Private so getInstance is the only way to reach the shared instance.
     */
    private LoginTickLogic() {
    }

    public static LoginTickLogic getInstance() {

        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, 6430, new Class[]{}, LoginTickLogic.class)) {
            return (LoginTickLogic) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, 6430, new Class[]{}, LoginTickLogic.class);
        }
        // Double-checked locking: the volatile field lets the first check, made without the lock,
        // see only a fully built instance, and the second check inside the lock stops two threads
        // from each creating one.
        if (null == instance) {
            synchronized (LoginTickLogic.class) {
                if (null == instance) {
                    instance = new LoginTickLogic();
                }
            }
        }
        return instance;
    }

    /**
     * 设置当前所属模块类型
     */
    public void setActivityType(TypeActivity activityType) {
        this.activityType = activityType;
    }

    /**
     * 打开导航页面
     */
    public void openNavigation(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 6431, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 6431, new Class[]{Context.class}, void.class);
            return;
        }
        Intent intent = IntentUtils.createIntent(context,"com.selroza.stock.navigation.activity.NavigationActivity");
        // If the navigation activity is already in the task, the activities above it are closed
        // instead of a second copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("newIntentType", 9014);
        context.startActivity(intent);

    }

    /**
     * 打开交易开户页面
     */
    public void openTradeAccount(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 6432, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 6432, new Class[]{Context.class}, void.class);
            return;
        }
        // Only TRADE opens a route; BASE, and any value other than TRADE, does nothing.
        if (activityType != TypeActivity.BASE) {
            if (activityType == TypeActivity.TRADE) {
                //跳转开户流程
                Router.open(context, RouterUtil.buildUrl("trade/accountHS", null));
            }
        }
    }

    /**
     * The login page that the tick opened was signed in: a trade page goes on to its account
     * route; the base module needs nothing more.
     */
    public void onLoginSuccess(Context context) {
        openTradeAccount(context);
    }

    /** The login page that the tick opened was closed unsigned: back to the main screen. */
    public void onLoginCancel(Context context) {
        openNavigation(context);
    }
}
