package com.selroza.stock.longconn.netty.message;

public class Payload {
	public static class StringPayload extends Packet.BasePacket implements Comparable {

		public String text;

		public void setText(String text) {
			this.text = text;
		}

		/**
		 * Encodes with the platform default charset, unlike TopicMessage, which uses explicit
		 * UTF-8.
		 */
		@Override
		public byte[] getBody() {
			byte[] body = text.getBytes();

			return body;
		}

		/**
		 * Always returns 0, so every StringPayload compares equal.
		 */
		public int comparePayload(StringPayload o) {

			return 0;
		}
		
		@Override  
		public int compareTo(Object o) {
			return comparePayload( (StringPayload)o);   
		}  
	}
}
