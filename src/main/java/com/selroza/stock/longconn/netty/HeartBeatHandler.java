/*
 * Adds a heartbeat to each connection's pipeline. A write-idle timer sends a heartbeat frame
 * whenever nothing has been written for 30 seconds, and the timer is released when the channel
 * closes.
 */
package com.selroza.stock.longconn.netty;

import com.selroza.stock.longconn.api.MessageType;
import com.selroza.stock.longconn.netty.message.HeartbeatMessages;

import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.handler.timeout.IdleState;
import org.jboss.netty.handler.timeout.IdleStateHandler;
import org.jboss.netty.util.HashedWheelTimer;

public class HeartBeatHandler extends IdleStateHandler {

    public HeartBeatHandler() {
        // Netty 3 arguments are reader, writer and all idle times in seconds, so only write
        // idleness of 30 s fires. Each instance owns its own wheel timer, and the pipeline factory
        // makes one handler per channel.
        super(new HashedWheelTimer(), 0, 30, 0);
    }

    /**
     * 发送心跳消息
     *
     * @param ctx       ChannelHandlerContext
     * @param state     IdleState
     * @param lastIoTime 最后传输消息时间
     */
    @Override
    protected void channelIdle(ChannelHandlerContext ctx, IdleState state, long lastIoTime) throws Exception {
        // The super call fires the idle event upstream first. The heartbeat is written only while
        // the channel is still connected.
        super.channelIdle(ctx, state, lastIoTime);
        if (ctx.getChannel() != null && ctx.getChannel().isConnected()) {
            HeartbeatMessages.Heartbeat msg = new HeartbeatMessages.Heartbeat();
            msg.setType(MessageType.TOPIC_HEART_BEAT.getValue());
            ctx.getChannel().write(msg);
        }
    }

    @Override
    public void messageReceived(ChannelHandlerContext ctx, MessageEvent e) throws Exception {
        super.messageReceived(ctx, e);
    }

    @Override
    public void channelClosed(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
        super.channelClosed(ctx, e);
        // Stops this handler's own HashedWheelTimer so that its thread ends with the channel.
        releaseExternalResources();
    }

}
