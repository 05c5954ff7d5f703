/*
 * Hosts a web page in a JDWebFragment below a title bar and status-bar area, and links page
 * requests to native UI. onCreate inflates the layout, reads the title, subtitle, URL and flags
 * from the intent extras, then builds the title bar and attaches the fragment, so initParams must
 * run before initView. The title methods that the page calls post their work to the UI thread.
 * setWebTitle can turn the center title or the right button into a broker switcher that reloads
 * the page on the chosen broker's host. Photo and video capture go to manager singletons, and
 * their results come back through onActivityResult, routed by request-code prefix.
 */
package com.jd.jr.stock.web.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebStorage;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jd.jr.stock.common.utils.DeviceUtils;
import com.jd.jr.stock.common.utils.DialogUtils;
import com.jd.jr.stock.common.utils.StringUtil;
import com.jd.jr.stock.common.utils.SystemBarTintManager;
import com.jd.jr.stock.common.utils.ToastUtils;
import com.jd.jr.stock.common.widget.BottomDialog;
import com.jd.jr.stock.common.widget.titleBar.TitleBar;
import com.jd.jr.stock.common.widget.titleBar.template.TitleBarTemplateImage;
import com.jd.jr.stock.common.widget.titleBar.template.TitleBarTemplateText;
import com.jd.jr.stock.web.R;
import com.jd.jr.stock.web.StockWebDelegate;
import com.jd.jr.stock.web.bean.TradeBroker;
import com.jd.jr.stock.web.fragment.JDWebFragment;
import com.jd.jr.stock.web.manager.ScanPhotoManager;
import com.jd.jr.stock.web.manager.TakeBothwayVideoManager;
import com.jd.jr.stock.web.manager.TakeVideoManager;
import com.jd.jr.stock.web.pref.JDWebPreference;

import java.util.List;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONObject;

public class JDWebBaseActivity extends FragmentActivity {

    /**
     * Intent extra keys read by initParams; callers put the page title, subtitle and URL under
     * these names.
     */
    public static String PARAM_WEB_TITLE = "webTitle";
    public static String PARAM_WEB_SUBTITLE = "subTitle";
    public static String PARAM_WEB_URL = "webUrl";
    /**
     * Both flags are read from the extras. When extras exist but lack a key, Bundle.getBoolean
     * returns false, so isProgressBarEnable keeps its initial true only when the intent carries no
     * extras at all.
     */
    public static final String ARG_IS_TRANSPARENT = "is_transparent";
    public static final String ARG_PROGRESSBAR_ENABLE = "is_progressbar_enable";
    protected LinearLayout mTitleLayout;
    /**
     * Stays null when no webUrl was passed, because initView then creates no fragment; the methods
     * that check it for null do nothing in that case.
     */
    protected JDWebFragment mWapFragment;
    private View mStatusLayout;
    private FrameLayout mSpaceTitle;
    private SystemBarTintManager mSystemBarTintManager;//实现状态栏染色类
    protected TitleBar mTitleBar;
    /**
     * Records which status-bar mode fitStatusBar chose, so setTitleBarBackgroundColor knows
     * whether the status bar colour must follow the title colour.
     */
    private boolean mFitsWindowsStatusEnabled = false;
    protected ViewStub emptyViewStub;
    protected View emptyViewContainer;
    private String webTitle;
    private String subTitle;
    private String webUrl;
    protected TextView mMainTitleTv;
    protected TextView mSubTitleTv;
    protected ImageView mArrowIv;
    private FrameLayout mContainerLL;
    private FrameLayout mContentFL;
    private boolean isTransparent;
    /**
     * Defaults to true, but initParams overwrites it whenever the intent has extras.
     */
    private boolean isProgressBarEnable = true;

    /**
     * 设置内置沉浸式状态时需要数值
     */
    private static final int VERSION_MASHMALLOW = 23;

