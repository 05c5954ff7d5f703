/*
 * Builds a dialog with the ad bitmap above a white close label on a transparent window, and shows
 * it as soon as the constructor ends. Taps reach whatever listener is set at that moment. An image
 * tap only reports onAdClick and leaves the dialog open, while the close label reports onAdClose
 * and then dismisses the dialog.
 */
package com.jd.jr.stock.frame.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The advert popup of the main screen: shows the loaded ad image at once, with a close button below.
 * A tap on the image goes to the listener's onAdClick (the caller dismisses); closing calls onAdClose.
 */
public class AdPopup extends Dialog {

    private OnAdPopupListener listener;

    public interface OnAdPopupListener {
        void onAdClick();

        void onAdClose();
    }

    public AdPopup(Context context, Bitmap image) {
        super(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView imageView = new ImageView(context);
        imageView.setAdjustViewBounds(true);
        imageView.setImageBitmap(image);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after the constructor (which has
                // already shown the dialog) still gets the tap.
                if (listener != null) listener.onAdClick();
            }
        });
        TextView close = new TextView(context);
        close.setText("关闭");
        close.setTextColor(Color.WHITE);
        // The padding is in raw pixels and is not scaled by density.
        close.setPadding(24, 24, 24, 24);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAdClose();
                // Dismisses even when no listener is set, so the close label always closes the
                // popup.
                dismiss();
            }
        });
        content.addView(imageView);
        content.addView(close);
        setContentView(content);
        // The transparent window background leaves only the image and the label visible, without
        // the dialog's frame.
        if (getWindow() != null) getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Outside taps do not close the popup. Back still cancels it, and that path does not call
        // onAdClose.
        setCanceledOnTouchOutside(false);
        show();
    }

    public void setOnAdActionListener(OnAdPopupListener listener) {
        this.listener = listener;
    }
}
