package com.selroza.stock.longconn.api;

/**
 * A screen that takes the pushes of the topics it registered with LongConnClient.addPushListener.
 */
public interface PushListener {
    void onPushMessage(MessageType type, byte[] bytes);
}
