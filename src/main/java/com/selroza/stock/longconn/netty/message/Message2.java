/*
 * Empty class with no members that BasePacket extends.
 */
package com.selroza.stock.longconn.netty.message;

public class Message2 {
 
}
