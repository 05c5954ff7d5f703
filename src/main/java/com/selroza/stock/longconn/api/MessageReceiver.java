/*
 * Single callback for a server message, given its type and raw bytes.
 */
package com.selroza.stock.longconn.api;

/**
 * 接收服务器返回的消息
 * 
 */
public interface MessageReceiver {
	void onMessage(MessageType type, byte[] bytes);
}
