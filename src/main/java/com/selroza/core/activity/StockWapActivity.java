/*
 * Hosts a web page inside a StockWapFragment and lets the page drive the native title bar, the
 * bottom comment bar, sharing, collecting and navigation. onCreate and onNewIntent both run
 * parseIntentExtras and then initViews. parseIntentExtras reads the URL, title, share data and
 * flags from the intent. initViews names the page, builds the title bar and loads the URL into a
 * new or reused fragment. The activity is the fragment's OnJsCallListener, so page calls such as
 * jsSetNavRightBtn rewrite shared fields (topicId, commentKey, shareUrl, navType, jumpInfo) that
 * later clicks read, most of them behind LoginHelper.checkLogin.
 */
package com.selroza.core.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selroza.core.R;
import com.selroza.core.bean.CommentNumBean;
import com.selroza.core.fragment.StockWapFragment;
import com.selroza.core.listener.OnCommentPublishListener;
import com.jd.jr.stock.core.util.ReportHelper;
import com.selroza.core.router.IntentRouter;
import com.jd.jr.stock.core.jump.IntentFactory;
import com.selroza.core.service.AttentionService;
import com.selroza.core.task.CommentNumTask;
import com.selroza.frame.base.BaseActivity;
import com.jd.jr.stock.core.bean.DiscussionBean;
import com.jd.jr.stock.frame.bean.JsCallWebBtn;
import com.jd.jr.stock.frame.collect.CollectHelper;
import com.selroza.frame.config.ConfigHelper;
import com.selroza.frame.event.StockTipEvent;
import com.jd.jr.stock.core.discussion.DiscussionCallback;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.selroza.frame.login.callback.LoginCallback;
import com.selroza.frame.share.ShareDialog;
import com.selroza.frame.login.LoginHelperProvider;
import com.selroza.frame.utils.DialogUtils;
import com.jd.jr.stock.frame.app.AppConfig2;
import com.jd.jr.stock.frame.route.facade.RouteFacade;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.IntentUtils;
import com.selroza.frame.utils.StatisticsUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.selroza.frame.widget.BottomCommentDialogWidget;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.frame.widget.webview.inter.InJavaScriptBridge;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StockWapActivity extends BaseActivity implements InJavaScriptBridge.OnJsCallListener {
    /**
     * Static redirect handle passed to every PatchProxy.isSupport check in this class and its
     * inner classes. When that check succeeds, PatchProxy.accessDispatch runs instead and the rest
     * of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Title shown in the middle of the title bar; taken from the "wapTitle" extra, or from the
     * skip parameter's "n" when that extra is empty.
     */
    private String wapTitle;
    /**
     * Page address loaded by the fragment; also the fallback share link, the source of the
     * taskType lookup and the address reused by reloadWebView.
     */
    private String wapUrl;
    private boolean isShare;
    private String shareTitle;
    private String shareContent;
    private String shareImageUrl;
    private String shareUrl;
    /**
     * Share channel type handed to ShareDialog; parseIntentExtras reads it from the "shareType"
     * extra with 2 as the default.
     */
    private int shareType;
    private CollectHelper collectManager;
    private String statPageEventId;
    private String statPageEventValue;
    private String statShareEventId;
    private String statShareEventValue;
    /**
     * When true, closing the page (goBack with no web history, or jsCloseWebView) calls finish()
     * instead of exit().
     */
    private boolean isDirectBack;
    private StockWapFragment stockWapFragment;
    /**
     * Number shown and dialled by the phone button; first loaded from ConfigHelper, then replaced
     * by the params.v of any "tel" button the page declares.
     */
    private String serviceHotline = "";
    private ImageButton collectButton;
    private TitleBarTemplateText orderButton;
    private View phoneButton;
    private View shareButton;
    private View commentButton;
    private View searchButton;
    private View helpButton;
    private TextView bottomEditText;
    private TextView commentCountText;
    private RelativeLayout bottomRightLayout;
    private LinearLayout bottomCommentRoot;
    protected ImageView oxhornView;
    private BottomCommentDialogWidget bottomCommentDialog;
    /**
     * Id used as the collect target, the comment topic, the comment-count query and the "expertId"
     * extra for discussion. It starts from the "disCode" extra and is overwritten by "comment" and
     * "commentBottom" page buttons.
     */
    private String topicId = "";
    private String authUrl = "";
    /**
     * Title passed to the discussion screen; the page can replace it through its comment buttons.
     */
    private String commentTitle = "资讯评论";
    /**
     * Comment category passed to publishing, counting and discussion. initViews sets "1" for zixun
     * pages and "4" for wenzhang pages and leaves it unchanged for other types; a "commentBottom"
     * button overrides it.
     */
    private String commentKey = "";
    /**
     * Whether the title bar stays visible; an explicit extra wins, otherwise a "hideTitle=true"
     * marker in the URL turns it off.
     */
    private boolean isWebShowHeader = true;
    /**
     * Set only in applyDefaultStatusBar; when true the status bar is opaque and the back key
     * reloads the page instead of navigating.
     */
    private boolean isFromAnXin = false;
    private boolean isWebFullscreen = false;
    private boolean isUrlNeedOtherParam = true;
    /**
     * Guards the one-time inflation of the bottom comment ViewStub; after the first inflation the
     * stub is gone from the hierarchy, so later "commentBottom" buttons just show the bar again.
     */
    private boolean bottomBarInflated = false;
    /**
     * Key sent with each published comment; it stays null until requestTopicKey answers, which
     * happens only on wenzhang pages.
     */
    private String topicKey = null;
    /**
     * Number shown on the bottom comment badge; set from CommentNumTask and raised by one after
     * each successful publish.
     */
    private int commentCount = 0;
    private TitleBarTemplateText middleTitleText;
    /**
     * Type of the last page button that sets it ("myorder", "common", "tool_search" or
     * "tool_help"). onMyOrderClick uses it to choose between the subscribe page and a jump.
     */
    private String navType = "";
    private String searchLink = "";
    /**
     * Jump description handed to IntentRouter.getJumpIntent by the order and help buttons; the
     * last "common" or "tool_help" button sets it, and "myorder" clears it.
     */
    private String jumpInfo = "";
    /**
     * Category derived from the URL (or the "fromPage" extra) by setFromPageType; it picks the
     * page name, the comment key, the collect or oxhorn view, and a share statistic.
     */
    public String pageType = "";
    public String fromPageName = "";
    /**
     * Intent currently in use; onCreate takes getIntent(), onNewIntent replaces it before parsing
     * again.
     */
    private Intent intent;
    protected String expertId;

    /**
     * Callback handed to AttentionService.requestTopicKey; onResult receives the topic key string.
     */
    public interface LoadCallback {
        void onFinished();

        void onResult(String str);
    }

    /**
     * Opens this activity with every map entry copied into the intent extras.
     */
    public static void start(Context context, int requestCode, Map<String, Object> params) {
        // Every PatchProxy.isSupport/accessDispatch pair in this class follows the same pattern:
        // if the check succeeds, the dispatched call replaces the body, and void methods return
        // without running the code below.
        if (PatchProxy.isSupport(new Object[]{context, new Integer(requestCode), params}, null, changeQuickRedirect, true, 5575, new Class[]{Context.class, Integer.TYPE, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(requestCode), params}, null, changeQuickRedirect, true, 5575, new Class[]{Context.class, Integer.TYPE, Map.class}, Void.TYPE);
            return;
        }
        Intent starter = new Intent(context, StockWapActivity.class);
        IntentUtils.putExtras(starter, params);
        // A request code of 0 means no result is expected. Any other value casts context to
        // Activity, so callers passing a non-Activity context with a non-zero code get a
        // ClassCastException.
        if (requestCode == 0) {
            context.startActivity(starter);
        } else {
            ((Activity) context).startActivityForResult(starter, requestCode);
        }
    }

    /** Opens a page (params "wapUrl", "wapTitle", ...): in the web view route where the app uses it for such a page, else here. */
    public static void openWapPage(Context context, int requestCode, Map<String, Object> params) {
        // An empty or missing "wapUrl" opens nothing at all.
        String wapUrl = (String) params.get("wapUrl");
        if (StringUtils.isEmpty(wapUrl)) {
            return;
        }
        // The web view route is used only when AppConfig2.useWebViewRoute is on and the URL either
        // says openType=jdjrWebView or contains none of "/jd-news-details/", "/stock-news/" and
        // "openType=stockWebView". For example, a "/stock-news/" URL without the jdjrWebView
        // marker opens here.
        if (AppConfig2.useWebViewRoute && (wapUrl.contains("openType=jdjrWebView")
                || (!wapUrl.contains("/jd-news-details/") && !wapUrl.contains("/stock-news/") && !wapUrl.contains("openType=stockWebView")))) {
            RouteFacade.openWebView(context, (String) params.get("wapTitle"), wapUrl, LoginUtils.hasPin());
        } else {
            start(context, requestCode, params);
        }
    }

    /**
     * Parsing must precede initViews, which reads pageType, wapTitle, wapUrl and the header flags;
     * the layout must be set first so R.id.fragmentContent exists for the fragment transaction.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5576, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 5576, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wap);
        this.intent = getIntent();
        parseIntentExtras();
        initViews();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5577, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5577, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
    }

    /**
     * Reads "isFromAnXin" straight from getIntent() instead of waiting for parseIntentExtras,
     * which never sets that field. Without the extra, translucent stays true.
     */
    @Override
    public void applyDefaultStatusBar() {
        boolean translucent = true;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5578, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5578, new Class[0], Void.TYPE);
            return;
        }
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("isFromAnXin")) {
            this.isFromAnXin = bundle.getBoolean("isFromAnXin");
        }
        // An isFromAnXin page gets an opaque status bar; every other page stays translucent.
        if (this.isFromAnXin) {
            translucent = false;
        }
        setStatusBarTranslucent(translucent);
    }

    /**
     * A null intent is ignored and the current page stays as it is.
     */
    @Override
    public void onNewIntent(Intent newIntent) {
        if (PatchProxy.isSupport(new Object[]{newIntent}, this, changeQuickRedirect, false, 5579, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{newIntent}, this, changeQuickRedirect, false, 5579, new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        super.onNewIntent(newIntent);
        // Re-parsing and re-running initViews with the new intent reuses the attached fragment and
        // loads the new URL into it.
        if (newIntent != null) {
            this.intent = newIntent;
            parseIntentExtras();
            initViews();
        }
    }

    /**
     * Copies the current intent's extras into fields and records the page statistic. It runs on
     * every onCreate and onNewIntent, so the statistic is sent again for each new intent.
     */
    public void parseIntentExtras() {
        boolean showHeader = true;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5580, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5580, new Class[0], Void.TYPE);
        } else if (this.intent != null) {
            this.wapTitle = this.intent.getStringExtra("wapTitle");
            // Falls back to the skip parameter's "n" when no "wapTitle" extra is given; skipParam
            // yields "" if that is missing too.
            if (StringUtils2.isEmpty(this.wapTitle)) {
                this.wapTitle = skipParam("n");
            }
            this.wapUrl = this.intent.getStringExtra("wapUrl");
            if (StringUtils2.isEmpty(this.wapUrl)) {
                // opened by a jump (route /jdRouterGroupCore/w): its page is the jump's "p"
                this.wapUrl = skipParam("p");
            }
            this.shareTitle = this.intent.getStringExtra("shareTitle");
            this.shareContent = this.intent.getStringExtra("shareContent");
            this.shareImageUrl = this.intent.getStringExtra("shareImageUrl");
            this.shareUrl = this.intent.getStringExtra("shareUrl");
            this.shareType = this.intent.getIntExtra("shareType", 2);
            this.isShare = this.intent.getBooleanExtra("isShare", false);
            this.authUrl = this.intent.getStringExtra("authUrl");
            this.statPageEventId = this.intent.getStringExtra("statPageEventId");
            this.statPageEventValue = this.intent.getStringExtra("statPageEventValue");
            this.statShareEventId = this.intent.getStringExtra("statShareEventId");
            this.statShareEventValue = this.intent.getStringExtra("statShareEventValue");
            // A non-empty statPageEventValue is sent as the "type" parameter; without it the event
            // is sent on its own. Without an event id nothing is sent.
            if (!TextUtils.isEmpty(this.statPageEventId)) {
                if (!TextUtils.isEmpty(this.statPageEventValue)) {
                    StatisticsUtils.trackEventWithParam(this, this.statPageEventId, "type", this.statPageEventValue);
                } else {
                    StatisticsUtils.trackEvent(this, this.statPageEventId);
                }
            }
            // pageType is derived right after wapUrl is final, so the URL markers are checked
            // against the fallback address when the extra is empty.
            setFromPageType(this.wapUrl);
            this.fromPageName = this.intent.getStringExtra("fromPageName");
            this.topicId = this.intent.getStringExtra("disCode");
            this.expertId = this.intent.getStringExtra("expertId");
            this.isDirectBack = this.intent.getBooleanExtra("isDirectBack", false);
            // With no "isWebShowHeader" extra, the URL decides: for example
            // "...?id=7&hideTitle=true" hides the header and any other URL shows it.
            if (this.intent.getExtras() == null || !this.intent.getExtras().containsKey("isWebShowHeader")) {
                if (this.wapUrl.contains("hideTitle=true")) {
                    showHeader = false;
                }
                this.isWebShowHeader = showHeader;
            } else {
                this.isWebShowHeader = this.intent.getExtras().getBoolean("isWebShowHeader");
            }
            // isWebFullscreen is read only when extras exist and contain the key; otherwise it
            // keeps its previous value, false on first creation.
            if (!(this.intent.getExtras() == null || !this.intent.getExtras().containsKey("isWebFullscreen") || this.intent.getExtras() == null)) {
                this.isWebFullscreen = this.intent.getExtras().getBoolean("isWebFullscreen");
            }
            // This early return skips only the isURLNeedOtherParam read, leaving
            // isUrlNeedOtherParam at its previous value (true by default).
            if (this.intent.getExtras() == null || !this.intent.getExtras().containsKey("isURLNeedOtherParam")) {
                return;
            }
            if (this.intent.getExtras() != null) {
                this.isUrlNeedOtherParam = this.intent.getExtras().getBoolean("isURLNeedOtherParam");
            }
        }
    }

    /** A value of the jump that opened the page (IntentFactory's skip parameter), or "". */
    private String skipParam(String key) {
        // A missing skip parameter gives "", and optString also gives "" for an absent key.
        // Malformed JSON is caught below and also yields "".
        try {
            String json = this.intent.getStringExtra(IntentFactory.KEY_SKIP_PARAM);
            return StringUtils2.isEmpty(json) ? "" : new org.json.JSONObject(json).optString(key);
        } catch (org.json.JSONException e) {
            return "";
        }
    }

    /**
     * Maps URL markers to a page type, checked in order. For example,
     * ".../niuren-article.html?id=9" gives "wenzhang". An empty URL, or one with none of the
     * markers, takes the "fromPage" extra instead, which may be null.
     */
    public void setFromPageType(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, 5581, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, 5581, new Class[]{String.class}, Void.TYPE);
        } else if (StringUtils.isEmpty(url)) {
            if (this.intent != null) {
                this.pageType = this.intent.getStringExtra("fromPage");
            }
        } else if (url.indexOf("infoShare.html") > -1) {
            this.pageType = "zixun";
        } else if (url.indexOf("stockInfo.html") > -1 || url.indexOf("stockInfoHk.html") > -1 || url.indexOf("stockInfoUs.html") > -1 || url.indexOf("stockInfoUsB.html") > -1) {
            this.pageType = "xinwen";
        } else if (url.indexOf("niuren-article.html") > -1) {
            this.pageType = "wenzhang";
        } else if (this.intent != null) {
            this.pageType = this.intent.getStringExtra("fromPage");
        }
    }

    /**
     * Builds the whole title bar and then either creates the fragment or reloads the existing one
     * with the current URL. It must run after parseIntentExtras, since each branch below reads
     * pageType, wapTitle, wapUrl or the header flags.
     */
    public void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5582, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5582, new Class[0], Void.TYPE);
            return;
        }
        // Known page types get fixed page names, and only zixun and wenzhang also get a comment
        // key. An unknown type uses fromPageName when it is set, else the generic name.
        if ("zixun".equals(this.pageType)) {
            this.pageName = "资讯详情";
            this.commentKey = "1";
        } else if ("wenzhang".equals(this.pageType)) {
            this.pageName = "牛人文章详情";
            this.commentKey = "4";
        } else if ("bangzhu".equals(this.pageType)) {
            this.pageName = "帮助中心详情";
        } else if ("xinwen".equals(this.pageType)) {
            this.pageName = "个股新闻";
        } else if ("yanbao".equals(this.pageType)) {
            this.pageName = "个股研报";
        } else if ("huati".equals(this.pageType)) {
            this.pageName = "股市话题详情";
        } else if ("xuetang".equals(this.pageType)) {
            this.pageName = "股市学堂详情";
        } else if ("pingfen".equals(this.pageType)) {
            this.pageName = "评分介绍";
        } else if ("huodong".equals(this.pageType)) {
            this.pageName = "活动详情";
        } else if ("qidong".equals(this.pageType)) {
            this.pageName = "启动广告页详情";
        } else if (!StringUtils.isEmpty(this.fromPageName)) {
            this.pageName = this.fromPageName;
        } else {
            this.pageName = "其他H5详情";
        }
        showTitleBar();
        hideTitleBarContent();
        refreshTitleBar();
        // The back image walks the web history through goBack, while the text button calls exit()
        // directly, without consulting the history.
        addTitleLeft(new TitleBarTemplateImage(this, R.drawable.ic_common_back, new TitleBarTemplateImage.ImageClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick2(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5545, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5545, new Class[]{View.class}, Void.TYPE);
                } else {
                    StockWapActivity.this.goBack();
                }
            }
        }));
        addTitleLeft(new TitleBarTemplateText(this, "关闭", getResources().getDimension(R.dimen.common_title_sub_font_size), new TitleBarTemplateText.TextClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick3(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5564, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5564, new Class[]{View.class}, Void.TYPE);
                } else {
                    StockWapActivity.this.exit();
                }
            }
        }, 10, 8, 8, 8));
        // Kept in a field so jsSetTitleName and setPageTitle can change the title text later.
        this.middleTitleText = new TitleBarTemplateText(this, this.wapTitle, getResources().getDimension(R.dimen.stock_title_bar_middle_font_size));
        addTitleMiddle(this.middleTitleText);
        setTitleLineHidden(true);
        addTitleButtons();
        // Hiding the header hides the title bar; fullscreen goes further and sets the title layout
        // to GONE.
        if (!this.isWebShowHeader) {
            hideTitleBar();
        }
        if (this.isWebFullscreen) {
            this.titleLayout.setVisibility(View.GONE);
        }
        // A fragment is created only when none exists or it is not attached. The return after
        // commit keeps the reload branch below from running on a fresh fragment, which gets its
        // URL through newInstance.
        if (this.stockWapFragment == null || !this.stockWapFragment.isAdded()) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // The third argument is true only when the page title is exactly the string shown.
            this.stockWapFragment = StockWapFragment.newInstance(this.wapUrl, this.isUrlNeedOtherParam, "忘记密码".equals(this.wapTitle));
            this.stockWapFragment.setWapExtra(this.authUrl);
            this.stockWapFragment.setOnJsCallListener2(this);
            ft.replace(R.id.fragmentContent, this.stockWapFragment);
            ft.commit();
            return;
        }
        // For a fragment that is already attached, the new auth extra and URL are set first and
        // then the current URL is loaded.
        this.stockWapFragment.setWapExtra(this.authUrl);
        this.stockWapFragment.prepareWapUrl(this.wapUrl);
        this.stockWapFragment.loadCurrentUrl();
    }

    /**
     * Creates all six right-hand title buttons hidden, except that share follows isShare. Later,
     * jsSetNavRightBtn shows them as the page asks, and hideButtons hides them again.
     */
    private void addTitleButtons() {
        int i = 0;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5583, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5583, new Class[0], Void.TYPE);
            return;
        }
        this.commentButton = new TitleBarTemplateImage(this, R.drawable.ic_menu_comment, new TitleBarTemplateImage.ImageClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick2(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5565, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5565, new Class[]{View.class}, Void.TYPE);
                } else {
                    StockWapActivity.this.openExpertDiscussion();
                }
            }
        });
        this.commentButton.setVisibility(View.GONE);
        addTitleRight(this.commentButton);
        this.shareButton = new TitleBarTemplateImage(this, R.drawable.ic_share, new TitleBarTemplateImage.ImageClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick2(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5566, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5566, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // The share statistic follows the same id/value rule as the page statistic, then
                // the share dialog opens.
                if (!TextUtils.isEmpty(StockWapActivity.this.statShareEventId)) {
                    if (!TextUtils.isEmpty(StockWapActivity.this.statShareEventValue)) {
                        StatisticsUtils.trackEventWithParam(StockWapActivity.this, StockWapActivity.this.statShareEventId, "type", StockWapActivity.this.statShareEventValue);
                    } else {
                        StatisticsUtils.trackEvent(StockWapActivity.this, StockWapActivity.this.statShareEventId);
                    }
                }
                StockWapActivity.this.onShareClick();
            }
        });
        this.shareButton.setVisibility(View.GONE);
        addTitleRight(this.shareButton);
        this.orderButton = new TitleBarTemplateText(this, "我的订阅", getResources().getDimension(R.dimen.stock_title_bar_middle_font_size), new TitleBarTemplateText.TextClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick3(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5567, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5567, new Class[]{View.class}, Void.TYPE);
                } else {
                    StockWapActivity.this.onMyOrderClick();
                }
            }
        });
        this.orderButton.setVisibility(View.GONE);
        addTitleRight(this.orderButton);
        // Default hotline from config; the page's "tel" button can overwrite it before the dialog
        // is shown.
        this.serviceHotline = ConfigHelper.getServicePhone(this);
        this.phoneButton = new TitleBarTemplateImage(this, R.drawable.ic_server_phone, new TitleBarTemplateImage.ImageClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick2(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5570, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5570, new Class[]{View.class}, Void.TYPE);
                } else {
                    // The confirm dialog shows the current hotline. Its first button only
                    // dismisses, and its second dismisses and opens the dialer.
                    DialogUtils.getInstance().showConfirmDialog(StockWapActivity.this, "客服热线 " + StockWapActivity.this.serviceHotline, "取消", new DialogInterface.OnClickListener() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 5568, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 5568, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                                return;
                            }
                            dialogInterface.dismiss();
                        }
                    }, "拨打", new DialogInterface.OnClickListener() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 5569, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 5569, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                                return;
                            }
                            dialogInterface.dismiss();
                            // ACTION_VIEW with a tel: URI opens the dialer with the number filled
                            // in rather than placing the call.
                            StockWapActivity.this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("tel:" + StockWapActivity.this.serviceHotline)));
                            StatisticsUtils.trackEvent(StockWapActivity.this, "jdStock_6_2016050410|69");
                        }
                    });
                }
            }
        });
        this.phoneButton.setVisibility(View.GONE);
        addTitleRight(this.phoneButton);
        // Visibility 0 is VISIBLE and 8 is GONE, so the share button shows only when the "isShare"
        // extra was true.
        View view = this.shareButton;
        if (!this.isShare) {
            i = 8;
        }
        view.setVisibility(i);
        this.searchButton = new TitleBarTemplateImage(this, R.drawable.ic_search, new TitleBarTemplateImage.ImageClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick2(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5571, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5571, new Class[]{View.class}, Void.TYPE);
                } else {
                    StockWapActivity.this.onSearchClick();
                }
            }
        });
        this.searchButton.setVisibility(View.GONE);
        addTitleRight(this.searchButton);
        this.helpButton = new TitleBarTemplateImage(this, R.drawable.ic_help, new TitleBarTemplateImage.ImageClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick2(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 5572, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 5572, new Class[]{View.class}, Void.TYPE);
                } else {
                    StockWapActivity.this.onHelpClick();
                }
            }
        });
        this.helpButton.setVisibility(View.GONE);
        addTitleRight(this.helpButton);
    }

    /**
     * Binds the collect button and the oxhorn view from the inflated bottom bar and wires
     * collecting through a new CollectHelper. It is called each time a "commentBottom" button is
     * processed, so collectManager is replaced with a fresh helper every time.
     */
    private void setupCollectButton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5584, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5584, new Class[0], Void.TYPE);
            return;
        }
        this.collectButton = (ImageButton) findViewById(R.id.collect_iv);
        this.collectButton.setVisibility(View.GONE);
        this.collectButton.setOnClickListener(new View.OnClickListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(final View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 5574, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 5574, new Class[]{View.class}, Void.TYPE);
                } else {
                    // Collecting requires login; a failed login does nothing.
                    LoginHelper.checkLogin(StockWapActivity.this, new LoginCallback() {
                        public ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onLoginFailed(String message) {
                        }

                        @Override
                        public void onLoginSuccess() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5573, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5573, new Class[0], Void.TYPE);
                            } else if (view.getTag() instanceof Boolean) {
                                boolean isCollected = ((Boolean) view.getTag()).booleanValue();
                                StockWapActivity.this.collectButton.setTag(Boolean.valueOf(!isCollected));
                                StockWapActivity.this.collectButton.setImageResource(isCollected ? R.drawable.uncollected : R.drawable.collected);
                                if (!isCollected) {
                                    StockWapActivity.this.collectManager.collect(StockWapActivity.this, StockWapActivity.this.topicId);
                                } else {
                                    StockWapActivity.this.collectManager.cancelCollect(StockWapActivity.this, StockWapActivity.this.topicId);
                                }
                            } else {
                                // Without a Boolean tag the state is unknown, so the click always
                                // collects.
                                StockWapActivity.this.collectManager.collect(StockWapActivity.this, StockWapActivity.this.topicId);
                            }
                        }
                    });
                }
            }
        });
        // Listener callbacks set the icon from the server's answer; onCollectStatus also stores
        // the state in the tag that the click handler toggles.
        this.collectManager = new CollectHelper(new CollectHelper.OnCollectListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCollectSuccess() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5546, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5546, new Class[0], Void.TYPE);
                    return;
                }
                StockWapActivity.this.collectButton.setImageResource(R.drawable.collected);
            }

            @Override
            public void onCancelCollectSuccess() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5547, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5547, new Class[0], Void.TYPE);
                    return;
                }
                StockWapActivity.this.collectButton.setImageResource(R.drawable.uncollected);
            }

            @Override
            public void onCollectStatus(boolean collected) {
                if (PatchProxy.isSupport(new Object[]{new Byte(collected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5548, new Class[]{Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(collected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 5548, new Class[]{Boolean.TYPE}, Void.TYPE);
                    return;
                }
                StockWapActivity.this.collectButton.setTag(Boolean.valueOf(collected));
                StockWapActivity.this.collectButton.setImageResource(collected ? R.drawable.collected : R.drawable.uncollected);
            }
        });
        // The oxhorn view starts hidden and is shown only for wenzhang pages in jsSetNavRightBtn.
        this.oxhornView = (ImageView) findViewById(R.id.iv_oxhorn_suport);
        this.oxhornView.setVisibility(View.GONE);
    }

    /**
     * Loads the search link in the same web view; does nothing until a "tool_search" button has
     * provided a link.
     */
    private void onSearchClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5585, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5585, new Class[0], Void.TYPE);
        } else if (!StringUtils.isEmpty(this.searchLink) && this.stockWapFragment != null) {
            this.stockWapFragment.loadUrl(this.searchLink);
        }
    }

    /**
     * Opens whatever IntentRouter builds from jumpInfo; an unresolvable jump gives null and
     * nothing happens.
     */
    private void onHelpClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5586, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5586, new Class[0], Void.TYPE);
            return;
        }
        Intent jumpIntent = IntentRouter.getJumpIntent(this, this.jumpInfo);
        if (jumpIntent != null) {
            startActivity(jumpIntent);
        }
    }

    /**
     * A "myorder" navType loads the configured subscribe page in this web view; any other type
     * follows jumpInfo. In both cases the button hides only when there is somewhere to go.
     */
    private void onMyOrderClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5587, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5587, new Class[0], Void.TYPE);
            return;
        }
        if ("myorder".equals(this.navType)) {
            String mySubscribeLink = ConfigHelper.getMySubscribeUrl(this);
            if (!StringUtils2.isEmpty(mySubscribeLink)) {
                this.orderButton.setVisibility(View.GONE);
                // The pin is appended with "&" if the link already has a query, else with "?":
                // "…/sub?a=1" becomes "…/sub?a=1&pin=<pin>", while "…/sub" becomes
                // "…/sub?pin=<pin>".
                mySubscribeLink = mySubscribeLink + (mySubscribeLink.indexOf("?") != -1 ? "&" : "?") + "pin=" + LoginHelperProvider.getPin();
                this.stockWapFragment.loadUrl(mySubscribeLink);
            }
        } else {
            Intent jumpIntent = IntentRouter.getJumpIntent(this, this.jumpInfo);
            if (jumpIntent != null) {
                this.orderButton.setVisibility(View.GONE);
                startActivity(jumpIntent);
            }
        }
    }

    /**
     * Opens the share dialog for the page. It shares nothing when both shareUrl and wapUrl are
     * empty.
     */
    private void onShareClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5588, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5588, new Class[0], Void.TYPE);
            return;
        }
        // A link from the page's share button or the intent takes priority; otherwise the page's
        // own address is shared.
        String url = TextUtils.isEmpty(this.shareUrl) ? this.wapUrl : this.shareUrl;
        if (!StringUtils2.isEmpty(url)) {
            ShareDialog sw = new ShareDialog(this, this.shareType, this.shareTitle, url, this.shareContent, this.shareImageUrl);
            if ("wenzhang".equals(this.pageType)) {
                sw.setStatEventId("jdStock_7_201606202|93");
            }
            // The static ShareDialog.taskType is filled from the URL only while it is still empty.
            // For example, "...?id=3&taskType=abc&x=1" yields "abc", and a value set earlier is
            // kept for later shares.
            if (ShareDialog.taskType.equals("")) {
                Matcher matcher = Pattern.compile("[&\\?]taskType=([^&]+)").matcher(this.wapUrl);
                if (matcher.find()) {
                    ShareDialog.taskType = matcher.group(1);
                }
            }
            sw.showShareDialog();
        }
    }

    /**
     * Key code 4 is KEYCODE_BACK; other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 5589, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, 5589, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
        }
        if (keyCode != 4) {
            return super.onKeyDown(keyCode, event);
        }
        // Back is always consumed (returns true). On isFromAnXin pages it reloads the fragment and
        // never leaves the page this way.
        if (this.isFromAnXin) {
            this.stockWapFragment.reload();
        } else {
            goBack();
        }
        return true;
    }

    /**
     * Passes results from started screens back into the page's JavaScript bridge, or shows a
     * notice or the comment dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 5590, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 5590, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode -1 is RESULT_OK; only request 9049 acts on it, passing the "topicContent"
        // extra (or "" without data) to the bridge.
        if (resultCode == -1) {
            switch (requestCode) {
                case 9049:
                    if (this.stockWapFragment != null && this.stockWapFragment.getJsBridge() != null) {
                        this.stockWapFragment.getJsBridge().addTopicCallBack(data != null ? data.getStringExtra("topicContent") : "");
                        return;
                    }
                    return;
                default:
                    return;
            }
        } else if (resultCode == 666) {
            String dialogNotice = data.getStringExtra("content_dialog_notice");
            if (!StringUtils.isEmpty(dialogNotice)) {
                ToastUtils.showNotice(this, dialogNotice, false);
            }
        } else if (resultCode == 9044) {
            // Both result codes report success to the bridge with the fragment's title, one with
            // "picture" and one with "video"; a missing fragment or bridge drops the result.
            if (this.stockWapFragment != null && this.stockWapFragment.getJsBridge() != null) {
                this.stockWapFragment.getJsBridge().takeIDCardSuccessCallBack(this.stockWapFragment.wapTitle, "picture");
            }
        } else if (resultCode == 9046) {
            if (this.stockWapFragment != null && this.stockWapFragment.getJsBridge() != null) {
                this.stockWapFragment.getJsBridge().takeIDCardSuccessCallBack(this.stockWapFragment.wapTitle, "video");
            }
        } else if (requestCode == 9061 && this.bottomCommentDialog != null) {
            this.bottomCommentDialog.show();
        }
    }

    /**
     * Walks the web history first. Buttons are hidden before going back, so the previous page
     * shows none until it calls jsSetNavRightBtn again. With no history, it finishes or exits
     * according to isDirectBack.
     */
    public void goBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5591, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5591, new Class[0], Void.TYPE);
        } else if (this.stockWapFragment.canGoBack()) {
            hideButtons();
            this.stockWapFragment.goBack();
        } else if (this.isDirectBack) {
            finish();
        } else {
            exit();
        }
    }

    /**
     * Sets the middle title from the page; empty names are ignored. Unlike setPageTitle, it does
     * not filter URL-like text.
     */
    @Override
    public void jsSetTitleName(final String titleName) {
        if (PatchProxy.isSupport(new Object[]{titleName}, this, changeQuickRedirect, false, 5592, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{titleName}, this, changeQuickRedirect, false, 5592, new Class[]{String.class}, Void.TYPE);
        } else if (!StringUtils2.isEmpty(titleName)) {
            // runOnUiThread runs the change on the main thread, where views must be changed; a
            // title bar that was never built is skipped.
            runOnUiThread(new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5549, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5549, new Class[0], Void.TYPE);
                    } else if (StockWapActivity.this.middleTitleText != null) {
                        StockWapActivity.this.middleTitleText.setBarTitle(titleName);
                    }
                }
            });
        }
    }

    /**
     * Rejects empty titles and any containing "http" or "/": "News" is shown, while "a/b" is
     * ignored.
     */
    public void setPageTitle(final String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, 5593, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, 5593, new Class[]{String.class}, Void.TYPE);
        } else if (!StringUtils2.isEmpty(title) && title.indexOf("http") <= -1 && title.indexOf("/") <= -1) {
            runOnUiThread(new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5550, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5550, new Class[0], Void.TYPE);
                    } else if (StockWapActivity.this.middleTitleText != null) {
                        StockWapActivity.this.middleTitleText.setBarTitle(title);
                    }
                }
            });
        }
    }

    /**
     * Despite the name, this sets the status bar colour. Color.parseColor accepts forms like
     * "#RRGGBB", and an unparsable value throws IllegalArgumentException, which is caught so the
     * colour stays unchanged.
     */
    @Override
    public void jsSetTitleColor(final String colorValue) {
        if (PatchProxy.isSupport(new Object[]{colorValue}, this, changeQuickRedirect, false, 5594, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{colorValue}, this, changeQuickRedirect, false, 5594, new Class[]{String.class}, Void.TYPE);
            return;
        }
        runOnUiThread(new Runnable() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5551, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5551, new Class[0], Void.TYPE);
                } else if (!TextUtils.isEmpty(colorValue)) {
                    try {
                        StockWapActivity.this.setStatusBarColor2(Color.parseColor(colorValue));
                    } catch (IllegalArgumentException e) {
                    }
                }
            }
        });
    }

    /**
     * Resets every page-driven control to hidden, null-checked because the bottom bar views exist
     * only after inflation. The count badge becomes INVISIBLE rather than GONE, so it keeps its
     * layout space.
     */
    public void hideButtons() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5595, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5595, new Class[0], Void.TYPE);
            return;
        }
        if (this.shareButton != null) {
            this.shareButton.setVisibility(View.GONE);
        }
        if (this.orderButton != null) {
            this.orderButton.setVisibility(View.GONE);
        }
        if (this.commentButton != null) {
            this.commentButton.setVisibility(View.GONE);
        }
        if (this.phoneButton != null) {
            this.phoneButton.setVisibility(View.GONE);
        }
        if (this.searchButton != null) {
            this.searchButton.setVisibility(View.GONE);
        }
        if (this.helpButton != null) {
            this.helpButton.setVisibility(View.GONE);
        }
        if (this.bottomCommentRoot != null) {
            this.bottomCommentRoot.setVisibility(View.GONE);
        }
        if (this.commentCountText != null) {
            this.commentCountText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Rebuilds the title and bottom controls from the page's button list on the main thread.
     * Buttons are processed in order, and later entries overwrite shared fields: with two "share"
     * entries, the second one's link is shared.
     */
    @Override
    public void jsSetNavRightBtn(final List<JsCallWebBtn> btnList) {
        if (PatchProxy.isSupport(new Object[]{btnList}, this, changeQuickRedirect, false, 5596, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{btnList}, this, changeQuickRedirect, false, 5596, new Class[]{List.class}, Void.TYPE);
        } else {
            runOnUiThread(new Runnable() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5561, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5561, new Class[0], Void.TYPE);
                    } else if (StockWapActivity.this.shareButton != null && StockWapActivity.this.orderButton != null && StockWapActivity.this.commentButton != null && StockWapActivity.this.phoneButton != null) {
                        // Everything is hidden first, so an empty or null list leaves no page
                        // buttons showing.
                        StockWapActivity.this.hideButtons();
                        if (btnList != null && btnList.size() > 0) {
                            for (int i = 0; i < btnList.size(); i++) {
                                JsCallWebBtn btnBean = btnList.get(i);
                                // A "tel" button needs a non-empty params.v, which becomes the
                                // hotline the dialog shows and dials.
                                if ("tel".equals(btnBean.type) && btnBean.params != null && !StringUtils2.isEmpty(btnBean.params.v)) {
                                    StockWapActivity.this.phoneButton.setVisibility(View.VISIBLE);
                                    StockWapActivity.this.serviceHotline = btnBean.params.v;
                                } else if ("myorder".equals(btnBean.type)) {
                                    StockWapActivity.this.navType = btnBean.type;
                                    StockWapActivity.this.jumpInfo = "";
                                    StockWapActivity.this.orderButton.setVisibility(View.VISIBLE);
                                } else if ("share".equals(btnBean.type) && btnBean.params != null) {
                                    StockWapActivity.this.shareButton.setVisibility(View.VISIBLE);
                                    StockWapActivity.this.shareTitle = btnBean.params.title;
                                    StockWapActivity.this.shareUrl = btnBean.params.link;
                                    StockWapActivity.this.shareContent = btnBean.params.desc;
                                    StockWapActivity.this.shareImageUrl = btnBean.params.imgUrl;
                                } else if ("comment".equals(btnBean.type) && btnBean.params != null) {
                                    StockWapActivity.this.commentButton.setVisibility(View.VISIBLE);
                                    StockWapActivity.this.commentTitle = btnBean.params.title;
                                    StockWapActivity.this.topicId = btnBean.params.cid;
                                } else if ("commentBottom".equals(btnBean.type) && btnBean.params != null) {
                                    final String callback = btnBean.params.callback;
                                    StockWapActivity.this.topicId = btnBean.params.cid;
                                    StockWapActivity.this.commentTitle = btnBean.params.title;
                                    StockWapActivity.this.commentKey = btnBean.params.key;
                                    // The stub can be inflated only once; the flag routes later
                                    // calls to the else branch, which just makes the existing bar
                                    // visible.
                                    if (!StockWapActivity.this.bottomBarInflated) {
                                        ((ViewStub) StockWapActivity.this.findViewById(R.id.vs_comment_bar_bottom)).inflate();
                                        StockWapActivity.this.bottomBarInflated = true;
                                        StockWapActivity.this.commentCountText = (TextView) StockWapActivity.this.findViewById(R.id.tv_h5_comment_bottom_num);
                                        StockWapActivity.this.bottomEditText = (TextView) StockWapActivity.this.findViewById(R.id.tv_h5_bottom_edit);
                                        StockWapActivity.this.bottomCommentRoot = (LinearLayout) StockWapActivity.this.findViewById(R.id.ll_comment_bottom_root);
                                        StockWapActivity.this.bottomRightLayout = (RelativeLayout) StockWapActivity.this.findViewById(R.id.rl_comment_bottom_right);
                                        // Tapping the right side opens the discussion screen;
                                        // tapping the bar requires login and then opens the input
                                        // dialog.
                                        StockWapActivity.this.bottomRightLayout.setOnClickListener(new View.OnClickListener() {
                                            public ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public void onClick(View view) {
                                                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 5552, new Class[]{View.class}, Void.TYPE)) {
                                                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 5552, new Class[]{View.class}, Void.TYPE);
                                                } else {
                                                    StockWapActivity.this.openExpertDiscussion();
                                                }
                                            }
                                        });
                                        StockWapActivity.this.bottomCommentRoot.setOnClickListener(new View.OnClickListener() {
                                            public ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public void onClick(View view) {
                                                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 5554, new Class[]{View.class}, Void.TYPE)) {
                                                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 5554, new Class[]{View.class}, Void.TYPE);
                                                } else {
                                                    LoginHelper.checkLogin(StockWapActivity.this, new LoginCallback() {
                                                        public ChangeQuickRedirect changeQuickRedirect;

                                                        @Override
                                                        public void onLoginFailed(String message) {
                                                        }

                                                        @Override
                                                        public void onLoginSuccess() {
                                                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5553, new Class[0], Void.TYPE)) {
                                                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5553, new Class[0], Void.TYPE);
                                                            } else if (StockWapActivity.this.bottomCommentDialog != null) {
                                                                StockWapActivity.this.bottomCommentDialog.show();
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        });
                                        // The dialog limits input to the configured maximum
                                        // comment length and publishes each submitted text through
                                        // onTextInput.
                                        StockWapActivity.this.bottomCommentDialog = new BottomCommentDialogWidget(StockWapActivity.this);
                                        StockWapActivity.this.bottomCommentDialog.setTextMaxSize(ConfigHelper.getCommentMaxLength(StockWapActivity.this.getApplicationContext()));
                                        StockWapActivity.this.bottomCommentDialog.setOnTopicCommentListener(new DiscussionCallback() {
                                            public ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public void onTextInput(final String content, final EditText mEdContent) {
                                                if (PatchProxy.isSupport(new Object[]{content, mEdContent}, this, changeQuickRedirect, false, 5558, new Class[]{String.class, EditText.class}, Void.TYPE)) {
                                                    PatchProxy.accessDispatch(new Object[]{content, mEdContent}, this, changeQuickRedirect, false, 5558, new Class[]{String.class, EditText.class}, Void.TYPE);
                                                } else {
                                                    // Reads topicId, commentKey and topicKey when the
                                                    // user submits, not when the bar was built, so later
                                                    // page buttons or a late topic key take effect.
                                                    AttentionService.getInstance().publishComment(StockWapActivity.this, true, content, StockWapActivity.this.topicId, StockWapActivity.this.commentKey, StockWapActivity.this.topicKey, new OnCommentPublishListener() {
                                                        public ChangeQuickRedirect changeQuickRedirect;

                                                        @Override
                                                        public void onSuccess() {
                                                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5556, new Class[0], Void.TYPE)) {
                                                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5556, new Class[0], Void.TYPE);
                                                                return;
                                                            }
                                                            // On success the badge count goes up by one locally
                                                            // instead of being fetched again, and the input is
                                                            // cleared before the dialog closes.
                                                            StockWapActivity.this.commentCount = StockWapActivity.this.commentCount + 1;
                                                            StockWapActivity.this.refreshCommentCount();
                                                            mEdContent.setText("");
                                                            StockWapActivity.this.bottomCommentDialog.dismiss();
                                                            // Calls the page's callback with nickname, avatar
                                                            // and text, each escaped for single quotes. For
                                                            // example, callback "addC" and content "it's" give
                                                            // addC('nick','url','it\'s').
                                                            StockWapActivity.this.stockWapFragment.getJsBridge().execCallBack(callback + "('" + escapeJs(LoginHelperProvider.getNickName(StockWapActivity.this.getApplicationContext())) + "','" + escapeJs(LoginHelperProvider.getAvatarUrl()) + "','" + escapeJs(content) + "')");
                                                        }

                                                        @Override
                                                        public void onFailed(String code, final String msg) {
                                                            if (PatchProxy.isSupport(new Object[]{code, msg}, this, changeQuickRedirect, false, 5557, new Class[]{String.class, String.class}, Void.TYPE)) {
                                                                PatchProxy.accessDispatch(new Object[]{code, msg}, this, changeQuickRedirect, false, 5557, new Class[]{String.class, String.class}, Void.TYPE);
                                                            } else if ("403".equals(code)) {
                                                                DialogUtils.getInstance().showConfirmDialog(StockWapActivity.this, msg, "我要申诉", new DialogInterface.OnClickListener() {
                                                                    public ChangeQuickRedirect changeQuickRedirect;

                                                                    @Override
                                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                                        if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 5555, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
                                                                            PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(i)}, this, changeQuickRedirect, false, 5555, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
                                                                            return;
                                                                        }
                                                                        dialogInterface.cancel();
                                                                        AttentionService.getInstance().openAppeal(StockWapActivity.this);
                                                                    }
                                                                }, "我知道了", null);
                                                            } else {
                                                                ToastUtils.showToast(StockWapActivity.this, msg);
                                                            }
                                                        }

                                                        @Override
                                                        public void onFinish() {
                                                        }
                                                    });
                                                }
                                            }

                                            @Override
                                            public void onSubmit(DiscussionBean comment, String msgSource, String content, String topicId, boolean isBanned) {
                                            }
                                        });
                                    } else {
                                        StockWapActivity.this.bottomCommentRoot.setVisibility(View.VISIBLE);
                                    }
                                    // Rebinds the collect button on every "commentBottom" button,
                                    // after the bar has been inflated, because the collect and
                                    // oxhorn views are read from it.
                                    StockWapActivity.this.setupCollectButton();
                                    // On zixun pages the tag is set to false before the status
                                    // query, so a click before the answer arrives is treated as
                                    // "not collected" and collects.
                                    if ("zixun".equals(StockWapActivity.this.pageType)) {
                                        StockWapActivity.this.collectButton.setVisibility(View.VISIBLE);
                                        StockWapActivity.this.collectButton.setTag(false);
                                        StockWapActivity.this.collectManager.queryCollectStatus(StockWapActivity.this, StockWapActivity.this.topicId);
                                    } else if ("wenzhang".equals(StockWapActivity.this.pageType)) {
                                        StockWapActivity.this.oxhornView.setVisibility(View.VISIBLE);
                                        AttentionService.getInstance().requestTopicKey(StockWapActivity.this, StockWapActivity.this.topicId, new LoadCallback() {
                                            public ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public void onResult(String topicKey) {
                                                if (PatchProxy.isSupport(new Object[]{topicKey}, this, changeQuickRedirect, false, 5559, new Class[]{String.class}, Void.TYPE)) {
                                                    PatchProxy.accessDispatch(new Object[]{topicKey}, this, changeQuickRedirect, false, 5559, new Class[]{String.class}, Void.TYPE);
                                                } else {
                                                    StockWapActivity.this.topicKey = topicKey;
                                                }
                                            }

                                            @Override
                                            public void onFinished() {
                                            }
                                        });
                                        // Called right after the key request starts, not when it
                                        // or any comments have finished loading.
                                        StockWapActivity.this.onCommentsLoaded();
                                    }
                                    // Fetches the comment count; a null result keeps the current
                                    // count but still refreshes the badge.
                                    new CommentNumTask(StockWapActivity.this, false, StockWapActivity.this.topicId, StockWapActivity.this.commentKey) {
                                        public ChangeQuickRedirect changeQuickRedirect;

                                        @Override
                                        public void onExecSuccess(CommentNumBean data) {
                                            if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 5560, new Class[]{CommentNumBean.class}, Void.TYPE)) {
                                                PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 5560, new Class[]{CommentNumBean.class}, Void.TYPE);
                                                return;
                                            }
                                            if (data != null) {
                                                StockWapActivity.this.commentCount = data.data;
                                            }
                                            StockWapActivity.this.refreshCommentCount();
                                        }
                                    }.exec();
                                } else if ("common".equals(btnBean.type) && btnBean.params != null) {
                                    StockWapActivity.this.navType = btnBean.type;
                                    StockWapActivity.this.orderButton.setVisibility(View.VISIBLE);
                                    StockWapActivity.this.orderButton.setBarTitle(btnBean.params.title);
                                    StockWapActivity.this.jumpInfo = btnBean.params.jumpInfo;
                                } else if ("tool_search".equals(btnBean.type) && btnBean.params != null) {
                                    StockWapActivity.this.navType = btnBean.type;
                                    StockWapActivity.this.searchLink = btnBean.params.link;
                                    StockWapActivity.this.searchButton.setVisibility(View.VISIBLE);
                                } else if ("tool_help".equals(btnBean.type) && btnBean.params != null) {
                                    StockWapActivity.this.navType = btnBean.type;
                                    StockWapActivity.this.jumpInfo = btnBean.params.jumpInfo;
                                    StockWapActivity.this.helpButton.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Escapes a value for use inside a single-quoted JavaScript string literal.
     */
    private static String escapeJs(String value) {
        // A null value becomes the text null, so the JavaScript call receives the string 'null'
        // rather than failing.
        if (value == null) {
            return "null";
        }
        // Backslash is escaped first so the backslashes added for quotes and line breaks are not
        // doubled. U+2028 and U+2029 are escaped because they end a JavaScript string literal.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
                .replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
    }

    /**
     * Does nothing here. Being public and non-final, it can be overridden; it is called only on
     * wenzhang pages, just after the topic-key request starts.
     */
    public void onCommentsLoaded() {
    }

    /**
     * Posts a StockTipEvent on the event bus before the page closes, then finishes or exits
     * according to isDirectBack.
     */
    @Override
    public void jsCloseWebView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5597, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5597, new Class[0], Void.TYPE);
            return;
        }
        EventBusUtils.post(new StockTipEvent());
        if (this.isDirectBack) {
            finish();
        } else {
            exit();
        }
    }

    /**
     * The report dialog opens only after a successful login; a failed login does nothing.
     */
    @Override
    public void jsReport(final String eventId, final String eventValue) {
        if (PatchProxy.isSupport(new Object[]{eventId, eventValue}, this, changeQuickRedirect, false, 5598, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{eventId, eventValue}, this, changeQuickRedirect, false, 5598, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            LoginHelper.checkLogin(this, new LoginCallback() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLoginFailed(String message) {
                }

                @Override
                public void onLoginSuccess() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5562, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5562, new Class[0], Void.TYPE);
                    } else {
                        ReportHelper.showReportDialog(StockWapActivity.this, eventId, eventValue);
                    }
                }
            });
        }
    }

    /**
     * Lets the page open native screens through the same jump routing as the help and order
     * buttons; unresolvable input is ignored.
     */
    @Override
    public void jsCallNative(String requestParamsInfo) {
        if (PatchProxy.isSupport(new Object[]{requestParamsInfo}, this, changeQuickRedirect, false, 5599, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestParamsInfo}, this, changeQuickRedirect, false, 5599, new Class[]{String.class}, Void.TYPE);
            return;
        }
        Intent jumpIntent = IntentRouter.getJumpIntent(this, requestParamsInfo);
        if (jumpIntent != null) {
            startActivity(jumpIntent);
        }
    }

    /**
     * Starts this page again for the same wapUrl with FLAG_ACTIVITY_CLEAR_TOP and empty title
     * values. If the intent reaches this instance, onNewIntent parses it and reloads the fragment.
     */
    @Override
    public void reloadWebView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5600, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5600, new Class[0], Void.TYPE);
        } else {
            IntentRouter.startWapActivity(this, "", this.wapUrl, "", Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
    }

    /**
     * Shows counts from 1 to 99 as digits and anything larger as "99+". For example, 57 shows "57"
     * and 150 shows "99+", while 0 or less hides the badge (text "0", INVISIBLE). It does nothing
     * before the bottom bar is inflated.
     */
    private void refreshCommentCount() {
        String txt;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5601, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5601, new Class[0], Void.TYPE);
        } else if (this.commentCountText != null) {
            if (this.commentCount > 0) {
                this.commentCountText.setVisibility(View.VISIBLE);
                if (this.commentCount <= 99) {
                    txt = "" + this.commentCount;
                } else {
                    txt = "99+";
                }
            } else {
                txt = "0";
                this.commentCountText.setVisibility(View.INVISIBLE);
            }
            this.commentCountText.setText(txt);
        }
    }

    /**
     * Opens the discussion screen for the current topic after login; with an empty topicId nothing
     * happens.
     */
    private void openExpertDiscussion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5602, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5602, new Class[0], Void.TYPE);
        } else if (!StringUtils2.isEmpty(this.topicId)) {
            LoginHelper.checkLogin(this, new LoginCallback() {
                public ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onLoginFailed(String message) {
                }

                @Override
                public void onLoginSuccess() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5563, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5563, new Class[0], Void.TYPE);
                        return;
                    }
                    // The target is named by class string; topicId goes under the "expertId" key,
                    // along with the comment title and key.
                    Intent intent = IntentUtils.createIntent(StockWapActivity.this, "com.selroza.stock.find.ui.activity.ExpertDiscussionActivity");
                    intent.putExtra("expertId", StockWapActivity.this.topicId);
                    intent.putExtra("title", StockWapActivity.this.commentTitle);
                    intent.putExtra("key", StockWapActivity.this.commentKey);
                    StockWapActivity.this.startActivity(intent);
                }
            });
        }
    }
}
