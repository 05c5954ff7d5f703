/*
 * Shows a web page inside a WapFragment under a title bar that the launching intent configures.
 * onCreate and onNewIntent both call readIntentExtras and then setupPage, in that order, so a new
 * intent to a running instance rebuilds the title bar and reloads the page in the fragment it
 * already has. The fragment's JavaScript bridge calls back through the OnJsCallListener methods
 * here, which move title-bar work onto the UI thread. The back key, share(), and results from
 * other activities are all routed to the same wapFragment, which must therefore exist once
 * setupPage has run.
 */
package com.selroza.frame.wap;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.selroza.frame.R;
import com.selroza.frame.base.BaseActivity;
import com.jd.jr.stock.frame.bean.JsCallWebBtn;
import com.selroza.frame.config.DeviceUtils;
import com.selroza.frame.event.CloseWebViewEvent;
import com.selroza.frame.share.ShareTask;
import com.jd.jr.stock.frame.user.UserManager;
import com.selroza.frame.utils.AnalyticsUtils;
import com.selroza.frame.utils.EventBusUtil;
import com.jd.jr.stock.frame.utils.IntentUtils;
import com.selroza.frame.utils.JumpUtils;
import com.jd.jr.stock.frame.utils.StringUtils2;
import com.selroza.frame.wap.transition.ActivityHelper;
import com.selroza.frame.wap.transition.ItemRect;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.frame.widget.webview.inter.InJavaScriptBridge;

import java.util.List;
import java.util.Map;

/**
 * 展示H5页面的Activity
 */
public class WapActivity extends BaseActivity implements InJavaScriptBridge.OnJsCallListener {

    /**
     * wapTitle becomes the middle title text in setupPage; wapUrl is the page the fragment loads,
     * and share() falls back to it.
     */
    private String             wapTitle;
    private String             wapUrl;

    /**
     * The share fields come only from intent extras and are passed unchanged to ShareTask in
     * share().
     */
    String                     shareContent;
    String shareImageUrl;
    String shareTitle;
    String shareUrl;
    /**
     * Read with a default of 2 when the intent carries no "shareType" extra.
     */
    private int                shareType;
    
    /**
     * 是否有分享功能
     */
    private boolean            shareEnabled;
    /**
     * 权限检查URL
     */
    private String             authUrl        = "";
    /**
     * Set in initRightButtons from DeviceUtils.getDeviceId, so it stays "" until the header is
     * built.
     */
    String                     deviceIdentity = "";
    String                     disCode        = "";
    /**
     * 来源
     */
    public String              fromPage       = "";
    /**
     * Null until the first setupPage call, which creates it; later calls reuse it while it is
     * added.
     */
    WapFragment                wapFragment;
    /**
     * 公共页面ID
     */
    String                     pageType       = "1";
    /**
     * These right-side views are created hidden and are created again on every setupPage run that
     * shows the header.
     */
    View                       commentView;
    String                     commentTabName = "资讯评论";

    View                       shareView;
    View                       subscribeView;
    View                       phoneView;
    TitleBarTemplateText       titleText;
    // 是否显示头部
    private boolean            webShowHeader  = true;
    // URL是否需要附加其他参数
    private boolean            urlNeedOtherParam     = true;
    // H5页面要统计的事件ID
    private String             statPageEventId;
    // H5页面要统计的事件的值
    private String             statPageEventValue;
    // 分享要统计的事件ID
    String                     statShareEventId;
    // 分享要统计的事件的值
    String                     statShareEventValue;

    /**
     * Every string field is reassigned even when its extra is missing, so a new intent that lacks
     * a key leaves that field null rather than keeping the old value. For example, authUrl starts
     * as "" but becomes null when "authUrl" is absent.
     */
    protected void readIntentExtras(Intent intent) {
        wapTitle = intent.getStringExtra("wapTitle");
        wapUrl = intent.getStringExtra("wapUrl");
        shareTitle = intent.getStringExtra("shareTitle");
        shareContent = intent.getStringExtra("shareContent");
        shareImageUrl = intent.getStringExtra("shareImageUrl");
        shareUrl = intent.getStringExtra("shareUrl");
        shareType = intent.getIntExtra("shareType", 2);
        shareEnabled = intent.getBooleanExtra("isShare", false);
        authUrl = intent.getStringExtra("authUrl");
        statPageEventId = intent.getStringExtra("statPageEventId");
        statPageEventValue = intent.getStringExtra("statPageEventValue");
        statShareEventId = intent.getStringExtra("statShareEventId");
        statShareEventValue = intent.getStringExtra("statShareEventValue");
        // The page event is tracked on every call, so it is sent on create and again on each new
        // intent. With id "A" and value "B", the call is trackEventWithParam(this, "A", "type",
        // "B"); with an empty value, only trackEvent(this, "A") is sent.
        if (!TextUtils.isEmpty(statPageEventId)) {
            if (!TextUtils.isEmpty(statPageEventValue)) {
                AnalyticsUtils.trackEventWithParam(this, statPageEventId, "type", statPageEventValue);
            } else {
                AnalyticsUtils.trackEvent(this, statPageEventId);
            }
        }

        fromPage = intent.getStringExtra("fromPage");
        disCode = intent.getStringExtra("disCode");
        // The hasExtra check keeps the current flag when the extra is absent; without it,
        // getBooleanExtra would return false and hide the header. The same holds for the URL-parameter
        // flag below.
        if (intent.hasExtra("isWebShowHeader")) {
            webShowHeader = intent.getBooleanExtra("isWebShowHeader", webShowHeader);
        }
        // URL是否需要附加其他参数
        if (intent.hasExtra("isURLNeedOtherParam")) {
            urlNeedOtherParam = intent.getBooleanExtra("isURLNeedOtherParam", urlNeedOtherParam);
        }

    }

