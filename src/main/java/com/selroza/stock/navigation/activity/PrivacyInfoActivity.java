/*
 * Shows a privacy consent screen whose agree button leads on to the guide screen. onCreate
 * inflates the layout, then looks up views, wires click listeners and fills content in that order,
 * because the listeners and the content both need the views found first. The built-in description
 * shows at once and is replaced by remote text when the "privacySetting" config arrives. That
 * config also supplies the policy link, which it shares with the click handler through policyUrl.
 * Agreeing opens the guide and closes this screen, refusing only shows a tip, and back closes the
 * screen without opening the guide.
 */
package com.selroza.stock.navigation.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selroza.core.activity.StockWapActivity;
import com.jd.jr.stock.frame.base.BaseActivity;
import com.jd.jr.stock.frame.config.ConfigManager;
import com.jd.jr.stock.frame.config.bean.CommonConfigBean;
import com.jd.jr.stock.frame.utils.DeviceInfo2;
import com.jd.jr.stock.frame.utils.DialogUtils2;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.selroza.stock.R;

import java.util.HashMap;
import java.util.Map;

public class PrivacyInfoActivity extends BaseActivity implements View.OnClickListener {
    //头图
    private ImageView headerImage;
    //标题
    private TextView titleView;
    //描述
    private TextView descView;
    //跳转隐私政策
    private TextView policyView;
    //拒绝
    private TextView noView;
    //同意
    private TextView yesView;

    /**
     * Set only by the remote config and null until it arrives, so tapping the policy link before
     * then does nothing.
     */
    private String policyUrl;
    /**
     * Display name of the policy, replaced by the config's privacy_name when that value is
     * non-empty.
     */
    private String privacyName = "示例公司隐私政策";

    /**
     * Launches the screen from the given context with an explicit intent and no extras.
     */
    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, PrivacyInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_info);
        initViews();
        initListeners();
        initContent();
    }

    private void initViews() {
        headerImage = findViewById(R.id.iv_header);
        titleView = findViewById(R.id.tv_privacy_info_title);
        descView = findViewById(R.id.tv_privacy_info_desc);
        policyView = findViewById(R.id.tv_privacy_policy);
        noView = findViewById(R.id.tv_privacy_no);
        yesView = findViewById(R.id.tv_privacy_yes);

    }

    private void initListeners() {
        policyView.setOnClickListener(this);
        noView.setOnClickListener(this);
        yesView.setOnClickListener(this);
    }

    private void initContent() {
        //默认隐私保护说明
        int screenWidt = DeviceInfo2.getInstance(getApplicationContext()).getScreenWidth();
        // The header image fills the screen width and keeps a 748:480 shape. Multiplying before
        // dividing keeps precision: for example, a width of 1080 gives a height of 1080*480/748 =
        // 693 px after integer division.
        headerImage.getLayoutParams().width = screenWidt;
        headerImage.getLayoutParams().height = screenWidt * 480 / 748;
        // Built-in text shown until the remote config supplies its own description.
        descView.setText(R.string.privacy_info);
        //远程配置隐私说明
        ConfigManager.getInstance().requestConfig(this, "privacySetting", new ConfigManager.ConfigListener() {
            @Override
            public boolean onConfigLoaded(CommonConfigBean bean) {
                // Returns false when the config has a text block whose name or description is
                // empty. It still returns true when data or text is missing entirely.
                boolean isSet = true;
                if (bean.data != null && bean.data.url != null) {
                    // May store null or an empty URL, and the policy click check treats either one
                    // as no link.
                    policyUrl = bean.data.url.privacy_url;
                }
                if (bean.data != null && bean.data.text != null) {
                    if (!StringUtils.isEmpty(bean.data.text.privacy_name)) {
                        privacyName = bean.data.text.privacy_name;
                        // The name is wrapped in title brackets before it is shown on the link.
                        policyView.setText("《" + privacyName + "》");
                    } else {
                        isSet = false;
                    }
                    if (!StringUtils.isEmpty(bean.data.text.privacy)) {
                        descView.setText(bean.data.text.privacy);
                    } else {
                        isSet = false;
                    }
                }
                return isSet;
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_privacy_policy:
                //跳转隐私政策
                if (!StringUtils.isEmpty(policyUrl)) {
                    Map<String, Object> extraData = new HashMap<>();
                    extraData.put("wapUrl", policyUrl);
                    extraData.put("wapTitle", getResources().getString(R.string.personal_about_ystk));
                    extraData.put("isShare", false);
                    extraData.put("isDirectBack", true);
                    StockWapActivity.openWapPage(this, 0, extraData);
                }
                break;
            case R.id.tv_privacy_no:
                //拒绝 提示
                DialogUtils2.getInstance().showTipDialog(this, getString(R.string.privacy_no), "我知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }, "", null);
                break;
            case R.id.tv_privacy_yes:
                //同意 进入引导页
                GuideActivity.startGuide(this);
                // Finishing removes this screen from the back stack, so pressing back from the
                // guide does not return here.
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen without going to the guide, unlike agreeing.
        finish();
    }
}
