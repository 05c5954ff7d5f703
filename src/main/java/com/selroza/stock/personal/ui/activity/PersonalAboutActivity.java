/*
 * Shows the about page: a version label, a top area sized to two fifths of the screen height, and
 * four tappable rows. The rows check for updates, open the feedback picker after login, and open
 * the statement and privacy web pages through the router. onCreate looks up the views, binds
 * clicks and shows the version, then asks ConfigManager for the "urlInfo" config, which fills the
 * two page URLs. Until that config arrives, taps on the statement and privacy rows do nothing.
 * Update checks run through one VersionFuncsRequest field, and an unfinished request is cancelled
 * before a new one starts.
 */
package com.selroza.stock.personal.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jd.jr.stock.core.update.install.VersionUpdater;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.bean.VersionFuncsBean;
import com.jd.jr.stock.frame.config.ConfigManager;
import com.jd.jr.stock.frame.config.bean.CommonConfigBean;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.login.LoginHelper;
import com.jd.jr.stock.frame.login.callback.LoginListener;
import com.jd.jr.stock.frame.statistics.StatisticsBuilder;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils2;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;
import com.selroza.stock.news.ui.activity.SuggestionKindPickerActivity;
import com.selroza.stock.personal.request.VersionFuncsRequest;

/**
 * Describe：关于页面
 */
