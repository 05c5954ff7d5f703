/*
 * Title-bar listener bound to one quick account-opening activity; each tap passes that activity to
 * AccountOpenHelper's progress page, with no check of the hsOpenEnabled or usOpenEnabled flags
 * that gate the market buttons.
 */
package com.selroza.stock.navigation.activity;

import android.view.View;

import com.selroza.core.helper.AccountOpenHelper;
import com.selroza.frame.widget.titleBar.template.TitleBarTemplateText;

/** The quick account-opening page's title button "开户进度": the account-opening progress page. */
public class OpenProgressClickListener implements TitleBarTemplateText.ClickListener {

    private final QuickOpenAccountActivity activity;

    public OpenProgressClickListener(QuickOpenAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AccountOpenHelper.getInstance().openAccountProgress(activity);
    }
}
