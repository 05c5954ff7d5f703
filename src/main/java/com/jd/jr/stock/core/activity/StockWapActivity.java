/*
 * Hosts a web page inside StockWapFragment under a native title bar and a bottom comment bar, and
 * serves as that page's JavaScript bridge listener. openWapPage either hands a URL to the generic
 * web-view route or starts this activity. parseSkipParam fills wapUrl, the title and the share
 * fields, and initViews then rebuilds the title bar and picks a login and URL path that ends in
 * loadUrl or showFragment. Each time a page starts, the right-hand buttons and the comment count
 * are reset, and later bridge calls show buttons again, set up the bottom bar, open comment
 * dialogs or route native jumps. Posted comments go through TopicService and are reported back to
 * the page by callback id, while callback names, sourceId and themeId are shared state across
 * these calls.
 */
package com.jd.jr.stock.core.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.google.gson.JsonObject;
import com.jd.jr.stock.core.R;
import com.jd.jr.stock.core.api.TopicService;
import com.jd.jr.stock.core.bean.CountBean;
import com.jd.jr.stock.core.bean.DiscussionBean;
import com.jd.jr.stock.core.jump.FundHelper;
import com.jd.jr.stock.core.jump.IntentFactory;
import com.jd.jr.stock.core.discussion.DiscussionCallback;
import com.jd.jr.stock.core.fragment.StockWapFragment;
import com.jd.jr.stock.core.helper.CookieHelper;
import com.jd.jr.stock.core.util.ReportHelper;
import com.jd.jr.stock.core.view.BottomCommentDialogWidget;
import com.jd.jr.stock.core.view.ReportBottomMeun;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.bean.JsBottomToolBarBean;
import com.jd.jr.stock.frame.bean.JsCallReportBean;
import com.jd.jr.stock.frame.bean.JsCallWebBtn;
import com.jd.jr.stock.frame.bean.JsPostsNotificationBean;
import com.jd.jr.stock.frame.bean.JsReplyCommentBean;
import com.jd.jr.stock.frame.bean.JsSetJSCallbacksBean;
import com.jd.jr.stock.frame.bean.JsSetReportBean;
import com.jd.jr.stock.frame.bean.JsTuneUpCommentBean;
import com.jd.jr.stock.frame.collect.CollectHelper;
import com.jd.jr.stock.frame.config.ConfigManager;
import com.jd.jr.stock.frame.config.bean.CommonConfigBean;
import com.jd.jr.stock.frame.event.NoMessageEvent;
import com.jd.jr.stock.frame.event.WebViewCloseEvent;
import com.jd.jr.stock.frame.http.bean.BaseBean;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.listener.ResultListener;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.route.facade.RouteFacade;
import com.jd.jr.stock.frame.share.ShareManager;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.jd.jr.stock.frame.utils.DialogUtils2;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.IntentUtils2;
import com.jd.jr.stock.frame.utils.NumberUtils;
import com.jd.jr.stock.frame.utils.PermissionUtils;
import com.jd.jr.stock.frame.utils.StatusBarUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.jd.jr.stock.frame.wap.WebPageListener;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.jd.jr.stock.frame.widget.webview.bean.JsCallUpBean;
import com.jd.jr.stock.frame.widget.webview.inter.InJavaScriptBridge;
import com.tencent.smtt.sdk.WebView;

import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用web页面
 */
@Route(path = "/jdRouterGroupCore/w")
public class StockWapActivity extends BaseActivity implements WebPageListener, InJavaScriptBridge.OnJsCallListener {

    /**
     * Request code handed to PermissionUtils.requestPermissions when the service-phone button asks
     * for the phone-state and call permissions.
     */
    private static final int REQUEST_PHONE = 4;

    /**
     * Middle title view. initViews creates it from title, and jsSetTitleName and setTitle replace
     * its text later.
     */
    private TitleBarTemplateText titleText;
    /**
     * The close label. onPageStarted shows it only while the web view has history to go back to.
     */
    private TitleBarTemplateText closeText;
    /**
     * Null until showFragment first creates it. Methods that can run before that point check for
     * null.
     */
    private StockWapFragment wapFragment;


    /**
     * parseSkipParam reassigns this from getIntent() every time it runs.
     */
    private Intent intent;

    /**
     * Address of the page. initViews can rewrite it for zixuntopicType=1 links, and loadUrl can
     * replace it with the jump address. resetButtons, share and reloadWebView all read it.
     */
    private String wapUrl;

    private String title;

    /**
     * Decides in setupRightButtons whether the top share button starts visible.
     */
    private boolean isShare;

    /**
     * When this equals "zixun", showFragment hides the page's progress bar.
     */
    private String fromPage;

    /**
     * The four share fields come from the extras or the extraParam JSON. The "share" and "more"
     * nav buttons sent by the page overwrite them.
     */
    private String shareTitle;

    private String shareContent;

    /**
     * When this is empty, share() falls back to wapUrl.
     */
    private String shareUrl;

    private String shareImageUrl;

    private View shareNavButton;
    private TitleBarTemplateText mySubscribeText;
    private View commentNavButton;
    private View servicePhoneButton;
    /**
     * Id passed as "expertId" when the comment list opens. openComment does nothing while this is
     * empty. It is set from the "disCode" extra or from a "comment" nav button's cid.
     */
    private String disCode = "";
    /**
     * Title sent to the comment list. A "comment" nav button replaces it.
     */
    private String commentTitle = "资讯评论";
    /**
     * Holds the address that loadUrl had before openJumpUrl swapped in a jump address. It stays ""
     * otherwise and is always passed to the fragment as its current URL.
     */
    private String originUrl = "";
    /**
     * Sent as the "type" field of the comment-list parameters in openComment.
     */
    private String commentType = "";

    /**
     * Web页面中是否显示标题栏
     */
    private boolean showHeader = true;


    /**
     * When true, leaving the page with no web history, or on a close request from the page, calls
     * finish() instead of exitActivity().
     */
    private boolean directBack;

    /**
     * Read in initSystemBar. The status bar is set translucent only when this is false.
     */
    private boolean fromAnXin = false;
    /**
     * When true, initViews hides titleLayout entirely, even when showHeader is true.
     */
    private boolean fullscreen = false;

    /**
     * Passed to StockWapFragment.newInstance. It stays true unless the "isURLNeedOtherParam" extra
     * says otherwise.
     */
    private boolean needOtherParam = true;

    /**
     * 评论底部按钮View
     */
    private LinearLayout commentBottomRoot;
    /**
     * initViews looks up this view and the other bottom-bar views below it from activity_wap.
     */
    private RelativeLayout commentBottomRight;
    private TextView commentEditView;
    private TextView commentNumView;
    /**
     * JsSetBottomToolBar, JsReplyComment and JsTuneUpComment each rebuild this dialog, so the most
     * recent call decides where a posted comment goes. A 9061 result shows it again.
     */
    private BottomCommentDialogWidget commentDialog;
    private ImageButton collectButton;
    /**
     * Created in JsSetBottomToolBar and used by the favourite button's click handler.
     */
    private CollectHelper collectHelper;
    protected String expertId;
    private ImageButton shareButton;
    private boolean commentLoaded = false;

