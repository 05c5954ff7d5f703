/*
 * Hosts a web page in a fragment under a custom title bar, and lets that title bar switch the
 * active brokerage and reload the page under the new brokerage's host. onCreate runs initExtras,
 * then readIntentExtras fills the title, subtitle, URL and display flags, then initViews builds
 * the bar and attaches a JDWebFragment for the URL. setTitleButtons is the main entry for pages
 * that set their own title and buttons: plain buttons route through IntentRouter, while buttons
 * whose JSON has t equal to "qhqs" wait on WebOptionLoader and then open a brokerage picker that
 * leads to reloadWebPage. backPressCount and lastUrlPath link reloadWebPage to handleBackPress, so
 * after a brokerage reload Back closes the page instead of walking web history. Plugin calls and
 * activity results are forwarded to three handler singletons, with the result routed by the
 * leading digits of the request code.
 */
package com.selroza.web.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebStorage;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selroza.core.activity.StockWapActivity;
import com.selroza.core.router.IntentRouter;
import com.selroza.frame.AppResources;
import com.selroza.frame.app.AppApplication;
import com.selroza.frame.config.ConfigHelper;
import com.selroza.frame.utils.DialogUtils;
import com.selroza.frame.utils.NetworkUtils;
import com.selroza.frame.utils.StatusBarTintManager;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.ActionDialog;
import com.selroza.frame.widget.titleBar.TitleBar;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.web.ResourceIds;
import com.selroza.web.WebOptionLoader;
import com.selroza.trade.hs.bean.TradeBrokerageData;
import com.selroza.web.config.BrokerageAccountProvider;
import com.selroza.web.fragment.JDWebFragment;
import com.selroza.web.plugin.LoginPluginHandler;
import com.selroza.web.plugin.Plugin200Handler;
import com.selroza.web.plugin.Plugin300Handler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every method first checks PatchProxy with the shared static changeQuickRedirect; when isSupport
 * accepts the call, accessDispatch handles it and the body below is skipped. The anonymous
 * listeners and runnables do the same check with their own ids.
 */
public class JDWebBaseActivity extends FragmentActivity {

    /**
     * Whole title area; hideTitleBar and showTitleBar toggle it on the UI thread, and both
     * tolerate it being null.
     */
    protected LinearLayout titleLayout;
    protected TitleBar titleBar;
    /**
     * Placeholder view that reserves the status bar height when the status bar is not immersive;
     * it is hidden in immersive mode.
     */
    private View statusBarLayout;
    protected ViewStub emptyViewStub;
    /**
     * Extra space under the title; hideSpaceTitle sets it to GONE.
     */
    private FrameLayout spaceTitleLayout;

    /**
     * Middle title view inflated in initViews; setTitleAndButton rewrites its texts, its arrow and
     * its click listener each time it runs.
     */
    protected View titleView;
    protected TextView titleMainText;
    protected TextView titleSubText;
    protected ImageView titleArrow;
    /**
     * Intent extra keys read in readIntentExtras. They are public static and not final, so an
     * assignment anywhere changes the key for every later launch.
     */
    public static String titleExtraKey = "webTitle";
    public static String subTitleExtraKey = "subTitle";
    public static String urlExtraKey = "webUrl";

    /**
     * Fragment that owns the WebView and the Cordova state; it stays null when the intent carries
     * no URL, and later methods check for that.
     */
    protected JDWebFragment webFragment;
    private FrameLayout containerLayout;
    private FrameLayout fragmentContainer;

