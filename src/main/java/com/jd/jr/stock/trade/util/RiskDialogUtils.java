/*
 * Builds one text from the message, an optional details link, a blank line and the risk text, then
 * shows it through DialogUtils with one button. After the dialog is shown, each URLSpan in that
 * text is swapped for a ClickableSpan, and the text is set again on the dialog's message view.
 * This covers the details link and any link carried in from riskText. The caller gets the dialog,
 * or null when DialogUtils returned none.
 */
package com.jd.jr.stock.trade.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.jd.jr.stock.frame.user.LoginUtils;
import com.jd.jr.stock.trade.R;
import com.selroza.frame.utils.DialogUtils;

/**
 * Shows a risk dialog: the message (with a "details" link to jumpUrl when given), the risk tip
 * built by RiskTipBuilder, and one button. A tapped link tells the listener its URL, closes the
 * dialog and opens the page.
 */
public class RiskDialogUtils {

    public static AlertDialog showRiskDialog(Context context, String title, String message, CharSequence riskText, String buttonText,
                                             DialogInterface.OnClickListener listener, final RiskTipBuilder.OnLinkClickListener linkListener, String jumpUrl) {
        SpannableStringBuilder text = new SpannableStringBuilder(message == null ? "" : message);
        if (!TextUtils.isEmpty(jumpUrl)) {
            int start = text.length();
            text.append(context.getString(R.string.trade_risk_tip_details));
            // The link covers only the appended details label, and EXCLUSIVE_EXCLUSIVE keeps later
            // appends out of it.
            text.setSpan(new URLSpan(jumpUrl), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (!TextUtils.isEmpty(riskText)) {
            // The blank line goes in only after earlier text, so a lone riskText starts at the
            // top. Appending a Spanned riskText also brings its URLSpans along.
            if (text.length() > 0) {
                text.append("\n\n");
            }
            text.append(riskText);
        }
        final AlertDialog dialog = DialogUtils.getInstance().show(context, title, text, null, true,
                new String[]{buttonText}, new DialogInterface.OnClickListener[]{listener});
        if (dialog == null) {
            return null;
        }
        TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
        // Without a message view the links stay plain URLSpans and no movement method is set.
        if (messageView != null) {
            // getSpans returns an array, so setting and removing spans inside the loop doesn't
            // disturb the iteration.
            for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
                final String url = span.getURL();
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (linkListener != null) {
                            linkListener.onLinkClick(url);
                        }
                        dialog.dismiss();
                        LoginUtils.openWapPage(widget.getContext(), "", url);
                    }
                }, text.getSpanStart(span), text.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The old span is removed only after the new one is set, because the new span's
                // start and end are read from it.
                text.removeSpan(span);
            }
            // The text is set again because its spans changed after the dialog was shown.
            // LinkMovementMethod is what delivers taps to ClickableSpan.onClick.
            messageView.setText(text);
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
        }
        return dialog;
    }
}