    private String reservedId = null;

    /**
     * sourceId and themeId are stored by JsSetBottomToolBar. They feed comment-count requests, the
     * 9068 refresh and the report menu opened after a 9067 share result.
     */
    private String sourceId;
    private String themeId;
    /**
     * Latest count from fetchCommentCount. updateCommentCount turns it into the badge text.
     */
    private int commentCount = 0;

    /**
     * 回调函数
     */
    private String callbackName;
    /**
     * Names of page functions registered by JsSetJSCallbacks. They are invoked as name + "()".
     */
    private String reloadSpecCommentsCallback;
    private String switchScrollCallback;

    private View moreButton;
    private View searchButton;
    /**
     * Type of the last nav button that set it. openMyOrder loads the configured URL only when this
     * is "myorder".
     */
    private String buttonType = "";
    /**
     * Set by a "tool_search" button. openSearch loads it in the current web view.
     */
    private String searchUrl = "";
    /**
     * Jump description handed to IntentFactory.createIntent by openHelp and by openMyOrder's
     * non-"myorder" branch.
     */
    private String jumpInfo = "";
    private View helpButton;
    private String topicId = "";
    /**
     * Character limit given to every comment dialog. It stays 400 unless the "textInfo" config
     * supplies a non-zero textMaxSize.
     */
    private int textMaxSizeValue = 400;
    /**
     * Comes from the "textInfo" config's jrTel, or from a "tel" nav button sent by the page,
     * whichever arrives last.
     */
    private String servicePhone;
    /**
     * Comes from the "urlInfo" config's myOrderN. It stays "" until that config loads.
     */
    private String myOrderUrl = "";

    /**
     * Decides where a URL opens. With AppConfig2.useWebViewRoute on, a URL goes to
     * RouteFacade.openWebView if it contains openType=jdjrWebView, or if it contains none of
     * /jd-news-details/, /stock-news/ and openType=stockWebView. For example, ".../stock-news/1"
     * stays in this activity, while ".../a?openType=jdjrWebView" goes to the route. With the flag
     * off, every URL opens here.
     */
    public static void openWapPage(Context context, int requestCode, Map<String, Object> params) {
        String wapUrl = (String) params.get("wapUrl");
        // Without a URL nothing opens at all, neither the route nor this activity.
        if (StringUtils.isEmpty(wapUrl)) {
            return;
        }

        //如果是特殊链接走webview路由
        if (AppConfig2.useWebViewRoute && (
                wapUrl.contains("openType=jdjrWebView") ||
                        (!wapUrl.contains("/jd-news-details/") &&
                                !wapUrl.contains("/stock-news/") &&
                                !wapUrl.contains("openType=stockWebView")))) {
            // The third argument tells the web-view route whether a user pin is currently present.
            RouteFacade.openWebView(context, (String) params.get("wapTitle"), wapUrl, LoginUtils.hasPin());
        } else {
            Intent intent = new Intent(context, StockWapActivity.class);
            // The params map becomes the new activity's extras. parseSkipParam expects its keys
            // here, for example wapUrl, wapTitle, fromPage and the share fields.
            IntentUtils2.putMapExtras(intent, params);
            // A requestCode of 0 means no result is wanted. Any other value needs context to be an
            // Activity, because of the cast below.
            if (requestCode == 0) {
                context.startActivity(intent);
            } else {
                ((Activity) context).startActivityForResult(intent, requestCode);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wap);
        // Runs after setContentView so that the bottom-bar findViewById lookups in initViews find
        // their views. It relies on wapUrl already being filled by parseSkipParam.
        initViews();


        // Applies the "textInfo" config. A parsed textMaxSize of 0 falls back to 400. The listener
        // returns true only when a non-empty jrTel was found, so it returns false even when
        // textMaxSize was applied.
        ConfigManager.getInstance().requestConfig(AppContextUtils.getAppContext(),"textInfo", new ConfigManager.ConfigListener() {
            @Override
            public boolean onConfigLoaded(CommonConfigBean bean) {
                if(bean!=null && bean.data!=null && bean.data.text!=null){
                    textMaxSizeValue = NumberUtils.parseInt(bean.data.text.textMaxSize);
                    servicePhone = bean.data.text.jrTel;
                    if(textMaxSizeValue == 0){
                        textMaxSizeValue =  400;
                    }
                    if(!StringUtils.isEmpty(servicePhone)){
                        return true;
                    }
                }

                return false;
            }

        });

        // Stores myOrderN for openMyOrder. It returns true only when that URL is non-empty.
        ConfigManager.getInstance().requestConfig(AppContextUtils.getAppContext(),"urlInfo", new ConfigManager.ConfigListener() {
            @Override
            public boolean onConfigLoaded(CommonConfigBean bean) {
                if(bean!=null && bean.data!=null && bean.data.url!=null && !StringUtils.isEmpty(bean.data.url.myOrderN)){
                    myOrderUrl = bean.data.url.myOrderN;
                    return true;
                }

                return false;
            }

        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // callbackName is set by jsCallNative when the page passed a "callback" in its extra data.
        // It runs once on the next resume and is then cleared so later resumes do not repeat it.
        // For example, ex {"callback":"refresh"} runs refresh().
        if (!StringUtils.isEmpty(callbackName)) {
            //触发回调
            wapFragment.getJsBridge2().execCallBack(callbackName + "()");
            callbackName = null;
        }
    }

    @Override
    protected void initSystemBar() {
        // Reads isFromAnXin straight from the extras instead of through parseSkipParam. When the
        // key is absent, fromAnXin keeps its default of false.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("isFromAnXin")) {
            fromAnXin = bundle.getBoolean("isFromAnXin");
        }

        setTranslucentStatus(!fromAnXin);

        StatusBarUtils.setLightStatusBar(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // A reused activity re-reads its parameters and rebuilds the title bar and the page
            // through the same path as onCreate.
            this.intent = intent;
            parseSkipParam();
            initViews();
        }
    }

    @Override
    protected void parseSkipParam() {
        // Values that BaseActivity parsed into pageName, pageChannel, pageParam and extraParam
        // take priority. Only when one of them is empty is the matching plain extra read.
        super.parseSkipParam();
        intent = getIntent();
        if (intent == null) {
            return;
        }

        if(!StringUtils.isEmpty(pageName)){
            title = pageName;
        }else {
            title = intent.getStringExtra("wapTitle");
        }

        if(!StringUtils.isEmpty(pageChannel)){
            fromPage = pageChannel;
        }else{
            fromPage = intent.getStringExtra("fromPage");
        }

        if(!StringUtils.isEmpty(pageParam)){
            wapUrl = pageParam;
        }else{
            wapUrl = intent.getStringExtra("wapUrl");
        }

        if(!StringUtils.isEmpty(extraParam)) {
            try {
                // optString returns "" for missing keys, so absent share fields become "" rather
                // than null. isShare is true only when the JSON string is "true", in any letter
                // case.
                JSONObject obj = new JSONObject(extraParam);
                shareTitle = obj.optString("shareTitle");
                shareContent = obj.optString("shareContent");
                shareImageUrl = obj.optString("shareImageUrl");
                shareUrl = obj.optString("shareUrl");
                isShare = Boolean.parseBoolean(obj.optString("isShare"));

            } catch (JSONException e) {
                // On malformed JSON the share fields keep whatever values they had before.
                if(AppConfig2.debugMode) {
                    e.printStackTrace();
                }
            }
        }else {
            shareTitle = intent.getStringExtra("shareTitle");
            shareContent = intent.getStringExtra("shareContent");
            shareImageUrl = intent.getStringExtra("shareImageUrl");
            shareUrl = intent.getStringExtra("shareUrl");
            isShare = intent.getBooleanExtra("isShare", false);
        }

        // Without a URL the activity finishes and the remaining extras are never read. initViews
        // also returns early in this case.
        if (StringUtils.isEmpty(wapUrl)) {
            finish();
        } else {
            disCode = intent.getStringExtra("disCode");
            expertId = getIntent().getStringExtra("expertId");
            directBack = intent.getBooleanExtra("isDirectBack", false);
            // An explicit isWebShowHeader extra wins. Otherwise the header is hidden only when the
            // URL contains hideTitle=true.
            if (intent.getExtras() != null && intent.getExtras().containsKey("isWebShowHeader")) {
                showHeader = intent.getExtras().getBoolean("isWebShowHeader");
            } else {
                showHeader = !wapUrl.contains("hideTitle=true");
            }

            // fullscreen and needOtherParam keep their defaults unless their extras are present.
            if (intent.getExtras() != null && intent.getExtras().containsKey("isWebFullscreen")) {
                fullscreen = intent.getExtras().getBoolean("isWebFullscreen");
            }

            if (intent.getExtras() != null && intent.getExtras().containsKey("isURLNeedOtherParam")) {
                needOtherParam = intent.getExtras().getBoolean("isURLNeedOtherParam");
            }
        }
    }

    /**
     * Can run more than once (from onCreate and onNewIntent). The title bar is cleared and reset
     * first so buttons are not added twice. It then picks one of four load paths from wapUrl and
     * the login state.
     */
    protected void initViews() {
        if (StringUtils.isEmpty(wapUrl)) {
            return;
        }
        initTitleBar();

        clearTitleBar();
        resetTitleBar();

        // The back arrow shares goBack with the hardware back key, so it steps back through web
        // history before leaving.
        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back_dark_black, new TitleBarTemplateImage.ClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        }));


