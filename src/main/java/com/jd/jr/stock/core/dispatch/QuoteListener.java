package com.jd.jr.stock.core.dispatch;

import android.app.Activity;
import android.content.Context;

/**
 * The quote side's answers to QuoteDispatcher: each dispatch is handed on here.
 */
public interface QuoteListener {
    void onRefresh(Context context);

    void onSelect(Context context, String group);

    void onToggle(Context context, boolean canEdit, String stockId, String group);

    void onClose(Context context);

    void onDetail(Context context, String code, String type, String bankCode, String filterCurrentGroup);

    void onStock(Context context, int action, String isMultiple, String unicode, String extraStockInfo);

    void onTab(Context context, String switchType);

    void onFlag(Context context, boolean isMarketIndex, String unicode, String type, String tab);

    void onRemove(Context context, String unicode);

    void onActivityLevel(Activity context, int level, int position);

    void onActivityTitle(Activity context, int action, String info);
}
