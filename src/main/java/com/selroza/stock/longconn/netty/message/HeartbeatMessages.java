/*
 * Heartbeat packet with an empty body, so it encodes to five bytes.
 */
package com.selroza.stock.longconn.netty.message;

public class HeartbeatMessages {

	public static class Heartbeat extends Packet.BasePacket{

		@Override
		public byte[] getBody() {
			return new byte[0];
		}
		
	}
	
	
}
