/*
 * Hosts a Cordova web view inside a support Fragment. Its arguments supply the start URL and the
 * transparency and progress bar flags. onCreate parses the Cordova config into preferences and
 * plugin entries and builds the CordovaInterface. onCreateView then finds the SystemWebView, wraps
 * it in a Cordova web view via init and loads the URL. Lifecycle callbacks forward start, stop,
 * pause and resume to appView, and onStart also writes the red/green display style into the page's
 * localStorage, while page progress from the chrome client drives the progress bar.
 */
package com.jd.jr.stock.web.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.jd.jr.stock.common.utils.AppUtils;
import com.jd.jr.stock.web.R;
import com.jd.jr.stock.web.StockWebDelegate;
import com.jd.jr.stock.web.plugin.ConfigXmlParserForStock;
import com.jd.jr.stock.web.pref.JDWebPreference;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.cordova.CordovaInterfaceImpl;
import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewEngine;
import org.apache.cordova.CordovaWebViewImpl;
import org.apache.cordova.PluginEntry;
import org.apache.cordova.PluginManager;
import org.apache.cordova.engine.SystemWebChromeClient;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用cordova 框架，对webview进行包装
 *
 */

public class JDWebFragment extends Fragment {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PROGRESSBAR_ENABLE = "is_progressbar_enable";
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_IS_TRANSPARENT = "is_transparent";

    public static final String TAG_JD_WEB_FRAGMENT = "tag_jd_web_fragment";

    /**
     * Set from the arguments in onCreate and loaded once initView has built the Cordova view.
     */
    private String mWebUrl;// 默认加载的url
    private boolean isTransparent;

    /**
     * Assigned in initView, so it is null until onCreateView runs; getWebView callers check for
     * that.
     */
    private SystemWebView systemWebView;// WebView显示内容

    private FrameLayout mContainerFL;

    /**
     * Set in onAttach, which runs before onCreate, so loadConfig and makeCordovaInterface already
     * see it.
     */
    private Activity context;

    // The webview for our app
    protected CordovaWebView appView;

    /**
     * Created in onCreate, optionally restored from saved state there, then handed to appView.init
     * and onCordovaInit.
     */
    protected CordovaInterfaceImpl cordovaInterface;

    /**
     * Filled by loadConfig; init dereferences it without a null check, so loadConfig must run
     * before init.
     */
    private CordovaPreferences preferences;

    private ProgressBar progressBar; // 进度条

    /**
     * Starts true, but when arguments exist onCreate replaces it, and Bundle.getBoolean yields
     * false for a missing key.
     */
    private boolean isProgressBarEnable = true; // 是否展示进度条，暂时自定义

    /**
     * Opaque background with the progress bar shown.
     */
    public static JDWebFragment newInstance(String url) {
        return newInstance(url, false, true);
    }

