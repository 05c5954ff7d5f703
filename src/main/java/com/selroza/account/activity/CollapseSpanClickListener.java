package com.selroza.account.activity;

import android.text.style.ClickableSpan;
import android.view.View;


/** "Tap to fold": the notice folds to its first lines, ending with "tap to see". */
class CollapseSpanClickListener extends ClickableSpan {
    private final DepositAgreementActivity activity;

    CollapseSpanClickListener(DepositAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        CharSequence text = activity.moreNoticeText.getText();
        activity.moreNoticeText.setText(text.subSequence(0, text.length() - activity.collapseSpan.length()));
        activity.moreNoticeText.setMaxLines(2);
        activity.moreNoticeText.append(activity.operateSpan);
    }
}
