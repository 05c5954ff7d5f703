/*
 * Empty common base for request packets and parsed push messages.
 */
package com.selroza.stock.longconn.api.b;

public class Packet {
}
