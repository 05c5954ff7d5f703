/*
 * Hosts a Cordova web page inside a support Fragment. The start URL and the transparency and
 * progress-bar flags travel in the arguments built by newInstance. onCreate parses the Cordova
 * config and builds the CordovaInterface, and onCreateView finds the SystemWebView, wraps it in a
 * Cordova web view and loads the start URL. Lifecycle callbacks are forwarded to the Cordova web
 * view once it exists, and onStart and onUserVisible push the transparent background and the
 * red/green flag into the page. Cordova messages reach handleJsMessage, which records page
 * completion and forwards load errors to onReceivedError.
 */
package com.selroza.web.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.selroza.frame.login.LoginHelperProvider;
import com.selroza.frame.utils.ActivityUtils;
import com.selroza.web.ResourceIds;
import com.selroza.web.config.BrokerageAccountProvider;

import java.util.ArrayList;
import java.util.Locale;

import org.apache.cordova.ConfigXmlParser;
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

public class JDWebFragment extends Fragment {
    private String startUrl;
    private Activity activity;

    protected CordovaWebView cordovaWebView;
    protected CordovaInterfaceImpl cordovaInterface;
    private SystemWebView systemWebView;

    protected ArrayList<PluginEntry> pluginEntries;
    private CordovaPreferences preferences;
    
    /**
     * Passed to handlePause and handleResume. loadUrl2 overwrites it from the KeepRunning
     * preference on every load.
     */
    protected boolean keepRunning = true;// 页面是否保留运行，当切到后台的时候会用到
    /**
     * When false, initViews hides the bar and updateProgress ignores every progress value.
     */
    private boolean progressBarEnabled = true;
    private ProgressBar progressBar;

    private FrameLayout containerLayout;
    private boolean transparent;//背景是否透明
    
    /**
     * 自定义错误处理，当出现各种错误的时候用
     */
    public void onReceivedError(int errorCode, String description, String failingUrl) {

    }

    /**
     * Told the new value by setErrorState on every call, even when the value is unchanged.
     */
    public static interface StateListener{
    	
    	public void onStateChanged(boolean errorState);
    }

    private StateListener stateListener;

    public void setStateListener(StateListener listener){
    	this.stateListener = listener;
    }

    /**
     * Changed only through setErrorState; nothing in this class sets it on its own.
     */
    private boolean errorState = false;
    
    public void setErrorState(boolean flag) {
    	errorState = flag;
    	if(stateListener != null){
    		stateListener.onStateChanged(flag);
    	}
    }

    public boolean isErrorState(){
    	return errorState;
    }
    
    /**
     * An empty public constructor lets the framework recreate the fragment, which then gets its
     * state back from the arguments Bundle.
     */
    public JDWebFragment() {}

