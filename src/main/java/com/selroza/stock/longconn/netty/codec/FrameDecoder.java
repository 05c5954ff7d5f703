package com.selroza.stock.longconn.netty.codec;

import com.selroza.stock.longconn.api.util.LongConnLog;
import com.selroza.stock.longconn.netty.message.RawFrame;

import java.util.Arrays;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.handler.codec.frame.LengthFieldBasedFrameDecoder;

/**
 * 
 * Description: length(4byte) + type(1byte) + body(length - 5byte)
 *
 */
public class FrameDecoder extends LengthFieldBasedFrameDecoder {


	/**
	 * 
	 * @param maxFrameLength the maximum length of the frame.
	 * @param lengthFieldOffset the offset of the length field
	 * @param lengthFieldLength the length of the length field
	 * @param lengthAdjustment the compensation value to add to the value of the length field
	 * @param initialBytesToStrip the number of first bytes to strip out from the decoded frame
	 */
	public FrameDecoder(int maxFrameLength,
            int lengthFieldOffset,
            int lengthFieldLength,
            int lengthAdjustment,
            int initialBytesToStrip) {

		super(maxFrameLength,
	            lengthFieldOffset, lengthFieldLength, lengthAdjustment,
	            initialBytesToStrip);

	}

	/**
	 * Returns null until the parent has a whole frame. A null return tells Netty to wait for more
	 * bytes.
	 */
	@Override
	protected Object decode(
	        ChannelHandlerContext ctx, Channel channel, ChannelBuffer buffer)
	        throws Exception {
	    
	    ChannelBuffer frame = (ChannelBuffer) super.decode(ctx,
	            channel, buffer);
	    if (frame == null) {
	        return null;
	    } else {
	    	if(LongConnLog.enabled){
	    		 LongConnLog.debug("decode " + Arrays.toString(frame.array()));
	    	}
	    	
	        // A frame under 6 readable bytes (4-byte length, 1-byte type, no body byte) yields no
	        // message.
	        if (frame.readableBytes() < 6) {
	            return null;
	        } else {
	            // The length field is read from the frame itself, so the frame must still hold it
	            // and initialBytesToStrip must be 0.
	            int length = frame.readInt();
	            byte type = frame.readByte();
	            // The length counts the 5 header bytes. For example, a length of 12 gives a 7-byte
	            // body.
	            byte[] body = new byte[length - 5];
	            frame.readBytes(body);
	            
	            RawFrame rawFrame = new RawFrame();
	            rawFrame.setLength(length);
	            rawFrame.setType(type);
	            rawFrame.setBody(body);
	            
	            return rawFrame;
	        }
	    }
	}
}
