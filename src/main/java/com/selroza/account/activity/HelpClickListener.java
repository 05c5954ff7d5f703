package com.selroza.account.activity;

import android.app.Activity;
import android.view.View;

import com.selroza.frame.widget.titleBar.template.TitleBarTemplateImage;

import com.jd.jr.stock.frame.utils.ToastUtils;
import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.web.activity.JDWebActivity;
import com.selroza.frame.config.ConfigHelper;

/**
 * The title bar's help button of the account-opening pages: opens the help centre page that the
 * app's configuration names, or says that it can't.
 */
class HelpClickListener implements TitleBarTemplateImage.ImageClickListener {
    private final Activity activity;

    HelpClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick2(View v) {
        String url = ConfigHelper.getHelpUrl(activity);
        if (StringUtils.isEmpty(url)) {
            ToastUtils.showShortToast(activity, "连接帮助中心失败");
        } else {
            JDWebActivity.jump(activity, 0, url, "帮助与反馈", "");
        }
    }
}
