/*
 * Callbacks a connection fires on connect, error, incoming message and close.
 */
package com.selroza.stock.longconn.api;

public interface ConnectionListener {
	void onConnected();

	void onError(MessageType type, int code, Exception e);

	void onMessage(MessageType type, byte[] data);

	void onClosed();
}
