/*
 * Shows the personal settings screen: a list of rows that each open a sub-screen, most of them
 * only after LoginHelper has logged the user in, plus a cache size readout with a clear action and
 * a real-name verification row. onCreate binds the views, fills the display-mode, cache and
 * verification labels, then wires the click listeners. onClick dispatches on the view id, and
 * onActivityResult uses the request codes to refresh a label or to finish this screen with a
 * result. isExpandSettingChanged decides whether backing out returns RESULT_OK, and authUrl is
 * filled asynchronously from the "person" config. The activity is registered on the event bus from
 * onCreate to onDestroy, so an AuthSuccess event refetches user info.
 */
package com.selroza.stock.personal.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.jd.jr.stock.core.bean.AuthSuccess;
import com.jd.jr.stock.core.util.PermissionUtils;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.bean.UserInfoBean;
import com.jd.jr.stock.frame.config.ConfigManager;
import com.jd.jr.stock.frame.config.bean.CommonConfigBean;
import com.jd.jr.stock.frame.jdrouter.path.RouterPaths;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.api.ApiService;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.prefs.UserPrefs;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.user.UserInfoManager;
import com.jd.jr.stock.frame.utils.CacheUtils;
import com.jd.jr.stock.frame.utils.DialogUtils2;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.talrinor.payment.jdpaysdk.JDPay;
import com.talrinor.payment.jdpaysdk.JDPaySetting;
import com.talrinor.payment.jdpaysdk.counter.entity.CPPaySettingEntranceParam;

import org.greenrobot.eventbus.Subscribe;
import com.jd.jr.stock.frame.utils.IntentUtils;
import java.util.Map;

/**
 * 我的设置页面
 */
