package com.jd.jr.stock.frame.widget;

import android.content.Context;
import android.graphics.Bitmap;

/** The advert popup of the stock pages: AdPopup's image and close button, told to an OnPopupListener. */
public class AdImagePopup extends AdPopup {

    public interface OnPopupListener {
        void onImageClick();

        void onClose();
    }

    public AdImagePopup(Context context, Bitmap image) {
        super(context, image);
    }

    public void setOnPopupListener(final OnPopupListener listener) {
        setOnAdActionListener(new OnAdPopupListener() {
            @Override
            public void onAdClick() {
                listener.onImageClick();
            }

            @Override
            public void onAdClose() {
                listener.onClose();
            }
        });
    }

    public void close() {
        dismiss();
    }
}
