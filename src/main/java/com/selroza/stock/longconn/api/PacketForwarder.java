/*
 * PacketListener that passes each packet's type and body to the wrapped Connection.
 */
package com.selroza.stock.longconn.api;

/**
 * 将收到的 packet 通过连接发送出去
 */
public class PacketForwarder implements PacketListener {
	private Connection connection;

	public PacketForwarder(Connection connection) {
		super();
		this.connection = connection;
	}

	@Override
	public void onPacket(Packet packet) {
		MessageType type = packet.getType();
		byte[] body = packet.getBody();
		
		// With SocketConnection, only the body reaches the wire, and the type only labels errors.
		connection.send(type, body);
	}
	
	
}
