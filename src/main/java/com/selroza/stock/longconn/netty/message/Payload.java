/*
 * Packet whose body is its text field encoded as UTF-8.
 */
package com.selroza.stock.longconn.netty.message;

import java.nio.charset.Charset;

public class Payload {
	public static class StringPayload extends Packet.BasePacket implements Comparable {

		public String text;

		public void setText(String text) {
			this.text = text;
		}

		/**
		 * Encodes with UTF-8, as TopicMessage does.
		 */
		@Override
		public byte[] getBody() {
			byte[] body = text.getBytes(Charset.forName("UTF-8"));

			return body;
		}

		public int comparePayload(StringPayload o) {

			return 0;
		}
		
		/**
		 * The argument is cast to StringPayload, so another type throws ClassCastException;
		 * comparePayload returns 0 for any payload.
		 */
		@Override  
		public int compareTo(Object o) {
			return comparePayload( (StringPayload)o);   
		}  
	}
}
