/*
 * Chat room record: counts, room id, title, permission flag, head image and price string.
 */
package com.selroza.stock.talent.bean;

/**
 * 专属聊天室房间信息
 */
public class VipRoomInfo {

    public int attentions;
    public int chatCount;
    public String roomId;
    public String title;
    public boolean isPermited;
    public String userHeadImage;
    public String priceM;
}
