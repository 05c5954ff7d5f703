package com.selroza.stock.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selroza.stock.R;
import com.selroza.stock.selfselect.ui.activity.StockPriceRemindActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * A stock's "更多" menu: 股价提醒, 分享 and 取消.
 * Opened with a listener (the detail pages' footers), a tapped item is handed to that listener, which
 * opens the reminder or shares with the prices it holds. Opened with a stock's params (the old
 * watchlist's row: uniqueCode and name), 股价提醒 opens the reminder page of that stock; there is no
 * share then.
 */
public class MoreMenuDialog extends Dialog implements View.OnClickListener {

    private View.OnClickListener listener;
    private Map<String, Object> params;

    private MoreMenuDialog(Context context, String title, View.OnClickListener listener, Map<String, Object> params) {
        super(context);
        this.listener = listener;
        this.params = params;
        setContentView(R.layout.dialog_more_menu);
        TextView titleText = (TextView) findViewById(R.id.tv_more_menu_title);
        if (TextUtils.isEmpty(title)) {
            titleText.setVisibility(View.GONE);
        } else {
            titleText.setText(title);
        }
        findViewById(R.id.tv_more_menu_remind).setOnClickListener(this);
        View share = findViewById(R.id.tv_more_menu_share);
        share.setOnClickListener(this);
        share.setVisibility(listener != null ? View.VISIBLE : View.GONE);
        findViewById(R.id.tv_more_menu_cancel).setOnClickListener(this);
    }

    public static void show(Context context, String title, View.OnClickListener listener) {
        new MoreMenuDialog(context, title, listener, null).show();
    }

    public static void show(Context context, Map<String, Object> params) {
        new MoreMenuDialog(context, "", null, params).show();
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.tv_more_menu_cancel) {
            return;
        }
        if (listener != null) {
            listener.onClick(v);
        } else if (v.getId() == R.id.tv_more_menu_remind && params != null) {
            Map<String, Object> remind = new HashMap<>();
            remind.put("stockCode", params.get("uniqueCode"));
            remind.put("stockName", params.get("name"));
            StockPriceRemindActivity.start(getContext(), 0, remind);
        }
    }
}
