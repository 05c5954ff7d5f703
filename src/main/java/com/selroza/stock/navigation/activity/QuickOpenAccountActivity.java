/*
 * Shows the quick account-opening page, with one button and one tip for the HS market and another
 * pair for the US market, once the user is logged in. onCreate builds the views first. It then
 * either loads the account status or sends the user to login. The login result comes back in
 * onActivityResult under request code 9021. Success loads the status and cancel closes the page.
 * accountTask holds only the latest status request.
 */
package com.selroza.stock.navigation.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jd.stock.R;
import com.selroza.frame.base.BaseActivity;
import com.selroza.frame.config.DeviceUtils;
import com.jd.jr.stock.frame.user.UserManager;
import com.jd.jr.stock.frame.utils.IntentUtils;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;
import com.selroza.trade.hs.account.task.AccountStatusTask;

public class QuickOpenAccountActivity extends BaseActivity {

    Button hsOpenButton;
    Button usOpenButton;

    boolean hsOpenEnabled = true;
    boolean usOpenEnabled = true;
    /**
     * Keeps the latest status request so that loadAccountStatus can cancel an unfinished one
     * before starting another.
     */
    private AccountStatusTask accountTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_open_account);
        pageName = "快速开户";
        initViews();
        // The views are built before this branch, so both paths run with the buttons and tips
        // already in place.
        if (UserManager.isLoggedIn()) {
            loadAccountStatus();
        } else {
            goToLoginIfNeeded();
        }
    }

    /**
     * 加载页面的基本控件，比如标题，快速开户按钮和对应的文本显示
     */
    private void initViews() {
        // 初始化标题
        setupTitleBar();

        // 查找文本显示控件
        final TextView hsTipView = (TextView) findViewById(R.id.tv_quick_open_hs_tip);
        final TextView usTipView = (TextView) findViewById(R.id.tv_quick_open_us_tip);

        // 初始化快速开户按钮，并设置点击事件
        hsOpenButton = (Button) findViewById(R.id.bt_quick_open_account_hs);
        hsOpenButton.setOnClickListener(new HsOpenAccountClickListener(this));

        usOpenButton = (Button) findViewById(R.id.bt_quick_open_account_us);
        usOpenButton.setOnClickListener(new UsOpenAccountClickListener(this));

        // 设置沪深和美股开户的提示语
        String hsTip = DeviceUtils.getHsOpenTip(this);
        // TextUtils.isEmpty treats null and "" alike as missing, so the string resource is shown
        // whenever no tip is configured.
        hsTipView.setText(TextUtils.isEmpty(hsTip) ? getResources().getString(R.string.trade_hs_open_tip_text) : hsTip);
        String usTip = DeviceUtils.getUsOpenTip(this);
        usTipView.setText(TextUtils.isEmpty(usTip) ? getResources().getString(R.string.trade_us_open_tip_text1) : usTip);
    }

    private void goToLoginIfNeeded() {
        // The login check is repeated here, so calling this while already logged in does nothing.
        if (!UserManager.isLoggedIn()) {
            Intent intent = IntentUtils.createIntent(QuickOpenAccountActivity.this, "com.selroza.stock.login.ui.LoginActivity");
            // 9021 is sent both as an extra and as the request code, and onActivityResult matches
            // the same value, so they must change together.
            intent.putExtra("request_code", 9021);
            startActivityForResult(intent, 9021);
        }
    }

    private void setupTitleBar() {
        showTitleBar();
        addTitleMiddle(new TitleBarTemplateText(this, getResources().getString(R.string.quick_open_account), getResources().getDimension(R.dimen.font_size_level_16)));
        addTitleLeft(new TitleBarTemplateImage(this, R.mipmap.ic_common_back, new TitleBarTemplateImage.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuickOpenAccountActivity.this.finish();
            }
        }));
        addTitleRight(new TitleBarTemplateText(this, "开户进度", getResources().getDimension(R.dimen.font_size_level_14), new OpenProgressClickListener(this)));
    }

    /**
     * 加载账户状态
     */
    private void loadAccountStatus() {
        // An unfinished earlier task is cancelled so that two status requests are not left running
        // side by side.
        if(accountTask != null && accountTask.getStatus() != AsyncTask.Status.FINISHED){
            accountTask.cancelTask(true);
        }
        accountTask = new QuickOpenAccountStatusTask(this,this);
        accountTask.exec();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 9021) {
            // Only OK and CANCELED are handled; any other result code leaves the page open without
            // loading the status.
            if (resultCode == RESULT_OK) {
                loadAccountStatus();
            } else if (resultCode == RESULT_CANCELED) {
                QuickOpenAccountActivity.this.finish();
            }
        }
    }

}
