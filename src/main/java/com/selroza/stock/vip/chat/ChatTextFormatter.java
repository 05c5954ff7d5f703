/*
 * Rewrites chat text in place by running it through TextConverter.convert: the topic text of each
 * room chat item and the chat content of each of the user's VIP rooms. Null beans, null lists,
 * null items and null topics are skipped.
 */
package com.selroza.stock.vip.chat;

import com.jd.jr.stock.frame.text.TextConverter;
import com.selroza.stock.my.bean.MyVipRoomsBean;
import com.selroza.stock.vip.bean.RoomChatBean;

/** 文本格式化 */
public class ChatTextFormatter {
  public static void formatRoomChat(RoomChatBean chat) {
    if (chat != null && chat.data != null) {
      for (RoomChatBean.DataBean item : chat.data) {
        if (item != null && item.topic != null) {
          item.topic.text = TextConverter.convert(item.topic.text);
        }
      }
    }
  }

  public static void formatMyVipRooms(MyVipRoomsBean rooms) {
    if (rooms != null && rooms.data != null) {
      for (MyVipRoomsBean.MyVipRoom item : rooms.data) {
        if (item != null) {
          item.chatContent = TextConverter.convert(item.chatContent);
        }
      }
    }
  }
}
