/*
 * Base screen for activities: after setContentView it binds the shared title bar and status-bar
 * placeholder, and it sets status-bar translucency and colour by API level. Lifecycle callbacks
 * feed page statistics, the login tick, the push hook and an activity monitor. onStart and onStop
 * keep the global foreground flag and lastActiveTime in step, so a return after more than 30
 * seconds in the background is counted. The close helpers all go through exit, which first brings
 * up the navigation screen when it is not alive. finish dismisses the loading dialog and cancels
 * this class's requests. Title-bar helpers do nothing when the layout lacks the title views.
 */
package com.selroza.frame.base;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.selroza.frame.R;
import com.selroza.frame.app.AppApplication;
import com.jd.jr.stock.frame.app.AppConfig;
import com.selroza.frame.cleanup.ActivityCleaner;
import com.selroza.frame.http.RequestManager;
import com.selroza.frame.listener.OnActivityResultListener;
import com.selroza.frame.logic.LoginTickLogic;
import com.selroza.frame.monitor.ActivityMonitor;
import com.selroza.frame.utils.ActivityConfigUtils;
import com.selroza.frame.utils.ActivityUtils;
import com.selroza.frame.utils.AppLifecycleUtils;
import com.selroza.frame.utils.AppSessionUtils;
import com.selroza.frame.utils.DialogUtils;
import com.jd.jr.stock.frame.utils.IntentUtils;
import com.jd.jr.stock.frame.utils.LogUtils;
import com.selroza.frame.utils.MarketUtils;
import com.selroza.frame.utils.ScreenUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.selroza.frame.utils.StatusBarTintManager;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.utils.image.ImageLoader;
import com.jd.jr.stock.common.widget.LoadingDialog;
import com.selroza.frame.widget.titleBar.TitleBar;
import com.tencent.android.tpush.XGPushManager;

import java.util.Date;

public class BaseActivity extends FragmentActivity {
    protected TitleBar titleBar;
    protected LinearLayout titleLayout;
    private View statusLayout;
    public LoadingDialog loadingDialog;
    /**
     * When true, onResume marks this screen with the BASE type for the login tick; subclasses set
     * it false to skip that.
     */
    protected boolean checkLoginTick = true;
    /**
     * Written by setStatusBarTranslucent on KitKat and later; setStatusBarColor2 and
     * setTitleBarAlpha change the status bar itself only while it is true.
     */
    private boolean translucentStatus = false;
    /**
     * Created only on API 19 to 22 when translucency is turned on, and null otherwise, so every
     * user checks it for null.
     */
    protected StatusBarTintManager statusBarTintManager;
    /**
     * When false, no page resume or pause statistics are sent for this screen.
     */
    protected boolean trackPage= true;
    /**
     * Name used for page statistics; when empty, the full class name is used instead.
     */
    protected String pageName = "";
    /**
     * Epoch milliseconds of creation or of the last move to the background; onStart compares the
     * current time against it.
     */
    private long lastActiveTime = 0;

    /**
     * Replaced on every onResume and stopped in onPause, so onPause relies on an earlier onResume
     * having set it.
     */
    private ActivityMonitor activityHelper;
    private OnActivityResultListener activityResultListener;

    /**
     * 设置页面布局，会自动绑定标题栏对应的View，以及状态栏View
     */
    @Override
    public void setContentView(int layoutResID) {
        // The lookups below must follow super.setContentView because the views exist only once the
        // layout is inflated; each may be null when the layout lacks that id.
        super.setContentView(layoutResID);

        // 标题栏相关View绑定
        titleLayout = (LinearLayout) this.findViewById(R.id.titleLayout);
        statusLayout = this.findViewById(R.id.statusLayout);
        titleBar = (TitleBar) findViewById(R.id.tb_common_title_bar);

        // Run after binding so that statusLayout is known when its visibility and height are set.
        applyDefaultStatusBar();
    }

    /**
     * 默认的状态栏样式
     */
    public void applyDefaultStatusBar() {
        setStatusBarTranslucent(false);
    }

