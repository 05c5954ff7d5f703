/*
 * Holds one push message as an integer id, its parsed JSON body and the channel string it arrived
 * on; toString prints all three in brackets.
 */
package com.selroza.stock.push.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 推送消息内容
 */

public class PushMessageItem implements Serializable {
    public int id;

    public JSONObject msgObj;

    public String msgChannel;

    @Override
    public String toString() {
        return "[id = " + id + ", msg = " + msgObj.toString() + ", msgChannel = " + msgChannel + "]";
    }
}
