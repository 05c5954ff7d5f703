/*
 * Maps each long-connection message kind to its one-byte wire code and back, with helpers that
 * group the three subscribe kinds and the three unsubscribe kinds.
 */
package com.selroza.stock.longconn.api;

/**
 * 长连接消息类型，value 为协议中的 1 字节类型码
 */
public enum MessageType {
	/**
	 * Code -1 is the fallback for unreadable or unknown types; valueOf also maps -1 back to
	 * INVALID through its default branch.
	 */
	INVALID((byte) -1),

	TOPIC_CONNECT_AUTH((byte) 0x00),
	
	TOPIC_HEART_BEAT((byte) 0x01),
	
	TOPIC_MKT_SUBSCRIBE((byte) 0x02),
	TOPIC_MKT_PUSH((byte) 0x03),
	TOPIC_MKT_UNSUBSCRIBE((byte) 0x08),
	
	TOPIC_MKT_TIMEDIV_SUBSCRIBE((byte) 0x04),
	
	TOPIC_MKT_TIMEDIV_PUSH((byte) 0x05),
	
	TOPIC_MKT_TIMEDIV_UNSUBSCRIBE((byte) 0x09),
	
	TOPIC_MKT_FIVEDAY_SUBSCRIBE((byte) 0x06),
	
	TOPIC_MKT_FIVEDAY_PUSH((byte) 0x07),
	
	TOPIC_MKT_FIVEDAY_UNSUBSCRIBE((byte) 0x0A);

	private byte value;

	MessageType(byte value) {
		this.value = value;
	}

	public byte getValue() {
		return value;
	}

	/**
	 * Decodes a wire byte, and any code outside 0x00..0x0A becomes INVALID rather than throwing:
	 * 0x0A gives TOPIC_MKT_FIVEDAY_UNSUBSCRIBE, while 0x0B gives INVALID.
	 */
	public static MessageType valueOf(byte value) {
		MessageType type = INVALID;

		switch (value) {
		case 0:
			type = MessageType.TOPIC_CONNECT_AUTH;
			break;
		case 1:
			type = MessageType.TOPIC_HEART_BEAT;
			break;
		case 2:
			type = MessageType.TOPIC_MKT_SUBSCRIBE;
			break;
		case 3:
			type = MessageType.TOPIC_MKT_PUSH;
			break;
		case 4:
			type = MessageType.TOPIC_MKT_TIMEDIV_SUBSCRIBE;
			break;
		case 5:
			type = MessageType.TOPIC_MKT_TIMEDIV_PUSH;
			break;
		case 6:
			type = MessageType.TOPIC_MKT_FIVEDAY_SUBSCRIBE;
			break;
		case 7:
			type = MessageType.TOPIC_MKT_FIVEDAY_PUSH;
			break;
		case 8:
			type = MessageType.TOPIC_MKT_UNSUBSCRIBE;
			break;
		case 9:
			type = MessageType.TOPIC_MKT_TIMEDIV_UNSUBSCRIBE;
			break;
		case 0x0a:
			type = MessageType.TOPIC_MKT_FIVEDAY_UNSUBSCRIBE;
			break;
		default:
			type = MessageType.INVALID;
			break;
		}

		return type;
	}
	
	/**
	 * True only for the three *_SUBSCRIBE kinds; type must be non-null because equals is called on
	 * it.
	 */
	public static boolean isSubscribe(MessageType type) {
		return type.equals(TOPIC_MKT_SUBSCRIBE) || type.equals(TOPIC_MKT_TIMEDIV_SUBSCRIBE) || type.equals(TOPIC_MKT_FIVEDAY_SUBSCRIBE);
	}
	
	/**
	 * Same check, for the three *_UNSUBSCRIBE kinds.
	 */
	public static boolean isUnSubscribe(MessageType type) {
		return type.equals(TOPIC_MKT_UNSUBSCRIBE) || type.equals(TOPIC_MKT_TIMEDIV_UNSUBSCRIBE) || type.equals(TOPIC_MKT_FIVEDAY_UNSUBSCRIBE);
	}

}
