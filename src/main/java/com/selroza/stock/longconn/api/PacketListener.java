/*
 * Single callback handed each Packet, for example by PacketForwarder to send it on.
 */
package com.selroza.stock.longconn.api;

/**
 * packet的接收
 * 
 */
public interface PacketListener {
	void onPacket(Packet packet);
	
}
