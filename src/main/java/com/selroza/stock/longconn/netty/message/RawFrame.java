/*
 * Holder for one decoded frame's length, type and body, which toBytes can serialize back.
 */
package com.selroza.stock.longconn.netty.message;

import java.nio.ByteBuffer;

/**
 * 
 * Description: length(4byte) + type(1byte) + body(length - 5byte)
 *
 */
public class RawFrame {

	public int length;
	public byte type;

	public byte[] body;

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public byte getType() {
		return type;
	}

	public void setType(byte type) {
		this.type = type;
	}

	public byte[] getBody() {
		return body;
	}

	public void setBody(byte[] body) {
		this.body = body;
	}

	/**
	 * length includes the four-byte length field and the type byte, so it sizes the whole buffer.
	 * body must hold exactly length - 5 bytes, or put overflows.
	 */
	public byte[] toBytes(){
		ByteBuffer buffer = ByteBuffer.allocate(length);
		buffer.putInt(length);
		buffer.put(type);
		buffer.put(body);
		
		byte[] bytes =  buffer.array();
		
		return bytes;
	}
	
}
