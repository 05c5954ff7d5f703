/*
 * Base type for outgoing packets: a type byte plus a body that each subclass supplies.
 */
package com.selroza.stock.longconn.netty.message;

import java.nio.ByteBuffer;

public abstract class Packet {
	
	public abstract static class BasePacket extends Message2{
		public byte type;
		
		public void setType(byte type){
			this.type = type;
		}
		
		public byte getType() {
			return type;
		}
		
		public abstract byte[] getBody();
		
		/**
		 * Builds the same layout as FrameEncoder: a 2-byte body becomes 7 bytes, holding int 7,
		 * the type, then the body.
		 */
		public byte[] toBytes() {
			byte[] body = getBody();
			int length = 5 + body.length;
			ByteBuffer buffer = ByteBuffer.allocate(length);
			buffer.putInt(length);
			buffer.put(type);
			buffer.put(body);
			buffer.flip();
			
			return buffer.array();
		}
	}
}
