/*
 * Bridges Netty channel events to LongConnManager. A completed connect starts authentication, and
 * each decoded RawFrame is turned into a MessageType plus body and handed to manager.onMessage.
 * Exceptions and closes are only logged. A single instance is shared by every pipeline the
 * manager's bootstrap builds.
 */
package com.selroza.stock.longconn.netty;

import com.selroza.stock.longconn.api.MessageType;
import com.selroza.stock.longconn.api.util.LongConnLog;
import com.selroza.stock.longconn.netty.message.RawFrame;

import java.util.Arrays;

import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelHandler;

public class LongConnHandler extends SimpleChannelHandler {

	private LongConnManager manager;

	public LongConnHandler(LongConnManager manager) {
		this.manager = manager;
	}

	/**
	 * 连接完成，发送认证请求
     */
	@Override
	public void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
		super.channelConnected(ctx, e);
		LongConnLog.info("channelConnected");
		// Runs on the Netty I/O thread. The auth request is written to the channel that has just
		// connected, and a 30 s auth timeout is armed.
		manager.sendAuth();
	}

	/**
	 * 服务与客户端连接成功，监听接受消息事务处理
     */
	@Override
	public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception {
		super.messageReceived(ctx, e);
		// Only RawFrame objects from FrameDecoder are handled, and any other message type is
		// silently ignored.
		if (e.getMessage() instanceof RawFrame) {
			RawFrame packet = (RawFrame) e.getMessage();
			packet.getLength();
			byte type = packet.getType();

			byte[] body = packet.getBody();
			logServerMessage(packet);
			// The raw type byte is mapped back to its enum, and the manager routes it to the auth,
			// subscribe or push handling.
			MessageType messageType = MessageType.valueOf(type);
			//服务器监听事务处理
			manager.onMessage(messageType, body);
		}
	}

	/**
	 * 异常捕获
     */
	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent e) throws Exception {
		super.exceptionCaught(ctx, e);
		LongConnLog.info("exceptionCaught " + e.getCause());
	}

	@Override
	public void channelClosed(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
		super.channelClosed(ctx, e);
		LongConnLog.info("channelClosed");
	}

	//服务器返回信息处理
	private void logServerMessage(RawFrame packet) {
		if (LongConnLog.enabled) {
			// Types not listed in the switch keep an empty description, so only the byte dump is
			// logged for them.
			String desc = "";
			MessageType messageType = MessageType.valueOf(packet.type);
			switch (messageType) {
			case TOPIC_CONNECT_AUTH:
				desc = "收到连接认证消息 ";
				break;
			case TOPIC_HEART_BEAT:
				desc = "收到心跳消息 ";
				break;
			case TOPIC_MKT_SUBSCRIBE:
				desc = "收到个股订阅消息 ";
				break;
			case TOPIC_MKT_FIVEDAY_SUBSCRIBE:
				desc = "收到5日订阅消息 ";
				break;
			case TOPIC_MKT_TIMEDIV_SUBSCRIBE:
				desc = "收到分时订阅消息 ";
				break;
			case TOPIC_MKT_UNSUBSCRIBE:
				desc = "收到个股取消消息 ";
				break;
			case TOPIC_MKT_FIVEDAY_UNSUBSCRIBE:
				desc = "收到5日取消消息 ";
				break;
			case TOPIC_MKT_TIMEDIV_UNSUBSCRIBE:
				desc = "收到分时取消消息 ";
				break;
			case TOPIC_MKT_PUSH:
				desc = "收到个股推送消息 ";
				break;

			case TOPIC_MKT_FIVEDAY_PUSH:
				desc = "收到5日推送消息 ";
				break;

			case TOPIC_MKT_TIMEDIV_PUSH:
				desc = "收到分时推送消息 ";
				break;
			}
			LongConnLog.info(desc + Arrays.toString(packet.toBytes()));
		}
	}
}
