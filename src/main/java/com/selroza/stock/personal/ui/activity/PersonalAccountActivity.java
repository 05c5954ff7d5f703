/*
 * Shows the account and security screen: avatar and nickname from LoginUtils, a phone-binding row,
 * a change-password row and a logout button. The three page URLs come from the "person" config,
 * and each row opens its URL with a title through LoginUtils.openWapPageAlt. The phone row's texts
 * depend on whether LoginUtils.getJdMobile is empty; they are set in initViews and again after
 * user info is reloaded for request 9002. A confirmed logout calls SessionManager.logout. A
 * LogoutEvent, received only between onResume and onPause, finishes with RESULT_OK, while the back
 * key and the title back button finish with RESULT_CANCELED.
 */
package com.selroza.stock.personal.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.bean.UserInfoBean;
import com.jd.jr.stock.frame.config.ConfigManager;
import com.jd.jr.stock.frame.config.bean.CommonConfigBean;
import com.jd.jr.stock.frame.event.LogoutEvent;
import com.jd.jr.stock.frame.network.RequestBuilder;
import com.jd.jr.stock.frame.network.callback.ResponseCallback;
import com.jd.jr.stock.frame.network.api.ApiService;
import com.jd.jr.stock.frame.prefs.UserPrefs;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.frame.utils.AppContextUtils;
import com.jd.jr.stock.frame.utils.DialogUtils2;
import com.jd.jr.stock.frame.utils.EventBusUtils;
import com.selroza.frame.utils.AccountMaskUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.image.ImageHelper;
import com.jd.jr.stock.frame.widget.CircleImageView;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.utils.SessionManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 账户与安全界面
 *
 */
public class PersonalAccountActivity extends BaseActivity implements View.OnClickListener {
    // 头像
    private CircleImageView avatarView;
    // 姓名
    private TextView nameText;
    // 退出账号按钮
    private Button logoutButton;
    // 修改密码layout
    private RelativeLayout modifyPasswordLayout;
    // 绑定手机layout
    private RelativeLayout bindPhoneLayout;
    /**
     * Title of the phone row; showPhoneBindState switches it between the bind and modify wording.
     */
    private TextView bindPhoneText;
    // 绑定手机描述text
    private TextView bindPhoneDescText;
    // 手机号
    private TextView phoneText;
    // 绑定手机网址
    private String bindMobileUrl = "";
    // 修改手机网址
    private String modifyMobileUrl = "";
    // 修改密码网址
    private String modifyPasswordUrl = "";

    /**
     * 启动账户
     *
     * @param context     上下文
     * @param requestCode 请求码
     */
    public static void launch(Context context, int requestCode) {
        // requestCode 0 means no result is wanted; any other code casts the context to Activity
        // and waits for a result.
        Intent intent = new Intent(context, PersonalAccountActivity.class);
        if (requestCode == 0) {
            context.startActivity(intent);
        } else {
            ((Activity) context).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_account);
        skipArgs = "账户与安全";
        // initViews must come first, because bindLogoutListener and loadAccountConfig use the
        // button, avatar and name views it looks up.
        initViews();
        bindLogoutListener();
        loadAccountConfig();
    }