        closeText = new TitleBarTemplateText(this, "关闭", getResources().getDimension(R.dimen.common_title_sub_font_size), new TitleBarTemplateText.ClickListener() {
            @Override
            public void onClick(View view) {
                exitActivity();
            }
        }, 0, 8, 8, 8);
        addTitleLeft(closeText);

        // Starts with the title from the extras. The page can replace it later through
        // jsSetTitleName.
        titleText = new TitleBarTemplateText(this, title, getResources().getDimension(R.dimen.stock_title_bar_middle_font_size));
        addTitleMiddle(titleText);

        // 标题栏白底
        setTitleBarColor(ContextCompat.getColor(this, R.color.white));
        setTitleHideLine(false);
        setTitleLineColor(ContextCompat.getColor(this, R.color.stock_text_gray_ECEDF2));

        // Every right-hand button is added hidden, except share, whose visibility follows isShare.
        // Bridge calls from the page reveal the others.
        setupRightButtons();

        if (!showHeader) {
            hideTitleBar();
        }

        // fullscreen hides titleLayout directly, in addition to whatever hideTitleBar did.
        if (fullscreen) {
            titleLayout.setVisibility(View.GONE);
        }

        // These bottom-bar views are looked up on every initViews call, so they are never null
        // after the first call with a URL.
        commentEditView = (TextView) findViewById(R.id.tv_comment_edit);
        commentNumView = (TextView) findViewById(R.id.tv_comment_num);
        collectButton = (ImageButton) findViewById(R.id.tv_collect);
        commentBottomRoot = (LinearLayout) findViewById(R.id.ll_comment_bottom_root);
        commentBottomRight = (RelativeLayout) findViewById(R.id.rl_comment_bottom_right);

        shareButton = (ImageButton) findViewById(R.id.btn_share);

