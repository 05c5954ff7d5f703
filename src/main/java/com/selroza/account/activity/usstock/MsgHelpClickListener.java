/*
 * Reads the help address from ConfigHelper and opens it in the web page with the help title. When
 * the address is empty, it shows a short toast instead.
 */
package com.selroza.account.activity.usstock;

import android.view.View;


import com.jd.jr.stock.frame.utils.StringUtils;
import com.jd.jr.stock.frame.utils.ToastUtils;
import com.jd.jr.stock.web.activity.JDWebActivity;
import com.selroza.frame.config.ConfigHelper;

/** "No message code?": the help centre. */
class MsgHelpClickListener implements View.OnClickListener {
    private final USCheckTelActivity activity;

    MsgHelpClickListener(USCheckTelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String url = ConfigHelper.getHelpUrl(activity);
        // The address is tested first, so the web page is opened only with a non-empty address.
        if (StringUtils.isEmpty(url)) {
            ToastUtils.showShortToast(activity, "连接帮助中心失败");
        } else {
            JDWebActivity.jump(activity, 0, url, "帮助与反馈", "");
        }
    }
}
