/*
 * Implements Connection over a TCP socket. connect opens the socket, send writes raw bytes, and
 * receive blocks the calling thread reading length-prefixed frames into listener.onMessage. The
 * volatile connected flag gates send and receive; a successful connect sets it, and close or any
 * error clears it. Listener error codes are 1 for connect failures and 3 for read or write
 * failures.
 */
package com.selroza.stock.longconn.api;

import com.selroza.stock.longconn.api.util.LongConnLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.Socket;

/**
 * 基于 Socket 的长连接实现
 */
public class SocketConnection implements Connection {

	private Socket socket;

	private BufferedOutputStream output = null;

	private BufferedInputStream input = null;

	private volatile boolean connected;

	private ConnectionListener listener;

	public SocketConnection(ConnectionListener connectionListener) {
		super();
		this.listener = connectionListener;

	}

	@Override
	public String getLocalAddress() {

		if (socket != null && socket.isConnected()) {
			return socket.getLocalAddress().getHostAddress();
		}

		return "";

	}

	@Override
	public void connect(String host, String port) {
		connectSocket(host, port);

		// onConnected fires only if connectSocket succeeded; on failure the listener has already
		// received onError with code 1.
		if (connected)
			listener.onConnected();
	}

	private void connectSocket(String  host, String port) {
		try {
			socket = new Socket(host, Integer.valueOf(port));
			// A read blocked for more than 30 seconds throws SocketTimeoutException, an
			// IOException, which ends the receive loop via notifyError.
			socket.setSoTimeout(30 * 1000);
			socket.setKeepAlive(true);
			// 关闭 linger，close 立即返回
			socket.setSoLinger(false, 0);
			// TCP No Delay控制Nagle ’ s Algorithm ，Nagle算法就是为了尽可能发送大块数据，避免网络中充斥着许多小数据块。
			socket.setTcpNoDelay(true);

			socket.sendUrgentData(0xFF);

			input = new BufferedInputStream(socket.getInputStream());
			output = new BufferedOutputStream(socket.getOutputStream());

			if (socket.isConnected()) {

				LongConnLog.log("连接有效");

			} else {
				LongConnLog.log("连接无效");
			}

			connected = true;
		} catch (Exception e) {
			e.printStackTrace();

			notifyError(MessageType.INVALID, 1, e);
		}

	}

	@Override
	public void send(MessageType type, byte[] data) {
		if (connected) {
			try {

				// Data is written as-is, and the type is not written, so any framing must already
				// be inside data.
				output.write(data);
				output.flush();
			} catch (IOException e) {
				e.printStackTrace();
				notifyError(type, 3, e);
			}
		}
	}

	@Override
	public void receive() {
		int length = 0;
		while (connected) {

			try {
				// 先接收消息长度
				byte[] buf = new byte[4];
				// Frame layout is a 4-byte big-endian length that counts itself and the type byte,
				// then the type byte, then the body; a length of 261 means a 256-byte body.
				if (readFully(buf) == buf.length) {

					length = bytesToInt(buf);

					// 消息类型
					buf = new byte[1];
					byte type = MessageType.INVALID.getValue();
					if (readFully(buf) == buf.length) {
						type = buf[0];
					}

					// 长度包含 4 字节长度和 1 字节类型
					if (length < 4 + 1) {
						throw new IOException("invalid message length: " + length);
					}
					int bodyLength = length - 4 - 1;
					// 消息内容，读满整个消息体
					ByteArrayOutputStream body = new ByteArrayOutputStream();
					// The chunk is capped at 8192 bytes. A zero-length body gives an empty chunk,
					// skips the loop and delivers an empty array.
					byte[] chunk = new byte[Math.min(bodyLength, 8192)];
					int remaining = bodyLength;
					while (remaining > 0) {
						int count = input.read(chunk, 0, Math.min(chunk.length, remaining));
						// If the stream ends mid-body, the message is dropped and the error is
						// reported.
						if (count == -1) {
							throw new EOFException("stream ended in message body");
						}
						body.write(chunk, 0, count);
						remaining -= count;
					}
					buf = body.toByteArray();

					listener.onMessage(MessageType.valueOf(type), buf);
				}
			} catch (IOException e) {
				e.printStackTrace();
				// notifyError clears connected, so any IOException, including EOF or timeout, ends
				// the loop after one report.
				notifyError(MessageType.INVALID, 3, e);
			}

		}
	}

	/**
	 * Closes the streams and then the socket, only printing failures. It then clears connected and
	 * fires onClosed, even if the connection never opened.
	 */
	@Override
	public void close() {

		if (input != null) {
			try {
				input.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (output != null) {
			try {
				output.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		connected = false;

		notifyClosed();

	}

	private void notifyError(MessageType type, int code, Exception e) {
		connected = false;
		listener.onError(type, code, e);
	}

	private void notifyClosed() {
		listener.onClosed();
	}

	/**
	 * Loops over short reads and returns b.length, or throws EOFException.
	 */
	private int readFully(byte[] b) throws IOException {
		int off = 0;
		while (off < b.length) {
			int count = input.read(b, off, b.length - off);
			if (count == -1) {
				throw new EOFException("stream ended");
			}
			off += count;
		}
		return off;
	}

	/**
	 * byte数组 转换为 int类型（大端序）
	 * 
	 * @param bytes
	 *            数组
	 */
	private static int bytesToInt(byte[] bytes) {
		// Shifts each byte left by 8 bits per remaining position, so {0x00,0x00,0x01,0x05} gives
		// 256 + 5 = 261.
		int addr = 0;
		for (int i = 0; i < bytes.length; i++) {
			int offset = (bytes.length - i - 1) * 8;
			addr += (bytes[i] & 0xFF) << offset;
		}
		return addr;
	}

}
