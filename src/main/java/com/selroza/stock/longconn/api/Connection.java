/*
 * Contract for a long-lived link: connect, send typed bytes, receive, close.
 */
package com.selroza.stock.longconn.api;

public interface Connection {
	String getLocalAddress();

	void send(MessageType type, byte[] data);

	void connect(String ip, String port);

	void receive();

	void close();
}
