package com.selroza.stock.dialog;

import android.content.Context;
import android.view.View;

import com.jd.jr.stock.frame.widget.ActionSheetDialog;

/**
 * The "更多" sheet of a stock's footer: while the footer shows buy and sell, its price remind and share
 * are reached here; the page does both (its listener).
 */
public class MoreMenuDialog {

    public interface OnMenuClickListener {
        void onRemind();

        void onShare();
    }

    public static void show(Context context, String title, final OnMenuClickListener listener) {
        ActionSheetDialog dialog = new ActionSheetDialog(context);
        dialog.setTitleText(title);
        dialog.addItem("股价提醒", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRemind();
            }
        });
        dialog.addItem("分享", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onShare();
            }
        });
        dialog.show();
    }
}
