/*
 * Netty encoder that writes each BasePacket as a four-byte total length, one type byte and the
 * body; any other message yields null.
 */
package com.selroza.stock.longconn.netty.codec;

import com.selroza.stock.longconn.api.util.LongConnLog;
import com.selroza.stock.longconn.netty.message.Packet;

import java.util.Arrays;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.buffer.ChannelBuffers;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.oneone.OneToOneEncoder;

/**
 * length(int 4) + type(byte 1) + body(byte[] 0 ~ n)
 *
 */
public class FrameEncoder extends OneToOneEncoder {

	@Override
	protected Object encode(ChannelHandlerContext ctx, Channel channel,
			Object msg) throws Exception {
		ChannelBuffer buffer = null; 
		if(msg instanceof Packet.BasePacket){
			Packet.BasePacket packet = (Packet.BasePacket) msg;
			byte[] body = packet.getBody();
			// The length counts its own four bytes plus the type byte, so a Heartbeat with an
			// empty body gives length 5 and a 3-byte body gives 8.
			int length = 5;
			if(body != null && body.length > 0){
				length += body.length;
			}
			
			buffer = ChannelBuffers.buffer(length);
			
			buffer.writeInt(length);
			buffer.writeByte(packet.getType());
			if(body != null && body.length > 0){
				buffer.writeBytes(body);
			}
			
			if(LongConnLog.enabled){
				LongConnLog.debug("encode " + Arrays.toString(packet.toBytes()));
			}
			
		}

		return buffer;
	}

}