@Route(path = "/jdRouterGroupStock/about")
public class PersonalAboutActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Opens the about page for a page that waits for its result, as launch does.
     */
    public static void start(Context context, int requestCode) {
        // Delegates unchanged, so the same Activity cast in launch applies here.
        launch(context, requestCode);
    }

    /**
     * Shows the installed version name with a V prefix; set once in onCreate by showVersion.
     */
    private TextView versionText;
    private LinearLayout updateLayout;
    private LinearLayout statementLayout;
    private LinearLayout reportLayout;
    private LinearLayout privacyLayout;
    private LinearLayout topLayout;
    /**
     * The last update request started by checkUpdate, or null before the first tap; it is kept so
     * a still-running request can be cancelled when the row is tapped again.
     */
    private VersionFuncsRequest updateTask;
    /**
     * Privacy page URL from the urlInfo config field yszc; null until the config callback runs,
     * and the privacy row ignores taps while it is empty.
     */
    private String privacyUrl;
    /**
     * Statement page URL from the urlInfo config field mzsm; null until the config arrives, and
     * the statement row returns early while it is empty.
     */
    private String statementUrl;

    /**
     * 启动
     *
     * @param context     上下文
     * @param requestCode 请求code
     */
    public static void launch(Context context, int requestCode) {
        // startActivityForResult needs an Activity, so a non-Activity context fails with
        // ClassCastException on the cast below.
        Intent intent = new Intent(context, PersonalAboutActivity.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_new_about);
        skipArgs = "关于";
        addTitleMiddle(new TitleBarTemplateText(this, "关于我们",
                getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        // This must run first: initListeners and showVersion use the views that initViews
        // looks up, and would throw NullPointerException without them.
        initViews();
        initListeners();
        showVersion();
        // Each URL field is assigned whenever data.url exists, even if the other one is empty.
        ConfigManager.getInstance().requestConfig(this, "urlInfo", new ConfigManager.ConfigListener() {
            @Override
            public boolean onConfigLoaded(CommonConfigBean config) {
                boolean ret = false;
                if (config != null) {
                    if (config.data != null && config.data.url != null) {
                        privacyUrl = config.data.url.yszc;
                        statementUrl = config.data.url.mzsm;
                        // The listener reports true only when both URLs are non-empty; for
                        // example, a present yszc with an empty mzsm still sets privacyUrl but
                        // returns false.
                        ret = !(StringUtils.isEmpty(privacyUrl) || StringUtils.isEmpty(statementUrl));
                    }
                }
                return ret;
            }
        });

    }

    /**
     * 实例化控件，适配手机
     */
    private void initViews() {
        versionText = findViewById(R.id.iv_personal_setting_version_value);
        updateLayout = findViewById(R.id.tv_personal_setting_update);
        statementLayout = findViewById(R.id.tv_personal_setting_statement);
        reportLayout = findViewById(R.id.tv_personal_setting_report);
        privacyLayout = findViewById(R.id.tv_personal_ystk);
        topLayout = findViewById(R.id.ll_about_top);
        //设置top层为窗口高度的2/5
        topLayout.getLayoutParams().height = DeviceInfo2.getInstance(this).getScreenHeight() * 2 / 5;
        topLayout.requestLayout();
    }

    /**
     * 绑定点击事件
     */
    private void initListeners() {
        updateLayout.setOnClickListener(this);
        statementLayout.setOnClickListener(this);
        reportLayout.setOnClickListener(this);
        privacyLayout.setOnClickListener(this);
    }

    /**
     * 显示版本号
     */
    private void showVersion() {
        versionText.setText("V" + DeviceInfo2.getInstance(this).getVersionName());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_personal_setting_update:
                // The click is recorded before the request starts, so it is logged even if a
                // running request gets cancelled.
                new StatisticsBuilder().reportClick(this, "jdgp_mine_setting_aboutus_appupdateclick");
                checkUpdate();
                break;
            case R.id.tv_personal_setting_report:
                // Feedback needs a logged-in user: the click is reported and
                // SuggestionKindPickerActivity opens only in onLoginSuccess, and a failed login
                // leaves the page unchanged.
                LoginHelper.login(PersonalAboutActivity.this, new LoginListener() {
                    @Override
                    public void onLoginSuccess() {
                        new StatisticsBuilder().reportClick(PersonalAboutActivity.this, "jdgp_mine_setting_aboutus_reportclick");
                        startActivity(new Intent(PersonalAboutActivity.this, SuggestionKindPickerActivity.class));
                    }

                    @Override
                    public void onLoginFail(String fail) {
                    }
                });
                break;
            case R.id.tv_personal_setting_statement:
                // Returning here skips the statistics call as well as the navigation.
                if (StringUtils.isEmpty(statementUrl))
                    return;
                new StatisticsBuilder().reportClick(PersonalAboutActivity.this, "jdgp_mine_setting_aboutus_usetermclick");
                String statementParam = RouterBuilder.getInstance().createSkip()
                        .encodeUrl(statementUrl).build();
                Router.getInstance().withPath("/jdRouterGroupCore/w").withString("key_skip_param", statementParam).navigate();
                break;
            case R.id.tv_personal_ystk:
                if (StringUtils.isEmpty(privacyUrl))
                    return;
                new StatisticsBuilder().reportClick(PersonalAboutActivity.this, "jdgp_mine_setting_aboutus_privacyclick");
                // Unlike the statement page, the privacy page also gets a title string from
                // resources before the URL is encoded.
                String privacyParam = RouterBuilder.getInstance().createSkip()
                        .encodeTitle(getResources().getString(R.string.personal_about_ystk))
                        .encodeUrl(privacyUrl).build();
                Router.getInstance().withPath("/jdRouterGroupCore/w").withString("key_skip_param", privacyParam).navigate();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result for request 9008 opens the feedback picker; any other code or
        // result is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 9008:
                    Intent reportIntent = new Intent();
                    reportIntent.setClass(this, SuggestionKindPickerActivity.class);
                    startActivity(reportIntent);
                    break;
                default:
                    break;
            }
        }
    }

    // 启动异步任务更新
    private void checkUpdate() {
        // A request not yet FINISHED is cancelled so that only one update check shows its result.
        if (updateTask != null && updateTask.getStatus() != AsyncTask.Status.FINISHED) {
            updateTask.execCancel(true);
        }
        updateTask = new VersionFuncsRequest(this, false) {
            @Override
            protected void onExecSuccess(VersionFuncsBean bean) {
                handleVersionFuncs(bean);
            }

            protected void handleVersionFuncs(VersionFuncsBean bean) {
                // A null response or null data shows nothing at all.
                if (bean != null && bean.data != null) {
                    // An empty update flag or "n" means no update and shows a toast; any other
                    // value passes bean.data to VersionUpdater's update dialog.
                    if (StringUtils.isEmpty(bean.data.update) ||
                            "n".equals(bean.data.update)) {
                        ToastUtils2.showToast(PersonalAboutActivity.this, "已经是最新版本");
                    } else {
                        new VersionUpdater(PersonalAboutActivity.this).showUpdateDialog(bean.data);
                    }
                }
            }
        };
        updateTask.exec();
    }
}