    /**
     * 启动WapActivity
     */
    public static void startWapActivity(Context context, int requestCode, Map<String, Object> map) {
        Intent wapActivityIntent = new Intent(context, WapActivity.class);
        IntentUtils.putExtras(wapActivityIntent, map);
        Rect rect = null;
        if (map.containsKey("itemRect")) {
            ItemRect itemRect = (ItemRect) map.get("itemRect");
            if (itemRect != null) {
                rect = new Rect(itemRect.left, itemRect.top, itemRect.right, itemRect.bottom);
            }
        }
        // A requestCode of 0 means no result is expected, and any other value uses the for-result
        // path. context is cast to Activity whenever a rect exists or a result is expected, so a
        // non-Activity context only works for a plain start without a rect.
        if (requestCode == 0) {
            if (rect == null) {
                context.startActivity(wapActivityIntent);
            } else {
                ActivityHelper.startActivity((Activity) context, wapActivityIntent, 500, rect);
            }
        } else {
            if (rect == null) {
                ((Activity) context).startActivityForResult(wapActivityIntent, requestCode);
            } else {
                ActivityHelper.startActivityForResult((Activity) context, wapActivityIntent, 500, rect, requestCode);
            }
        }
    }

    /**
     * 初始化标题栏右侧按钮
     */
    private void initRightButtons() {
        // Adds four right-side views in a fixed order: comment, share, subscribe, phone. All start
        // GONE, and only the share view is then shown when shareEnabled is true. setupPage calls
        // removeTitleRight first, so repeated calls do not stack duplicates.
        commentView = new TitleBarTemplateImage(this, R.drawable.ic_menu_comment, new CommentClickListener(this));
        commentView.setVisibility(View.GONE);
        addTitleRight(commentView);

        shareView = new TitleBarTemplateImage(this, R.drawable.ic_stock_detail_share, new ShareClickListener(this));
        shareView.setVisibility(View.GONE);
        addTitleRight(shareView);

        // 添加我的订阅与电话客服
        subscribeView = new TitleBarTemplateText(this, "我的订阅",
                getResources().getDimension(R.dimen.stock_title_bar_middle_font_size), new SubscribeClickListener(this));
        subscribeView.setVisibility(View.GONE);
        addTitleRight(subscribeView);

        this.deviceIdentity = DeviceUtils.getDeviceId(this);
        phoneView = new TitleBarTemplateImage(this, R.drawable.ic_server_phone, new PhoneClickListener(this));
        phoneView.setVisibility(View.GONE);
        addTitleRight(phoneView);

        // 是否显示分享按钮
        shareView.setVisibility(shareEnabled ? View.VISIBLE : View.GONE);
    }

    /**
     * The share link is shareUrl when it is non-empty and wapUrl otherwise. If both are empty, no
     * share dialog is shown.
     */
    final void share() {
        String actionUrl;
        if (TextUtils.isEmpty(shareUrl))
            actionUrl = wapUrl;
        else
            actionUrl = shareUrl;

        if (!StringUtils2.isEmpty(actionUrl)) {
            ShareTask task = new ShareTask(this, shareType, shareTitle, actionUrl, shareContent, shareImageUrl);
            // The extra stat event is attached only for pages opened from "expertArticle".
            if ("expertArticle".equals(fromPage)) {
                task.setStatEvent("jdStock_7_201606202|93");
            }
            task.show();
        }
    }

    @Override
    public void jsReport(String join, String param) {
        // 判断用户是否登录
        if (UserManager.isLogin()) {
            JumpUtils.jump(this, join, param);
        } else {
            startActivity(IntentUtils.createIntent(this, "com.selroza.stock.login.ui.LoginActivity"));
        }
    }

    @Override
    public void jsCloseWebView() {
        // The close event is posted before closePage so that other subscribers hear about it while
        // this page is closing.
        EventBusUtil.post(new CloseWebViewEvent());
        closePage();
    }

