/*
 * Base activity that, once a layout is set, finds the shared title bar, title layout and status
 * bar placeholder and applies a status bar mode. Its lifecycle callbacks register the page with
 * the app, track foreground state and a once-per-launch active report through AppConfig2 flags,
 * and flag a resume after 30 minutes away as a timeout. When AppConfig2.isStandalone is false,
 * they also start and stop push and screenshot tracking. Leaving goes through finish, which
 * dismisses the loading dialog and drops this page's cache key, and through exitPage, which may
 * open the navigation page first. Permission results are forwarded to a single listener.
 */
package com.jd.jr.stock.frame.base;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.jd.jr.autodata.core.trace.QiDianTrace;
import com.jd.jr.stock.frame.R;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.device.InputMethodLeakFixer;
import com.jd.jr.stock.frame.http.CacheManager;
import com.jd.jr.stock.frame.prefs.UserPrefs;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.logic.LoginTickLogic;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.screenshot.ScreenshotObserver;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.ActivityBootstrap;
import com.jd.jr.stock.frame.utils.ActivityLifecycleHelper;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.DialogUtils2;
import com.jd.jr.stock.frame.utils.StatusBarTint;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.DismissableDialog;
import com.selroza.frame.widget.titleBar.TitleBar;
import com.tencent.android.tpush.XGPushManager;

/**
 * @description 基类
 */
public class BaseSupportActivity extends AppCompatActivity {


    /*title bar*/
    /**
     * 状态条布局
     */
    protected View statusLayout;

    protected TitleBar titleBar;

    protected LinearLayout titleLayout;

    /**
     * 进度条
     **/
    public DismissableDialog loadingDialog;

    /**
     * Read in onResume; a subclass clears it to skip setting the login tick activity type.
     */
    protected boolean loginTickEnabled = true; // 开启登录心跳校验

    protected boolean enabled = true;

    protected String pageName = "";

    /**
     * Set on each resume: it is true only when this activity has resumed before and at least
     * sessionTimeout has passed since its last pause.
     */
    protected boolean isTimeout; // 是否超时：该activity处于后台30分钟后，再次恢复前台
    private long lastPauseTime, lastActiveTime; // 上次暂停所属Activity的系统时间，上次活跃时间
    /**
     * 30 × 60 × 1000 = 1,800,000 ms.
     */
    private final long sessionTimeout = 30 * 60 * 1000L; // 过期时间
    private boolean hasResumed; // first resumed or not
    private StatusBarTint statusBarTint;

    @Override
    public void setContentView(int layoutResID) {
        // The lookups follow super.setContentView because the views exist only after the layout is
        // inflated; each lookup is null if the layout lacks that id.
        super.setContentView(layoutResID);
        titleLayout = (LinearLayout) this.findViewById(R.id.titleLayout);
        statusLayout = this.findViewById(R.id.statusLayout);
        titleBar = (TitleBar) findViewById(R.id.tb_common_title_bar);
        initStatusBar();
    }

    private ScreenshotObserver pageTracker;

    private boolean isStatusBarFloating = false;

    /**
     * Runs on every setContentView(int); a subclass overrides it to call applyStatusBarMode(true)
     * for a floating status bar.
     */
    protected void initStatusBar() {
        applyStatusBarMode(false);
    }

    /**
     * 初始化状态条模式
     *
     * @param floatMode true:悬浮
     */
    protected final void applyStatusBarMode(boolean floatMode) {
        // Below KitKat nothing changes. Before Marshmallow, the translucent flag lays the content
        // under the status bar; from Marshmallow on, the fullscreen and stable layout flags do.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            isStatusBarFloating = floatMode;

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                setTranslucentFlag(true);
            } else {
                this.getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }

            // In non-floating mode, the placeholder takes the status bar height, so the title sits
            // below the bar. In floating mode, the bar is tinted with the title bar color, the
            // first content view fits system windows, and the placeholder is hidden.
            if (!floatMode) {
                if (statusLayout != null) {
                    statusLayout.setVisibility(View.VISIBLE);
                    statusLayout.getLayoutParams().height = AppContextUtils.getStatusBarHeight();
                }
            } else {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    statusBarTint = new StatusBarTint(this);
                    statusBarTint.setTintEnabled(true);
                    statusBarTint.setTintColor(ContextCompat.getColor(this, R.color.title_bar_bg_begin_color));
                } else {
                    this.getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.title_bar_bg_begin_color));
                }

                fitContentToSystemWindows();

                if (statusLayout != null) {
                    statusLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @TargetApi(19)
    private final void setTranslucentFlag(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * fitsSystemWindows makes the view pad itself by the system insets; when the content frame has
     * no child, the frame itself gets the flag.
     */
    private void fitContentToSystemWindows() {
        // Content 占满部分屏幕
        ViewGroup content = (ViewGroup) this.findViewById(android.R.id.content);
        // 如果子控件数大于0，则填充当前界面的第一个控件
        if (content.getChildCount() > 0) {
            View contentAndroid = content.getChildAt(0);
            if (contentAndroid != null) {
                contentAndroid.setFitsSystemWindows(true);
            }
        } else {
            content.setFitsSystemWindows(true);
        }
    }

    /**
     * 添加标题栏左侧内容
     */
    public void addTitleLeft(View left) {
        if (titleBar != null) {
            titleBar.setLeft(left);
        }
    }

    /**
     * 添加标题栏中间内容
     */
    public void addTitleMiddle(View middle) {
        if (titleBar != null) {
            titleBar.setMiddle(middle);
        }
    }

    /**
     * 添加标题栏右侧内容
     */
    public void addTitleRight(View right) {
        if (titleBar != null) {
            titleBar.setRight(right);
        }
    }

    /**
     * 添加标题栏内容
     */
    public void addTitleContent(View content) {
        if (titleBar != null) {
            titleBar.setContent(content);
        }
    }

    /**
     * 退出页面
     */
    protected void exitPage() {
        // When the build is not standalone, the navigation page is opened before this page
        // finishes.
        if (!AppConfig2.isStandalone) {
            openNavigation();
        }
        this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // ActivityBootstrap.attach runs before super.onCreate; the app context is then set if it
        // is missing, because the calls after it read that context.
        ActivityBootstrap.attach(this);
        super.onCreate(savedInstanceState);
        // 强制确保每个Activity都有App初始化
        if (AppContextUtils.getAppContext() == null) {
            AppContextUtils.setAppContext(getApplicationContext());
        }
        // 有pin但无用户信息时重新获取
        if (UserPrefs.getUserInfo(this) == null && LoginUtils.hasPin()) {
            LoginUtils.requestUserInfo(AppContextUtils.getAppContext());
        }
        ActivityLifecycleHelper.register(this);
        AppContextUtils.getAppBase().addActivity(this);
        lastActiveTime = System.currentTimeMillis();
        ColorUtils2.applyTheme(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent instead of the one that
        // started the activity.
        this.setIntent(intent);
    }

    /**
     * 在 start 中处理 dau 上报
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (AppConfig2.isStarted == false) {
            AppConfig2.isStarted = true;
            AppConfig2.isFreshStart = true;
            // isStarted is reset in onStop once the app leaves the foreground, so the next
            // activity to start reports a launch again when needStartReport is set.
            if (AppConfig2.needStartReport) {
                // 启动报的是0分钟
                StatisticsBuilder.create().reportDAU("", "", "0", "2", "");
                AppConfig2.needStartReport = false;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        long currentTimeMillis = System.currentTimeMillis();
        // For example, paused at t and resumed at t + 31 minutes is at least 30 minutes, so
        // isTimeout is true. The first resume is never a timeout because hasResumed is still
        // false.
        isTimeout = hasResumed && (currentTimeMillis - lastPauseTime) >= sessionTimeout;
        lastPauseTime = currentTimeMillis;

        hasResumed = true;

        if (loginTickEnabled) checkLoginTick(LoginTickLogic.TypeActivity.BASE);

        if (!AppContextUtils.foreground) {
            AppContextUtils.foreground = true;
        }
        if (!AppConfig2.isStandalone) {
            XGPushManager.onActivityStarted(this);

            // 页面截图追踪
            pageTracker = new ScreenshotObserver();
            // A new observer is created on every resume and stopped in onPause.
            pageTracker.start(this);
        }
    }

    /**
     * 可以在子类中重写改变设置
     */
    protected void checkLoginTick(LoginTickLogic.TypeActivity typeActivity) {
        LoginTickLogic.getInstance().setActivityType(typeActivity);
    }

    @Override
    protected void onPause() {
        super.onPause();
        ToastUtils2.cancel();
        if (!AppConfig2.isStandalone) {
            XGPushManager.onActivityStoped(this);
            if (pageTracker != null) {
                pageTracker.stop();
            }
        }
        lastPauseTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When the app is no longer in the foreground, these flags are reset, so the next onStart
        // counts as a fresh launch.
        if (!AppContextUtils.isAppForeground(getApplicationContext())) {
            AppConfig2.needStartReport = true;
            AppConfig2.isStarted = false;
            lastActiveTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InputMethodLeakFixer.releaseInputMethod(this);
        ImageHelper.clearMemoryCache();
        // removeActivity pairs with addActivity in onCreate.
        AppContextUtils.getAppBase().removeActivity(this);
        DialogUtils2.getInstance().release(this);
        QiDianTrace.getInstance().setView(null);
    }

    @Override
    public void finish() {
        this.dismissLoadingDialog();
        // Clears cache entries keyed by this class's simple name, so activities that share a
        // simple name share one key.
        CacheManager.getInstance().clearKey(this.getClass().getSimpleName());
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // The back stack count is read before super.onBackPressed, which may pop a fragment. If a
        // fragment was popped, the page stays; otherwise exitPage also runs.
        boolean hasFragmentBackStack = getSupportFragmentManager().getBackStackEntryCount() > 0;
        super.onBackPressed();
        if (hasFragmentBackStack) {
            return;
        }
        exitPage();
    }

    private void openNavigation() {
        // Opens the "gonav" route through Router unless AppConfig2.navigationDisabled is set.
        if (!AppConfig2.navigationDisabled) {
            Router.getInstance().open(RouterPaths.path("gonav")).go();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private OnPermissionResultListener permissionListener;

    /**
     * Only one listener is held; setting another replaces it, and null stops the forwarding.
     */
    public void setPermissionListener(OnPermissionResultListener permissionListener) {
        this.permissionListener = permissionListener;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionListener != null) {
            permissionListener.onPermissionResult(requestCode, permissions, grantResults);
        }
    }

    public interface OnPermissionResultListener {
        /**
         * 权限结果返回
         *
         * @param requestCode  返回值的请求码
         * @param permissions  权限列表
         * @param grantResults 权限结果
         */
        void onPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
    }
}