    /**
     * 设置状态栏透明，用于适配4.4及以上版本状态栏高度
     *
     * @param translucent
     */
    public final void setStatusBarTranslucent(boolean translucent) {
        // Below KitKat nothing changes and translucentStatus stays false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }

        this.translucentStatus = translucent;
        // Before Marshmallow the window gets the translucent-status flag; from Marshmallow the
        // decor view is laid out full-screen behind the status bar instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setTranslucentFlag(true);
        } else {
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // 不透明，状态栏占位View显示
        if (!translucent) {
            // Opaque mode shows the placeholder and sizes it to the status bar height, so the
            // content starts below the bar.
            if (statusLayout != null) {
                statusLayout.setVisibility(View.VISIBLE);
                statusLayout.getLayoutParams().height = AppApplication.getInstance().getStatusBarHeight();
            }
            return;
        }

        // 沉浸式，状态栏占位View隐藏
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // On API 19 to 22 a tint view draws the colour behind the translucent bar; from 23 the
            // window's own status-bar colour is set.
            statusBarTintManager = new StatusBarTintManager(this);
            statusBarTintManager.setStatusBarTintEnabled(true);
            statusBarTintManager.setStatusBarTintColor(getResources().getColor(R.color.title_bar_bg_begin_color));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.title_bar_bg_begin_color));
        }

        // 把setContentView中第一个view的fitsSystemWindows属性设置为true
        fitContentToWindow();

        // 隐藏占位View
        if (statusLayout != null) {
            // The placeholder is hidden because fitsSystemWindows now supplies the top inset.
            statusLayout.setVisibility(View.GONE);
        }
    }

    @TargetApi(19)
    private final void setTranslucentFlag(boolean on) {
        Window win = getWindow();
        // The flags change only takes effect when the attributes are written back with
        // setAttributes.
        WindowManager.LayoutParams winParams = win.getAttributes();
        if (on) {
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        win.setAttributes(winParams);
    }

    private void fitContentToWindow() {
        // android.R.id.content holds the inflated layout as its first child, and that child
        // receives the system insets; when nothing is inflated yet, the container takes them
        // itself.
        ViewGroup mContentParent = (ViewGroup) findViewById(android.R.id.content);
        if (mContentParent.getChildCount() > 0) {
            View mContentView = mContentParent.getChildAt(0);
            if (mContentView != null) {
                mContentView.setFitsSystemWindows(true);
            }
        } else {
            mContentParent.setFitsSystemWindows(true);
        }
    }

    /**
     * 系统大于4.4版本有效，实现沉浸式后，改变状态栏颜色(即标题栏颜色)
     *
     * @param color
     */
    public final void setStatusBarColor2(int color) {
        // The title layout is recoloured in every mode; the status bar follows only in translucent
        // mode.
        if (titleLayout != null) {
            titleLayout.setBackgroundColor(color);
        }

        if (!translucentStatus) {
            return;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (statusBarTintManager != null) {
                statusBarTintManager.setStatusBarTintColor(color);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }

    /**
     * 在左边添加View
     *
     * @param view 任意View
     */
    public void addTitleLeft(View view) {
        if (titleBar != null) {
            titleBar.setLeft(view);
        }
    }

    /** The title bar's background colour (its layout's, as setStatusBarColor2 sets it, without the status bar). */
    public void setTitleBarBackgroundColor(int color) {
        if (titleLayout != null) {
            titleLayout.setBackgroundColor(color);
        }
    }

    /**
     * 设置标题栏透明度
     */
    public void setTitleBarAlpha(int alpha) {
        // alpha uses Drawable's 0 to 255 range, so 128 leaves the backgrounds about half opaque.
        applyAlpha(alpha, titleLayout);
        if (!translucentStatus) {
            return;
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (statusBarTintManager != null) {
                applyAlpha(alpha, statusBarTintManager.getTintView());
            }
        } else {
            // From Marshmallow the system draws the bar colour in the decor view with id
            // statusBarBackground; if that view is absent, applyAlpha skips it.
            applyAlpha(alpha, getWindow().findViewById(android.R.id.statusBarBackground));
        }
    }

    private void applyAlpha(int alpha, View view) {
        if (view != null) {
            Drawable drawable = view.getBackground();
            if (drawable != null) {
                // mutate gives this view its own drawable state, so the alpha change does not
                // reach other views sharing the same drawable resource.
                drawable.mutate().setAlpha(alpha);
            }
        }
    }

    /**
     * 在中间添加View
     *
     * @param view 任意View
     */
    public void addTitleMiddle(View view) {
        if (titleBar != null) {
            titleBar.setMiddle(view);
        }
    }

    /**
     * 在右边添加View
     *
     * @param view 任意View
     */
    public void addTitleRight(View view) {
        if (titleBar != null) {
            titleBar.setRight(view);
        }
    }

    /**
     * 添加View进入titlebarLayout中
     *
     * @param view 任意View
     */
    public void addTitleContent(View view) {
        if (titleBar != null) {
            titleBar.setContent(view);
        }
    }

    /**
     * 隐藏titlebar
     */
    public void hideTitleBar() {
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏titlebar下方的线
     *
     * @param hidden
     */
    public void setTitleLineHidden(boolean hidden) {
        if (titleBar != null) {
            titleBar.setHideLine(hidden);
        }
    }

    /**
     * 设置titlebar下方的线的颜色
     *
     * @param color
     */
    public void setTitleLineColor(int color) {
        if (titleBar != null) {
            titleBar.setLineColor(color);
        }
    }

    public void showTitleBar() {
        if (titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    /** Shows (true) or hides the title bar. */
    public void showTitleBar(boolean show) {
        if (titleBar != null) {
            titleBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /** Shows (true) or hides the title bar once its views are added. */
    public void setupTitleBar(boolean show) {
        showTitleBar(show);
    }

    public void hideTitleBarContent() {
        if (titleBar != null) {
            titleBar.clearMiddle();
        }
    }

    /**
     * Clears only the right-hand area of the title bar; the left and middle views stay.
     */
    public void refreshTitleBar() {
        if (titleBar != null) {
            titleBar.clearRight();
        }
    }

    /**
     * 关闭当前Activity
     */
    public void exit() {
        // returnToNavigation runs before finish, so a screen closed while the navigation screen is
        // not alive leads there.
        returnToNavigation();
        finish();
    }

    public void goBack() {
        exit();
    }

    /** Closes this screen with a result code for the screen that started it. */
    public void goBack(int resultCode) {
        finishWithResultCode(resultCode);
    }

    public void goBackWithResult(int resultCode) {
        finishWithResultCode(resultCode);
    }

    /**
     * 关闭当前Activity，同时在关闭前回传resultCode给上级Activity
     */
    public void finishWithResultCode(int resultCode) {
        // setResult must precede finish for the code to reach the caller's onActivityResult.
        setResult(resultCode);
        exit();
    }

    /**
     * 关闭当前Activity，同时在关闭前回传resultCode、intent给上级Activity
     */
    public void finishWithResultIntent(int resultCode, Intent intent) {
        setResult(resultCode, intent);
        exit();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the application's frame, and onDestroy removes it again.
        ActivityConfigUtils.configure(this);
        ((AppApplication) getApplication()).getFrame().addActivity(this);
        // Seeding lastActiveTime here means the first onStart measures from creation.
        lastActiveTime = new Date().getTime();
        MarketUtils.onActivityCreated(this);
        logLifeCycle("onCreate");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Only a start while the app is marked background counts; later activities find
        // inForeground already true and skip this block.
        if (!AppConfig.inForeground) {
            AppConfig.inForeground = true;
            AppConfig.foregroundChanged = true;

            // 在后台超过30秒后回到前台时埋点
            if( ( new Date().getTime() - lastActiveTime ) > 30*1000 ){
                StatisticsUtils.trackEvent(BaseActivity.this,"st_num","channel",ScreenUtils.getInstance(BaseActivity.this).getChannel());
            }
        }
        logLifeCycle("onStart");
    }

    @Override
    protected void onResume() {
        super.onResume();
        logLifeCycle("onResume");

        if(trackPage){
            // onPagePause applies the same name fallback, so resume and pause events pair under
            // one name.
            StatisticsUtils.onPageResume(BaseActivity.this,StringUtils2.isEmpty(pageName)?this.getClass().getName() : pageName );
        }

        if (checkLoginTick) {
            tickLogin(LoginTickLogic.TypeActivity.BASE);
        }

        // 处理前后台状态
        if (!ActivityUtils.appStarted) {
            ActivityUtils.appStarted = true;
            logLifeCycle("------------->应用启动");

            AppLifecycleUtils.onAppStart(BaseActivity.this);
            AppSessionUtils.onAppStart(BaseActivity.this);
        }

        //信鸽push
        XGPushManager.onActivityStarted(this);

        // A fresh monitor per resume, paired with stop in onPause.
        activityHelper = new ActivityMonitor();
        activityHelper.start(this);
    }

    public void tickLogin(LoginTickLogic.TypeActivity tickLogin) {
        // 设置登录tick
        LoginTickLogic.getInstance().setActivityType(tickLogin);
    }

    @Override
    protected void onPause() {
        super.onPause();
        logLifeCycle("onPause");
        if(trackPage){
            StatisticsUtils.onPagePause(BaseActivity.this,StringUtils2.isEmpty(pageName)?this.getClass().getName() : pageName );
        }

        // Pending toasts are cancelled so they do not stay over the next screen.
        ToastUtils.cancel();

        // 信鸽push
        XGPushManager.onActivityStoped(this);

        activityHelper.stop();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping one activity need not mean the app left the front, so app-wide background state
        // changes only when ActivityUtils reports the app is no longer in the foreground.
        if (!ActivityUtils.isAppOnForeground(getApplicationContext())) {
            AppConfig.inForeground = false;
            // Recorded so that the next onStart can measure how long the app stayed in the
            // background.
            lastActiveTime = new Date().getTime();
            logLifeCycle("------------->退到后台");
            AppLifecycleUtils.onAppBackground(BaseActivity.this);
            AppLifecycleUtils.afterAppBackground(BaseActivity.this);
            AppSessionUtils.onAppBackground(BaseActivity.this);
        }
        logLifeCycle("onStop");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        logLifeCycle("onDestroy");
        ActivityCleaner.clean(this);
        ImageLoader.release();
        ((AppApplication) getApplication()).getFrame().removeActivity(this);
        // Dialogs registered for this activity are cleared as it is destroyed.
        DialogUtils.getInstance().clear(this);
    }

    @Override
    public void finish() {
        // Running this here covers every close path, direct finish calls included; all requests
        // tagged with this class's simple name are cancelled, including those of other live
        // screens of the same class.
        dismissLoadingDialog();
        RequestManager.getInstance().cancel(getClass().getSimpleName());
        super.finish();
    }

    private void logLifeCycle(String text) {
        LogUtils.log("LifeCycle", getClass().getSimpleName() + " -> " + text);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        exit();

        // 返回键退出时埋点
        StatisticsUtils.trackClick(this,"jdStock_12_201612023_1");
    }

    /**
     * 默认打开第一个界面
     */
    private void returnToNavigation() {
        // With CLEAR_TOP, an existing navigation screen in the task is brought forward and the
        // activities above it are closed, instead of a second one stacking on top.
        if (!AppConfig.navigationAlive) {
            Intent navigationIntent = IntentUtils.createIntent(BaseActivity.this,
                    "com.selroza.stock.navigation.activity.NavigationActivity");
            navigationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(navigationIntent);
        }
    }

    public void showLoadingDialog(DialogInterface.OnCancelListener onCancelListener) {
        // The returned dialog is kept so that finish can dismiss it.
        loadingDialog = ToastUtils.showLoadingDialog(this, "", true, onCancelListener);
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void setActivityResultListener(OnActivityResultListener listener) {
        // Only one listener is held; a new one replaces the old, and null stops forwarding.
        activityResultListener = listener;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The listener is called after the framework's own handling, which also passes results on
        // to fragments.
        if (activityResultListener != null) {
            activityResultListener.onActivityResult(requestCode, resultCode, data);
        }
    }
}