    @Override
    public void jsSetTitleColor(String color) {
        // JavaScript bridge callbacks can arrive off the main thread, and views must only be
        // touched on it. This handler and the two below therefore hand their work to
        // runOnUiThread.
        runOnUiThread(new TitleColorRunnable(WapActivity.this));
    }

    @Override
    public void jsSetNavRightBtn(List<JsCallWebBtn> rightBtns) {
        runOnUiThread(new NavRightButtonsRunnable(WapActivity.this, rightBtns));
    }

    @Override
    public void jsSetTitleName(String titleName) {
        runOnUiThread(new TitleNameRunnable(WapActivity.this, titleName));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without this guard, readIntentExtras would dereference a null intent.
        if (intent == null) return;
        readIntentExtras(intent);
        setupPage();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setupPage, because the fragment is added into
        // R.id.fragmentContent.
        setContentView(R.layout.activity_wap);
        ActivityHelper.init(this);
        readIntentExtras(getIntent());
        setupPage();
    }

    protected void setupPage() {
        // Only "news" and "expertArticle" change pageType, to "1" and "4". Any other fromPage,
        // including null, keeps the current value, which starts as "1".
        if ("news".equals(fromPage)) {
            pageName = "资讯详情";
            pageType = "1";
        } else if ("expertArticle".equals(fromPage)) {
            pageName = "牛人文章";
            pageType = "4";
        } else {
            pageName = "H5页面";
        }

        // The left, middle and right sections are cleared first, so a second call from onNewIntent
        // replaces the buttons instead of adding a second set.
        if (webShowHeader) {
            removeTitleLeft();
            removeTitleMiddle();
            removeTitleRight();
            addTitleLeft(new TitleBarTemplateImage(this, R.drawable.ic_common_back, new BackClickListener(this)));
            addTitleLeft(new TitleBarTemplateText(this, "关闭", getResources().getDimension(R.dimen.common_title_sub_font_size), new CloseClickListener(this)));
            titleText = new TitleBarTemplateText(this, wapTitle, getResources().getDimension(R.dimen.stock_title_bar_middle_font_size));
            addTitleMiddle(titleText);
            setTitleBarVisible(true);

            initRightButtons();
        } else {
            hideTitleBar();
        }

        // An existing fragment only receives the new authUrl and wapUrl before reloading.
        // urlNeedOtherParam and the JS listener are applied only when the fragment is created, so
        // a new isURLNeedOtherParam value does not reach a fragment that is already shown.
        if (wapFragment != null && wapFragment.isAdded()) {
            wapFragment.setAuthUrl(authUrl);
            wapFragment.setUrl(wapUrl);
            wapFragment.reloadUrl();// URL参数改变，重新初始化url
        } else {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // 是否在H5 URL中加入其他参数
            wapFragment = WapFragment.newInstance(wapUrl, urlNeedOtherParam);
            wapFragment.setAuthUrl(authUrl);
            wapFragment.setOnJsCallListener(this);
            transaction.add(R.id.fragmentContent, wapFragment);
            transaction.commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed. Without a header it goes to the fragment's own handler;
        // with a header, handleBack first steps back through web history. Other keys fall through
        // to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!webShowHeader) {
                wapFragment.handleBackKey();
            } else {
                handleBack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Goes back one page in the fragment's web history when it can, and closes the page only at
     * the first entry.
     */
    final void handleBack() {
        if (wapFragment.canGoBack()) {
            wapFragment.goBack();
        } else {
            closePage();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Successful results are matched on requestCode; the media branches below are matched on
        // resultCode and only run when it is not RESULT_OK.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 9032) {
                // 用戶登陸成功
                if (wapFragment != null) {
                    if (wapFragment != null && wapFragment.getJsBridge() != null) {
                        wapFragment.getJsBridge().loginSuccessCallBack();
                    }
                }
            } else if (requestCode == 9049) {
                // 用户选择话题成功
                if (wapFragment != null && wapFragment.getJsBridge() != null) {
                    // 成功后回调
                    String topicContent = "";
                    // With no data the topic callback gets ""; with data that lacks the extra,
                    // getStringExtra gives null, and that null is passed on.
                    if (data != null) {
                        topicContent = data.getStringExtra("topicContent");
                    }
                    wapFragment.getJsBridge().addTopicCallBack(topicContent);
                }
            }
        } else {
            if (resultCode == 9044) {
                // 用戶选择图片成功
                if (wapFragment != null && wapFragment.getJsBridge() != null) {
                    // The picture and video callbacks both pass the fragment's mediaPath and
                    // differ only in the type string.
                    wapFragment.getJsBridge().takeIDCardSuccessCallBack(wapFragment.mediaPath, "picture");
                }
            } else if (resultCode == 9046) {
                // 用戶选择视频成功
                if (wapFragment != null && wapFragment.getJsBridge() != null) {
                    wapFragment.getJsBridge().takeIDCardSuccessCallBack(wapFragment.mediaPath, "video");
                }
            }
        }
    }
}