@Route(path = "/jdRouterGroupStock/setting")
public class PersonalSettingActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Opens the settings with the given extras (may be null); requestCode 0 wants no result.
     */
    public static void start(Context context, int requestCode, Map<String, Object> params) {
        // Every entry of params is copied into the intent as an extra through IntentUtils.
        Intent intent = new Intent(context, PersonalSettingActivity.class);
        if (params != null) {
            IntentUtils.putExtras(intent, params);
        }
        // A nonzero requestCode needs an Activity context, because the cast below throws
        // ClassCastException for any other Context.
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    /**
     * 账户设置
     */
    private RelativeLayout accountLayout;
    /**
     * 支付设置
     */
    private RelativeLayout payLayout;
    /**
     * 推送设置
     */
    private RelativeLayout pushLayout;
    /**
     * 涨跌设置
     */
    private RelativeLayout riseFallLayout;
    /**
     * 首页设置
     */
    private RelativeLayout homeLayout;
    /**
     * 关于我们
     */
    private RelativeLayout aboutLayout;
    /**
     * All view fields stay null until initViews binds them.
     */
    private RelativeLayout privacyLayout, cleanCacheLayout, authRealNameLayout;
    private TextView notificationText, displayText, cacheText, authRealNameText;
    private ImageView authArrowImage;
    /**
     * Holds the id of the last clicked row that needs login (account, push or home).
     * onActivityResult reads it when request code 9008 returns and then resets it to 0.
     */
    private int pendingClickId;
    /** 是否变更扩展设置 */
    private boolean isExpandSettingChanged = false;
    /**
     * Holds the verification page URL from the "person" config. It is empty until that config
     * arrives and also when the config has no auth_url, and the verification row opens it as it
     * stands.
     */
    private String authUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_setting);
        skipArgs = "设置";
        // Registration here is paired with unregistration in onDestroy, so the AuthSuccess
        // subscriber fires only while this activity exists.
        EventBusUtils.register(this);
        initViews();
        // These three use the view fields, so they must stay after initViews, which binds
        // them; run earlier, they would hit null fields.
        updateDisplayModeText();
        refreshCacheAndAuthState();
        initListeners();
        // Initialises the payment SDK's settings module with this activity, so it is ready before
        // the pay row calls JDPay.paySetting.
        JDPaySetting.init(this);
    }

    private void initViews() {
        // The title bar back arrow and the system back key both go through exitWithResult, so the
        // caller gets the same result either way.
        setTitleLeft(new TitleBarTemplateImage(PersonalSettingActivity.this, R.mipmap.ic_common_back_dark_black, new TitleBarTemplateImage.ClickListener() {
            @Override
            public void onClick(View v) {
                exitWithResult(isExpandSettingChanged);
            }
        }));
        addTitleMiddle(new TitleBarTemplateText(PersonalSettingActivity.this, "我的设置", getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));

        accountLayout = (RelativeLayout) findViewById(R.id.ll_personal_setting_account);
        payLayout = (RelativeLayout) findViewById(R.id.rl_personal_setting_pay);
        pushLayout = (RelativeLayout) findViewById(R.id.ll_personal_setting_news);
        riseFallLayout = (RelativeLayout) findViewById(R.id.rl_personal_setting_hzld);
        homeLayout = (RelativeLayout) findViewById(R.id.ll_personal_setting_home);
        aboutLayout = (RelativeLayout) findViewById(R.id.ll_personal_setting_about);
        privacyLayout = (RelativeLayout) findViewById(R.id.ll_personal_setting_privacy);
        cleanCacheLayout = (RelativeLayout) findViewById(R.id.ll_personal_setting_clean_cache);
        authRealNameLayout = (RelativeLayout) findViewById(R.id.ll_personal_setting_auth_real_name);

        notificationText = (TextView) findViewById(R.id.tv_notifycation_text);
        displayText = (TextView) findViewById(R.id.tv_display_text);
        cacheText = (TextView) findViewById(R.id.tv_cache_text);
        authRealNameText = (TextView) findViewById(R.id.tv_auth_real_name);
        authArrowImage = (ImageView) findViewById(R.id.iv_auth_right);
        // The label stays empty while notifications are on and reads 未启用 when they are off. Below
        // API 19 the check is skipped, and any exception from it is swallowed, which leaves the
        // label empty.
        notificationText.setText("");
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (PermissionUtils.isNotificationsEnabled(this)) {
                    notificationText.setText("");
                } else {
                    notificationText.setText("未启用");
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtils.unregister(this);
    }

    /**
     * 打开跳转页面
     */
    private void initListeners() {
        // The verification row is not wired here. refreshCacheAndAuthState attaches or removes its
        // listener depending on the verification state.
        accountLayout.setOnClickListener(this);
        payLayout.setOnClickListener(this);
        pushLayout.setOnClickListener(this);
        riseFallLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
        homeLayout.setOnClickListener(this);
        cleanCacheLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each branch reports the click through StatisticsBuilder with an order value and a row
        // label, then opens its target. For the rows wrapped in LoginHelper.login, both the report
        // and the navigation happen only in onLoginSuccess.
        switch (v.getId()) {
            case R.id.ll_personal_setting_account:
                // The row id is recorded before login, so onActivityResult can tell which row
                // started a login that comes back with request code 9008.
                pendingClickId = v.getId();
                LoginHelper.login(PersonalSettingActivity.this, new LoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        new StatisticsBuilder().setOrder("", "", "0").setMaterial("", getResources().getString(R.string.personal_setting_account)).reportClick(PersonalSettingActivity.this, "jdgp_mine_setting_itemclick");
                        // Uses request code 9001. A RESULT_OK from the account screen makes this
                        // screen finish with RESULT_OK too.
                        PersonalAccountActivity.launch(PersonalSettingActivity.this, 9001);
                    }

                    @Override
                    public void onLoginFail(String errMsg) {

                    }
                });

                break;
            case R.id.ll_personal_setting_auth_real_name:
                // With a pin, the verification page opens at once using authUrl. Without one,
                // login runs first, and success only refetches user info, which refreshes this row
                // instead of opening the page.
                if (LoginUtils.hasPin()) {
                    new StatisticsBuilder().setOrder("", "", "1")
                            .setMaterial("", getResources().getString(R.string.personal_auth_real_name))
                            .reportClick(PersonalSettingActivity.this, "jdgp_mine_setting_itemclick");
                    LoginUtils.openWapPage(PersonalSettingActivity.this, "实名认证", authUrl);
                    break;
                } else {
                    LoginHelper.login(this, new LoginListener() {
                        @Override
                        public void onLoginSuccess() {
                            requestUserInfo();
                        }

                        @Override
                        public void onLoginFail(String errMsg) {
                        }
                    });
                }
                break;
            case R.id.rl_personal_setting_pay:
                LoginHelper.login(PersonalSettingActivity.this, new LoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        new StatisticsBuilder().setOrder("", "", "2")
                                .setMaterial("", "支付设置")
                                .reportClick(PersonalSettingActivity.this, "jdgp_mine_setting_itemclick");
                        // The entrance parameters are built inside onLoginSuccess, so the pin and
                        // session key read from LoginUtils belong to the logged-in user.
                        CPPaySettingEntranceParam paySettingEntranceParam = new CPPaySettingEntranceParam();
                        paySettingEntranceParam.setAppSource("jdstock");
                        paySettingEntranceParam.setPin(LoginUtils.getPin2());
                        paySettingEntranceParam.setSessionKey(LoginUtils.getA22());
                        JDPay.paySetting(PersonalSettingActivity.this, paySettingEntranceParam);
                    }

                    @Override
                    public void onLoginFail(String errMsg) {

                    }
                });


                break;
            case R.id.ll_personal_setting_news:
                pendingClickId = v.getId();

                LoginHelper.login(PersonalSettingActivity.this, new LoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        new StatisticsBuilder().setOrder("", "", "3").setMaterial("", "推送设置").reportClick(PersonalSettingActivity.this, "jdgp_mine_setting_itemclick");
                        try {
                            // Below API 19 the push screen opens with no check. From API 19 up,
                            // disabled notifications bring up a dialog whose confirm button opens
                            // this app's system details page with request code 9066, and
                            // onActivityResult rechecks the label for 9066 only in its non-OK
                            // branch.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                if (PermissionUtils.isNotificationsEnabled(PersonalSettingActivity.this)) {
                                    NewPersonalPushSetActivity.launch(PersonalSettingActivity.this, 0);
                                } else {
                                    DialogUtils2.getInstance().showDialog(PersonalSettingActivity.this, getString(R.string.common_dialog_warm_prompt), getString(R.string.personal_push_set_tips), getString(R.string.personal_push_set_cancel), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }, getString(R.string.personal_push_set_go_set), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            dialog.dismiss();
                                            Intent intent = new Intent();
                                            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                                            intent.setData(Uri.fromParts("package", getPackageName(), null));
                                            startActivityForResult(intent, 9066);
                                        }
                                    });
                                }
                            } else {
                                NewPersonalPushSetActivity.launch(PersonalSettingActivity.this, 0);
                            }
                        } catch (Exception e) {

                        }
                    }

                    @Override
                    public void onLoginFail(String errMsg) {

                    }
                });

                break;
            case R.id.rl_personal_setting_hzld:
                new StatisticsBuilder().setOrder("", "", "4").setMaterial("", "涨跌设置").reportClick(PersonalSettingActivity.this, "jdgp_mine_setting_itemclick");
                // Uses request code 9018. A RESULT_OK makes onActivityResult reread the display
                // mode into displayText.
                PersonalDisplaySettingActivity.launch(this, 9018);
                break;
            case R.id.ll_personal_setting_home:
                pendingClickId = v.getId();
                LoginHelper.login(PersonalSettingActivity.this, new LoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        new StatisticsBuilder().setOrder("", "", "5").setMaterial("", "首页设置").reportClick(PersonalSettingActivity.this, "jdgp_mine_setting_itemclick");
                        Router.getInstance().to(RouterPaths.getPath("home_setting")).go();
                    }

                    @Override
                    public void onLoginFail(String errMsg) {

                    }
                });

                break;
            case R.id.ll_personal_setting_about:
                new StatisticsBuilder().setOrder("", "", "0").setMaterial("", "关于我们").reportClick(this, "jdgp_mine_setting_itemclick");
                // Uses request code 9002. An OK result falls to the last else in onActivityResult,
                // which finishes this screen and passes the same result code and data on.
                PersonalAboutActivity.launch(this, 9002);
                break;
            case R.id.ll_personal_setting_privacy:
                new StatisticsBuilder().setOrder("", "", "1").setMaterial("", "隐私设置").reportClick(this, "jdgp_mine_setting_itemclick");
                // Also uses 9002, so an OK result from the privacy screen finishes this screen the
                // same way the about screen does.
                PersonalSettingPrivacyActivity.start(this, 9002);
                break;

            case R.id.ll_personal_setting_clean_cache:
                new StatisticsBuilder().setOrder("", "", "0").setMaterial("", getResources().getString(R.string.personal_clean_cache)).reportClick(this, "jdgp_mine_setting_itemclick");
                showClearCacheDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Only the confirm button clears the cache. It then shows a toast and sets the label straight
     * to 0B instead of measuring the cache again.
     */
    private void showClearCacheDialog() {
        DialogUtils2.getInstance().showMessageDialog(PersonalSettingActivity.this, "确认清除本地缓存", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }, "确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                CacheUtils.clearAllCache(PersonalSettingActivity.this);
                ToastUtils2.show(PersonalSettingActivity.this, "清除成功");
                cacheText.setText("0B");
            }
        });
    }

    /**
     * EventBus calls this for each AuthSuccess posted while the activity is registered. It
     * refetches user info so that the verification row updates.
     */
    @Subscribe
    public void onEventMainThread(AuthSuccess success) {
        requestUserInfo();
    }


    /**
     * Does nothing when there is no pin. Otherwise it fetches user info on the RxJava io
     * scheduler. A result with non-null data is stored in UserPrefs as Gson JSON, and then
     * refreshCacheAndAuthState runs, which also requests the person config again. Failures are
     * ignored.
     */
    private void requestUserInfo() {
        if (LoginUtils.hasPin()) {
            RequestBuilder<ApiService> requestBuilder = new RequestBuilder<>();
            requestBuilder.createService(this, ApiService.class).execute(new ResponseCallback() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(Object o) {
                    UserInfoBean user = (UserInfoBean) o;
                    if (user != null && user.data != null) {
                        UserPrefs.saveUserInfo(PersonalSettingActivity.this, new Gson().toJson(user));
                        refreshCacheAndAuthState();

                    }

                }

                @Override
                public void onFailure(String code, String msg) {

                }
            }, requestBuilder.getService().getUserInfo().subscribeOn(io.reactivex.schedulers.Schedulers.io()));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK, 9018 refreshes the display label, 9008 completes the pending row action,
        // 9001 passes OK up, and any other code finishes this screen, forwarding resultCode and
        // data. A non-OK result matters only for 9066.
        if (resultCode == RESULT_OK) {
            if (requestCode == 9018) {
                updateDisplayModeText();
            } else if (requestCode == 9008) {
                switch (pendingClickId) {
                    case R.id.ll_personal_setting_account:
                        // After a login started from the account row, the flag is set, so leaving
                        // later returns RESULT_OK.
                        if (LoginUtils.hasPin()) { // 登录成功
                            isExpandSettingChanged = true;
                        }
                        break;
                    case R.id.ll_personal_setting_news:
                        if (LoginUtils.hasPin()) { // 登录成功
                            // For the push row, the push screen opens directly once a pin exists.
                            NewPersonalPushSetActivity.launch(this, 0);
                        }
                        break;
                }
                // The id is cleared so that a later 9008 result without a new row click matches no
                // case.
                pendingClickId = 0;
            } else if (requestCode == 9001) {
                finishWithResult(RESULT_OK);
            } else {
                finishWithIntent(resultCode, data);
            }
        } else {
            try {
                if (requestCode == 9066) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        if (PermissionUtils.isNotificationsEnabled(this)) {
                            notificationText.setText("");
                        } else {
                            notificationText.setText("未启用");
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onBackPressed() {
        exitWithResult(isExpandSettingChanged);
    }


    /**
     * Example: after a login from the account row the flag is true, so back returns RESULT_OK.
     * Otherwise the caller gets RESULT_CANCELED.
     */
    private void exitWithResult(boolean isExpandSetting) {
        if (isExpandSetting) {
            finishWithResult(RESULT_OK);
        } else {
            finishWithResult(RESULT_CANCELED);
        }
    }

    private void updateDisplayModeText() {
        // A setting of 0 shows 红涨绿跌 and 1 shows 绿涨红跌. Any other value leaves whatever text the
        // label already had. The setting can be read up to twice.
        if (LoginUtils.getDisplaySetting(this) == 0) {
            displayText.setText("红涨绿跌");
        } else if (LoginUtils.getDisplaySetting(this) == 1) {
            displayText.setText("绿涨红跌");
        }
    }

    /**
     * 刷新缓存和认证状态
     */
    private void refreshCacheAndAuthState() {
        // Any exception while measuring the cache clears the label instead of leaving stale text.
        try {
            // 显示缓存
            String totalCacheSize = CacheUtils.getTotalCacheSize(this);
            cacheText.setText("" + totalCacheSize);
        } catch (Exception e) {
            cacheText.setText("");
        }
        //展示实名认证
        if (LoginUtils.isVerify()) {
            authRealNameText.setText(UserInfoManager.getInstance().getRealName());
            authRealNameLayout.setBackgroundResource(R.drawable.comm_shape_bg_white);
            authRealNameLayout.setOnClickListener(null);
            authArrowImage.setVisibility(View.GONE);
        } else {
            authRealNameText.setText("去认证");
            authRealNameLayout.setOnClickListener(this);
            authRealNameLayout.setBackgroundResource(R.drawable.custom_item_selector);
            authArrowImage.setVisibility(View.VISIBLE);
        }
        // Requests the person config on every refresh. authUrl becomes auth_url when data, text
        // and that value are all present and non-empty, and is empty otherwise. The listener
        // returns true only in the first case.
        ConfigManager.getInstance().requestConfig(this, "person", new ConfigManager.ConfigListener() {
            @Override
            public boolean onConfigLoaded(CommonConfigBean configBean) {
                if (null != configBean.data && null != configBean.data.text && !StringUtils.isEmpty(configBean.data.text.auth_url)) {
                    authUrl = configBean.data.text.auth_url;
                    return true;
                } else {
                    authUrl = "";
                    return false;
                }
            }
        });
    }
}
