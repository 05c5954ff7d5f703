/*
 * Serves as the common base for the app's screens: it wires up a shared title bar and status-bar
 * spacer once the layout is set, keeps the page's jump parameters across recreation, and hooks
 * app-wide bookkeeping into the lifecycle. The title helpers do nothing until setContentView has
 * found titleBar, because each one checks it for null first. Jump parameters flow from the intent
 * or saved state into skipParam, and parseSkipParam splits them into the page* and extra* fields.
 * onStart, onStop and onResume share process-wide flags in AppConfig2 and AppContextUtils to
 * detect a return from background. The back icon, the back key and both finishWith methods all
 * leave through exitActivity.
 */
package com.jd.jr.stock.frame.base;

import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.jd.jr.autodata.core.trace.QiDianTrace;
import com.jd.jr.stock.frame.R;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.config.ConfigManager;
import com.jd.jr.stock.frame.config.bean.CommonConfigBean;
import com.jd.jr.stock.frame.device.InputMethodLeakFixer;
import com.jd.jr.stock.frame.http.CacheManager;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.logic.LoginTickLogic;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.network.security.SecurityChannelConfig;
import com.jd.jr.stock.frame.prefs.AppPrefs;
import com.jd.jr.stock.frame.prefs.UserPrefs;
import com.jd.jr.stock.frame.screenshot.ScreenshotObserver;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.ActivityBootstrap;
import com.jd.jr.stock.frame.utils.ActivityLifecycleHelper;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.ColorUtils2;
import com.jd.jr.stock.frame.utils.DialogUtils2;
import com.jd.jr.stock.frame.utils.LogUtils2;
import com.jd.jr.stock.frame.utils.PermissionUtils;
import com.jd.jr.stock.frame.utils.StatusBarTint;
import com.jd.jr.stock.frame.utils.StatusBarUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.DismissableDialog;
import com.selroza.frame.widget.titleBar.TitleBar;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.tencent.android.tpush.XGPushManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity基类
 *
 */
public class BaseActivity extends FragmentActivity {
    /** 是否增加Token的定时校验 参考{@link LoginTickLogic}  */
     protected boolean needLoginTick = true;

    /**
     * Records whether setTranslucentStatus last ran with on true; it stays false below KitKat, and
     * setTitleBarColor and setStatusBarAlpha touch the status bar only while it is true.
     */
    private boolean translucentStatus = false;

    /**
     * Spacer view with id statusLayout; when present it is sized to the status bar height in the
     * normal mode and hidden in translucent mode.
     */
    private View statusLayout;
    protected LinearLayout titleLayout;
    protected TitleBar titleBar;
    protected boolean swipeEnabled = true;
    /**
     * 跳转参数，重建页面时需要保持
     */
    protected String skipParam;
    /**
     * 跳转参数
     */
    protected String skipArgs = "";

    /**
     * JYF跳转参数{@link #parseSkipParam}
     */
    protected String pageParam = "";
    /**
     * Filled by parseSkipParam from the keys n, c, m, s, ex and ex2 of skipParam; each field
     * becomes an empty string when its key is absent.
     */
    protected String pageName = "";
    protected String pageChannel = "";
    protected String pageModule = "";
    protected String pageSection = "";
    protected String extraParam = "";
    protected String extraParam2 = "";
    /** The page's name in the statistics reports. */
    protected String statisticsPageName = "";

    /**
     * Created only in translucent mode below Android M, where the window has no status bar color
     * call; it stays null otherwise.
     */
    private StatusBarTint statusBarTintManager;

    /**
     * True on a resume that follows a pause of at least sessionTimeout, and false on the first
     * resume.
     */
    protected boolean sessionTimedOut;
    private long lastPauseTime;
    /**
     * 30 * 60 * 1000 = 1,800,000 ms, that is thirty minutes.
     */
    private final long sessionTimeout = 30 * 60 * 1000;
    /**
     * Stays false until the first onResume, so the first resume is never counted as timed out.
     */
    private boolean resumedBefore;

    /**
     * 快讯截屏相关的Helper
     */
    private ScreenshotObserver tickHelper;

    /**
     * Holds the last dialog returned by showLoadingDialog; finish dismisses it if it is still
     * showing.
     */
    private DismissableDialog loadingDialog;