    /**
     * @param transparent	是否透明：如果需要透明的，就传入true
     */
    public static JDWebFragment newInstance(String startUrl, boolean transparent, boolean progressBarEnabled) {
        JDWebFragment fragment = new JDWebFragment();
        Bundle args = new Bundle();
        // These keys must match the ones onCreate reads. The URL uses ARG_PARAM1 while the two
        // flags use literal keys, so both sides must change together.
        args.putString(ARG_PARAM1, startUrl);
        args.putBoolean("is_transparent", transparent);
        args.putBoolean("is_progressbar_enable", progressBarEnabled);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, startUrl stays null and the flags keep their defaults: transparent
        // false, progressBarEnabled true.
        if (getArguments() != null) {
            startUrl = getArguments().getString(ARG_PARAM1);
            transparent = getArguments().getBoolean("is_transparent");
            progressBarEnabled = getArguments().getBoolean("is_progressbar_enable");
        }
        
        // parseConfig and createCordovaInterface read the activity field, which onAttach sets
        // before onCreate runs. preferences and pluginEntries must be ready before onCreateView
        // calls initCordova.
        parseConfig();

        cordovaInterface = createCordovaInterface();

        if (savedInstanceState != null) {
            cordovaInterface.restoreInstanceState(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(ResourceIds.layout.fragment_jdweb, container,  false);
        initViews(view);
        return view;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        // Precondition: the host context must be an Activity, otherwise this cast throws
        // ClassCastException.
        activity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Every lifecycle forward is guarded because cordovaWebView exists only after onCreateView
        // has run initCordova.
        if (cordovaWebView != null) {
            cordovaWebView.handlePause(keepRunning);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (cordovaWebView != null) {
            activity.getWindow().getDecorView().requestFocus();
            cordovaWebView.handleResume(keepRunning);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (cordovaWebView != null) {
            cordovaWebView.handleStop();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (cordovaWebView != null) {
            cordovaWebView.handleStart();

            // onUserVisible repeats these two steps for a page that is shown again without a new
            // onStart.
            if(transparent) {
                applyTransparentBackground();
            }
            
            setRedGreenFlag();
        }
    }
    
    /**
     * Calls a global page function with no arguments. For example, callJavaScript("refresh") loads
     * javascript:refresh(). The name is inserted as given.
     */
    public void callJavaScript(String function) {
    	if(getWebView() != null) {
    		getWebView().loadUrl("javascript:" + function + "()");
    	}
    }

    public void setRedGreenFlag() {
        if(getWebView() != null) {
        	// The flag value is placed between single quotes. A flag of 1 gives
        	// javascript:window.localStorage.setItem('redGreenFlag','1');.
        	String url = "javascript:window.localStorage.setItem('redGreenFlag','" + LoginHelperProvider.getRedGreenFlag(getContext()) + "');";
        	getWebView().loadUrl(url);
        }
    }
    
    /**
     * 删除webview
     */
    public void destroyCordova() {
        // No lifecycle method here calls this, so the owner must call it when the page is
        // discarded.
        if(cordovaWebView != null) {
            cordovaWebView.handleDestroy();
        }
    }

    public void applyTransparentBackground() {
        // Any exception from the support check or the colour lookup is swallowed and leaves both
        // backgrounds as they were.
        try {
            if(ActivityUtils.isTransparentSupported(activity, true)) {
                containerLayout.setBackgroundColor(getResources().getColor(ResourceIds.color.transparent));
                systemWebView.setBackgroundColor(getResources().getColor(ResourceIds.color.transparent));
            }
        } catch (Exception e) {}
    }

    /**
     * 初始化
     */
    private void initViews(View rootView) {
    	containerLayout = (FrameLayout) rootView.findViewById(ResourceIds.id.container_fl);
        systemWebView = (SystemWebView) rootView.findViewById(ResourceIds.id.cordovaWebView);
        
        // UserAgent
        StringBuilder userAgentBuilder = new StringBuilder(systemWebView.getSettings().getUserAgentString());
        userAgentBuilder.append("");
        systemWebView.getSettings().setUserAgentString(userAgentBuilder.toString());
        
        // A fully transparent ARGB value, so the web view paints no background of its own.
        systemWebView.setBackgroundColor(0x00000000);

        progressBar = (ProgressBar) rootView.findViewById(ResourceIds.id.progressBar);
        progressBar.setVisibility(progressBarEnabled ? View.VISIBLE : View.GONE);
        // The Cordova view is created for each new web view of this instance.
        if (cordovaWebView == null || cordovaWebView.getView() != systemWebView) {
            // onCreateView inflates a fresh SystemWebView each time. A new Cordova web view is
            // built when none exists or the existing one wraps an earlier view.
            initCordova();
        }
        // 判断是否清除缓存
        if (BrokerageAccountProvider.shouldClearCache(activity)) {
        	// Clears the Cordova cache when the provider asks for it, then writes false back
        	// through setCacheCleared.
        	cordovaWebView.clearCache();
        	BrokerageAccountProvider.setCacheCleared(activity, false);
        }

        // 加载页面
        loadUrl2(startUrl, true);
    }
    
    /**
     * Bundle key for the start URL, shared by newInstance and onCreate.
     */
    private static final String ARG_PARAM1 = "param1";

    public CordovaWebView createWebView() {
        // Each call builds a new engine around the current systemWebView, so it needs initViews to
        // have found that view first.
        return new CordovaWebViewImpl(createWebViewEngine());
    }

    public CordovaWebViewEngine createWebViewEngine() {
        SystemWebViewEngine engine = new SystemWebViewEngine(systemWebView, preferences);
        // The chrome client is replaced so that progress reaches updateProgress before Cordova's
        // own handling.
        systemWebView.setWebChromeClient(new SystemWebChromeClient(engine) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                updateProgress(view, newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });
        return engine;
    }

    public void parseConfig() {
        // Reads Cordova's config.xml through the activity. The resulting preferences and plugin
        // entries feed init, initCordova and loadUrl2.
        ConfigXmlParser parser = new ConfigXmlParser();
        parser.parse(activity);
        preferences = parser.getPreferences();
        pluginEntries = parser.getPluginEntries();
    }

    public CordovaInterfaceImpl createCordovaInterface() {
        // Messages posted through Cordova's plugin manager arrive in onMessage and go to
        // handleJsMessage, whose return value goes back to Cordova.
        return new CordovaInterfaceImpl(activity) {
            @Override
            public Object onMessage(String id, Object data) {
                return handleJsMessage(id, data);
            }
        };
    }

    /**
     * Message ids compared in handleJsMessage; onPageFinished is matched by a literal instead.
     */
    interface Constant {
        String ON_RECEIVED_ERROR = "onReceivedError";
        String EXIT = "exit";
    }

    public Object handleJsMessage(String id, Object data) {
        // data is cast to JSONObject, so any other type throws. A missing errorCode, description
        // or url key logs the JSONException and skips onReceivedError.
        if(Constant.ON_RECEIVED_ERROR.equals(id)){
            String errorUrl;
            String description;
            int errorCode;
            JSONObject json = (JSONObject) data;
            try {
                errorCode = json.getInt("errorCode");
                description = json.getString("description");
                errorUrl = json.getString("url");
                onReceivedError(errorCode, description, errorUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("onPageFinished".equals(id)) {
            // loadUrl2 clears this flag before each load, so it marks the end of the latest load
            // only.
            pageLoaded = true;
        } else if (Constant.EXIT.equals(id)) {

        }
        // Returns null for every id, matched or not.
        return null;
    }

    private boolean pageLoaded;

    /** True once Cordova reported the page loaded by loadUrl2 finished. */
    public boolean isPageLoaded() {
        return pageLoaded;
    }

    /** The page is shown to the user again: it gets what onStart gives it (background, red/green flag). */
    public void onUserVisible() {
        if (transparent) {
            applyTransparentBackground();
        }
        setRedGreenFlag();
    }

    /** The hosting tab shows or hides the page; a page shown again is told so. */
    public void setWebUserVisible(boolean visible) {
        // Hiding does nothing; only a switch to visible reaches onUserVisible.
        if (visible) {
            onUserVisible();
        }
    }

    public void loadUrl2(String url, boolean loadingIfBlank) {
        // Cleared first, so isPageLoaded stays false until Cordova reports onPageFinished for this
        // load.
        pageLoaded = false;
        // The KeepRunning preference, default true, overrides whatever the field held before.
        if (preferences != null) {
            keepRunning = preferences.getBoolean("KeepRunning", true);
        }
        // Before initCordova has run, the load is dropped without notice.
        if (cordovaWebView != null) {
            cordovaWebView.loadUrlIntoView(url, loadingIfBlank);
        }
    }

    public void initCordova() {
        // init runs only for a web view that is not yet initialized. preferences must be non-null,
        // because getString is called on it below.
        cordovaWebView = createWebView();
        if (!cordovaWebView.isInitialized()) {
            cordovaWebView.init(cordovaInterface, pluginEntries, preferences);
        }
        // Must follow init, so that the plugin manager handed to the interface exists.
        cordovaInterface.onCordovaInit(cordovaWebView.getPluginManager());

        // Wire the hardware volume controls to control media if desired.
        String volumePref = preferences.getString("DefaultVolumeStream", "");
        // Only a DefaultVolumeStream of media, in any letter case, routes the volume keys to the
        // music stream. Any other or absent value leaves the default.
        if ("media".equals(volumePref.toLowerCase(Locale.ENGLISH))) {
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }

        cordovaWebView.getView().requestFocusFromTouch();
    }

    /**
     * Update progress
     */
    private void updateProgress(WebView webView, int progress) {
        // With the bar disabled, progress is ignored, so a bar hidden in initViews stays hidden.
        if (!progressBarEnabled) return;
        // 100 means loading finished, so the bar is hidden. Any lower value shows the bar again if
        // it was hidden and sets its level; for example, 40 shows the bar at 40.
        if (progress == 100) {
            if(progressBar != null) {
                progressBar.setVisibility(View.GONE);
            }
        } else {
            if (progressBar != null && progressBar.getVisibility() == View.GONE) {
                progressBar.setVisibility(View.VISIBLE);
            }
            if(progressBar != null) {
                progressBar.setProgress(progress);
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (cordovaWebView != null) {
            // Plugins learn of configuration changes through the plugin manager, which is guarded
            // for null.
            PluginManager pluginManager = cordovaWebView.getPluginManager();
            if (pluginManager != null) {
                pluginManager.onConfigurationChanged(newConfig);
            }
        }
    }

    /**
     * Null until onCreateView has run; callJavaScript and setRedGreenFlag check for that.
     */
    public SystemWebView getWebView() {
        return systemWebView;
    }

    public CordovaInterfaceImpl getCordovaInterface() {
        return cordovaInterface;
    }

    public void reload() {
        // refresh
        try {
            // Reloads the URL currently shown, not startUrl, with loadingIfBlank false. Any
            // exception is swallowed.
            if(systemWebView != null) {
                loadUrl2(systemWebView.getUrl(), false);
            }
        } catch (Exception e) {}
    }
}
