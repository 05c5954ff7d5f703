/*
 * Shows the privacy settings screen. It has rows for the privacy policy and the disclaimer, and
 * for camera, photo storage and microphone it shows a status label that opens this app's system
 * details page, plus an about link that opens an in-app web page. onCreate binds the views and
 * listeners, then requests two configs: "privacySetting" for the URLs and titles of the three
 * about pages, and "urlInfo" for the policy and disclaimer URLs. These fill the fields that
 * onClick later reads. onStart refreshes the permission labels each time the screen becomes
 * visible.
 */
package com.selroza.stock.personal.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jd.jr.stock.core.util.PermissionUtils;
import com.jd.jr.stock.core.privacy.PrivacyStatusManager;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.config.ConfigManager;
import com.jd.jr.stock.frame.config.bean.CommonConfigBean;
import com.jd.jr.stock.frame.jdrouter.utils.Router;
import com.jd.jr.stock.frame.jdrouter.utils.RouterBuilder;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.stock.R;

public class PersonalSettingPrivacyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The three about URLs start empty, the two urlInfo URLs start null, and the names hold
     * default titles. Until its config arrives, a link passes an unset URL to openH5Page.
     */
    private RelativeLayout privacyPolicyLayout, privacyRuleLayout;
    private TextView cameraStatusText, cameraAboutText, photoStatusText, photoAboutText, microphoneStatusText, microphoneAboutText;
    private String voiceUrl = "";
    private String cameraUrl = "";
    private String photoUrl = "";
    private String voiceName = "语音信息";
    private String cameraName = "访问相机";
    private String photoName = "图片与视频";
    private String privacyPolicyUrl;
    private String disclaimerUrl;

    /**
     * Code 0 starts the screen without a result. Any other code needs an Activity context, because
     * the cast throws ClassCastException otherwise.
     */
    public static void start(Context context, int code) {
        Intent i = new Intent(context, PersonalSettingPrivacyActivity.class);
        if (code == 0) {
            context.startActivity(i);
        } else {
            ((Activity) context).startActivityForResult(i, code);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_setting_privacy);
        skipArgs = "隐私设置";
        initViews();
        initListeners();
        // Each URL or name is taken only when non-empty, so otherwise the defaults above stay.
        // canUse turns false if any of the six values is missing. The about labels change only
        // when a name arrives, and initViews must bind them before this runs.
        ConfigManager.getInstance().requestConfig(PersonalSettingPrivacyActivity.this, "privacySetting", new ConfigManager.ConfigListener() {
            @Override
            public boolean onConfigLoaded(CommonConfigBean configBean) {
                // Example: a config with all three URLs but no voice_name still stores the URLs
                // and the other two names, yet the listener returns false.
                boolean canUse = null != configBean && null != configBean.data && null != configBean.data.url && null != configBean.data.text;
                if (null != configBean && null != configBean.data) {
                    if (null != configBean.data.url) {
                        if (!StringUtils.isEmpty(configBean.data.url.voice_url)) {
                            voiceUrl = configBean.data.url.voice_url;
                        } else {
                            canUse = false;
                        }
                        if (!StringUtils.isEmpty(configBean.data.url.access_camera_url)) {
                            cameraUrl = configBean.data.url.access_camera_url;
                        } else {
                            canUse = false;
                        }
                        if (!StringUtils.isEmpty(configBean.data.url.video_pictures_url)) {
                            photoUrl = configBean.data.url.video_pictures_url;
                        } else {
                            canUse = false;
                        }
                    }
                    if (null != configBean.data.text) {
                        if (!StringUtils.isEmpty(configBean.data.text.voice_name)) {
                            voiceName = configBean.data.text.voice_name;
                            microphoneAboutText.setText("《" + voiceName + "》");
                        } else {
                            canUse = false;
                        }
                        if (!StringUtils.isEmpty(configBean.data.text.access_camera_name)) {
                            cameraName = configBean.data.text.access_camera_name;
                            cameraAboutText.setText("《" + cameraName + "》");
                        } else {
                            canUse = false;
                        }
                        if (!StringUtils.isEmpty(configBean.data.text.video_pictures_name)) {
                            photoName = configBean.data.text.video_pictures_name;
                            photoAboutText.setText("《" + photoName + "》");
                        } else {
                            canUse = false;
                        }
                    }
                }
                return canUse;
            }
        });

        // Both URLs are stored even when empty, and the listener returns true only when both are
        // non-empty. A config without data or url leaves the fields as they were and returns
        // false.
        ConfigManager.getInstance().requestConfig(PersonalSettingPrivacyActivity.this, "urlInfo", new ConfigManager.ConfigListener() {
            @Override
            public boolean onConfigLoaded(CommonConfigBean configBean) {
                if (null != configBean && null != configBean.data && null != configBean.data.url) {
                    privacyPolicyUrl = configBean.data.url.yszc;
                    disclaimerUrl = configBean.data.url.mzsm;
                    return !StringUtils.isEmpty(privacyPolicyUrl) && !StringUtils.isEmpty(disclaimerUrl);
                }
                return false;
            }
        });

    }

    private void initViews() {
        addTitleMiddle(new TitleBarTemplateText(PersonalSettingPrivacyActivity.this, getString(R.string.personal_about_privacy), getResources().getDimension(R.dimen.stock_title_bar_middle_font_size)));
        privacyPolicyLayout = (RelativeLayout) findViewById(R.id.ll_privacy_policy);
        privacyRuleLayout = (RelativeLayout) findViewById(R.id.ll_privacy_rule);
        cameraStatusText = (TextView) findViewById(R.id.tv_allow_access_camera);
        cameraAboutText = (TextView) findViewById(R.id.tv_about_camera);
        photoStatusText = (TextView) findViewById(R.id.tv_allow_access_photo);
        photoAboutText = (TextView) findViewById(R.id.tv_about_photo);
        microphoneStatusText = (TextView) findViewById(R.id.tv_allow_access_microphone);
        microphoneAboutText = (TextView) findViewById(R.id.tv_about_microphone);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // This runs on every onStart, so the labels show permission changes made in system
        // settings while the screen was hidden.
        updatePermissionStatus(cameraStatusText, PermissionUtils.hasCameraPermission(this));
        updatePermissionStatus(photoStatusText, PermissionUtils.hasStoragePermission(this));
        // Monitoring starts first. The task posted 50 ms later stops it and only then reads the
        // microphone permission, while the camera and photo labels are read at once.
        PrivacyStatusManager.getInstance().startMonitor();
        getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                PrivacyStatusManager.getInstance().stopMonitor();
                updatePermissionStatus(microphoneStatusText, PermissionUtils.hasMicrophonePermission(PersonalSettingPrivacyActivity.this));
            }
        }, 50);
    }

    /**
     * Both states attach the same listener. It opens this app's system details page through the
     * APPLICATION_DETAILS_SETTINGS action with a package URI and awaits no result, and the next
     * onStart refreshes the label.
     */
    private void updatePermissionStatus(TextView btn, boolean hasPermission) {
        if (hasPermission) {
            btn.setText("已开启");
        } else {
            btn.setText("去设置");
        }
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            }
        });
    }


    /**
     * 打开跳转页面
     */
    private void initListeners() {
        privacyPolicyLayout.setOnClickListener(this);
        privacyRuleLayout.setOnClickListener(this);
        cameraAboutText.setOnClickListener(this);
        photoAboutText.setOnClickListener(this);
        microphoneAboutText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The policy and disclaimer rows use titles from string resources with the urlInfo URLs.
        // The three about links use the config-supplied names and URLs, or the defaults.
        switch (v.getId()) {
            case R.id.ll_privacy_policy: {
                openH5Page(getResources().getString(R.string.personal_about_ystk), privacyPolicyUrl);
            }
            break;
            case R.id.ll_privacy_rule: {
                openH5Page(getResources().getString(R.string.personal_about_instructions), disclaimerUrl);
            }
            break;

            case R.id.tv_about_camera: {
                openH5Page(cameraName, cameraUrl);
            }
            break;
            case R.id.tv_about_photo: {
                openH5Page(photoName, photoUrl);
            }
            break;

            case R.id.tv_about_microphone: {
                openH5Page(voiceName, voiceUrl);
            }
            break;
            default: {
            }
            break;
        }
    }

    /**
     * Opens the in-app web route with a skip parameter built from the title and the URL. A URL
     * that StringUtils.isEmpty reports as empty makes the click do nothing, with no message.
     */
    private void openH5Page(String title, String url) {
        if (!StringUtils.isEmpty(url)) {
            Router.getInstance().to("/jdRouterGroupCore/w").withString("key_skip_param", RouterBuilder.getInstance().newSkipParam().setTitle(title).setUrl(url).build()).go();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