    /**
     * The values go into the arguments Bundle, so the framework restores them when it recreates
     * the fragment.
     */
    public static JDWebFragment newInstance(String url, boolean isTransparent, boolean isProgressBarEnable) {
        JDWebFragment fragment = new JDWebFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, url);
        args.putBoolean(ARG_IS_TRANSPARENT, isTransparent);
        args.putBoolean(ARG_PROGRESSBAR_ENABLE, isProgressBarEnable);
        fragment.setArguments(args);
        return fragment;
    }

    public JDWebFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mWebUrl stays null and that null is what initView later passes to
        // loadUrl.
        if (getArguments() != null) {
            mWebUrl = getArguments().getString(ARG_PARAM1);
            isTransparent = getArguments().getBoolean(ARG_IS_TRANSPARENT);
            isProgressBarEnable = getArguments().getBoolean(ARG_PROGRESSBAR_ENABLE);
        }

        // Must come before init in onCreateView, which reads the preferences and plugin entries
        // this fills.
        loadConfig();

        // init CordovaInterface
        this.cordovaInterface = this.makeCordovaInterface();
        // Gives the new interface back the state it saved into the bundle before the fragment was
        // recreated.
        if (savedInstanceState != null) {
            this.cordovaInterface.restoreInstanceState(savedInstanceState);
        }

    }

    /**
     * Overwritten from the "KeepRunning" preference on every loadUrl, defaulting to true, and
     * passed to handlePause and handleResume.
     */
    protected boolean keepRunning = true;// App是否后台挂起

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // initView builds the Cordova view and starts loading before the view is returned.
        View view = inflater.inflate(R.layout.fragment_jdweb, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // appView is null until init has run from initView.
        if (this.appView != null) {
            boolean keepRunning = this.keepRunning;
            this.appView.handlePause(keepRunning);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.appView != null) {
            context.getWindow().getDecorView().requestFocus();
            appView.handleResume(this.keepRunning);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.appView != null) {
            appView.handleStop();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.appView != null) {
            appView.handleStart();
            // Both the background and the colour flag are reapplied on every start, so a style
            // change made while stopped reaches the page on return.
            if (isTransparent) {
                setTransparentBg();
            }
            setRedGreenFlag();
        }
    }

    /**
     * 调用前端的同名无参js方法
     */
    public void onStateCall(String functionName) {
        // Runs the function through a javascript: URL, so nothing is returned to the caller.
        if (getWebView() == null)
            return;
        // functionName is used verbatim: "refresh" becomes "javascript:refresh()".
        getWebView().loadUrl("javascript:" + functionName + "()");
    }

    /**
     * setRedGreenFlag 给前端设置红涨绿跌类型
     */
    public void setRedGreenFlag() {
        if (getWebView() == null) return;

        // The display style value is placed between single quotes, so a value X gives
        // setItem('redGreenFlag','X').
        String redGreenFlag = "javascript:window.localStorage.setItem('redGreenFlag','" + StockWebDelegate.getInstance().readDisplayStyle(getActivity()) + "');";
        getWebView().loadUrl(redGreenFlag);
    }

    private boolean isPageFinished = false;

    /**
     * The delegate is notified on every call, including when the flag is set back to false.
     */
    public void setPageFinished(boolean flag) {
        isPageFinished = flag;
        StockWebDelegate.getInstance().onPageFinished(isPageFinished);
    }

    public boolean isPageFinished() {
        return isPageFinished;
    }

    /**
     * None of the fragment's own lifecycle callbacks call this, so the host decides when the
     * Cordova view is torn down.
     */
    public void handleDestroy() {
        if (this.appView != null) {
            appView.handleDestroy();
        }
    }

    /**
     * 设置webview透明背景，实际上是去掉了白色背景
     */
    public void setTransparentBg() {
        // Any exception here is dropped, leaving both backgrounds as they were.
        try {
            if (AppUtils.isContextValid(context, true)) {


                mContainerFL.setBackgroundColor(getResources().getColor(R.color.transparent));

                systemWebView.setBackgroundColor(getResources().getColor(R.color.transparent));

            }
        } catch (Exception e) {
        }
    }

    private void initView(View view) {
        mContainerFL = (FrameLayout) view.findViewById(R.id.container_fl);
        systemWebView = (SystemWebView) view.findViewById(R.id.cordovaWebView);
        StringBuilder buffer = new StringBuilder(systemWebView.getSettings().getUserAgentString());
        buffer.append("");
        systemWebView.getSettings().setUserAgentString(buffer.toString());

        // 设置webview透明背景,这行代码主要用来兼容js
        systemWebView.setBackgroundColor(Color.TRANSPARENT);

        // 设置进度条
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        // Set once here; later progress updates only toggle it when the bar is enabled.
        progressBar.setVisibility(isProgressBarEnable ? View.VISIBLE : View.GONE);
        // Builds a Cordova view when there is none yet or the existing one wraps a different
        // SystemWebView; re-inflating the layout, for example after returning from the back stack,
        // yields a new SystemWebView, so getView differs and init runs again.
        if (appView == null || appView.getView() != systemWebView) {
            init();
        }


        // One-shot flag: it is reset right after clearing, so the cache is cleared only on the
        // first view creation after it is set.
        if (JDWebPreference.isClearCache(context)) {
            appView.clearCache();
            JDWebPreference.setClearCache(context, false);
        }
        this.loadUrl(mWebUrl, true);

    }

    /**
     * 创建WebView实例
     *
     * @return a new instance of a Cordova WebView
     */

    protected CordovaWebView makeWebView() {
        // The engine wraps systemWebView, so initView must have assigned it before init calls
        // this.
        return new CordovaWebViewImpl(
                makeWebViewEngine());
    }

    protected CordovaWebViewEngine makeWebViewEngine() {
        SystemWebViewEngine engine = new SystemWebViewEngine(this.systemWebView, this.preferences);
        // The chrome client subclass reports progress to onProgressed before the default handling.
        systemWebView.setWebChromeClient(new SystemWebChromeClient(engine) {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                onProgressed(view, newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        return engine;
    }

    protected void loadConfig() {
        // Runs from onCreate after onAttach, so context is already set.
        ConfigXmlParserForStock parser = new ConfigXmlParserForStock();
        parser.parse(context);
        preferences = parser.getPreferences();
        pluginEntries = parser.getPluginEntries();
    }

    /**
     * Construct the CordovaInterface object that forwards messages to this fragment.
     * <p>
     * Override this to customize the CordovaInterface that is used.
     */
    protected CordovaInterfaceImpl makeCordovaInterface() {
        // Routes messages from Cordova back to this fragment's onMessage.
        return new CordovaInterfaceImpl(context) {
            @Override
            public Object onMessage(String id, Object data) {
                return JDWebFragment.this.onMessage(id, data);
            }
        };
    }

    /**
     * Called when a message is sent to plugin.
     *
     * @param id   The message id
     * @param data The message data
     * @return Object or null
     */
    public Object onMessage(String id, Object data) {

        // The data must be a JSONObject with errorCode, description and url; a missing key raises
        // JSONException, which is printed and ignored.
        if ("onReceivedError".equals(id)) {
            JSONObject errorData = (JSONObject) data;
            try {
                this.onReceivedError(errorData.getInt("errorCode"), errorData.getString("description"), errorData.getString("url"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if ("exit".equals(id)) {
        }
        // Every id ends up returning null.
        return null;
    }

    /**
     * Empty hook for subclasses that want to react to load errors.
     */
    public void onReceivedError(final int errorCode, final String description, final String failingUrl) {

    }

    /**
     * Filled by loadConfig and passed to appView.init.
     */
    protected ArrayList<PluginEntry> pluginEntries;

    @SuppressWarnings("deprecation")
    public void loadUrl(String url, boolean bUsingLastArgs) {

        // Refreshed before each load, so a preference change takes effect on the next pause or
        // resume.
        if (this.preferences != null) {
            this.keepRunning = this.preferences.getBoolean("KeepRunning", true);
        }
        // With no appView the call does nothing.
        if (this.appView != null) {
            this.appView.loadUrlIntoView(url, bUsingLastArgs);
        }

    }

    @SuppressWarnings("deprecation")
    protected void init() {
        appView = this.makeWebView();
        if (!appView.isInitialized()) {
            appView.init(cordovaInterface, pluginEntries, preferences);
        }

        // We need to issue resume to a couple of plugins (audio, battery) for legacy reasons.
        cordovaInterface.onCordovaInit(appView.getPluginManager());

        // Lower-casing with Locale.ENGLISH lets "Media" or "MEDIA" match; the empty default leaves
        // the volume stream unchanged.
        if ("media".equals(preferences.getString("DefaultVolumeStream", "").toLowerCase(Locale.ENGLISH))) {
            this.context.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
        appView.getView().requestFocusFromTouch();
    }

    private void onProgressed(WebView view, int progress) {
        // When the bar is disabled, progress is ignored. Otherwise 100 hides it, and any other
        // value shows it again if hidden and sets the value, so 40 gives a visible bar at 40 and a
        // later 100 hides it.
        if (isProgressBarEnable) {
            if (progress == 100) {
                if (progressBar != null) {
                    progressBar.setVisibility(View.GONE);
                }
            } else {
                if (progressBar != null && progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                if (progressBar != null) {
                    progressBar.setProgress(progress);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (appView != null) {
            // Send a message to all plugins.
            PluginManager pm = appView.getPluginManager();
            // The plugin manager can be null, so the null check guards the call.
            if (pm != null) {
                pm.onConfigurationChanged(newConfig);
            }
        }
    }

    public SystemWebView getWebView() {
        return systemWebView;
    }

    /**
     * @return the cordovaInterface
     */
    public CordovaInterfaceImpl getCordovaInterface() {
        return cordovaInterface;
    }

    /**
     * Reloads the current URL without reusing the last arguments; any exception is dropped.
     */
    public void reloadWebView() {
        try {
            if (systemWebView != null) {
                loadUrl(systemWebView.getUrl(), false);
            }
        } catch (Exception e) {
        }
    }

}
