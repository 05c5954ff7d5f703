package com.selroza.stock.expertlive.ui.listener;

import android.view.View;

import com.selroza.stock.expertlive.bean.ExpertLiveContentBean;

/**
 * The live room's footer, as its input bar calls it. The bar's calls hand on to the footer's
 * names: a barrage switch toggles the barrage, the gift button is a reward, a published reply
 * is loaded content, and the current item is the last one loaded.
 */
public interface FooterActionListener {
    void toggleBarrage(View v);

    void onRewardClick(View v);

    void onContentLoaded(ExpertLiveContentBean result);

    String getLastItemId();

    default void onBarrageSwitchClick(View v) {
        toggleBarrage(v);
    }

    default void onGiftButtonClick(View v) {
        onRewardClick(v);
    }

    default void onReplyPublished(ExpertLiveContentBean reply) {
        onContentLoaded(reply);
    }

    default String getCurrentItemId() {
        return getLastItemId();
    }
}