    /**
     * Single receiver for permission results; setPermissionCallback replaces any earlier one.
     */
    private PermissionCallback permissionCallback;

    /**
     * Created lazily by getMainHandler; onDestroy drops its pending messages.
     */
    private MainHandler mainHandler;

    /**
     * 初始化标题栏和状态栏
     */
    @Override
    public void setContentView(int layoutResID) {
        // Title views are looked up only after the layout is inflated; an id missing from the
        // layout leaves its field null, and the title helpers then do nothing.
        super.setContentView(layoutResID);
        titleLayout = (LinearLayout) findViewById(R.id.titleLayout);
        statusLayout = findViewById(R.id.statusLayout);
        titleBar = (TitleBar) findViewById(R.id.tb_common_title_bar);
        // initSystemBar runs after statusLayout is found, because setTranslucentStatus sizes or
        // hides that view.
        initSystemBar();
        // Every page gets a back icon that leaves through exitActivity; a subclass can replace it
        // with setTitleLeft.
        TitleBarTemplateImage backIcon = new TitleBarTemplateImage(this, com.jd.jr.stock.frame.R.mipmap.ic_common_back_dark_black,
                new TitleBarTemplateImage.ClickListener() {
            @Override
            public void onClick(View view) {
                exitActivity();
            }
        });
        setTitleLeft(backIcon);
        setTitleHideLine(false);
        setTitleLineColor(ContextCompat.getColor(this, R.color.stock_text_gray_ECEDF2));
    }

    /**
     * The default is the normal, non-translucent mode followed by
     * StatusBarUtils.setLightStatusBar; subclasses override this to choose the immersive mode.
     */
    protected void initSystemBar() {
        setTranslucentStatus(false);
        StatusBarUtils.setLightStatusBar(this);
    }

