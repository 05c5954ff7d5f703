/*
 * Receives gift panel events: sending the selected gift item, and a tap on the second button.
 */
package com.selroza.stock.expertlive.ui.listener;

import android.view.View;

import com.selroza.stock.expertlive.bean.ExpertRewardInfoBean;

public interface GiftSendListener {
    void onGiftSend(View view, ExpertRewardInfoBean.DataBean.ItemData item);

    void onCloseClicked(View view);
}