    protected View mMiddleTitleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // setContentView comes first because initView looks up every view by id. initParams comes
        // before initView because the title, URL and transparency it stores decide what initView
        // shows and loads.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cordova_web);
        setTheme();
        initParams();
        initView();
    }

    private void initParams(){
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            // With this extra set, the task is sent to the background right away, while the page
            // still loads.
            if (bundle.getBoolean("cdvStartInBackground", false)) {
                moveTaskToBack(true);
            }
            webTitle = bundle.getString(PARAM_WEB_TITLE);
            subTitle = bundle.getString(PARAM_WEB_SUBTITLE);
            webUrl = bundle.getString(PARAM_WEB_URL);
            isTransparent = bundle.getBoolean(ARG_IS_TRANSPARENT);
            isProgressBarEnable = bundle.getBoolean(ARG_PROGRESSBAR_ENABLE);
        }
    }

    /**
     * 设置主题
     */
    public void setTheme() {
    }

    /**
     * Wires the layout views, sets up the status bar, fills the title bar, and attaches the web
     * fragment. It depends on the fields that initParams has already filled.
     */
    private void initView() {
        mTitleLayout = (LinearLayout) findViewById(R.id.titleLayout);
        mTitleBar = (TitleBar) findViewById(R.id.tb_common_title_bar);
        mStatusLayout = findViewById(R.id.statusLayout);
        emptyViewStub = (ViewStub) findViewById(R.id.vs_empty_view_layout);
        mSpaceTitle = (FrameLayout) findViewById(R.id.space_title);

        setHideLine(false);
        fitStatusBar();

        // The back arrow goes through onBack, which walks the web history first. The text button
        // added next calls goBack, which finishes the activity at once.
        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back_dark_black, new TitleBarTemplateImage.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBack();
            }
        }));

        addTitleLeft(new TitleBarTemplateText(this, "关闭", getResources().getDimension(R.dimen.font_size_level_14), new TitleBarTemplateText.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        },0,8,8,8));

        // The middle title view is kept in fields so that setCenterTitle can later change its
        // texts, its arrow and its click handler.
        mMiddleTitleView = View.inflate(this, R.layout.jdweb_title, null);
        mMainTitleTv = (TextView) mMiddleTitleView.findViewById(R.id.tv_stock_detail_title_main);
        mSubTitleTv = (TextView) mMiddleTitleView.findViewById(R.id.tv_stock_detail_title_sub);
        mArrowIv = (ImageView) mMiddleTitleView.findViewById(R.id.arrow);
        addTitleMiddle(mMiddleTitleView);

        if (!TextUtils.isEmpty(webTitle)) {
            mMainTitleTv.setText(webTitle);
            mMainTitleTv.setVisibility(View.VISIBLE);
        } else {
            mMainTitleTv.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(subTitle)) {
            mSubTitleTv.setText(subTitle);
            mSubTitleTv.setVisibility(View.VISIBLE);
        } else {
            mSubTitleTv.setVisibility(View.GONE);
        }

        mContainerLL = (FrameLayout) findViewById(R.id.container_ll);
        mContentFL = (FrameLayout) findViewById(R.id.fragmentContent);

        // Only a transparent page clears the container backgrounds; otherwise the layout's own
        // backgrounds stay.
        if(isTransparent){
            setTransparentBg();
        }

        if (!TextUtils.isEmpty(webUrl)) {
            // Reuses an already attached fragment by loading the URL into it. Otherwise it creates
            // one, and replace removes any fragment that already sits in fragmentContent.
            if(mWapFragment!=null && mWapFragment.isAdded()) {
                mWapFragment.loadUrl(webUrl,false);
            }else{
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                mWapFragment = JDWebFragment.newInstance(webUrl, isTransparent, isProgressBarEnable);
                fragmentTransaction.replace(R.id.fragmentContent, mWapFragment, "tag_jd_web_fragment");
                fragmentTransaction.commit();
            }
        }
    }

    private void setTransparentBg(){
        mContainerLL.setBackgroundColor(getResources().getColor(R.color.transparent));
        mContentFL.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    /**
     * Default mode: a status-bar-height spacer view instead of fitsSystemWindows.
     */
    protected void fitStatusBar() {
        fitStatusBar(false);
    }

    /**
     * android 4.4及以上版本获取沉浸式状态领
     *
     * @param fitsWindowsStatusEnabled
     */
    protected final void fitStatusBar(boolean fitsWindowsStatusEnabled) {
        // Below API 19 nothing is changed. From 19 up to below 23 the status bar is made
        // translucent; from 23 the decor view is laid out full screen. In both cases the content
        // draws under the status bar, and the branches below make room for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mFitsWindowsStatusEnabled = fitsWindowsStatusEnabled;
            if (Build.VERSION.SDK_INT < VERSION_MASHMALLOW) {
                setTranslucentStatus(true);
            }else{
                Window window = getWindow();
                window.getDecorView()
                        .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }
            // Spacer mode: mStatusLayout is shown and given the status bar height, pushing the
            // title below the bar.
            if (!fitsWindowsStatusEnabled) {
                if (mStatusLayout != null) {
                    mStatusLayout.setVisibility(View.VISIBLE);
                    mStatusLayout.getLayoutParams().height = DeviceUtils.getInstance(this).getStatusBarHeight();
                }
            } else {
                // Fit mode: the status bar is tinted with the title colour, the root view uses
                // fitsSystemWindows to get the inset padding, and the spacer is hidden so the gap
                // is not counted twice.
                if (Build.VERSION.SDK_INT < VERSION_MASHMALLOW) {
                    // 激活状态栏设置
                    mSystemBarTintManager = new SystemBarTintManager(this);
                    mSystemBarTintManager.setStatusBarTintEnabled(true);
                    // 给状态栏设置颜色
                    mSystemBarTintManager.setStatusBarTintColor(getResources().getColor(R.color.title_bar_bg_begin_color));
                }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                    getWindow().setStatusBarColor(getResources().getColor(R.color.title_bar_bg_begin_color));
                }
                setFitsWindowsStatus();
                if (mStatusLayout != null) {
                    mStatusLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @TargetApi(19)
    private final void setTranslucentStatus(boolean on) {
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
     * Applies fitsSystemWindows to the first child of the content frame, which is the root of the
     * inflated layout. It falls back to the frame itself when it has no children.
     */
    private void setFitsWindowsStatus() {
        ViewGroup contentFrameLayout = (ViewGroup) findViewById(android.R.id.content);
        if (contentFrameLayout.getChildCount() > 0) {
            View parentView = contentFrameLayout.getChildAt(0);
            if (parentView != null) {
                parentView.setFitsSystemWindows(true);
            }
        } else {
            contentFrameLayout.setFitsSystemWindows(true);
        }
    }

    /**
     * Always recolours the title layout. The status bar is recoloured only in fit mode: through
     * the tint manager below API 23, through Window.setStatusBarColor from API 23 on.
     */
    protected final void setTitleBarBackgroundColor(int color) {
        if (mTitleLayout != null) {
            mTitleLayout.setBackgroundColor(color);
        }
        if (mFitsWindowsStatusEnabled) {
            if (Build.VERSION.SDK_INT < VERSION_MASHMALLOW) {
                if (mSystemBarTintManager != null) {
                    mSystemBarTintManager.setStatusBarTintColor(color);
                }
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(color);
            }
        }
    }

    /**
     * 隐藏页面title
     */
    public void setTitleHidden() {
        // Posted with runOnUiThread so it can be called from any thread; on the UI thread the
        // Runnable runs at once.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTitleLayout != null) {
                    mTitleLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 显示页面title
     */
    public void setTitleShow() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTitleLayout != null) {
                    mTitleLayout.setVisibility(View.VISIBLE);
                }
            }
        });
    }


    /**
     * 隐藏title下面一览距离
     */
    public void setSpaceTitleHidden() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSpaceTitle != null) {
                    mSpaceTitle.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 显示title下面一览距离
     */
    public void setSpaceTitleShow() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mSpaceTitle != null) {
                    mSpaceTitle.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    public void setHideLine(boolean bHideLine) {
        if (mTitleBar != null) {
            mTitleBar.setHideLine(bHideLine);
        }
    }

    /**
     * These title helpers do nothing when the title bar view was not found.
     */
    public void addTitleLeft(View view) {
        if (mTitleBar != null) {
            mTitleBar.addLeft(view);
        }
    }

    public void setTitleLeft(View view) {
        if (mTitleBar != null) {
            mTitleBar.setLeft(view);
        }
    }

    public void addTitleMiddle(View view) {
        if (mTitleBar != null) {
            mTitleBar.setMiddle(view);
        }
    }

    protected void removeTitleRight() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mTitleBar != null) {
                    mTitleBar.removeRight();
                }
            }
        });
    }

    /**
     * Removes the current right view first, so the title bar holds at most the one view passed
     * here.
     */
    public void addTitleRight(View view) {
        if (mTitleBar != null) {
            mTitleBar.removeRight();
            mTitleBar.setRight(view);
        }
    }

    @Override
    public void onBackPressed() {
        onBack();
    }

    private void onBack() {
        // Goes back in web history only when no broker switch has been counted and the WebView has
        // history. After a switch, selectedCount is at least 1, so back resets it and closes the
        // activity instead of returning to pages on the old broker host.
        if(selectedCount == 0 && mWapFragment != null && mWapFragment.getWebView() != null && mWapFragment.getWebView().canGoBack()){
            mWapFragment.getWebView().goBack();
        }else{
            selectedCount = 0;
            goBack();
        }
    }

    protected void goBack() {
        finish();
    }

    /**
     * Forwards the save to the fragment's Cordova interface so its plugin state goes into the same
     * Bundle.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mWapFragment != null && mWapFragment.getCordovaInterface() != null)
            mWapFragment.getCordovaInterface().onSaveInstanceState(outState);
    }

    /**
     * Clears the center title (both texts hidden, arrow hidden, click does nothing) and puts a
     * refresh icon on the right that reloads the page.
     */
    public void resetWebTitle() {
        setCenterTitle("", "", "", false, null);
        addTitleRight(new TitleBarTemplateImage(this, R.mipmap.ic_refresh_trade, new TitleBarTemplateImage.OnClickListener() {
            @Override
            public void onClick(View view) {
                reloadWebView();
            }
        }));
    }

    /**
     * 处理html中的切换券商
     * <p>
     * "t":"qhqs"
     *
     * @param mainTitle
     * @param subTitle
     * @param rightTitle
     * @param mainJumpInfo
     * @param rightJumpInfo
     */
    public void setWebTitle(final String mainTitle, final String subTitle, final String rightTitle, final String mainJumpInfo, final String rightJumpInfo) {
        // The old right button is removed before anything is parsed. A jump info that is not valid
        // JSON throws, is caught below, and leaves the right side empty and the center title
        // unchanged.
        try {
            removeTitleRight();
            boolean _mainQHQS = false;
            boolean _rightQHQS = false;
            // A jump info whose "t" field equals "qhqs" marks its title element as a broker
            // switcher; for example {"t":"qhqs"} sets the flag, and an empty string leaves it
            // false.
            if (!TextUtils.isEmpty(mainJumpInfo)) {
                JSONObject jsonObg = new JSONObject(mainJumpInfo);
                if (jsonObg != null) {
                    String t = jsonObg.optString("t");
                    if ("qhqs".equals(t)) {
                        _mainQHQS = true;
                    }
                }
            }
            if (!TextUtils.isEmpty(rightJumpInfo)) {
                JSONObject jsonObg = new JSONObject(rightJumpInfo);
                if (jsonObg != null) {
                    String t = jsonObg.optString("t");
                    if ("qhqs".equals(t)) {
                        _rightQHQS = true;
                    }
                }
            }

            final boolean mainQHQS = _mainQHQS;
            final boolean rightQHQS = _rightQHQS;

            // Without any switcher, the center title is shown at once and a tap sends its jump
            // info to jumpNative. If only the right side is a switcher, the center title is set
            // later, inside the account-check callback.
            if (!mainQHQS && !rightQHQS) {
                setCenterTitle(mainTitle, subTitle, mainJumpInfo, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(mainJumpInfo))
                            StockWebDelegate.getInstance().jumpNative(JDWebBaseActivity.this, mainJumpInfo);
                    }
                });
            }

            // A normal right button is added whenever the right side is not a switcher, even if
            // the center is one.
            if (!rightQHQS) {
                setRightBtn(rightTitle, rightJumpInfo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(rightJumpInfo))
                            StockWebDelegate.getInstance().jumpNative(JDWebBaseActivity.this, rightJumpInfo);
                    }
                });
            }

            if (mainQHQS || rightQHQS) {
                // For switchers, the subtitle becomes the stored broker name once the account
                // check returns. If result is true and the center is the switcher, the title gets
                // an arrow, and a tap checks the account again and opens the broker list. If
                // result is false, a right switcher is removed.
                StockWebDelegate.getInstance().checkTradeInfo(this, false, new StockWebDelegate.OnAccountCheckListener() {
                    @Override
                    public void onAccountChecked(boolean ret, boolean result) {
                        String currentBrokerName = JDWebPreference.getBrokerName(JDWebBaseActivity.this);
                        if (result) {
                            if (mainQHQS) {
                                setCenterTitle(mainTitle, currentBrokerName, mainJumpInfo, true, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        StockWebDelegate.getInstance().checkTradeInfo(JDWebBaseActivity.this, true, new StockWebDelegate.OnAccountCheckListener() {
                                            @Override
                                            public void onAccountChecked(boolean ret, boolean result) {
                                                popupBrokerageListDlg(JDWebBaseActivity.this, new OnBrokerSelectedListener() {
                                                    @Override
                                                    public void onBrokerSelected() {
                                                        setBrokerSelect();
                                                    }
                                                });
                                            }
                                        });
                                    }
                                });
                            } else {
                                setCenterTitle(mainTitle, currentBrokerName, mainJumpInfo, false, null);
                            }
                        } else {
                            setCenterTitle(mainTitle, currentBrokerName, mainJumpInfo, false, null);
                        }
                        if (rightQHQS) {
                            if (result) {
                                setRightBtn(rightTitle, rightJumpInfo, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        StockWebDelegate.getInstance().checkTradeInfo(JDWebBaseActivity.this, true, new StockWebDelegate.OnAccountCheckListener() {
                                            @Override
                                            public void onAccountChecked(boolean ret, boolean result) {
                                                popupBrokerageListDlg(JDWebBaseActivity.this, new OnBrokerSelectedListener() {
                                                    @Override
                                                    public void onBrokerSelected() {
                                                        setBrokerSelect();
                                                    }
                                                });
                                            }
                                        });
                                    }
                                });
                            } else {
                                removeTitleRight();
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts broker switches made on the same page path since the last reset. onBack treats any
     * non-zero value as a reason to close instead of going back in history.
     */
    int selectedCount = 0;
    /**
     * Path part of the URL that the last broker switch loaded, used to tell a repeated switch on
     * the same page from a new page.
     */
    String preTail = "";
    /**
     * Makes the broker stored in JDWebPreference the default and deletes all WebStorage data. It
     * keeps the current URL from "/JDStockWeb" onward and loads that on the broker's host. For
     * example, with a URL ending in "/JDStockWeb/trade", the tail is "/JDStockWeb/trade" and the
     * new URL is the host followed by that tail.
     */
    private void setBrokerSelect(){

        String broker_id = JDWebPreference.getBrokerId(JDWebBaseActivity.this);
        StockWebDelegate.getInstance().setDefaultBroker(JDWebBaseActivity.this, broker_id);
        WebStorage.getInstance().deleteAllData();
        String brokerage_address = JDWebPreference.getBrokerHost(JDWebBaseActivity.this);
        String url = mWapFragment.getWebView().getUrl();
        int indexof = url.indexOf("/JDStockWeb");
        String tail = url.substring(indexof);
        // The same tail as the last switch increments the count; a different tail restarts it at
        // 1. Either way the count is non-zero afterwards.
        if(!preTail.endsWith(tail)){
            selectedCount = 0;
            ++selectedCount;
        }else{
            ++selectedCount;
        }
        preTail = tail;
        String new_url = brokerage_address + tail;
        mWapFragment.getWebView().loadUrl(new_url);
    }

    /**
     * The click handler is always replaced; a null listener leaves the title tappable but without
     * effect. The arrow shows only when isArrow is true.
     */
    public void setCenterTitle(final String mainTitle, final String subTitle, final String jumpInfo, final boolean isArrow, final View.OnClickListener onClickListener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(mainTitle)) {
                    mMainTitleTv.setText(mainTitle);
                    mMainTitleTv.setVisibility(View.VISIBLE);
                } else {
                    mMainTitleTv.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(subTitle)) {
                    mSubTitleTv.setText(subTitle);
                    mSubTitleTv.setVisibility(View.VISIBLE);
                } else {
                    mSubTitleTv.setVisibility(View.GONE);
                }
                mArrowIv.setVisibility(isArrow ? View.VISIBLE : View.GONE);
                mMiddleTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickListener != null) {
                            onClickListener.onClick(v);
                        }
                    }
                });
            }
        });
    }

    /**
     * Posts the right-button creation to the UI thread; addTitleRight replaces any right view that
     * is already there.
     */
    private void setRightBtn(final String title, final String jumpInfo, final View.OnClickListener onClickListener) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                addTitleRight(new TitleBarTemplateText(JDWebBaseActivity.this, title, getResources().getDimension(R.dimen.font_size_level_16), new TitleBarTemplateText.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (onClickListener != null) {
                            onClickListener.onClick(view);
                        }
                    }
                }));
            }
        });
    }

    /**
     * Each list entry is cast to a String array: index 0 is the label and the first argument to
     * saveCurrentBroker, index 1 the code compared with the current account, index 2 the last
     * argument to saveCurrentBroker. The entry matching the current account is skipped. For
     * example, two entries with one current gives a dialog with a single button, while one entry
     * that is current only shows a toast.
     */
    private void popupBrokerageListDlg(final Activity activity, final OnBrokerSelectedListener onBrokerSelectedListener) {
        final BottomDialog mDialog = new BottomDialog(activity);
        boolean isAdd = false;
        TradeBroker currentTradeBroker = JDWebPreference.readCurrentAccount(activity);
        String current_account = currentTradeBroker.code;
        mDialog.setStatisticsId(currentTradeBroker.name);
        List<?> trade_account_list = StockWebDelegate.getInstance().readBrokerageManageList(activity);

        for (int i = 0; i < trade_account_list.size(); i++) {
            final String[] cur_broker = (String[]) trade_account_list.get(i);
            if (current_account.equals(cur_broker[1])) {
                continue;
            }
            isAdd = true;
            mDialog.addButton(cur_broker[0], new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog closes and the choice is saved before the listener runs, so
                    // setBrokerSelect reads the newly saved broker from preferences.
                    mDialog.dismiss();
                    StockWebDelegate.getInstance().saveCurrentBroker(activity, cur_broker[0], cur_broker[1], cur_broker[2]);
                    onBrokerSelectedListener.onBrokerSelected();
                }
            });
        }

        if (isAdd) {
            mDialog.show();
        } else {
            ToastUtils.showMiddleToast(activity, "当前没有可以切换的券商");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Routes by the decimal prefix of the request code: 1001 goes to ScanPhotoManager, 2003 to
        // TakeVideoManager, 3002 to TakeBothwayVideoManager. Codes with none of these prefixes are
        // ignored here.
        if (("" + requestCode).startsWith("100")) {
            ScanPhotoManager.getInstance().onActivityResult(this, requestCode, resultCode, intent);
        }
        if (("" + requestCode).startsWith("200")) {
            TakeVideoManager.getInstance().onActivityResult(this, requestCode, resultCode, intent);
        }
        if (("" + requestCode).startsWith("300")) {
            TakeBothwayVideoManager.getInstance().onActivityResult(this, requestCode, resultCode, intent);
        }
    }

    /**
     * H5 原生插件录入照片
     *
     * @param args
     */
    public void recogIdCard(JSONArray args, CallbackContext callbackContext) {
        // The manager starts the capture and keeps the Cordova callback; the result comes back
        // through onActivityResult.
        ScanPhotoManager.getInstance().recogIdCard(this, args, callbackContext);
    }

    /**
     * H5原生插件录入视频
     *
     * @param args
     */
    public void takeVideo(JSONArray args, CallbackContext callbackContext) {
        TakeVideoManager.getInstance().takeVideo(this, args, callbackContext);
    }

    public void playVideo(JSONArray args, CallbackContext callbackContext) {
        // Only the activity is passed on; args and callbackContext are not used.
        TakeVideoManager.getInstance().playVideo(this);
    }

    /**
     * 双向录像
     */
    public void takeBothwayVideo(JSONArray args, CallbackContext callbackContext) {
        TakeBothwayVideoManager.getInstance().takeVideo(this, args, callbackContext);
    }

    public void jumpOpenHelpCener(){
        String helpCenterUrl = StockWebDelegate.getInstance().getHelpCenterUrl(JDWebBaseActivity.this);
        if(!StringUtil.isEmpty(helpCenterUrl)){
            // Builds a single-quoted JSON-like string with "t" set to "w" and "p" set to the help
            // center URL; for example, a URL u gives {'t':'w','p':'u'} for jumpNative. An empty
            // URL shows a failure toast instead.
            String passParams = "{'t':'"+"w"+"','p':'" + helpCenterUrl + "'}";
            StockWebDelegate.getInstance().jumpNative(JDWebBaseActivity.this, passParams);
        }else{
            ToastUtils.showCustomToast(JDWebBaseActivity.this, "连接帮助中心失败");
        }
    }

    @Override
    protected void onDestroy() {
        // Lets the fragment release its web resources and cancels any dialog that DialogUtils
        // holds for this activity.
        super.onDestroy();
        if (mWapFragment != null) {
            mWapFragment.handleDestroy();
        }
        DialogUtils.getInstance().cancelDialog(JDWebBaseActivity.this);
    }

    /**
     * 券商列表选择后调用
     */
    public interface OnBrokerSelectedListener {
        /**
         * Called after popupBrokerageListDlg has dismissed the dialog and saved the chosen broker.
         */
        public void onBrokerSelected();
    }

    public void reloadWebView() {
        // Does nothing when no fragment exists. Any exception thrown while posting is swallowed,
        // so callers get no error.
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mWapFragment != null) {
                        mWapFragment.reloadWebView();
                    }
                }
            });
        } catch (Exception e) {
        }
    }
}
