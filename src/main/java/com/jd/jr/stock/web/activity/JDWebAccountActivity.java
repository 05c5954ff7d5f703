/*
 * Web activity for the account-opening flow. It hides the title bars, shows an offline placeholder
 * when no network is available, and asks for confirmation before leaving most pages. jump follows
 * the same request-code rules as the plain web activity. checkNetwork inflates the placeholder
 * once, later only shows or hides it, and reloads the web view when the connection returns. On the
 * bank-selection and progress pages, back leaves at once; on any other page it asks first.
 */
package com.jd.jr.stock.web.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.jd.jr.stock.common.utils.DialogUtils;
import com.jd.jr.stock.common.utils.HttpUtils;
import com.jd.jr.stock.web.R;
import com.jd.jr.stock.web.base.JDWebBaseActivity;

public class JDWebAccountActivity extends JDWebBaseActivity {

    public static void jump(Context activity, int requestCode, String url) {
        Intent intent = new Intent(activity, JDWebAccountActivity.class);
        intent.putExtra(PARAM_WEB_URL, url);
        // A request code of zero or below adds FLAG_ACTIVITY_NEW_TASK. Zero uses startActivity,
        // and any other value casts the Context to Activity for startActivityForResult. For
        // example, -1 sets the flag and takes the cast branch.
        if (requestCode <= 0) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if (requestCode == 0) {
            activity.startActivity(intent);
        } else {
            ((Activity) activity).startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleHidden();
        setSpaceTitleHidden();
        checkNetwork();
    }

    private void checkNetwork() {
        if (!HttpUtils.isNetworkAvailable(this)) {
            // A ViewStub can be inflated only once, so a non-null emptyViewContainer marks that
            // the placeholder exists. Later offline checks only make it visible again.
            if (emptyViewContainer == null) {
                View view = emptyViewStub.inflate();
                emptyViewContainer = view.findViewById(R.id.rl_empty_root);

                Button settingButton = (Button) view.findViewById(R.id.setting_network_button);
                settingButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        // Opens the system settings screen. The result, sent with request code 0,
                        // is not handled in this class.
                        startActivityForResult(intent, 0);
                    }
                });
                Button refreshButton = (Button) view.findViewById(R.id.load_again_button);
                refreshButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Retry runs the same check again, so it either keeps the placeholder
                        // shown or reloads the page and hides it.
                        checkNetwork();
                    }
                });
            } else {
                emptyViewContainer.setVisibility(View.VISIBLE);
            }
        } else if (emptyViewContainer != null) {
            // Reached only when an earlier check was offline, so pages that loaded normally are
            // never reloaded here.
            reloadWebView();
            emptyViewContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void fitStatusBar() {
        fitStatusBar(true);
    }

    @Override
    public void onBackPressed() {
        // With no web view or no URL, back is ignored and the activity stays open.
        if (mWapFragment == null || mWapFragment.getWebView() == null) {
            return;
        }
        String url = mWapFragment.getWebView().getUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // These two pages can be left without confirmation; any other URL in the flow shows the
        // exit dialog, and only its confirm button calls goBack.
        if (url.contains("select-bank.html")
                || url.contains("account-progress.html")) {
            goBack();
        } else {
            DialogUtils.getInstance().showInfoDialog(this, "温馨提示", "当前在开户过程中，是否退出", "取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }, "确认", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            goBack();
                        }
                    });
        }
    }
}
