/*
 * Unfolds DepositAgreementActivity's notice when its trailing "see more" span is tapped, then
 * appends a span for folding it again.
 */
package com.selroza.account.activity;

import android.text.style.ClickableSpan;
import android.view.View;


/** "Tap to see": the whole notice shows, ending with "tap to fold". */
class OperateSpanClickListener extends ClickableSpan {
    private final DepositAgreementActivity activity;

    OperateSpanClickListener(DepositAgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View widget) {
        CharSequence text = activity.moreNoticeText.getText();
        // Drops operateSpan's length from the end, so the text must currently end with exactly
        // that span.
        activity.moreNoticeText.setText(text.subSequence(0, text.length() - activity.operateSpan.length()));
        activity.moreNoticeText.setMaxLines(Integer.MAX_VALUE);
        activity.moreNoticeText.append(activity.collapseSpan);
    }
}