    protected final void setTranslucentStatus(boolean on){
        // Below KitKat nothing changes and translucentStatus keeps its value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.translucentStatus = on;
            //如果在4.4以下系统使用6.0的沉浸式效果,可以通过4.4使用SystemBarTint类来兼容
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // Below Android M the translucent window flag is set for either value of on; from
                // M the layout is extended behind the status bar through system UI flags instead.
                setTranslucentFlag(true);
            } else {
                //6.0以上沉浸式状态栏
                getWindow().getDecorView().setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
            if (!on) { // 不是沉浸式才有状态栏遮罩
                if (statusLayout != null) {
                    statusLayout.setVisibility(View.VISIBLE);
                    ViewGroup.LayoutParams lp = statusLayout.getLayoutParams();
                    // The spacer takes the status bar height so the title sits below the bar while
                    // the content is drawn behind it.
                    lp.height = AppContextUtils.getStatusBarHeight();
                }
            } else {
                // Immersive mode paints the status bar in the title bar's start color, through a
                // tint view below M and through the window color call from M.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    statusBarTintManager = new StatusBarTint(this);
                    statusBarTintManager.setTintEnabled(true);
                    statusBarTintManager.setTintColor(ContextCompat.getColor(this,R.color.title_bar_bg_begin_color));
                } else {
                    getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.title_bar_bg_begin_color));
                }
                // fitSystemWindows makes the content root take the system insets so the bar does
                // not cover it, and the spacer is hidden because those insets take its place.
                fitSystemWindows();
                if (statusLayout != null) {
                    statusLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @TargetApi(19)
    private final void setTranslucentFlag(boolean bool) {
        Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // true ORs FLAG_TRANSLUCENT_STATUS into the window flags, false clears only that bit with
        // AND NOT, and the other flags stay as they are.
        if (bool) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        window.setAttributes(winParams);
    }

    private void fitSystemWindows(){
        ViewGroup contentFrameLayout = (ViewGroup) findViewById(android.R.id.content);
        // Prefers the first child of the content frame, which is the inflated layout root; if
        // nothing is inflated yet, the frame itself fits system windows.
        if (contentFrameLayout.getChildCount() > 0){
            View parentView = contentFrameLayout.getChildAt(0);
            if (parentView != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                parentView.setFitsSystemWindows(true);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                contentFrameLayout.setFitsSystemWindows(true);
            }
        }
    }

    protected final void setTitleBarColor(int color){
        if (titleLayout != null) {
            titleLayout.setBackgroundColor(color);
        }
        // The status bar follows the title color only in translucent mode; otherwise only the
        // title layout changes.
        if (translucentStatus){
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (statusBarTintManager != null){
                    statusBarTintManager.setTintColor(color);
                }
            } else {
                getWindow().setStatusBarColor(color);
            }
        }
    }

    /**
     * 设置导航栏左边View
     */
    public void setTitleLeft(View titleLeftView) {
        if (titleBar != null) {
            // Clears the left slot first so the new view replaces the current ones; addTitleLeft
            // appends instead.
            titleBar.clearLeft();
            titleBar.setLeft(titleLeftView);
        }
    }

    public void addTitleLeft(View view){
        if (titleBar != null) titleBar.addLeft(view);
    }

    /**
     * 设置title bar透明背景
     * @param alpha 透明度(0-255)
     */
    public void setStatusBarAlpha(int alpha) {
        // Alpha goes to the background of the title layout and, in translucent mode, to the status
        // bar background view; 0 is fully clear and 255 is opaque.
        setViewAlpha(alpha, titleLayout);
        if (translucentStatus) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (statusBarTintManager != null){
                    setViewAlpha(alpha, statusBarTintManager.getTintView());
                }
            } else {
                setViewAlpha(alpha,getWindow().findViewById(android.R.id.statusBarBackground));
            }
        }
    }

    private void setViewAlpha(int alpha, View view) {
        if (view != null) {
            Drawable drawable = view.getBackground();
            if (drawable != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE) {
                    // mutate gives this view its own drawable state, so the alpha does not spread
                    // to other views that share the same background resource.
                    drawable.mutate().setAlpha(alpha);
                }
            }
        }
    }

    public void addTitleMiddle(View view){
        if (titleBar != null) titleBar.setMiddle(view);
    }

    public void addTitleRight(View view){
        if (titleBar != null) titleBar.setRight(view);
    }

    /**
     * 设置标题的内容部分<br>内容会充满titlebar内容部分
     */
    public void addTitleContent(View view){
        if (titleBar != null) titleBar.setContent(view);
    }

    /** 隐藏title bar */
    public void hideTitleBar() {
        if (titleBar != null) titleBar.setVisibility(View.GONE);
    }

    /**
     * 功能描述： 是否隐藏导航栏的线
     */
    public void setTitleHideLine(boolean hideLine) {
        if (titleBar != null) titleBar.setHideLine(hideLine);
    }

    /**
     * 设置分割线颜色
     */
    public void setTitleLineColor(int color) {
        if (titleBar != null) titleBar.setLineColor(color);
    }

    public void clearTitleBar() {
        if (titleBar != null) {
            titleBar.clear();
        }
    }

    public void resetTitleBar() {
        if (titleBar != null) titleBar.reset();
    }

    /** 移除标题栏菜单 */
    public void removeTitleBarMenu() {
        if (titleBar != null) titleBar.removeMenu();
    }

    /**
     * 退出页面
     */
    protected void exitActivity() {
        // With no main screen running (NavigationActivity sets navigationActive), leaving a page
        // also routes to the gonav page unless skipGoNav is set.
        if (!AppConfig2.navigationActive) {
            openGoNavPage();
        }
        // finish also dismisses the loading dialog and clears this page's cache entry.
        finish();
    }

    public void finishWithResult(int resultCode) {
        // The result is set before exitActivity because finish delivers it to the caller.
        setResult(resultCode);
        exitActivity();
    }

    public void finishWithIntent(int resultCode, Intent data){
        setResult(resultCode, data);
        exitActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, which is where FragmentActivity restores saved fragments.
        ActivityBootstrap.init(this);
        super.onCreate(savedInstanceState);
        // Fills the shared application context only while it is still unset.
        if (AppContextUtils.getAppContext() == null) {
            AppContextUtils.setAppContext(getApplicationContext());
        }
        // With a login pin but no cached user info, the user info is requested again.
        if (UserPrefs.getUserInfo(this) == null && LoginUtils.hasPin()) {
            LoginUtils.requestUserInfo(AppContextUtils.getAppContext());
        }
        // Saved state wins over the intent, so a recreated page keeps the skipParam it had,
        // including one delivered later by onNewIntent.
        if (savedInstanceState != null) {
            skipParam = savedInstanceState.getString("key_skip_param");
            parseSkipParam();
        } else {
            Intent intent = getIntent();
            if (intent != null && intent.hasExtra("key_skip_param")) {
                skipParam = intent.getStringExtra("key_skip_param");
            }
            parseSkipParam();
        }
        ActivityLifecycleHelper.register(this);
        AppContextUtils.getAppBase().addActivity(this);
        // Storage setup runs only when both the read and the write storage permissions are already
        // granted; otherwise it is skipped for this creation.
        if (PermissionUtils.hasPermissions(this, new String[] { "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE" })){
            ColorUtils2.initStorage(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // An empty skipParam is not written into the bundle.
        if (!StringUtils.isEmpty(skipParam)) {
            outState.putString("key_skip_param", skipParam);
        }
    }

    /**
     * 解析skipParam中的跳转参数
     */
    protected void parseSkipParam() {
        // Example: {"p":"42","n":"detail"} gives pageParam "42" and pageName "detail", and
        // optString turns every absent key, such as c or ex, into an empty string.
        if (StringUtils.isEmpty(skipParam)) return;
        try {
            // Malformed JSON throws here before any field is assigned, so all fields keep their
            // previous values and the error is only logged.
            JSONObject object = new JSONObject(skipParam);
            pageParam = object.optString("p");
            pageParam = pageParam == null ? "" : pageParam;
            pageName = object.optString("n");
            pageName = pageName == null ? "" : pageName;
            pageChannel = object.optString("c");
            pageChannel = pageChannel == null ? "" : pageChannel;
            pageModule = object.optString("m");
            pageModule = pageModule == null ? "" : pageModule;
            pageSection = object.optString("s");
            pageSection = pageSection == null ? "" : pageSection;
            extraParam = object.optString("ex");
            extraParam = extraParam == null ? "" : extraParam;
            extraParam2 = object.optString("ex2");
            extraParam2 = extraParam2 == null ? "" : extraParam2;
        } catch (JSONException e) {
            LogUtils2.debug("JSONException", e.toString());
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see the new intent; skipParam is replaced only
        // when the new intent carries one.
        setIntent(intent);
        if (intent != null && intent.hasExtra("key_skip_param")) {
            skipParam = intent.getStringExtra("key_skip_param");
            parseSkipParam();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // started is process-wide, so among activities starting together only the first runs this
        // block. The DAU report goes out only when onStop has marked the app backgrounded, and
        // backgrounded is then cleared so the report is sent once.
        if (!AppConfig2.started) {
            AppConfig2.started = true;
            AppConfig2.visible = true;
            if (AppConfig2.backgrounded) {
                StatisticsBuilder.create().reportDAU("", "", "0", "2", "");
                AppConfig2.backgrounded = false;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: paused at t and resumed at t + 1,860,000 ms gives a diff of 1,860,000, which is
        // at least 1,800,000, so sessionTimedOut is true for this resume.
        long nowTime = System.currentTimeMillis();
        long diff = nowTime - lastPauseTime;
        sessionTimedOut = (resumedBefore && diff >= sessionTimeout);
        // Stamped on resume and again in onPause, so the diff on the next resume measures the time
        // since the latest pause.
        lastPauseTime = System.currentTimeMillis();
        resumedBefore = true;
        if (needLoginTick) {
            startLoginTick(LoginTickLogic.TypeActivity.BASE);
        }
        // foreground is set to true before the request, so the baseInfo config is requested only
        // on a resume that finds the flag false.
        if (!AppContextUtils.foreground){
            AppContextUtils.foreground = true;
            ConfigManager.getInstance().requestConfig(this, "baseInfo", new ConfigManager.ConfigListener() {
                @Override
                public boolean onConfigLoaded(CommonConfigBean configBean) {
                    boolean result;
                    // Returns true only when data.text is present. A flag value of 1 turns the
                    // security channel or the HTTPS verification on, and any other value turns it
                    // off.
                    if (configBean != null && configBean.data != null && configBean.data.text != null){
                        result = true;
                        SecurityChannelConfig.setSecurityChannelEnabled(BaseActivity.this, configBean.data.text.useSecurityChannel == 1);
                        SecurityChannelConfig.setCertificateEnabled(BaseActivity.this, configBean.data.text.useHttpsVerify == 1);
                        AppPrefs.saveAuthHostInterval(configBean.data.text.userLoginCacheTime);
                    } else {
                        result = false;
                    }
                    return result;
                }
            });
        }
        // A new observer is created on every resume. The previous one is stopped in the matching
        // onPause under the same navigationActive check.
        if (!AppConfig2.navigationActive) {
            // XGPushManager.onActivityStarted here is matched by onActivityStoped in onPause.
            XGPushManager.onActivityStarted(this);
            tickHelper = new ScreenshotObserver();
            tickHelper.start(this);
        }
    }

    protected void startLoginTick(LoginTickLogic.TypeActivity type) {
        // Subclasses override this or clear needLoginTick to change the activity type given to
        // LoginTickLogic.
        LoginTickLogic.getInstance().setActivityType(type);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any toast shown through ToastUtils2 is cancelled when the page pauses.
        ToastUtils2.cancelToast();
        if (!AppConfig2.navigationActive) {
            XGPushManager.onActivityStoped(this);
            if (tickHelper != null) {
                tickHelper.stop();
            }
        }
        // Read by the next onResume to compute sessionTimedOut.
        lastPauseTime = System.currentTimeMillis();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When the app as a whole has left the foreground, started is reset so the next onStart
        // counts as a return and reports it; clearTimes is called at the same point.
        if (!AppContextUtils.isAppForeground(getApplicationContext())) {
            AppConfig2.backgrounded = true;
            AppConfig2.started = false;
            AppContextUtils.clearTimes();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        InputMethodLeakFixer.releaseInputMethod(this);
        ImageHelper.clearMemoryCache();
        // Removes the activity from the app's activity list, matching addActivity in onCreate.
        AppContextUtils.getAppBase().removeActivity(this);

        // 删除缓存的弹窗
        DialogUtils2.getInstance().releaseDialogs(this);
        if (mainHandler != null) {
            // Removing all callbacks keeps posted runnables from running against a destroyed
            // activity.
            mainHandler.removeCallbacksAndMessages(null);
        }
        QiDianTrace.getInstance().setView(null);
    }

    @Override
    public void finish() {
        // The loading dialog is dismissed, and the cache entry keyed by the simple class name, for
        // example "BaseActivity", is cleared before the activity finishes.
        dismissLoadingDialog();
        CacheManager.getInstance().clearKey(this.getClass().getSimpleName());
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // exitActivity finishes the activity once, with the fragments on its back stack (a page
        // may hold its content fragment there), and adds the gonav routing when no main screen is
        // running.
        exitActivity();
    }

    /**
     * 屏蔽掉系统字体对APP显示的影响
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        // Any scale other than 1 is written back to 1 on each call, so a system scale of 1.3 still
        // lays out text at its sp size.
        if (configuration.fontScale != 1f) {
            configuration.fontScale = 1f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    /**
     * 跳转gonav页面
     */
    private void openGoNavPage() {
        if (!AppConfig2.skipGoNav) {//如果是跳过gonav就不跳转跳转gonav页面
            Router.getInstance().build(RouterPaths.path("gonav")).go();
        }
    }

    public void showLoadingDialog(DialogInterface.OnCancelListener listener) {
        loadingDialog = ToastUtils2.createLoadingDialog(this, listener);
    }

    public void dismissLoadingDialog() {
        // Does nothing when no dialog was created or the dialog is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void setPermissionCallback(PermissionCallback callback) {
        permissionCallback = callback;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results go to super first, then to the callback if one is set.
        if (permissionCallback != null) {
            permissionCallback.onPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public interface PermissionCallback {
        void onPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults);
    }

    public Handler getMainHandler() {
        // A Handler built with no looper binds to the calling thread, so off the main thread the
        // main looper is passed explicitly; either way the handler posts to the main thread.
        if (mainHandler == null) {
            if (!AppContextUtils.isMainThread()) {
                mainHandler = new MainHandler(Looper.getMainLooper());
            } else {
                mainHandler = new MainHandler();
            }
        }
        return mainHandler;
    }

    /**
     * Static, so the handler holds no implicit reference to the activity.
     */
    private static class MainHandler extends Handler {
        MainHandler() {
            super();
        }

        MainHandler(Looper looper) {
            super(looper);
        }
    }
}