        //针对资讯
        if (wapUrl.contains("zixuntopicType=1")) {
            LoginHelper.login(this, new LoginListener() {
                @Override
                public void onLoginSuccess() {
                    // Skips loading when the login callback arrives after the activity is no
                    // longer usable.
                    if (AppContextUtils.isUsable(StockWapActivity.this)) {
                        StringBuilder sb = new StringBuilder();
                        wapUrl = wapUrl.replace("zixuntopicType=1", "gpsp=" + LoginUtils.getEncodedPin());
                        sb.append(wapUrl);
                        if (wapUrl.indexOf("appVersion=") == -1) {
                            // The separator is chosen from sb, which already holds the URL. Once
                            // appVersion has been added with "?", platCode therefore always gets
                            // "&".
                            if (sb.indexOf("?") != -1) {
                                sb.append("&");
                            } else {
                                sb.append("?");
                            }
                            sb.append("appVersion=").append(DeviceInfo2.getInstance(StockWapActivity.this).getVersionName());
                        }

                        if (wapUrl.indexOf("platCode=") == -1) {
                            if (sb.indexOf("?") != -1) {
                                sb.append("&");
                            } else {
                                sb.append("?");
                            }

                            // 安卓为2
                            sb.append("platCode=2");
                        }
                        wapUrl = sb.toString();
                        loadUrl(wapUrl);
                    }
                }

                @Override
                public void onLoginFail(String error) {

                }
            });

        } else if (LoginUtils.hasPin()) {
            loadUrl(wapUrl);
        } else if (wapUrl.contains("needRealSid=true")) {  //需要获取真实登录状态
            LoginHelper.login(this, new LoginListener() {
                @Override
                public void onLoginSuccess() {
                    if (AppContextUtils.isUsable(StockWapActivity.this)) {
                        loadUrl(wapUrl);
                    }

                }

                @Override
                public void onLoginFail(String error) {

                }
            });
        } else {
            showFragment();
        }
    }

    /**
     * 加载地址：域名校验通过且已有登录态时直接加载，否则先获取跳转地址再加载
     */
    private void loadUrl(final String url) {
        // Loads the page directly only when the host passes AppContextUtils.isWithinInterval and
        // the cookie for this URL contains pt_key=. Otherwise it asks LoginUtils.openJumpUrl for
        // an address first. A malformed URL throws here, which is caught below, and nothing loads.
        try {
            String cookie = CookieHelper.getCookie(this, url);
            boolean hasPT = false;
            if (!StringUtils.isEmpty(cookie)) {
                hasPT = cookie.contains("pt_key=");
            }

            // 域名校验通过且有登录态时直接加载
            if (AppContextUtils.isWithinInterval(new URL(url).getHost()) && hasPT) {
                showFragment();
            } else {
                // onResult swaps wapUrl to the returned address and remembers the requested one in
                // originUrl. onComplete shows whatever wapUrl currently holds, so if no result
                // arrived, the original address loads.
                LoginUtils.openJumpUrl(url, new ResultListener() {
                    @Override
                    public void onResult(String result) {
                        originUrl = url;
                        wapUrl = result;
                        showFragment();
                    }

                    @Override
                    public void onComplete() {
                        showFragment();
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载页面
     */
    private void showFragment() {
        // Creates and attaches a new fragment when none is attached. Otherwise the existing
        // fragment is pointed at the new wapUrl and reloaded in place.
        if (wapFragment == null || !wapFragment.isAdded()) {
            FragmentManager fm = getSupportFragmentManager();

            FragmentTransaction tx = fm.beginTransaction();

            // The third argument is true only when the title is exactly "忘记密码".
            wapFragment = StockWapFragment.newInstance(wapUrl, needOtherParam, "忘记密码".equals(title));

            wapFragment.setCurrentUrl(originUrl);

            // These registrations are how the jsXxx bridge methods and onPageStarted in this class
            // get called.
            wapFragment.setJsCallListener(this);
            wapFragment.setWapListener(this);
            tx.replace(R.id.fragmentContent, wapFragment);

            tx.commit();
        } else {
            wapFragment.setCurrentUrl(originUrl);
            wapFragment.onPageUrlChanged(wapUrl);
            wapFragment.loadDefaultUrl();
        }
        //针对资讯列表进来的内嵌页不显示进度条
        if("zixun".equals(fromPage)){
            wapFragment.setProgressVisible(false);
        }
        else{
            wapFragment.setProgressVisible(true);
        }
    }

    /**
     * 顶部右侧按钮
     */
    private void setupRightButtons() {
        commentNavButton = new TitleBarTemplateImage(this, R.mipmap.ic_menu_comment, new TitleBarTemplateImage.ClickListener() {
            @Override
            public void onClick(View view) {
                openComment();
            }
        });
        commentNavButton.setVisibility(View.GONE);
        addTitleRight(commentNavButton);

        shareNavButton = new TitleBarTemplateImage(this, R.mipmap.ic_share_black, new TitleBarTemplateImage.ClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });
        shareNavButton.setVisibility(View.GONE);
        addTitleRight(shareNavButton);

        mySubscribeText = new TitleBarTemplateText(this, "我的订阅", getResources().getDimension(R.dimen.stock_title_bar_middle_font_size), new TitleBarTemplateText.ClickListener() {
            @Override
            public void onClick(View v) {
                openMyOrder();
            }
        });
        mySubscribeText.setVisibility(View.GONE);
        addTitleRight(mySubscribeText);

        servicePhoneButton = new TitleBarTemplateImage(this, R.mipmap.ic_server_phone, new TitleBarTemplateImage.ClickListener() {
            @Override
            public void onClick(View view) {
                // The call dialog appears only when a number is known and
                // PermissionUtils.requestPermissions returns true. Dialling uses ACTION_VIEW on a
                // tel: URI, which opens the dialler with the number filled in.
                if (!StringUtils.isEmpty(servicePhone) && PermissionUtils.requestPermissions(StockWapActivity.this, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE}, REQUEST_PHONE)) {
                    DialogUtils2.getInstance().showConfirmDialog(StockWapActivity.this, "客服热线 " + servicePhone, "取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, "拨打", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + servicePhone));
                            startActivity(intent);
                        }
                    });
                }
            }
        });
        servicePhoneButton.setVisibility(View.GONE);
        addTitleRight(servicePhoneButton);

        shareNavButton.setVisibility(isShare ? View.VISIBLE : View.GONE);

        searchButton = new TitleBarTemplateImage(this, R.mipmap.ic_search_right_black, new TitleBarTemplateImage.ClickListener() {
            @Override
            public void onClick(View view) {
                openSearch();
            }
        });
        searchButton.setVisibility(View.GONE);
        addTitleRight(searchButton);


        helpButton = new TitleBarTemplateImage(this, R.mipmap.ic_help, new TitleBarTemplateImage.ClickListener() {
            @Override
            public void onClick(View view) {
                openHelp();
            }
        });
        helpButton.setVisibility(View.GONE);
        addTitleRight(helpButton);

        moreButton = new TitleBarTemplateImage(this, R.mipmap.ic_navigation_more, new TitleBarTemplateImage.ClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the current share fields with share_has_report "1" and request code 9067.
                // A RESULT_OK for 9067 in onActivityResult then opens the report menu for
                // sourceId. A click statistic is also recorded.
                HashMap<String, String> mapShare = new HashMap<>(16);
                mapShare.put("share_title", shareTitle);
                mapShare.put("share_content", shareContent);
                mapShare.put("share_url", shareUrl);
                mapShare.put("share_has_report", "1");
                ShareManager.share(StockWapActivity.this, mapShare, 9067);
                StatisticsBuilder.create().reportClick(StockWapActivity.this,"jdgp_newsdetails_topshare");
            }
        });
        moreButton.setVisibility(View.GONE);
        addTitleRight(moreButton);


    }

    private void openSearch() {
        // Does nothing until a "tool_search" button has supplied searchUrl and the fragment
        // exists.
        if (!StringUtils.isEmpty(searchUrl) && wapFragment != null) {
            wapFragment.loadUrl(searchUrl);
        }
    }

    private void openHelp() {
        // IntentFactory may return null for an unknown jumpInfo, in which case nothing opens.
        Intent intent = IntentFactory.createIntent(this, jumpInfo);
        if (null != intent) {
            startActivity(intent);
        }
    }

    private void openMyOrder() {
        // In "myorder" mode the configured URL is loaded with the encoded pin appended, for
        // example "h/o" becomes "h/o?pin=ENC" and "h/o?a=1" becomes "h/o?a=1&pin=ENC". In "common"
        // mode jumpInfo is opened instead. Either way the button hides itself once something
        // opens.
        if ("myorder".equals(buttonType)) {
            String url = myOrderUrl;
            if (!StringUtils.isEmpty(url)) {
                mySubscribeText.setVisibility(View.GONE);
                String pin = LoginUtils.getEncodedPin();
                url = url + (url.indexOf("?") != -1 ? "&" : "?") + "pin=" + pin;
                wapFragment.loadUrl(url);
            }
        } else {
            Intent intent = IntentFactory.createIntent(this, jumpInfo);
            if (null != intent) {
                mySubscribeText.setVisibility(View.GONE);
                startActivity(intent);
            }
        }
    }

    /**
     * 分享
     */
    private void share() {
        // Falls back to the page's own address when no share URL was given. Nothing is shared when
        // both are empty.
        String url = TextUtils.isEmpty(shareUrl) ? wapUrl : shareUrl;
        if (!StringUtils.isEmpty(url)) {
            HashMap<String, String> mapShare = new HashMap<>(16);
            mapShare.put("share_title", shareTitle);
            mapShare.put("share_content", shareContent);
            mapShare.put("share_image_uri", shareImageUrl);
            mapShare.put("share_url", url);
            ShareManager.share(this, mapShare);
        }
    }

    /**
     * 点击键盘返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed, so the system never handles it directly. goBack decides
        // between web history and closing.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are matched by resultCode first (RESULT_OK, 666, 9044, 9046, 9073). The
        // requestCode checks for 9061 and 9070 are reached only when resultCode is none of the
        // first four of those values.
        if (resultCode == RESULT_OK) {
            if (requestCode == 9032) {

            } else if (requestCode == 9049) {
                // Passes the returned topicContent to the page, or "" when no data came back.
                if (wapFragment != null && wapFragment.getJsBridge2() != null) {
                    String content = "";
                    if (data != null) {
                        content = data.getStringExtra("topicContent");
                    }
                    wapFragment.getJsBridge2().addTopicCallBack(content);
                }
            } else if (requestCode == 9067) {
                // A logged-in user gets the report menu for the current sourceId. Otherwise the
                // user logs in and the page reloads.
                if (LoginUtils.hasPin()) {
                    new ReportBottomMeun(this, "3", sourceId).show();
                } else {
                    LoginHelper.login(this, new LoginListener() {
                        @Override
                        public void onLoginSuccess() {
                            reloadWebView();
                        }

                        @Override
                        public void onLoginFail(String error) {

                        }
                    });
                }
            } else if (requestCode == 9068) {
                // Refreshes the comment badge and asks the page to reload its comments through the
                // reloadSpecComments callback name.
                fetchCommentCount(themeId, sourceId);
                wapFragment.getJsBridge2().execCallBack(reloadSpecCommentsCallback + "()");
            }
        } else if (resultCode == 666) {
            // Shows the returned notice text as a toast when it is not empty.
            String content = data.getStringExtra("content_dialog_notice");
            if (!StringUtils.isEmpty(content)) {
                ToastUtils2.show(this, content, false);
            }
        } else if (resultCode == 9044) {  //图片
            if (wapFragment != null && wapFragment.getJsBridge2() != null) {
                // Reports the capture result to the page together with the fragment's current page
                // title.
                wapFragment.getJsBridge2().takeIDCardSuccessCallBack(wapFragment.pageTitle, "picture");
            }
        } else if (resultCode == 9046) {  //视频
            if (wapFragment != null && wapFragment.getJsBridge2() != null) {
                wapFragment.getJsBridge2().takeIDCardSuccessCallBack(wapFragment.pageTitle, "video");
            }
        } else if (requestCode == 9061) {
            if (commentDialog != null) {
                commentDialog.show();
            }
        } else if (requestCode == 9070) {
            // Records which share channel was picked, using the channelName returned by the share
            // screen.
            if (data!=null &&  data.hasExtra("channelName")){
                String channelName = data.getStringExtra("channelName");
                //当点击分享item时上报
                StatisticsBuilder.create().setMaterial("",channelName).reportClick(StockWapActivity.this,"jdgp_newsdetails_topshareid");
            }

        } else if (resultCode == 9073) {

            reloadWebView();
        }
    }

    private void goBack() {
        // Steps back through web history while there is any. Only then does it leave, by finish()
        // when directBack is set and by exitActivity() otherwise.
        if (wapFragment != null && wapFragment.canGoBack()) {
            wapFragment.goBack();
        } else {
            if (directBack) {
                finish();
            } else {
                exitActivity();
            }
        }
    }

    /**
     * 设置标题
     */
    @Override
    public void jsSetTitleName(final String title) {
        // Bridge calls may arrive off the main thread, so the title change is posted to the UI
        // thread. Empty titles are ignored.
        if (!StringUtils.isEmpty(title)) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (titleText != null) {
                        titleText.setBarTitle(title);
                    }
                }
            });
        }
    }

    public void setTitle(final String title) {
        if(!StringUtils.isEmpty(title) && title.indexOf("http")<=-1 && title.indexOf("/")<=-1) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (titleText != null) {
                        titleText.setBarTitle(title);
                    }
                }
            });
        }
    }

    /**
     * 设置标题栏颜色
     */
    @Override
    public void jsSetTitleColor(final String title) {
        // Color.parseColor accepts forms such as "#RRGGBB" and "#AARRGGBB". An unparsable value
        // throws IllegalArgumentException, which is swallowed, and the colour stays unchanged.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(title)) {
                    try {
                        setTitleBarColor(Color.parseColor(title));
                    } catch (IllegalArgumentException e) {
                    }
                }
            }
        });
    }

    /**
     * 隐藏标题栏右侧按钮，并按地址设置底部评论栏
     */
    public void resetButtons() {

        // Runs at every page start, so buttons requested by the previous page disappear until the
        // new page asks for them again.
        if (shareNavButton != null) {
            shareNavButton.setVisibility(View.GONE);
        }

        if (mySubscribeText != null) {
            mySubscribeText.setVisibility(View.GONE);
        }

        if (commentNavButton != null) {
            commentNavButton.setVisibility(View.GONE);
        }

        if (servicePhoneButton != null) {
            servicePhoneButton.setVisibility(View.GONE);
        }

        if (searchButton != null) {
            searchButton.setVisibility(View.GONE);
        }

        if (helpButton != null) {
            helpButton.setVisibility(View.GONE);
        }

        if (moreButton != null) {
            moreButton.setVisibility(View.GONE);
        }

        if (commentBottomRoot != null) {
            // Uses the same three markers as openWapPage, applied to the activity's wapUrl rather
            // than the page currently being navigated to.
            boolean showComment = wapUrl.contains("/jd-news-details/")
                    || wapUrl.contains("/stock-news/")
                    || wapUrl.contains("openType=stockWebView");

            commentBottomRoot.setVisibility(showComment ? View.VISIBLE : View.GONE);
        }
        if (commentNumView != null) {
            commentNumView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void jsSetNavRightBtn(final List<JsCallWebBtn> buttons) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // These views are null until initViews has run, so early bridge calls are dropped.
                if (shareNavButton == null || mySubscribeText == null || commentNavButton == null || servicePhoneButton == null) {
                    return;
                }

                if (buttons == null || buttons.size() <= 0) {
                    return;
                }
                // Items are applied in order and unknown types are skipped. When several items set
                // the same field, for example both "share" and "more" setting shareTitle, or
                // several setting buttonType, the last one wins.
                for (int i = 0; i < buttons.size(); i++) {
                    JsCallWebBtn item = buttons.get(i);
                    // A "tel" item with a non-empty value replaces the configured service phone.
                    if ("tel".equals(item.type)) {
                        if (item.params != null && !StringUtils.isEmpty(item.params.v)) {
                            servicePhoneButton.setVisibility(View.VISIBLE);
                            servicePhone = item.params.v;
                        }
                    } else if ("myorder".equals(item.type)) {
                        // jumpInfo is cleared here, and openMyOrder's "myorder" branch uses
                        // myOrderUrl instead of jumpInfo.
                        buttonType = item.type;
                        jumpInfo = "";
                        mySubscribeText.setVisibility(View.VISIBLE);
                    } else if ("share".equals(item.type)) {
                        if (item.params != null) {
                            shareNavButton.setVisibility(View.VISIBLE);
                            shareTitle = item.params.title;
                            shareUrl = item.params.link;
                            shareContent = item.params.desc;
                            shareImageUrl = item.params.imgUrl;
                        }
                    } else if ("comment".equals(item.type)) {
                        if (item.params != null) {
                            commentNavButton.setVisibility(View.VISIBLE);
                            commentTitle = item.params.title;
                            disCode = item.params.cid;
                        }
                    } else if ("common".equals(item.type)) {
                        // Reuses the subscribe text view with the page's label. A click then opens
                        // jumpInfo through IntentFactory.
                        if (item.params != null) {
                            buttonType = item.type;
                            mySubscribeText.setVisibility(View.VISIBLE);
                            mySubscribeText.setBarTitle(item.params.title);
                            jumpInfo = item.params.jumpInfo;
                        }
                    } else if ("tool_search".equals(item.type)) {
                        if (item.params != null) {
                            buttonType = item.type;
                            searchUrl = item.params.link;
                            searchButton.setVisibility(View.VISIBLE);
                        }
                    } else if ("tool_help".equals(item.type)) {
                        if (item.params != null) {
                            buttonType = item.type;
                            jumpInfo = item.params.jumpInfo;
                            helpButton.setVisibility(View.VISIBLE);
                        }
                    } else if ("more".equals(item.type)) {
                        if (item.params != null) {
                            // Unlike "share", this reads the share fields from the nested
                            // params.share object and also keeps topicId.
                            buttonType = item.type;
                            shareTitle = item.params.share.title;
                            shareUrl = item.params.share.link;
                            shareContent = item.params.share.desc;
                            shareImageUrl = item.params.share.imgUrl;
                            topicId =  item.params.topicId;
                            moreButton.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * 关闭web
     */
    @Override
    public void jsCloseWebView() {
        // Posts WebViewCloseEvent before closing, with the same finish or exit choice as goBack.
        EventBusUtils.post(new WebViewCloseEvent());
        if (directBack) {
            finish();
        } else {
            exitActivity();
        }
    }

    /**
     * 跳转到举报
     */
    @Override
    public void jsReport(String srcType, String srcId) {
        // Opens the report dialog only for a logged-in user. Otherwise it logs in and reloads the
        // page instead.
        if (LoginUtils.hasPin()) {
            ReportHelper.showReportDialog(this, srcType, srcId);
        } else {
            LoginHelper.login(this, new LoginListener() {
                @Override
                public void onLoginSuccess() {
                    reloadWebView();
                }

                @Override
                public void onLoginFail(String error) {

                }
            });
        }
    }

    /**
     * Web调用原生
     */
    @Override
    public void jsCallNative(String result) {
        // Parses the page's JSON command. An optional callback name is taken from ex, then the
        // command is routed by t: "jdreport" opens the report, "jdstockfund" goes to FundHelper
        // with n and p, and anything else passes the raw JSON to IntentFactory. Any exception is
        // swallowed.
        try {
            JsCallUpBean callUp = JSON.parseObject(result, JsCallUpBean.class);
            if (callUp == null) {
                return;
            }

            // The substring check is only a quick filter. If ex holds "callbackId" but no
            // "callback" key, optString gives "" and onResume skips the call.
            if (!StringUtils.isEmpty(callUp.ex) && callUp.ex.contains("callback")) {
                try {
                    JSONObject extraObj = new JSONObject(callUp.ex);
                    callbackName = extraObj.optString("callback");
                } catch (JSONException e) {
                    if(AppConfig2.debugMode) {
                        e.printStackTrace();
                    }
                }
            }

            if ("jdreport".equals(callUp.t)) { //举报
                JsCallReportBean reportBean = null;
                try {
                    reportBean = JSON.parseObject(callUp.p, JsCallReportBean.class);
                } catch (Exception e) {

                }
                if (reportBean != null) {
                    jsReport(reportBean.srctype, reportBean.srcid);
                }
            }else if("jdstockfund".equals(callUp.t)){  //基金路由
                FundHelper.openFund(this, callUp.n, callUp.p);
            } else {
                Intent intent = IntentFactory.createIntent(this, result);
                if (intent != null) {
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            if(AppConfig2.debugMode) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 刷新页面
     */
    @Override
    public void reloadWebView() {
        // Reopens wapUrl through IntentFactory with FLAG_ACTIVITY_CLEAR_TOP. Every login-success
        // callback in this class ends here.
        IntentFactory.openPage(this, "", wapUrl, "", Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Override
    public void onPageStarted(WebView wv, String url, Bitmap favicon) {
        // Called by the fragment as a page begins loading. The close label is shown only when
        // there is history, and the buttons and badge are then reset.
        if (wapFragment.canGoBack()) {
            closeText.setVisibility(View.VISIBLE);
        } else {
            closeText.setVisibility(View.GONE);
        }

        resetButtons();
    }

    /**
     * 更新评论总数
     */
    private void updateCommentCount() {

        // Formats the badge. For example, 0 gives a hidden "0", 42 gives "42", and 150 gives
        // "99+".
        if (commentNumView != null) {
            String num = "0";
            if (commentCount > 0) {
                commentNumView.setVisibility(View.VISIBLE);
                if (commentCount <= 99) {
                    num = "" + commentCount;
                } else {
                    num = "99+";
                }
            } else {
                commentNumView.setVisibility(View.INVISIBLE);
            }
            commentNumView.setText(num);
        }
    }

    /**
     *  打开评论列表
     */
    private void openComment() {
        // Opens the comment list through the router path "gopl". The list gets a JSON skip
        // parameter holding disCode as expertId, commentTitle and commentType. A user without a
        // pin is sent to log in, after which the page reloads instead of opening the list.
        if (!StringUtils.isEmpty(disCode)) {
            if (LoginUtils.hasPin()) {
                try {
                    JSONObject obj = new JSONObject();
                    obj.put("expertId", disCode);
                    obj.put("title", commentTitle);
                    obj.put("type", commentType);

                    String skipParam = RouterBuilder.create().setup().path("gopl").params(obj.toString()).build();
                    Router.getInstance()
                            .navigate(RouterPaths.pathOf("gopl"))
                            .withString("key_skip_param", skipParam)
                            .go();
                } catch (JSONException e) {
                    if(AppConfig2.debugMode) {
                        e.printStackTrace();
                    }
                }
            } else {
                LoginHelper.login(this, new LoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        reloadWebView();
                    }

                    @Override
                    public void onLoginFail(String error) {

                    }
                });
            }
        }
    }

    /**
     * 设置评论底部工具栏
     */
    @Override
    public void JsSetBottomToolBar(final JsBottomToolBarBean toolBar) {
        // Runs on the UI thread. It stores sourceId and themeId, shows the bottom bar, then builds
        // the comment dialog, the bar's click handler and the favourite state for this toolbar.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (shareNavButton == null || mySubscribeText == null || commentNavButton == null || servicePhoneButton == null) {
                    return;
                }

                if (toolBar == null) {
                    return;
                }
                sourceId = toolBar.sourceId;
                themeId = toolBar.themeId;
                commentBottomRoot.setVisibility(View.VISIBLE);

                // With a non-empty button list, the share button, the favourite button and the
                // count area are all hidden first, and only the listed types are shown again. With
                // no list their visibility is left as it was.
                if (toolBar.buttons != null && toolBar.buttons.size() > 0) {
                    shareButton.setVisibility(View.GONE);
                    collectButton.setVisibility(View.GONE);
                    commentBottomRight.setVisibility(View.GONE);
                    for (final JsBottomToolBarBean.ButtonsBean bean : toolBar.buttons) {
                        if ("share".equals(bean.type)) {
                            shareButton.setVisibility(View.VISIBLE);
                            // The share button is shown in any case, but the click listener is
                            // attached only when enabled is 1. The same rule applies to the
                            // favourite button.
                            if (1 == bean.enabled) {
                                shareButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        HashMap<String, String> mapShare = new HashMap<>(16);
                                        mapShare.put("share_title", bean.params.title);
                                        mapShare.put("share_content", bean.params.desc);
                                        mapShare.put("share_url", bean.params.link);
                                        ShareManager.share(StockWapActivity.this, mapShare, 9067);
                                    }
                                });
                            }
                        } else if ("favorite".equals(bean.type)) {
                            collectButton.setVisibility(View.VISIBLE);
                            if (1 == bean.enabled) {
                                collectButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(final View view) {
                                        if (LoginUtils.hasPin()) {
                                            // The view's tag holds the current collected state.
                                            // The tag is flipped first, then collect or uncollect
                                            // is requested. A tag that is not a Boolean always
                                            // means collect.
                                            if (view.getTag() instanceof Boolean) {
                                                boolean isCollected = (boolean) view.getTag();
                                                collectButton.setTag(!isCollected);
                                                collectButton.setImageResource(isCollected ? R.mipmap.icon_collected : R.mipmap.icon_uncollected);

                                                if (!isCollected) {
                                                    collectHelper.collect(StockWapActivity.this, toolBar.sourceId);
                                                } else {
                                                    collectHelper.uncollect(StockWapActivity.this, toolBar.sourceId);
                                                }
                                            } else {
                                                collectHelper.collect(StockWapActivity.this, toolBar.sourceId);
                                            }
                                        } else {
                                            LoginHelper.login(StockWapActivity.this, new LoginListener() {
                                                @Override
                                                public void onLoginSuccess() {
                                                    reloadWebView();
                                                }

                                                @Override
                                                public void onLoginFail(String error) {

                                                }
                                            });
                                        }

                                    }
                                });
                            }

                        } else if ("switch_scroll".equals(bean.type)) {
                            // Shows the count area and loads the count at once. A click invokes
                            // the page's switchScroll callback only when enabled is 1.
                            commentBottomRight.setVisibility(View.VISIBLE);
                            fetchCommentCount(themeId, toolBar.sourceId);
                            commentBottomRight.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    if (1 == bean.enabled) {
                                        wapFragment.getJsBridge2().execCallBack(switchScrollCallback + "()");
                                    }
                                }
                            });
                        }
                    }
                }

                // A fresh dialog replaces any earlier one and takes the configured character
                // limit.
                commentDialog = new BottomCommentDialogWidget(StockWapActivity.this);
                commentDialog.setTextMaxSize(textMaxSizeValue);
                commentDialog.setOnTopicCommentListener(new DiscussionCallback() {
                    @Override
                    public void onTextInput(final String content, final EditText text) {
                        // Posts the text through TopicService.addTopic on the io scheduler. On
                        // success it refreshes the count, clears the input, resets the dialog,
                        // sends {topicId, userHeadImage, nickname, content} as a string to the
                        // page's callbackId and toasts any server message. On failure nothing
                        // happens and the text stays in the dialog.
                        RequestBuilder builder = new RequestBuilder<>();
                        builder.createService(StockWapActivity.this, TopicService.class)
                                .setSilent(true)
                                .execute(new ResponseCallback<BaseBean>() {

                                             @Override
                                             public void onStart() {

                                             }

                                             @Override
                                             public void onSuccess(BaseBean bean) {
                                                 fetchCommentCount(themeId, toolBar.sourceId);
                                                 text.setText("");
                                                 commentDialog.reset();

                                                 JsonObject params = new JsonObject();
                                                 params.addProperty("topicId", toolBar.sourceId);
                                                 params.addProperty("userHeadImage", LoginUtils.getUserHeadImage());
                                                 params.addProperty("nickname", LoginUtils.getNickName());
                                                 params.addProperty("content", content);

                                                 //回调
                                                 wapFragment.getJsBridge2().execCallBackById(toolBar.callbackId, params.toString());    //统一以string格式回调

                                                 if (!StringUtils.isEmpty(bean.msg)) {
                                                     ToastUtils2.show(StockWapActivity.this, bean.msg);
                                                 }
                                             }

                                             @Override
                                             public void onFailure(final String code, final String msg) {

                                             }
                                         },
                                        ((TopicService) builder.getService()).addTopic(themeId, toolBar.sourceId, content).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
                    }

                    @Override
                    public void onSubmit(DiscussionBean discussionBean, String skipParam, String contact, String imagePath, boolean isAnonymous) {

                    }
                });


                commentBottomRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Posting is allowed only when publishEnabled is 1. Otherwise the page's
                        // disabledHint is shown as a toast.
                        if (toolBar.publishEnabled == 1) {
                            if (LoginUtils.hasPin()) {
                                if (commentDialog != null) {
                                    commentDialog.show();
                                }
                            } else {
                                LoginHelper.login(StockWapActivity.this, new LoginListener() {
                                    @Override
                                    public void onLoginSuccess() {
                                        reloadWebView();
                                    }

                                    @Override
                                    public void onLoginFail(String error) {

                                    }
                                });
                            }
                        } else {
                            ToastUtils2.show(toolBar.disabledHint);
                        }
                    }
                });

                // Keeps the favourite icon and tag in step with what CollectHelper reports.
                collectHelper = new CollectHelper(new CollectHelper.CollectListener() {
                    @Override
                    public void onCollected() {
                        collectButton.setImageResource(R.mipmap.collected);
                    }

                    @Override
                    public void onUncollected() {
                        collectButton.setImageResource(R.mipmap.uncollected);
                    }

                    @Override
                    public void onCollectState(boolean isCollected) {
                        collectButton.setTag(isCollected);
                        collectButton.setImageResource(isCollected ? R.mipmap.icon_collected : R.mipmap.icon_uncollected);
                    }
                });


                // The tag starts as false and keeps that value until onCollectState reports the
                // real state.
                collectHelper.loadState(StockWapActivity.this, toolBar.sourceId);
                collectButton.setTag(false);
            }
        });

    }

    /**
     * Caching is turned off so the count reflects new posts. A null data field keeps the previous
     * count, but the badge is still redrawn.
     */
    private void fetchCommentCount(String themeId, String sourceId) {
        RequestBuilder builder = new RequestBuilder<>();
        builder.createService(this, TopicService.class)
                .setCacheEnabled(false)
                .execute(new ResponseCallback<CountBean>() {
                             @Override
                             public void onStart() {

                             }

                             @Override
                             public void onSuccess(CountBean countBean) {
                                 if (countBean.data != null) {
                                     // NumberUtils.parseInt turns the returned data into the count
                                     // that updateCommentCount shows.
                                     commentCount = NumberUtils.parseInt(countBean.data);
                                 }
                                 updateCommentCount();
                             }

                             @Override
                             public void onFailure(final String code, final String msg) {

                             }
                         },
                        ((TopicService) builder.getService()).getTopicCount(themeId, sourceId).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
    }

    @Override
    public void JsReplyComment(final JsReplyCommentBean reply) {
        if (reply == null) {
            return;
        }


        // Builds a reply dialog that posts through replyTopic("1", topicId, content) and reports
        // the result to reply.callbackId. The count refresh uses the themeId stored by the last
        // JsSetBottomToolBar.
        commentDialog = new BottomCommentDialogWidget(StockWapActivity.this);
        commentDialog.setTextMaxSize(textMaxSizeValue);
        commentDialog.setOnTopicCommentListener(new DiscussionCallback() {
            @Override
            public void onTextInput(final String content, final EditText text) {
                RequestBuilder builder = new RequestBuilder<>();
                builder.createService(StockWapActivity.this, TopicService.class)
                        .setSilent(true)
                        .execute(new ResponseCallback<BaseBean>() {

                                     @Override
                                     public void onStart() {

                                     }

                                     @Override
                                     public void onSuccess(BaseBean bean) {
                                         fetchCommentCount(themeId, reply.topicId);
                                         text.setText("");
                                         commentDialog.reset();
                                         JsonObject params = new JsonObject();
                                         params.addProperty("topicId", reply.topicId);
                                         params.addProperty("userHeadImage", LoginUtils.getUserHeadImage());
                                         params.addProperty("nickname", LoginUtils.getNickName());
                                         params.addProperty("content", content);

                                         //回调
                                         wapFragment.getJsBridge2().execCallBackById(reply.callbackId, params.toString());    //统一以string格式回调

                                         if (!StringUtils.isEmpty(bean.msg)) {
                                             ToastUtils2.show(StockWapActivity.this, bean.msg);
                                         }
                                     }

                                     @Override
                                     public void onFailure(final String code, final String msg) {

                                     }
                                 },
                                ((TopicService) builder.getService()).replyTopic("1", reply.topicId, content).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
            }

            @Override
            public void onSubmit(DiscussionBean discussionBean, String skipParam, String contact, String imagePath, boolean isAnonymous) {

            }
        });
        // A logged-in user gets the dialog at once. Otherwise the user logs in and the page
        // reloads without showing the dialog.
        if (LoginUtils.hasPin()) {
            if (commentDialog != null) {
                commentDialog.show();
            }
        } else {
            LoginHelper.login(StockWapActivity.this, new LoginListener() {
                @Override
                public void onLoginSuccess() {
                    reloadWebView();
                }

                @Override
                public void onLoginFail(String error) {

                }
            });
        }
    }

    @Override
    public void JsSetJSCallbacks(JsSetJSCallbacksBean callback) {
        // Stores only the function names. They run later as name + "()" after a 9068 result and on
        // switch_scroll clicks.
        reloadSpecCommentsCallback = callback.reloadSpecComments;
        switchScrollCallback = callback.switchScroll;
    }

    @Override
    public void JsSetReport(final JsSetReportBean report) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Shows the report menu with the page's type and topicId when the user is logged
                // in. Otherwise it logs in and reloads.
                if (LoginUtils.hasPin()) {
                    new ReportBottomMeun(StockWapActivity.this, report.type, report.topicId).show();
                } else {
                    LoginHelper.login(StockWapActivity.this, new LoginListener() {
                        @Override
                        public void onLoginSuccess() {
                            reloadWebView();
                        }

                        @Override
                        public void onLoginFail(String error) {

                        }
                    });
                }
            }
        });
    }

    @Override
    public void JsTuneUpComment(final JsTuneUpCommentBean tuneUp) {
        // Opens a comment dialog only for a logged-in user. Its posts use the themeId and sourceId
        // from tuneUp, while the count refresh uses the activity's stored themeId.
        if (LoginUtils.hasPin()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    commentDialog = new BottomCommentDialogWidget(StockWapActivity.this);
                    commentDialog.setTextMaxSize(textMaxSizeValue);
                    commentDialog.setOnTopicCommentListener(new DiscussionCallback() {
                        @Override
                        public void onTextInput(final String content, final EditText text) {
                            RequestBuilder builder = new RequestBuilder<>();
                            builder.createService(StockWapActivity.this, TopicService.class)
                                    .setSilent(true)
                                    .execute(new ResponseCallback<BaseBean>() {

                                                 @Override
                                                 public void onStart() {

                                                 }

                                                 @Override
                                                 public void onSuccess(BaseBean bean) {
                                                     fetchCommentCount(themeId, tuneUp.sourceId);
                                                     text.setText("");
                                                     commentDialog.reset();
                                                     JsonObject params = new JsonObject();
                                                     params.addProperty("topicId", tuneUp.sourceId);
                                                     params.addProperty("userHeadImage", LoginUtils.getUserHeadImage());
                                                     params.addProperty("nickname", LoginUtils.getNickName());
                                                     params.addProperty("content", content);

                                                     //回调
                                                     wapFragment.getJsBridge2().execCallBackById(tuneUp.callbackId, params.toString());    //统一以string格式回调

                                                     if (!StringUtils.isEmpty(bean.msg)) {
                                                         ToastUtils2.show(StockWapActivity.this, bean.msg);
                                                     }
                                                 }

                                                 @Override
                                                 public void onFailure(final String code, final String msg) {

                                                 }
                                             },
                                            ((TopicService) builder.getService()).addTopic(tuneUp.themeId, tuneUp.sourceId, content).subscribeOn(io.reactivex.schedulers.Schedulers.io()));
                        }

                        @Override
                        public void onSubmit(DiscussionBean discussionBean, String skipParam, String contact, String imagePath, boolean isAnonymous) {

                        }
                    });
                    if (commentDialog != null) {
                        commentDialog.show();
                    }
                }
            });

        } else {
            LoginHelper.login(this, new LoginListener() {
                @Override
                public void onLoginSuccess() {
                    reloadWebView();
                }

                @Override
                public void onLoginFail(String error) {

                }
            });
        }
    }

    @Override
    public void JsPostsNotification(JsPostsNotificationBean notification) {
        if (notification == null) {
            return;
        }

        // Only code "1000" acts, by posting NoMessageEvent. Every other code is ignored.
        switch (notification.code) {
            case "1000":
                EventBusUtils.post(new NoMessageEvent());
                break;
            default:
                break;
        }
    }

    /**
     * Loads the given address in the current web view. It does nothing before showFragment has
     * created the fragment.
     */
    public void navigateTo(String url) {
        if (wapFragment != null) {
            wapFragment.loadUrl(url);
        }

    }
}
