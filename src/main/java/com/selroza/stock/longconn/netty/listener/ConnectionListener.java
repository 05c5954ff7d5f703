/*
 * Single-method callback that receives the connection state as a boolean.
 */
package com.selroza.stock.longconn.netty.listener;

public interface ConnectionListener {

	public void onConnectionChanged(boolean connect);

}
