package com.jd.jr.stock.trade.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;

import com.jd.jr.stock.trade.R;

/**
 * Builds the trade-risk tip shown under a refused post or order: one line per trading rule (ST
 * shares, specified transaction, shareholder restriction), each linked to its explanation page
 * when its URL is known.
 */
public class RiskTipBuilder {

    /** Told the URL of a tapped rule link before its page opens. */
    public interface OnLinkClickListener {
        void onLinkClick(String url);
    }

    public static CharSequence buildRiskText(Context context, String noWayToBuyUrl, String specifiedTransactionUrl, String shareholderRestrictionUrl) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        appendLine(text, context.getString(R.string.trade_risk_tip_st_shares), noWayToBuyUrl);
        appendLine(text, context.getString(R.string.trade_risk_tip_specified_transaction), specifiedTransactionUrl);
        appendLine(text, context.getString(R.string.trade_risk_tip_shareholder_restriction), shareholderRestrictionUrl);
        return text;
    }

    private static void appendLine(SpannableStringBuilder text, String label, String url) {
        if (text.length() > 0) {
            text.append('\n');
        }
        int start = text.length();
        text.append(label);
        if (!TextUtils.isEmpty(url)) {
            text.setSpan(new URLSpan(url), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }
}