    private String webTitle;
    private String subTitle;
    private String webUrl;
    private StatusBarTintManager statusBarHelper;
    /**
     * Updated only on KITKAT and later; on older systems setImmersiveStatusBar returns without
     * touching it.
     */
    private boolean immersiveStatusBar = false;
    private boolean transparentBackground;
    /**
     * The true default survives only when the intent has no extras at all, because
     * readIntentExtras overwrites it with getBoolean, which defaults to false.
     */
    private boolean progressBarEnabled = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5283, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5283, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        // setContentView has to come before initViews, because every findViewById there looks
        // inside this layout.
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceIds.layout.activity_cordova_web);
        // Overridable hook that runs before the intent is read; it is empty here.
        initExtras();
        // Must run before initViews, which reads webTitle, subTitle, webUrl and both flags to
        // build the bar and the fragment.
        readIntentExtras();
        initViews();
    }

    private void readIntentExtras() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5284, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5284, new Class[0], Void.TYPE);
            return;
        }

        // With null extras every field keeps its initial value: null strings, no transparency and
        // the progress bar on.
        Bundle intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            // When the launcher asks to start in background, the whole task is moved back at once,
            // but the fields are still read and the views still built.
            boolean keepRunning = intentExtras.getBoolean("cdvStartInBackground", false);
            if (keepRunning) {
                moveTaskToBack(true);
            }
            webTitle = intentExtras.getString(titleExtraKey);
            subTitle = intentExtras.getString(subTitleExtraKey);
            webUrl = intentExtras.getString(urlExtraKey);
            // Both flags use getBoolean with a false default. Example: extras with only webUrl set
            // give transparentBackground false and progressBarEnabled false.
            transparentBackground = intentExtras.getBoolean("is_transparent");
            progressBarEnabled = intentExtras.getBoolean("is_progressbar_enable");
        }
    }

    /**
     * Empty by design; a subclass can prepare its own state here before the extras and views are
     * set up.
     */
    public void initExtras() {
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5285, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5285, new Class[0], Void.TYPE);
            return;
        }

        // Lookups can return null if the layout lacks an id; the title helpers below check
        // titleBar and titleLayout for null before use.
        titleLayout = (LinearLayout) findViewById(ResourceIds.id.titleLayout);
        titleBar = (TitleBar) findViewById(ResourceIds.id.tb_common_title_bar);
        statusBarLayout = findViewById(ResourceIds.id.statusLayout);
        emptyViewStub = (ViewStub) findViewById(ResourceIds.id.vs_empty_view_layout);

        spaceTitleLayout = (FrameLayout) findViewById(ResourceIds.id.space_title);

        // The divider line under the title bar starts hidden.
        setTitleBarHideLine(true);

        // Starts non-immersive, so the status bar placeholder takes the status bar height before
        // any page content is shown.
        applyStatusBarDefault();

        // The back arrow goes through handleBackPress, so it walks web history first; the text
        // button added next closes the activity directly.
        addTitleLeft(new TitleBarTemplateImage(this, ResourceIds.drawable.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
            @Override
            public void onClick2(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 5260, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 5260, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                handleBackPress();
            }
        }));
        // The "关闭" text button calls closeActivity, which finishes the page no matter what history
        // the WebView holds.
        addTitleLeft(new TitleBarTemplateText(this, "关闭", getResources().getDimension(ResourceIds.dimen.common_title_sub_font_size), new TitleBarTemplateText.TextClickListener() {
            @Override
            public void onClick3(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 5275, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 5275, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                closeActivity();
            }
        }, 10, 8, 8, 8));

        // The inflated view has no parent and is handed to the title bar as its middle view; later
        // title updates reuse these four references.
        titleView = View.inflate(this, ResourceIds.layout.jdweb_title, null);
        titleMainText = (TextView) titleView.findViewById(ResourceIds.id.tv_stock_detail_title_main);
        titleSubText = (TextView) titleView.findViewById(ResourceIds.id.tv_stock_detail_title_sub);
        titleArrow = (ImageView) titleView.findViewById(ResourceIds.id.arrow);
        addTitleMiddle(titleView);

        // An empty or null title hides the text view instead of showing an empty line; the
        // subtitle below follows the same rule.
        if (!TextUtils.isEmpty(webTitle)) {
            titleMainText.setText(webTitle);
            titleMainText.setVisibility(View.VISIBLE);
        } else {
            titleMainText.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(subTitle)) {
            titleSubText.setText(subTitle);
            titleSubText.setVisibility(View.VISIBLE);
        } else {
            titleSubText.setVisibility(View.GONE);
        }


        // Both containers are needed only for the transparent case, but they are looked up every
        // time.
        containerLayout = (FrameLayout) findViewById(ResourceIds.id.container_ll);
        fragmentContainer = (FrameLayout) findViewById(ResourceIds.id.fragmentContent);

        // Clears the container backgrounds so that a transparent page shows what lies beneath; the
        // same flag is also passed to the fragment.
        if (transparentBackground) {
            applyTransparentBackground();
        }

        // With an empty or null URL no fragment is attached, and methods that use webFragment must
        // then handle null.
        if (!TextUtils.isEmpty(webUrl)) {

            // An attached fragment is reused and just loads the new URL; otherwise a new one
            // replaces whatever sits in fragmentContent.
            if (webFragment != null && webFragment.isAdded()) {
                webFragment.loadUrl(webUrl, false);
            } else {
                FragmentTransaction fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
                // The fragment receives the URL together with the transparency and progress bar
                // flags read from the intent.
                webFragment = JDWebFragment.newInstance(webUrl, transparentBackground, progressBarEnabled);
                fragmentTransaction.replace(ResourceIds.id.fragmentContent, webFragment);
                fragmentTransaction.commit();
            }
        }
    }

    /**
     * Makes both the outer and the fragment container transparent, using the transparent color
     * resource.
     */
    private void applyTransparentBackground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5286, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5286, new Class[0], Void.TYPE);
            return;
        }

        containerLayout.setBackgroundColor(getResources().getColor(ResourceIds.color.transparent));
        fragmentContainer.setBackgroundColor(getResources().getColor(ResourceIds.color.transparent));
    }

    /**
     * Public, so a subclass can replace the default; here it selects the non-immersive layout, in
     * which content sits below the status bar.
     */
    public void applyStatusBarDefault() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5287, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5287, new Class[0], Void.TYPE);
            return;
        }

        setImmersiveStatusBar(false);
    }

    /**
     * On KITKAT through pre-M it sets the translucent status flag, and on M and later it lays the
     * content out full screen behind the status bar. Non-immersive then pads with the placeholder;
     * immersive tints the bar with the title color and fits the content to the system windows.
     */
    public final void setImmersiveStatusBar(boolean immersive) {
        if (PatchProxy.isSupport(new Object[]{new Byte(immersive ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5288, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(immersive ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5288, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        // Below KITKAT nothing happens, and immersiveStatusBar keeps its previous value.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            immersiveStatusBar = immersive;
            // In both branches the window draws under the status bar, so the code below must
            // either reserve that height or make the content fit the system windows.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                setWindowTranslucent(true);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            // Non-immersive: the placeholder view is sized to the status bar height read from
            // AppApplication, which pushes the title below the bar.
            if (!immersive) {
                // Reserve the status bar height with the placeholder view
                if (statusBarLayout != null) {
                    statusBarLayout.setVisibility(View.VISIBLE);
                    statusBarLayout.getLayoutParams().height = AppApplication.getInstance().getStatusBarHeight();
                }
            } else {

                // Before M the color is drawn by a tint view from StatusBarTintManager; from M on
                // it goes straight to Window.setStatusBarColor.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    statusBarHelper = new StatusBarTintManager(this);
                    statusBarHelper.setStatusBarTintEnabled(true);
                    statusBarHelper.setStatusBarTintColor(getResources().getColor(AppResources.color.title_bar_bg_begin_color));
                } else {
                    getWindow().setStatusBarColor(getResources().getColor(AppResources.color.title_bar_bg_begin_color));
                }

                // Makes the content respect the status bar inset, so the placeholder is no longer
                // needed and is hidden.
                fitContentToSystemWindows();
                if (statusBarLayout != null) {
                    statusBarLayout.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * Sets or clears FLAG_TRANSLUCENT_STATUS on the window attributes; the changed params must be
     * written back with setAttributes to take effect.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private final void setWindowTranslucent(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5289, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5289, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        Window window = getWindow();
        WindowManager.LayoutParams winParams = window.getAttributes();
        if (enabled) {
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        } else {
            winParams.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
        window.setAttributes(winParams);
    }

    /**
     * Prefers the first child of android.R.id.content, which is the root of the layout set in
     * onCreate, and falls back to the content frame itself when it has no children.
     */
    private void fitContentToSystemWindows() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5290, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5290, new Class[0], Void.TYPE);
            return;
        }

        ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
        if (contentView.getChildCount() > 0) {
            View content = contentView.getChildAt(0);
            if (content != null) {
                content.setFitsSystemWindows(true);
            }
        } else {
            contentView.setFitsSystemWindows(true);
        }
    }

    /**
     * Posts to the UI thread so that plugin or background callers can hide the whole title area.
     */
    public void hideTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5292, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5292, new Class[0], Void.TYPE);
            return;
        }

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5276, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5276, new Class[0], Void.TYPE);
                    return;
                }
                if (titleLayout != null) {
                    titleLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Counterpart of hideTitleBar; it also posts to the UI thread and does nothing when
     * titleLayout is null.
     */
    public void showTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5293, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5293, new Class[0], Void.TYPE);
            return;
        }

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5277, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5277, new Class[0], Void.TYPE);
                    return;
                }
                if (titleLayout != null) {
                    titleLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Hides only the extra title space, not the title bar, on the UI thread.
     */
    public void hideSpaceTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5294, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5294, new Class[0], Void.TYPE);
            return;
        }

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5278, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5278, new Class[0], Void.TYPE);
                    return;
                }
                if (spaceTitleLayout != null) {
                    spaceTitleLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Does nothing before initViews has found titleBar.
     */
    public void setTitleBarHideLine(boolean isHide) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isHide ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5296, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isHide ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5296, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        if (titleBar != null) {
            titleBar.setHideLine(isHide);
        }
    }

    /**
     * Unlike the hide and show methods, this runs on the caller's thread, so it should be called
     * from the UI thread.
     */
    public void addTitleLeft(View leftView) {
        if (PatchProxy.isSupport(new Object[]{leftView}, this, changeQuickRedirect, false, 5297, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{leftView}, this, changeQuickRedirect, false, 5297, new Class[]{View.class}, Void.TYPE);
            return;
        }

        if (titleBar != null) {
            titleBar.setLeft(leftView);
        }
    }

    /**
     * Runs on the caller's thread; initViews uses it once to install titleView.
     */
    public void addTitleMiddle(View middleView) {
        if (PatchProxy.isSupport(new Object[]{middleView}, this, changeQuickRedirect, false, 5298, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{middleView}, this, changeQuickRedirect, false, 5298, new Class[]{View.class}, Void.TYPE);
            return;
        }

        if (titleBar != null) {
            titleBar.setMiddle(middleView);
        }
    }

    /**
     * Posted to the UI thread, so when it is called from another thread the clearing happens
     * later, in queue order with other posted title changes.
     */
    public void clearTitleRight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5299, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5299, new Class[0], Void.TYPE);
            return;
        }

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5280, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5280, new Class[0], Void.TYPE);
                    return;
                }
                if (titleBar != null) {
                    titleBar.clearRight();
                }
            }
        });
    }

    /**
     * Clears before setting, so the bar holds only the view most recently passed here.
     */
    public void addTitleRight(View rightView) {
        if (PatchProxy.isSupport(new Object[]{rightView}, this, changeQuickRedirect, false, 5300, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{rightView}, this, changeQuickRedirect, false, 5300, new Class[]{View.class}, Void.TYPE);
            return;
        }

        if (titleBar != null) {
            titleBar.clearRight();
            titleBar.setRight(rightView);
        }
    }

    /**
     * The system Back key follows the same rule as the back arrow in the title bar.
     */
    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5301, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5301, new Class[0], Void.TYPE);
            return;
        }

        handleBackPress();
    }

    /**
     * Goes back in WebView history only when backPressCount is 0 and there is history. Example:
     * after one brokerage reload backPressCount is 1, so the first Back resets it to 0 and
     * finishes, even if the WebView could go back.
     */
    private void handleBackPress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5302, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5302, new Class[0], Void.TYPE);
            return;
        }

        // After a brokerage reload the web history is not navigated; the page is closed instead
        if (backPressCount == 0 && webFragment != null && webFragment.getWebView() != null && webFragment.getWebView().canGoBack()) {
            // Stays in the activity; only the web page changes.
            webFragment.getWebView().goBack();
        } else {
            // The reset keeps the counter clean even though the activity is about to finish.
            backPressCount = 0;
            closeActivity();
        }
    }

    /**
     * Public close path, also used by the close button; it only finishes the activity, and the
     * Cordova cleanup happens in onDestroy.
     */
    public void closeActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5303, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5303, new Class[0], Void.TYPE);
            return;
        }

        finish();
    }

    /**
     * The framework state is saved first, then the Cordova interface adds its own state to the
     * same bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, 5304, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, 5304, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        super.onSaveInstanceState(outState);
        // No fragment, or a fragment without a Cordova interface, adds nothing to the bundle.
        if (webFragment != null && webFragment.getCordovaInterface() != null) {
            webFragment.getCordovaInterface().onSaveInstanceState(outState);
        }
    }

    /**
     * Empty strings hide both title texts, remove the arrow and drop the title click listener; the
     * refresh icon then becomes the only right view.
     */
    public void initRefreshTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5305, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5305, new Class[0], Void.TYPE);
            return;
        }

        setTitleAndButton("", "", "", false, null);
        addTitleRight(new TitleBarTemplateImage(this, ResourceIds.drawable.ic_refresh_trade, new TitleBarTemplateImage.ImageClickListener() {
            @Override
            public void onClick2(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 5281, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 5281, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                refreshWebView();
            }
        }));
    }

    /**
     * Sets the middle title and the right button from strings and routing JSON. Plain entries act
     * at once and open IntentRouter intents; a "qhqs" entry waits for WebOptionLoader and becomes
     * a brokerage switch button, shown only when accountOk is true.
     */
    public void setTitleButtons(final String leftTitle, final String leftSubTitle, final String rightTitle, String leftJson, String rightJson) {
        if (PatchProxy.isSupport(new Object[]{leftTitle, leftSubTitle, rightTitle, leftJson, rightJson}, this, changeQuickRedirect, false, 5306, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{leftTitle, leftSubTitle, rightTitle, leftJson, rightJson}, this, changeQuickRedirect, false, 5306, new Class[]{String.class, String.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }

        try {
            // Cleared first, so the right side stays empty if the JSON below fails to parse or the
            // qhqs path decides not to show a button.
            clearTitleRight();
            // Buttons of type "qhqs" switch the brokerage and wait for the account state
            final boolean isLeftQhqs;
            final boolean isRightQhqs;
            {
                JSONObject json;
                // An empty string counts as not qhqs; malformed JSON throws JSONException, which
                // the outer catch prints, skipping every step after this one.
                isLeftQhqs = TextUtils.isEmpty(leftJson) ? false : ((json = new JSONObject(leftJson)) == null ? false : "qhqs".equals(json.optString("t")));
                isRightQhqs = TextUtils.isEmpty(rightJson) ? false : ((json = new JSONObject(rightJson)) == null ? false : "qhqs".equals(json.optString("t")));
            }
            // Example: leftJson with t "qhqs" and an empty rightJson skip this step, add the right
            // button in the next step, and set the left title later in the loader callback.
            if (!isLeftQhqs && !isRightQhqs) {
                setTitleAndButton(leftTitle, leftSubTitle, leftJson, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5282, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5282, new Class[]{View.class}, Void.TYPE);
                            return;
                        }

                        // With empty JSON the title can be tapped but does nothing; when
                        // IntentRouter returns null, nothing starts either.
                        if (!TextUtils.isEmpty(leftJson)) {
                            Intent intent = IntentRouter.createIntent(JDWebBaseActivity.this, leftJson);
                            if (intent != null) startActivity(intent);
                        }
                    }
                });
            }
            // A plain right button is added even when only the left entry is qhqs.
            if (!isRightQhqs) {
                addTitleRightButton(rightTitle, rightJson, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5261, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5261, new Class[]{View.class}, Void.TYPE);
                            return;
                        }

                        if (!TextUtils.isEmpty(rightJson)) {
                            Intent intent = IntentRouter.createIntent(JDWebBaseActivity.this, rightJson);
                            if (intent != null) startActivity(intent);
                        }
                    }
                });
            }
            // With any qhqs entry, the left title is always set inside this callback, so a plain
            // left entry here loses its IntentRouter click and shows the brokerage name as its
            // subtitle.
            if (isLeftQhqs || isRightQhqs) {
                WebOptionLoader.getInstance().load(this, false, new WebOptionLoader.OptionLoadCallback() {

                    @Override
                    public void onLoaded(boolean loginOk, boolean accountOk) {
                        if (PatchProxy.isSupport(new Object[]{new Byte(loginOk ? (byte) 1 : (byte) 0), new Byte(accountOk ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5268, new Class[]{boolean.class, boolean.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{new Byte(loginOk ? (byte) 1 : (byte) 0), new Byte(accountOk ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5268, new Class[]{boolean.class, boolean.class}, Void.TYPE);
                            return;
                        }

                        // The current brokerage name replaces leftSubTitle in every branch below.
                        String showLeftTitle = BrokerageAccountProvider.getCurrentBrokerageName(JDWebBaseActivity.this);
                        // Only accountOk decides whether a switch button is live; without it the
                        // title is shown with no arrow and no listener.
                        if (accountOk) {
                            if (isLeftQhqs) {
                                setTitleAndButton(leftTitle, showLeftTitle, leftJson, true, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5264, new Class[]{View.class}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5264, new Class[]{View.class}, Void.TYPE);
                                            return;
                                        }

                                        // On tap the options are loaded again with true, so the
                                        // picker uses the latest login and account state.
                                        WebOptionLoader.getInstance().load(JDWebBaseActivity.this, true, new WebOptionLoader.OptionLoadCallback() {

                                            @Override
                                            public void onLoaded(boolean loginOk, boolean accountOk) {
                                                if (PatchProxy.isSupport(new Object[]{new Byte(loginOk ? (byte) 1 : (byte) 0), new Byte(accountOk ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5263, new Class[]{boolean.class, boolean.class}, Void.TYPE)) {
                                                    PatchProxy.accessDispatch(new Object[]{new Byte(loginOk ? (byte) 1 : (byte) 0), new Byte(accountOk ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5263, new Class[]{boolean.class, boolean.class}, Void.TYPE);
                                                    return;
                                                }

                                                // The picker opens regardless of the flags from this
                                                // second load.
                                                showBrokerageSwitcher(JDWebBaseActivity.this, new SwitchCallback() {
                                                    @Override
                                                    public void onSwitched() {
                                                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5262, new Class[0], Void.TYPE)) {
                                                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5262, new Class[0], Void.TYPE);
                                                            return;
                                                        }

                                                        // The page is reloaded under the new brokerage's
                                                        // host only after a choice in the picker.
                                                        reloadWebPage();
                                                    }
                                                });
                                            }
                                        });
                                    }
                                });
                            } else {
                                // Left entry is plain but the right one is qhqs: the title shows
                                // the brokerage name, has no arrow and does nothing when tapped.
                                setTitleAndButton(leftTitle, showLeftTitle, leftJson, false, null);
                            }
                        } else {
                            setTitleAndButton(leftTitle, showLeftTitle, leftJson, false, null);
                        }

                        // The right qhqs button repeats the left flow: reload options, show the
                        // picker, then reload the page.
                        if (isRightQhqs) {
                            if (accountOk) {
                                addTitleRightButton(rightTitle, rightJson, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5267, new Class[]{View.class}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5267, new Class[]{View.class}, Void.TYPE);
                                            return;
                                        }

                                        WebOptionLoader.getInstance().load(JDWebBaseActivity.this, true, new WebOptionLoader.OptionLoadCallback() {

                                            @Override
                                            public void onLoaded(boolean loginOk, boolean accountOk) {
                                                if (PatchProxy.isSupport(new Object[]{new Byte(loginOk ? (byte) 1 : (byte) 0), new Byte(accountOk ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5266, new Class[]{boolean.class, boolean.class}, Void.TYPE)) {
                                                    PatchProxy.accessDispatch(new Object[]{new Byte(loginOk ? (byte) 1 : (byte) 0), new Byte(accountOk ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5266, new Class[]{boolean.class, boolean.class}, Void.TYPE);
                                                    return;
                                                }

                                                showBrokerageSwitcher(JDWebBaseActivity.this, new SwitchCallback() {
                                                    @Override
                                                    public void onSwitched() {
                                                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5265, new Class[0], Void.TYPE)) {
                                                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5265, new Class[0], Void.TYPE);
                                                            return;
                                                        }

                                                        reloadWebPage();
                                                    }
                                                });
                                            }
                                        });
                                    }
                                });
                            } else {
                                // With no usable account no right button is shown, replacing any
                                // right view that is still there.
                                clearTitleRight();
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            // Any exception, mainly from JSON parsing, is only printed; title changes already
            // posted still take effect.
            e.printStackTrace();
        }
    }


    /**
     * Number of brokerage reloads in a row on the same page path; any nonzero value makes the next
     * Back close the activity.
     */
    int backPressCount = 0;
    /**
     * Path of the last page reloaded by reloadWebPage; it tells a repeat reload of the same page
     * from a reload of a new one.
     */
    String lastUrlPath = "";

    /**
     * Called after a brokerage switch. It clears all web storage, keeps the current URL from
     * "/JDStockWeb" on, and loads that path under the host returned by
     * BrokerageAccountProvider.getBaseUrl.
     */
    private void reloadWebPage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5307, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5307, new Class[0], Void.TYPE);
            return;
        }

        // Deleting all web storage drops data the page kept for the previous brokerage before the
        // page loads again.
        WebStorage.getInstance().deleteAllData();

        // Load the current page path under the host of the selected brokerage
        String host = BrokerageAccountProvider.getBaseUrl(this);
        String url = webFragment.getWebView().getUrl();
        // Example: a current URL ending in "/JDStockWeb/trade/home" gives path
        // "/JDStockWeb/trade/home", which is then appended to the new host.
        String path = url.substring(url.indexOf("/JDStockWeb"));
        // A new path sets the counter to 1; the same path again increments it, so two switches on
        // one page give 2. In both cases Back then closes the page.
        if (!lastUrlPath.endsWith(path)) {
            backPressCount = 0;
            backPressCount++;
        } else {
            backPressCount++;
        }
        lastUrlPath = path;
        // The host is joined to the path as is, so any query after the path is kept.
        url = host + path;
        webFragment.getWebView().loadUrl(url);
    }

    /**
     * Sets both title texts (empty hides a text), shows the arrow on request, and installs a new
     * click listener that forwards to listener. With a null listener a tap does nothing; json is
     * not read here.
     */
    public void setTitleAndButton(final String title, final String subTitle, final String json, final boolean showArrow, final OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{title, subTitle, json, new Byte(showArrow ? (byte) 1 : (byte) 0), listener}, this, changeQuickRedirect, false, 5308, new Class[]{String.class, String.class, String.class, Boolean.TYPE, OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title, subTitle, json, new Byte(showArrow ? (byte) 1 : (byte) 0), listener}, this, changeQuickRedirect, false, 5308, new Class[]{String.class, String.class, String.class, Boolean.TYPE, OnClickListener.class}, Void.TYPE);
            return;
        }

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5270, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5270, new Class[0], Void.TYPE);
                    return;
                }

                if (!TextUtils.isEmpty(title)) {
                    titleMainText.setText(title);
                    titleMainText.setVisibility(View.VISIBLE);
                } else {
                    titleMainText.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(subTitle)) {
                    titleSubText.setText(subTitle);
                    titleSubText.setVisibility(View.VISIBLE);
                } else {
                    titleSubText.setVisibility(View.GONE);
                }
                // The arrow marks a title that opens the brokerage picker; setTitleButtons passes
                // true only in that case.
                titleArrow.setVisibility(showArrow ? View.VISIBLE : View.GONE);
                // Each call replaces the previous listener, so only the most recent one is active.
                titleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5269, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5269, new Class[]{View.class}, Void.TYPE);
                            return;
                        }

                        if (listener != null) {
                            listener.onClick(v);
                        }
                    }
                });
            }
        });
    }

    /**
     * Posts to the UI thread a text button sized with font_size_level_16 and adds it through
     * addTitleRight, which first clears any older right view.
     */
    private void addTitleRightButton(final String text, final String json, final OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{text, json, listener}, this, changeQuickRedirect, false, 5309, new Class[]{String.class, String.class, OnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{text, json, listener}, this, changeQuickRedirect, false, 5309, new Class[]{String.class, String.class, OnClickListener.class}, Void.TYPE);
            return;
        }

        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5272, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5272, new Class[0], Void.TYPE);
                    return;
                }

                // Runs inside the posted runnable, so any clearTitleRight posted before it has
                // already run.
                addTitleRight(new TitleBarTemplateText(JDWebBaseActivity.this, text, getResources().getDimension(ResourceIds.dimen.font_size_level_16), new TitleBarTemplateText.TextClickListener() {
                    @Override
                    public void onClick3(View view) {
                        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 5271, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 5271, new Class[]{View.class}, Void.TYPE);
                            return;
                        }

                        if (listener != null) {
                            listener.onClick(view);
                        }
                    }
                }));
            }
        });
    }

    /**
     * Called after the user picks another brokerage in showBrokerageSwitcher.
     */
    public interface SwitchCallback {
        void onSwitched();
    }

    /**
     * Builds an ActionDialog titled with the current brokerage name and lists each other brokerage
     * from BrokerageAccountProvider. A pick saves the new brokerage and then calls back; with no
     * other brokerage, a toast appears instead of the dialog.
     */
    private void showBrokerageSwitcher(final Activity activity, final SwitchCallback callback) {
        if (PatchProxy.isSupport(new Object[]{activity, callback}, this, changeQuickRedirect, false, 5310, new Class[]{Activity.class, SwitchCallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, callback}, this, changeQuickRedirect, false, 5310, new Class[]{Activity.class, SwitchCallback.class}, Void.TYPE);
            return;
        }

        final ActionDialog dialog = new ActionDialog(activity);
        TradeBrokerageData currentBrokerage = BrokerageAccountProvider.getCurrentBrokerage(activity);
        // Used to drop the current brokerage from the list; currentBrokerage and its code must not
        // be null here.
        final String currentBrokerCode = currentBrokerage.code;
        String currentBrokerName = currentBrokerage.name;
        dialog.setTitleText(currentBrokerName);
        boolean has = false;
        // Each entry's code is compared with the current one, so an entry with the same code never
        // appears in the dialog.
        List<TradeBrokerageData> data = BrokerageAccountProvider.getBrokerageList(activity).data;
        for (int i = 0; i < data.size(); i++) {
            final TradeBrokerageData bank = data.get(i);
            if (!currentBrokerCode.equals(bank.code)) {
                dialog.addItem(bank.name, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5273, new Class[]{View.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5273, new Class[]{View.class}, Void.TYPE);
                            return;
                        }

                        // Dismiss, save, then call back: the callback's reload reads the brokerage
                        // that was just saved.
                        dialog.dismiss();
                        switchBrokerage(activity, currentBrokerCode, bank);
                        callback.onSwitched();
                    }
                });
                has = true;
            }
        }

        // has becomes true only when at least one item was added, so an empty dialog is never
        // shown.
        if (has) {
            dialog.show();
        } else {
            ToastUtils.showToast(activity, "当前没有可以切换的券商");
        }
    }

    /**
     * Saves the chosen brokerage as current. With no network it shows a toast and returns without
     * saving, and an empty bank code is also ignored; showBrokerageSwitcher still calls back
     * afterwards in both cases.
     */
    private void switchBrokerage(Context context, final String currentBrokerCode, TradeBrokerageData bank) {
        if (PatchProxy.isSupport(new Object[]{context, currentBrokerCode, bank}, this, changeQuickRedirect, false, 5311, new Class[]{Context.class, String.class, TradeBrokerageData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, currentBrokerCode, bank}, this, changeQuickRedirect, false, 5311, new Class[]{Context.class, String.class, TradeBrokerageData.class}, Void.TYPE);
            return;
        }

        // Network state is read from the application context, not from the context passed in.
        boolean ok = NetworkUtils.isNetworkAvailable(AppApplication.getInstance());
        if (!ok) {
            ToastUtils.showToast(context, "网络异常，请检查数据网络！");
            return;
        }
        if (TextUtils.isEmpty(bank.code)) {
            return;
        }
        // Saving is the only effect of a successful switch; reloading is left to the caller's
        // callback.
        BrokerageAccountProvider.saveCurrentBrokerage(context, bank);
        if (bank.code.equals(currentBrokerCode)) {
            return;
        }
    }

    /**
     * Routes the result by the decimal digits of the request code: codes starting with 100, 200 or
     * 300 go to the login, 200 and 300 handlers. Example: 2005 becomes "2005", which starts with
     * "200", so only Plugin200Handler receives it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 5312, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 5312, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }

        // The request code prefix tells which plugin handler started the request
        if (("" + requestCode).startsWith("100")) {
            LoginPluginHandler.getInstance().onActivityResult(this, requestCode, resultCode, data);
        }
        // The three prefixes are three digits long and all differ, so at most one handler runs for
        // any code; other codes are ignored.
        if (("" + requestCode).startsWith("200")) {
            Plugin200Handler.getInstance().onActivityResult(this, requestCode, resultCode, data);
        }
        if (("" + requestCode).startsWith("300")) {
            Plugin300Handler.getInstance().onActivityResult(this, requestCode, resultCode, data);
        }
    }

    /**
     * Bridge for a Cordova plugin call: the handler gets this activity, so its
     * startActivityForResult results come back through onActivityResult.
     */
    public void runLoginPlugin(JSONArray args, CallbackContext callbackContext) {
        if (PatchProxy.isSupport(new Object[]{args, callbackContext}, this, changeQuickRedirect, false, 5313, new Class[]{JSONArray.class, CallbackContext.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{args, callbackContext}, this, changeQuickRedirect, false, 5313, new Class[]{JSONArray.class, CallbackContext.class}, Void.TYPE);
            return;
        }

        LoginPluginHandler.getInstance().execute(this, args, callbackContext);
    }

    /**
     * Passes the arguments and the callback to Plugin200Handler along with this activity.
     */
    public void runPlugin200(JSONArray args, CallbackContext callbackContext) {
        if (PatchProxy.isSupport(new Object[]{args, callbackContext}, this, changeQuickRedirect, false, 5314, new Class[]{JSONArray.class, CallbackContext.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{args, callbackContext}, this, changeQuickRedirect, false, 5314, new Class[]{JSONArray.class, CallbackContext.class}, Void.TYPE);
            return;
        }

        Plugin200Handler.getInstance().execute(this, args, callbackContext);
    }

    /**
     * Calls Plugin200Handler.logout with this activity only; neither args nor callbackContext
     * reaches the handler.
     */
    public void runLogoutPlugin(JSONArray args, CallbackContext callbackContext) {
        if (PatchProxy.isSupport(new Object[]{args, callbackContext}, this, changeQuickRedirect, false, 5315, new Class[]{JSONArray.class, CallbackContext.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{args, callbackContext}, this, changeQuickRedirect, false, 5315, new Class[]{JSONArray.class, CallbackContext.class}, Void.TYPE);
            return;
        }

        Plugin200Handler.getInstance().logout(this);
    }

    /**
     * Passes the arguments and the callback to Plugin300Handler along with this activity.
     */
    public void runPlugin300(JSONArray args, CallbackContext callbackContext) {
        if (PatchProxy.isSupport(new Object[]{args, callbackContext}, this, changeQuickRedirect, false, 5316, new Class[]{JSONArray.class, CallbackContext.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{args, callbackContext}, this, changeQuickRedirect, false, 5316, new Class[]{JSONArray.class, CallbackContext.class}, Void.TYPE);
            return;
        }

        Plugin300Handler.getInstance().execute(this, args, callbackContext);
    }

    /**
     * Opens the help URL from ConfigHelper in StockWapActivity under the title "帮助与反馈"; an empty
     * URL shows a failure toast instead.
     */
    public void openHelpCenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5317, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5317, new Class[0], Void.TYPE);
            return;
        }

        String jdwebUrl = ConfigHelper.getHelpUrl(this);
        if (!StringUtils.isEmpty(jdwebUrl)) {
            HashMap<String, Object> param10 = new HashMap<String, Object>();
            param10.put("wapTitle", "帮助与反馈");
            param10.put("wapUrl", jdwebUrl);
            StockWapActivity.start(this, 0, param10);
        } else {
            ToastUtils.showShortToast(this, "连接帮助中心失败");
        }
    }

    /**
     * Cordova is torn down after the framework's own destroy step, then any dialog DialogUtils
     * holds for this activity is dismissed.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5318, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5318, new Class[0], Void.TYPE);
            return;
        }

        super.onDestroy();
        if (webFragment != null) {
            // Skipped when no URL was given, since no fragment exists in that case.
            webFragment.destroyCordova();
        }
        DialogUtils.getInstance().dismiss(this);
    }

    /**
     * Used by the refresh icon from initRefreshTitle; the reload is posted to the UI thread and
     * does nothing when webFragment is null.
     */
    public void refreshWebView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5319, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5319, new Class[0], Void.TYPE);
            return;
        }

        try {
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5274, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5274, new Class[0], Void.TYPE);
                        return;
                    }
                    if (webFragment != null) {
                        webFragment.reload();
                    }
                }
            });
        } catch (Exception e) {

        }
    }


    /**
     * Shared by all instances and read by every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
