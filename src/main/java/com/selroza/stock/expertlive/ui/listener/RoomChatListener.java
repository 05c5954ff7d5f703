/*
 * Callbacks for a room chat: gift selection, barrage toggling, room refresh, received chats and a
 * query for the oldest message id.
 */
package com.selroza.stock.expertlive.ui.listener;

import android.view.View;

import com.selroza.stock.vip.bean.RoomChatBean;

public interface RoomChatListener {
    void onSelectGift(View v);

    void onBarrageSwitch(View v);

    String getOldestMessageId();

    void onRoomRefresh();

    void onChatReceived(RoomChatBean chatBaseBean);
}
