package com.selroza.stock.expertlive.helper;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;

import com.selroza.stock.expertlive.ui.widget.RewardGiftView;

/**
 * Shows the gift panel to reward an expert in a dialog at the bottom of the screen; a reward
 * that succeeds closes it and reaches the listener. One panel at a time: release closes it and
 * lets go of its event registration.
 */
public class RewardHelper {

    private static Dialog dialog;
    private static RewardGiftView giftView;

    public static void showRewardDialog(Activity activity, String expertId, final RewardGiftView.IRewardSuccessListener listener) {
        release();
        giftView = new RewardGiftView(activity, expertId);
        giftView.setIRewardSuccessListener(new RewardGiftView.IRewardSuccessListener() {
            @Override
            public void onRewardSuccess() {
                release();
                if (listener != null) {
                    listener.onRewardSuccess();
                }
            }
        });
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(giftView);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    public static void release() {
        if (giftView != null) {
            giftView.unregister();
            giftView = null;
        }
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