    /**
     * Registration lasts only while resumed, so a LogoutEvent posted while this page is paused or
     * stopped does not reach onEventMainThread.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 注册事件总线
        EventBusUtils.register(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 注销事件总线
        EventBusUtils.unregister(this);
    }

    /**
     * 适配window
     */
    private void initViews() {
        //标题栏
        setTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back_dark_black, new TitleBarTemplateImage.ClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(RESULT_CANCELED);
            }
        }));
        addTitleMiddle(new TitleBarTemplateText(this, getString(R.string.personal_setting_account),
                getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));

        avatarView = findViewById(R.id.iv_account_head);
        nameText = findViewById(R.id.tv_account_name);
        logoutButton = findViewById(R.id.login_out_button);
        modifyPasswordLayout = findViewById(R.id.rl_modify_login_pwd);
        bindPhoneLayout = findViewById(R.id.bind_phone_layout);
        bindPhoneText = findViewById(R.id.bind_phone_tv);
        bindPhoneDescText = findViewById(R.id.bind_phone_desc_tv);
        phoneText = findViewById(R.id.phone_tv);
        bindPhoneLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mobile number is read again on every tap, so the choice of URL follows the
                // same test as showPhoneBindState even after a rebind.
                if (TextUtils.isEmpty(LoginUtils.getJdMobile())) {
                    new StatisticsBuilder().reportClick(PersonalAccountActivity.this, "jdgp_mine_setting_accountmanagement_bindphonenumberclick");
                    LoginUtils.openWapPageAlt(PersonalAccountActivity.this, "绑定手机号", bindMobileUrl);
                } else {
                    new StatisticsBuilder().reportClick(PersonalAccountActivity.this, "jdgp_mine_setting_accountmanagement_modifyhonenumberclick");
                    LoginUtils.openWapPageAlt(PersonalAccountActivity.this, "修改手机号", modifyMobileUrl);
                }
            }
        });
        modifyPasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new StatisticsBuilder().reportClick(PersonalAccountActivity.this, "jdgp_mine_setting_accountmanagement_modifyloginpasswordclick");
                // The password URL stays empty until the person config has loaded all three URLs.
                LoginUtils.openWapPageAlt(PersonalAccountActivity.this, "修改登陆密码", modifyPasswordUrl);
            }
        });
        // Runs once at startup; loadUserInfo runs it again after a reload.
        showPhoneBindState();
    }

    /**
     * 刷新手机号绑定状态
     */
    private void showPhoneBindState() {
        // An empty number shows the bind texts; otherwise the row shows the modify texts and the
        // number masked by AccountMaskUtils.
        String jdMobile = LoginUtils.getJdMobile();
        if (TextUtils.isEmpty(jdMobile)) {
            bindPhoneText.setText("绑定手机号");
            bindPhoneDescText.setText("绑定后实时短信验证");
            phoneText.setText("去绑定");
        } else {
            bindPhoneText.setText("修改手机号");
            bindPhoneDescText.setText("若手机更换请尽快修改");
            phoneText.setText(AccountMaskUtils.maskPhone(jdMobile));
        }
    }

    /**
     * 获取用户数据
     */
    private void loadUserInfo() {
        // Without a pin no request is made and the phone row is not refreshed.
        if (LoginUtils.hasPin()) {
            RequestBuilder<ApiService> f = new RequestBuilder<>();
            f.createService(this, ApiService.class)
                    .execute(new ResponseCallback<UserInfoBean>() {
                                 @Override
                                 public void onStart() {
                                 }

                                 @Override
                                 public void onSuccess(UserInfoBean data) {
                                     // The response JSON is saved to UserPrefs only when its data
                                     // is present, but showPhoneBindState runs in either case.
                                     if (data != null && data.data != null) {
                                         UserPrefs.saveUserInfo(PersonalAccountActivity.this, new Gson().toJson(data));
                                     }
                                     showPhoneBindState();
                                 }

                                 // Failures are ignored, so the row keeps its previous texts.
                                 @Override
                                 public void onFailure(String code, String msg) {

                                 }
                             },
                            f.getService().getUserInfo().subscribeOn(io.reactivex.schedulers.Schedulers.io()));
        }
    }

    /**
     * 绑定退出监听
     */
    private void bindLogoutListener() {
        logoutButton.setOnClickListener(this);
    }

    /**
     * 联网获取链接
     */
    private void loadAccountConfig() {
        // 设置头像图片
        ImageHelper.displayImageWithOptions(LoginUtils.getUserHeadImage(), avatarView, ImageHelper.defaultHeadOptions);
        // Avatar and nickname come from local login state, so they show before the config request
        // returns.
        nameText.setText(LoginUtils.getNickName());

        ConfigManager.getInstance().requestConfig(this, "person", new ConfigManager.ConfigListener() {
            @Override
            public boolean onConfigLoaded(CommonConfigBean configBean) {
                boolean ret = false;
                // Missing data or text clears all three URLs, so the rows open with an empty URL
                // until a later load succeeds.
                if (configBean.data != null && configBean.data.text != null) {
                    // The URLs are all or nothing: if any one of the three is empty, all are
                    // cleared and the listener reports false; only when all three are present are
                    // they stored and true returned.
                    if (StringUtils.isEmpty(configBean.data.text.bind_mobile_url)
                            || StringUtils.isEmpty(configBean.data.text.modify_password_url)
                            || StringUtils.isEmpty(configBean.data.text.modify_mobile_url)) {
                        bindMobileUrl = "";
                        modifyMobileUrl = "";
                        modifyPasswordUrl = "";
                    } else {
                        bindMobileUrl = configBean.data.text.bind_mobile_url;
                        modifyMobileUrl = configBean.data.text.modify_mobile_url;
                        modifyPasswordUrl = configBean.data.text.modify_password_url;
                        ret = true;
                    }
                } else {
                    bindMobileUrl = "";
                    modifyMobileUrl = "";
                    modifyPasswordUrl = "";
                }
                return ret;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_out_button:
                // Logout happens only from the confirm button's callback; the cancel button does
                // not run this listener.
                DialogUtils2.getInstance().showDialog(this, "提示", "确认退出吗？", "取消", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 退出登录
                        new StatisticsBuilder().reportClick(PersonalAccountActivity.this, "jdgp_mine_setting_accountmanagement_logoutclick");
                        // The dialog is dismissed before logging out, and the click is reported
                        // before either step.
                        dialog.dismiss();
                        SessionManager.getInstance().logout(AppContextUtils.getAppContext(), true);
                        StatisticsBuilder.create().reportDAU("", "", "", "7", "");
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 9002 reloads user info whatever the result code, so the phone row is refreshed
        // even on a cancelled result.
        switch (requestCode) {
            case 9002:
                loadUserInfo();
                break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LogoutEvent event) {
        finishWithResult(RESULT_OK);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The back key is handled here without calling super, so the default finish never runs;
        // other keys go to the base class.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult(RESULT_CANCELED);
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
