package com.selroza.stock.expertlive.helper;

import android.app.Activity;

import com.selroza.stock.expertlive.ui.widget.RewardGiftView;

/**
 * The strategist page's name for the reward panel: it is RewardHelper's.
 */
public class ExpertRewardHelper {

    public static void showReward(Activity activity, String expertId, RewardGiftView.IRewardSuccessListener listener) {
        RewardHelper.showRewardDialog(activity, expertId, listener);
    }

    public static void release() {
        RewardHelper.release();
    }
}
