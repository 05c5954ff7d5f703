/*
 * Pairs a message type with its body bytes and orders packets by a sequence number.
 */
package com.selroza.stock.longconn.api;

public class Packet implements Comparable<Packet> {
	
	private int sequence;

	private MessageType type;

	private byte[] body;

	/**
	 * 
	 * @param header
	 *            包头 消息类型 : 1字节
	 * @param b
	 *            消息内容
	 */
	public Packet(MessageType header, byte[] b) {
		super();
		this.type = header;
		this.body = b;
	}
	
	public MessageType getType() {
		return type;
	}

	public byte[] getBody() {
		return body;
	}

	/**
	 * Returns the difference of the two sequence numbers: negative, zero or positive. compareTo
	 * reuses it, so packets sort by sequence.
	 */
	public int compareSequence(Packet p) {
		return this.sequence - p.sequence;
	}

	@Override
	public int compareTo(Packet another) {
		return compareSequence(another);
	}
}
