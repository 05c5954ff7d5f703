/*
 * Subscription request packet whose body packs a business type, a symbol, a flag byte and extra
 * text.
 */
package com.selroza.stock.longconn.netty.message;

import java.nio.charset.Charset;

public class TopicMessage {

	public static class SubscribeRequest extends Packet.BasePacket{

		public String bizType;
		public String symbol;

		public byte flag;

		public String extra;

		public void setBizType(String bizType) {
			this.bizType = bizType;
		}

		public void setSymbol(String symbol) {
			this.symbol = symbol;
		}

		public void setFlag(byte flag){
			this.flag = flag;
		}

		public void setExtra(String extra){
			this.extra = extra;
		}

		/**
		 * The body is UTF-8 "bizType|symbol|", one raw flag byte, then UTF-8 "|extra". For
		 * example, BIZ_MKT, SH-601933, flag 1 and extra x give 18 + 1 + 2 = 21 bytes. A null
		 * string field is written as the text null.
		 */
		@Override
		public byte[] getBody() {
			StringBuilder sb = new StringBuilder();
			sb.append(bizType).append("|");
			sb.append(symbol).append("|");

			byte[] symbolBytes = sb.toString().getBytes(Charset.forName("UTF-8"));

			byte[] flagBytes = new byte[1];
			flagBytes[0] = flag;

			byte[] extraBytes = ("|" + extra).getBytes(Charset.forName("UTF-8"));

			byte[] body = new byte[symbolBytes.length + flagBytes.length + extraBytes.length];
			System.arraycopy(symbolBytes, 0, body, 0, symbolBytes.length);
			System.arraycopy(flagBytes, 0, body, symbolBytes.length, flagBytes.length);
			System.arraycopy(extraBytes, 0, body, symbolBytes.length + flagBytes.length, extraBytes.length);

			return body;
		}

	}


}
