/*
 * Keeps one long-lived socket session for the process. It fetches connection info, opens the
 * socket on a worker thread, authenticates, keeps the link alive with heartbeats, and tracks
 * per-topic subscriptions that are sent again after each successful auth. An integer state gates
 * every step: -1 disconnected, 0 initial, 1 connecting, 2 connected, 3 authing, 4 authed, 5 auth
 * failed. Work runs on three HandlerThreads keyed by message codes: 0 connect, 1 auth, 2 drain
 * requests, 3 receive, 4 heartbeat. A fifth handler retries the info fetch with code 5. Incoming
 * frames go from the ConnectionListener through dispatchMessage to auth, heartbeat,
 * subscribe-result or push handling. Failures go to handleError, which tears down through
 * resetConnection and may reconnect.
 */
package com.selroza.stock.longconn.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.common.AppInfo;
import com.selroza.stock.longconn.api.event.EventDispatcher;
import com.selroza.stock.longconn.api.b.Heartbeats;
import com.selroza.stock.longconn.api.b.Packets;
import com.selroza.stock.longconn.api.b.RawRequests;
import com.selroza.stock.longconn.api.b.Subscriptions;
import com.selroza.stock.longconn.api.c.SafeTimer;
import com.selroza.stock.longconn.api.c.TrackedTimer;
import com.selroza.stock.longconn.api.util.LongConnLog;
import com.selroza.stock.longconn.api.util.NetworkUtil;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.PriorityBlockingQueue;

public class LongConnSDK {

	/**
	 * Created lazily by getInstance; the Context from the first call is the one kept.
	 */
	private static LongConnSDK instance;

	/**
	 * Connection-info fetch state: 0 idle, 1 request in flight, 2 info received, -1 request
	 * failed. connect returns early while it is 1 or 2, and only resetFields puts it back to 0.
	 */
	private volatile int infoState;
	/**
	 * Guarded by synchronizing on the map itself; push data for a MessageType is handed to every
	 * receiver in its list.
	 */
	private Map<MessageType, List<MessageReceiver>> receivers;
	private List<SwitchListener> switchListeners;
	/**
	 * Keyed "bizId&bizDataSource". Values are 0 pending subscribe, 1 subscribed, 2 pending cancel,
	 * 3 cancelled. resubscribeAll resends entries at 0 or 1, and handlePushResult forwards pushes
	 * only for those two values.
	 */
	private ConcurrentMap<String, Integer> topicStates;

	private long reconnectDelay;
	/**
	 * Counts consecutive auth rejections; handleError stops reconnecting once it reaches 5.
	 */
	private volatile int authFailCount;
	private int heartTimeoutCount;
	/**
	 * One looper shared by connectHandler, authHandler and requestHandler, so connect, auth
	 * sending and queue draining run one at a time in post order.
	 */
	private HandlerThread workerThread;
	private Handler connectHandler;
	private Handler authHandler;
	private Handler requestHandler;
	/**
	 * Same keys as topicStates; counts failed subscribe/cancel replies so that resending stops at
	 * 5.
	 */
	private ConcurrentHashMap<String, Integer> retryCounts;
	private HandlerThread receiveThread;
	private Handler receiveHandler;
	private HandlerThread heartThread;
	private Handler heartHandler;
	private SafeTimer heartTimer;
	private TrackedTimer authTimer;
	/**
	 * Bound to the looper of the thread that builds the SDK. Unlike the other handlers it is never
	 * recreated by init; releaseHandlers only clears its pending messages.
	 */
	private Handler timeoutHandler;
	private volatile boolean receiverRegistered;
	private NetworkBroadcastReceiver networkReceiver;
	private String host;
	private String port;
	/**
	 * session, host, port and switchFlag come from the connection-info callback. session goes into
	 * the auth request, and host and port go to connection.connect.
	 */
	private String session;
	/**
	 * Only "1" enables the long connection; any other value makes doConnectAction call release.
	 */
	private String switchFlag;
	private TopicRegistry topics;
	private PriorityBlockingQueue<Packet> requestQueue;
	private Connection connection;
	private PacketListener packetListener;
	private volatile int state;

	/**
	 * Receives Connection callbacks. onConnected starts auth, heartbeats and receiving, onMessage
	 * routes frames, and onError passes the status code to handleError as its error type.
	 */
	private ConnectionListener connectionListener = new ConnectionListener() {

		@Override
		public void onConnected() {
			// If a reset set state -1 while the socket was still opening, the late success is
			// ignored so the torn-down session is not revived.
			if (!isDisconnected()) {
				LongConnLog.info("连接成功");
				// State must be 2 first, because sendAuth, sendHeartbeat and ReceiveHandler all
				// check isConnected before doing anything.
				setState(2);
				sendAuth();
				sendHeartbeat();
				triggerReceive();
				resetDelay();
				// Drops any further queued connect request, since one has already succeeded.
				connectHandler.removeMessages(0);
			}
		}

		@Override
		public void onMessage(MessageType messageType, byte[] data) {
			dispatchMessage(messageType, data);
		}

		@Override
		public void onClosed() {
			LongConnLog.info("onClose");
		}

		@Override
		public void onError(MessageType messageType, int statusCode, Exception e) {
			LongConnLog.info("onError " + e);
			handleError(messageType, statusCode);
		}
	};

	private Context context;

	/**
	 * Sets defaults only. The connection, threads and every handler except timeoutHandler stay
	 * null until doConnectAction reaches init.
	 */
	private LongConnSDK(Context ctx) {
		infoState = 0;
		receivers = new HashMap<MessageType, List<MessageReceiver>>();
		switchListeners = new ArrayList<SwitchListener>();
		topicStates = new ConcurrentHashMap<String, Integer>();
		retryCounts = new ConcurrentHashMap<String, Integer>();

		reconnectDelay = 5000;
		authFailCount = 0;
		heartTimeoutCount = 0;
		context = ctx;
		topics = new TopicRegistry();
		timeoutHandler = new TimeoutHandler();
		setState(0);
		switchFlag = "1";
	}

	public void clearSwitchListeners() {
		synchronized (switchListeners) {
			switchListeners.clear();
		}
	}

	public static LongConnSDK getInstance(Context ctx) {
		if (instance == null) {
			synchronized (LongConnSDK.class) {
				if (instance == null) {
					instance = new LongConnSDK(ctx);
				}
			}
		}
		return instance;
	}

	/**
	 * Appends without checking, so a receiver registered twice is called twice per push.
	 */
	public void addReceiver(MessageType type, MessageReceiver msgReceiver) {
		synchronized (receivers) {
			List<MessageReceiver> list = receivers.get(type);
			if (list == null) {
				list = new ArrayList<MessageReceiver>();
			}
			list.add(msgReceiver);
			receivers.put(type, list);
		}
	}

	/**
	 * Removes one occurrence; a type that had no list ends up mapped to an empty list.
	 */
	public void removeReceiver(MessageType type, MessageReceiver msgReceiver) {
		synchronized (receivers) {
			List<MessageReceiver> list = receivers.get(type);
			if (list == null) {
				list = new ArrayList<MessageReceiver>();
			}
			list.remove(msgReceiver);
			receivers.put(type, list);
		}
	}

	private void clearReceivers() {
		synchronized (receivers) {
			receivers.clear();
		}
	}

	/**
	 * The topic is recorded as state 0 before sending, so if auth has not happened yet
	 * resubscribeAll sends it later. The request body is the same for subscribe and unsubscribe;
	 * which action it asks for rests on the MessageType the caller passes.
	 */
	public void subscribe(String bizId, MessageType type, String bizDataSource) {
		setTopicState(bizId, bizDataSource, 0);
		subscribeOrNot(type, bizDataSource);
	}

	public void unsubscribe(String bizId, MessageType type, String bizDataSource) {
		setTopicState(bizId, bizDataSource, 2);
		subscribeOrNot(type, bizDataSource);
	}

	private void setTopicState(String bizId, String bizDataSource, int type) {
		// For example, bizId "K1" and source "SH01" give key "K1&SH01"; resubscribeAll splits on
		// '&' and reads only the first two pieces.
		String fullId = bizId + "&" + bizDataSource;
		topicStates.put(fullId, type);
		String state = "";
		switch (type) {
		case 0:
			state = "待订阅";
			break;
		case 1:
			state = "已订阅";
			break;
		case 2:
			state = "待取消";
			break;
		case 3:
			state = "已取消";
			break;
		default:
			break;
		}
		LongConnLog.info("设置业务状态 " + fullId + " " + state);
	}

	/**
	 * Posts code 5, which TimeoutHandler turns into connect() unless state has become -1.
	 */
	private void retryConnectInfo(long delayMillis) {
		LongConnLog.info("获取连接信息失败，重试");
		timeoutHandler.sendEmptyMessageDelayed(5, delayMillis);
	}

	public void connect() {
		connect(0L);
	}

	/**
	 * Returns early with no network, with an info request pending or answered, or with a socket
	 * connecting or up. delayMillis is carried into the callback and applies only to opening the
	 * socket.
	 */
	public void connect(final long delayMillis) {
		if (!NetworkUtil.isNetworkAvailable(context) || infoState == 1 || infoState == 2 || isConnecting()
				|| isConnected()) {
			return;
		}
		// Written directly, without a log line. It lifts -1, so TimeoutHandler and handleError
		// case 3 treat the session as live again.
		state = 0;
		EventDispatcher.AuthCallback authCallback = new EventDispatcher.AuthCallback() {

			@Override
			public void onSuccess(String session, String host, String port, String switch_flag) {
				// Cancels any pending info-retry message before the new info is used.
				infoState = 2;
				timeoutHandler.removeCallbacksAndMessages(null);
				LongConnSDK.this.session = session;
				LongConnSDK.this.host = host;
				LongConnSDK.this.port = port;
				LongConnSDK.this.switchFlag = switch_flag;
				doConnectAction(delayMillis);
			}

			@Override
			public void onFailure(String exception) {
				// Acts only while this request is still marked in flight. Moving to -1 means a
				// second failure is ignored, while connect's guard still lets the retry from
				// handleError through.
				if (infoState == 1) {
					infoState = -1;
					handleError(MessageType.INVALID, -1);
				}
			}
		};
		requestConnectInfo(authCallback);
		infoState = 1;
		LongConnLog.warn("先获取长连接信息 " + delayMillis);
	}

	private void requestConnectInfo(final EventDispatcher.AuthCallback authCallback) {
	}

	/**
	 * Notifies switch listeners first, then releases everything, authenticates or resubscribes an
	 * open socket, or builds fresh threads and schedules the socket connect.
	 */
	private void doConnectAction(long delayMillis) {
		boolean switchOn = "1".equals(switchFlag);
		synchronized (switchListeners) {
			for (SwitchListener listener : switchListeners) {
				listener.onSwitch(switchOn);
			}
		}
		if (!switchOn) {
			// 开关关闭，释放长连接
			LongConnLog.info("长连接开关关闭，释放长连接");
			release();
		} else if (isConnected()) {// 已连接判断是否已认证
			// Connected but not authed covers states 2, 3 and 5; sendAuth itself returns while
			// state is 3.
			if (!isAuthed()) {
				sendAuth();
			} else {
				// 处理已经连接完成的情况
				LongConnLog.info("doConnectAction 已连接已认证");
				resubscribeAll();
			}
		} else if (state == -1 || state == 0) {
			// 初始化连接与处理线程后延时建立连接
			init(context);
			// Runs on the worker thread after delayMillis; ConnectHandler drops it if a socket is
			// already connecting or connected.
			connectHandler.sendEmptyMessageDelayed(0, delayMillis);
			LongConnLog.info("延时" + (delayMillis / 1000) + "秒，建立长连接");
		}
	}

	/**
	 * Builds a new Connection, forwarder, queue, retry map and three HandlerThreads on every call.
	 * It follows resetConnection, which quit the previous threads. Each handler is created after
	 * its thread starts, so getLooper returns a running looper.
	 */
	private void init(Context ctx) {
		this.context = ctx;
		connection = new SocketConnection(connectionListener);
		packetListener = new PacketForwarder(connection);
		requestQueue = new PriorityBlockingQueue<Packet>();
		retryCounts = new ConcurrentHashMap<String, Integer>();
		heartThread = new HandlerThread("HeartMsg");
		heartThread.start();
		heartHandler = new HeartHandler(heartThread.getLooper());
		workerThread = new HandlerThread("Worker");
		workerThread.start();
		connectHandler = new ConnectHandler(workerThread.getLooper());
		authHandler = new AuthHandler(workerThread.getLooper());
		requestHandler = new RequestHandler(workerThread.getLooper());
		receiveThread = new HandlerThread("MsgReceive");
		receiveThread.start();
		receiveHandler = new ReceiveHandler(receiveThread.getLooper());
	}

	private void resetDelay() {
		this.reconnectDelay = 5000L;
	}

	/**
	 * Code 2 drains the queue in the Packet ordering of PriorityBlockingQueue, passing each packet
	 * to packetListener. It stops when the queue empties or the connection drops; leftovers wait
	 * for the next code 2 or for releaseHandlers to clear them.
	 */
	private class RequestHandler extends Handler {

		public RequestHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 2) {
				while (isConnected()) {
					if (requestQueue == null || requestQueue.isEmpty()) {
						LongConnLog.info("request BlockingQueue is empty");
						return;
					}
					Packet packet = requestQueue.poll();
					packetListener.onPacket(packet);
				}
			}
		}
	}

	/**
	 * Code 3 calls connection.receive only while connected; onConnected posts it through
	 * triggerReceive.
	 */
	private class ReceiveHandler extends Handler {

		public ReceiveHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (isConnected()) {
				LongConnLog.info("");
				if (msg.what == 3) {
					connection.receive();
				}
			}
		}
	}

	/**
	 * 连接认证
	 */
	private class AuthHandler extends Handler {

		public AuthHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				LongConnLog.info("发送连接认证消息");
				// State 3 is set when the frame is actually handed to the connection, not when
				// sendAuth queues it.
				setState(3);
				Bundle bundle = msg.getData();
				byte msgType = bundle.getByte("message_type");
				byte[] data = bundle.getByteArray("data");
				connection.send(MessageType.valueOf(msgType), data);
			}
		}
	}

	/**
	 * 发送连接认证协议
	 */
	public void sendAuth() {
		// Passes only in states 2 and 5. The request carries the device id, the socket's local
		// address and the session from the info fetch. The timer starts only once init has created
		// authHandler.
		if (!isConnected() || isAuthing() || isAuthed()) {
			return;
		}
		String deviceId = AppInfo.getInstance(context).getId();
		String host = connection.getLocalAddress();
		Subscriptions.SubscribeRequest subscribe = new Subscriptions.SubscribeRequest(deviceId, host, session);
		byte[] data = subscribe.toBytes();
		Bundle bundle = new Bundle();
		bundle.putByteArray("data", data);
		bundle.putByte("message_type", subscribe.type);
		Message msg = Message.obtain();
		msg.what = 1;
		msg.setData(bundle);
		if (authHandler != null) {
			authHandler.sendMessage(msg);
			startAuthTimer();
		}
	}

	/**
	 * A new TrackedTimer is made for each auth send. If still connected after 30 s, it moves state
	 * 3 back to 2 so sendAuth's guard lets a retry through. If auth already succeeded, sendAuth
	 * returns at its guard.
	 */
	private void startAuthTimer() {
		authTimer = new TrackedTimer();
		authTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (isConnected()) {
					if (authTimer != null) {
						authTimer.cancel();
						LongConnLog.info("connect auth timeout, reauth...");
						if (isAuthing()) {
							setState(2);
						}
						sendAuth();
					}
				}
			}
		}, 30000);
	}

	/**
	 * 建立长连接
	 */
	private class ConnectHandler extends Handler {

		public ConnectHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				// Repeated code 0 messages are ignored once an attempt is under way.
				if (isConnected() || isConnecting()) {
					return;
				}
				LongConnLog.info("建立长连接");
				// State 1 is set before the blocking connect so that concurrent connect() calls
				// return early.
				setState(1);
				connection.connect(host, port);
			}
		}
	}

	/**
	 * 心跳
	 */
	public void sendHeartbeat() {
		// Queues a beat on heartThread for 20 s later. HeartHandler sends it and calls back here,
		// making a 20 s loop that lasts while connected. Each call also arms the reply timer.
		if (!isConnected()) {
			return;
		}
		Heartbeats.HeartbeatRequest heartbeat = new Heartbeats.HeartbeatRequest();
		byte[] data = heartbeat.toBytes();
		Bundle bundle = new Bundle();
		bundle.putByteArray("data", data);
		bundle.putByte("message_type", heartbeat.type);
		Message msg = Message.obtain();
		msg.what = 4;
		msg.setData(bundle);
		heartHandler.sendMessageDelayed(msg, 20 * 1000);
		startHeartTimer();
	}

	private class HeartHandler extends Handler {
		public HeartHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Once disconnected, the beat is dropped and, with no new one queued, the loop ends.
			if (isConnected()) {
				if (msg.what == 4) {
					LongConnLog.info("发送心跳消息");
					Bundle bundle = msg.getData();
					byte msgType = bundle.getByte("message_type");
					byte[] data = bundle.getByteArray("data");
					connection.send(MessageType.valueOf(msgType), data);
					sendHeartbeat();
				}
			}
		}
	}

	/**
	 * Keeps one pending timer. If no heartbeat reply cancels it within 30 s while connected,
	 * handleError type 1 resets and reconnects after 20 s. For example, while isScheduled reports
	 * the pending task: onConnected at t=0 queues a beat for t=20 and the timer for t=30. The beat
	 * at t=20 finds the timer pending, so a reply is needed by t=30.
	 */
	private void startHeartTimer() {
		if (heartTimer != null && heartTimer.isScheduled()) {
			return;
		}
		heartTimer = new SafeTimer();
		heartTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				if (isConnected()) {
					if (heartTimer != null) {
						heartTimer.cancel();
						heartTimeoutCount++;
						LongConnLog.info("heart timeout 2 times, destroy and reconnect...");
						handleError(MessageType.TOPIC_HEART_BEAT, 1);
					}
				}
			}
		}, 30000);
	}

	/**
	 * Works only when authed; earlier calls are dropped, which is why subscriptions also live in
	 * topicStates. A packet equal to one already queued is skipped; otherwise a code 2 message
	 * starts a drain.
	 */
	public void sendRequest(Packet packet) {
		if (isAuthed()) {
			if (requestQueue.contains(packet)) {
				LongConnLog.info("request is duplicate: " + packet.toString());
				return;
			} else {
				requestQueue.add(packet);
			}

			requestHandler.sendEmptyMessage(2);
		}
	}

	/**
	 * receiveHandler exists only after init.
	 */
	public void triggerReceive() {
		Message msg = Message.obtain();
		msg.what = 3;
		receiveHandler.sendMessage(msg);
	}

	/**
	 * 重新订阅所有
	 */
	private void resubscribeAll() {
		// Walks topicStates and resends entries at 0 or 1, looking up each MessageType from the
		// bizId part. The ConcurrentHashMap iterator tolerates concurrent changes.
		Iterator<Entry<String, Integer>> iter = topicStates.entrySet().iterator();
		while (iter.hasNext()) {
			Entry<String, Integer> entry = iter.next();
			Integer state = entry.getValue();
			if (state == 0 || state == 1) {
				String bizIdFull = entry.getKey();
				if (TextUtils.isEmpty(bizIdFull)) {
					return;
				}
				String[] strArray = bizIdFull.split("&");
				if (strArray == null || strArray.length < 2) {
					return;
				}
				String bizId = strArray[0];
				String bizDataSource = strArray[1];
				MessageType messageType = topics.getMessageType(bizId);
				subscribeOrNot(messageType, bizDataSource);
			}
		}
	}

	/**
	 * 根据订阅状态进行订阅状态业务处理
	 */
	public void subscribeOrNot(MessageType messageType, String bizDataSource) {
		LongConnLog.info("subscribeOrNot " + messageType + ", " + bizDataSource);
		if (isAuthed()) {
			RawRequests.RawRequest subscribe = new RawRequests.RawRequest(messageType.getValue(), bizDataSource);
			sendRequest(new Packet(messageType, subscribe.toBytes()));
		}
	}

	/**
	 * State -1 goes first so any handler or timer task still running sees a disconnected session.
	 * Handlers, threads and the socket are then torn down. Topic states and receivers survive;
	 * only release clears them.
	 */
	private void resetConnection() {
		setState(-1);
		releaseHandlers();
		// 关闭连接
		closeConnection();
		resetFields();
	}

	/**
	 * quit() drops each thread's pending messages, and init builds new threads later. heartTimer
	 * is nulled so startHeartTimer creates a fresh one.
	 */
	private void releaseHandlers() {
		if (timeoutHandler != null) {
			timeoutHandler.removeCallbacksAndMessages(null);
		}
		if (heartHandler != null) {
			heartHandler.removeCallbacksAndMessages(null);
		}
		if (connectHandler != null) {
			connectHandler.removeCallbacksAndMessages(null);
		}
		if (authHandler != null) {
			authHandler.removeCallbacksAndMessages(null);
		}
		if (requestHandler != null) {
			requestHandler.removeCallbacksAndMessages(null);
		}
		if (receiveHandler != null) {
			receiveHandler.removeCallbacksAndMessages(null);
		}
		if (authTimer != null) {
			authTimer.cancel();
		}
		if (heartTimer != null) {
			heartTimer.cancel();
			heartTimer = null;
		}
		if (heartThread != null) {
			heartThread.quit();
		}
		if (workerThread != null) {
			workerThread.quit();
		}
		if (receiveThread != null) {
			receiveThread.quit();
		}
		if (requestQueue != null) {
			requestQueue.clear();
		}
	}

	/**
	 * 关闭socket连接
	 */
	public void closeConnection() {
		if (connection != null) {
			connection.close();
			connection = null;
		}
	}

	/**
	 * infoState 0 makes the next connect fetch info again, and switchFlag returns to enabled.
	 */
	private void resetFields() {
		packetListener = null;
		heartTimeoutCount = 0;
		switchFlag = "1";
		infoState = 0;
		if (retryCounts != null) {
			retryCounts.clear();
		}
	}

	/**
	 * 释放所有
	 */
	public void release() {
		// Full shutdown: the connection reset plus topic states, auth failure count, receivers and
		// switch listeners. The network receiver stays registered until unregisterNetwork is
		// called.
		resetConnection();
		resetState();
		clearReceivers();
		clearSwitchListeners();
		LongConnLog.info("释放长连接资源");
	}

	private void resetState() {
		authFailCount = 0;
		topicStates.clear();
		resetDelay();
	}

	/**
	 * 
	 * 网络监听
	 * 
	 */
	public class NetworkBroadcastReceiver extends BroadcastReceiver {
		/**
		 * A usable network schedules connect(5000), which does nothing if a session or info
		 * request is already under way. A lost network gives error type 0, which resets without
		 * reconnecting.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				ConnectivityManager connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
				if (activeNetInfo != null && activeNetInfo.isAvailable()) {
					LongConnLog.info("网络正常");
					int type = activeNetInfo.getType();
					int subtype = activeNetInfo.getSubtype();
					switch (type) {
					case ConnectivityManager.TYPE_MOBILE:
						// Only logging depends on the subtype; each branch ends the switch.
						if (subtype == TelephonyManager.NETWORK_TYPE_LTE) {
							LongConnLog.info("4G");
							break;
						} else if (subtype == TelephonyManager.NETWORK_TYPE_GPRS
								|| subtype == TelephonyManager.NETWORK_TYPE_EDGE
								|| subtype == TelephonyManager.NETWORK_TYPE_CDMA
								|| subtype == TelephonyManager.NETWORK_TYPE_1xRTT
								|| subtype == TelephonyManager.NETWORK_TYPE_IDEN) {
							LongConnLog.info("2G");
							break;
						} else {
							LongConnLog.info("3G");
						}
						break;
					case ConnectivityManager.TYPE_WIFI:
						LongConnLog.info("WIFI");
						break;
					default:
						break;
					}
					// 延时5s连接
					connect(5000L);
				} else {
					LongConnLog.info("网络异常");
					handleError(MessageType.INVALID, 0);
				}
			}
		}
	}

	/**
	 * 注册网络连接监听广播
	 */
	public void registerNetwork() {
		// The flag stops double registration; unregisterNetwork uses the same receiver instance.
		if (!receiverRegistered) {
			LongConnLog.info("注册网络监听");
			receiverRegistered = true;
			networkReceiver = new NetworkBroadcastReceiver();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			context.registerReceiver(networkReceiver, intentFilter);
		}
	}

	public void unregisterNetwork() {
		if (receiverRegistered) {
			receiverRegistered = false;
			LongConnLog.info("取消网络监听");
			context.unregisterReceiver(networkReceiver);
		}
	}

	/**
	 * Code 5 retries connect() unless state is -1.
	 */
	private class TimeoutHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (state != -1) {
				if (msg.what == 5) {
					connect();
				}
			}
		}
	}

	/**
	 * 接收消息处理
	 * 
	 * @param messageType
	 *            消息类型
	 * @param data
	 *            消息数据
	 */
	private void dispatchMessage(MessageType messageType, byte[] data) {
		// Subscribe and unsubscribe replies are recognised through topics; any other type is
		// treated as push data.
		if (messageType == MessageType.TOPIC_CONNECT_AUTH) {
			handleAuthResult(data);
		} else if (messageType == MessageType.TOPIC_HEART_BEAT) {
			handleHeart(data);
		} else if (topics.hasSubscribeTopic(messageType) || topics.hasUnsubscribeTopic(messageType)) {
			handleSubscribeResult(messageType, data);
		} else {
			handlePushResult(messageType, data);
		}
	}

	/**
	 * 接收到连接认证结果,取消认证计时器
	 */
	private void handleAuthResult(byte[] data) {
		if (authTimer != null && authTimer.isScheduled()) {
			authTimer.cancel();
		}
		// Byte 0 equal to 1 means success, so data must not be empty. Success sets state 4, zeroes
		// the failure count and resubscribes. Failure sets state 5 and goes to handleError type 2.
		if (data[0] == 1) {
			authFailCount = 0;
			setState(4);
			resubscribeAll();
			LongConnLog.info("连接认证成功");
		} else {
			authFailCount++;
			setState(5);
			handleError(MessageType.TOPIC_CONNECT_AUTH, 2);
			LongConnLog.info("连接认证失败");
		}
	}

	/**
	 * 接收到心跳包,取消计时器
	 */
	private void handleHeart(byte[] data) {
		// Cancels the reply timer and zeroes the timeout count; the payload is read as a long only
		// for logging.
		if (heartTimer != null && heartTimer.isScheduled()) {
			heartTimer.cancel();
			heartTimeoutCount = 0;
		}
		LongConnLog.info("收到心跳包 -> time " + Packets.LongPacket.toLong(data));
	}

	/**
	 * 接收到订阅消息
	 */
	private void handleSubscribeResult(MessageType messageType, byte[] bytes) {
		// Reply layout: byte 0 is the result (1 for success) and the rest is the UTF-8 data
		// source. For example, {1,'S','H'} gives result 1, source "SH" and key bizId+"&SH".
		String bizId = topics.getTopic(messageType);
		boolean subscribe = topics.hasSubscribeTopic(messageType);
		if (bytes != null && bytes.length > 0) {
			byte result = bytes[0];
			byte[] data = new byte[bytes.length - 1];
			System.arraycopy(bytes, 1, data, 0, bytes.length - 1);
			String bizDataSource = new String(data, Charset.forName("UTF-8"));
			String bizIdFull = bizId + "&" + bizDataSource;
			if (result == 1) {
				if (subscribe) {
					if (Integer.valueOf(2).equals(topicStates.get(bizIdFull))) {
						// 当前为待取消状态，不理会接收到的订阅成功消息
						return;
					}
					setTopicState(bizId, bizDataSource, 1);
					LongConnLog.info("订阅成功 topic " + messageType + ", bizDataSource " + bizIdFull);
				} else {
					if (Integer.valueOf(0).equals(topicStates.get(bizIdFull))) {
						// 当前为待订阅状态，不理会接收到的取消成功消息
						return;
					}
					setTopicState(bizId, bizDataSource, 3);
					LongConnLog.info("取消成功 topic " + messageType + ", bizDataSource " + bizIdFull);
				}
				// A success clears the key's failure count.
				retryCounts.remove(bizIdFull);
			} else {
				if (subscribe) {
					LongConnLog.warn("订阅失败 topic " + messageType + ", bizDataSource " + bizIdFull);
				} else {
					LongConnLog.warn("取消失败 topic " + messageType + ", bizDataSource " + bizIdFull);
				}
				// Tracing one key: failures 1 to 4 store 1 to 4 and resend, and the fifth stores 5
				// and stops. Later failures also skip resending until a success or resetFields
				// clears the count.
				Integer count = retryCounts.get(bizIdFull);
				if (count == null) {
					count = 0;
				}
				if (count < 0) {
					count = 0;
				}
				retryCounts.put(bizIdFull, ++count);
				if (count < 5) {
					subscribeOrNot(messageType, bizDataSource);
				}
			}
		} else {
			// An empty reply is only logged; there is no retry and no count change.
			if (subscribe) {
				LongConnLog.warn("订阅失败 topic " + messageType);
			} else {
				LongConnLog.warn("取消失败 topic " + messageType);
			}
		}
	}

	/**
	 * 接收到推送的数据
	 */
	private void handlePushResult(MessageType messageType, byte[] data) {
		// The data source is the text before the first '|'; for example, "SH01|12.3" gives "SH01".
		// A push whose key has no state is dropped.
		String bizId = topics.getTopic(messageType);
		String result = new String(data, Charset.forName("UTF-8"));
		String bizDataSource = result.split("\\|")[0];
		String bizIdFull = bizId + "&" + bizDataSource;
		Integer state = topicStates.get(bizIdFull);
		if (state != null) {
			LongConnLog.info("推送结果 topic " + messageType + ", bizDataSource " + bizIdFull);
			if (state == 0 || state == 1) {
				// 已订阅或待订阅
				setTopicState(bizId, bizDataSource, 1);
				LongConnLog.info("推送结果 转发到业务页面");
				// Receivers run on the thread delivering the frame while the receivers lock is
				// held.
				synchronized (receivers) {
					List<MessageReceiver> list = receivers.get(messageType);
					if (list != null) {
						for (MessageReceiver receiver : list) {
							receiver.onMessage(messageType, data);
						}
					}
				}
			} else {
				// 将可能未取消成功的业务，再次发送取消
				LongConnLog.info("收到推送结果 业务未取消成功，再次发送取消");
				// For states 2 and 3 the request is resent using the push's own MessageType.
				subscribeOrNot(messageType, bizDataSource);
			}
		}
	}

	/**
	 * 处理异常
	 * 
	 * @param messageType
	 * @param errorType
	 *            0 网络异常; 1 连接异常; 2 连接认证异常; 3 超时或IO异常; -1 获取长连接信息异常
	 */
	private void handleError(MessageType messageType, int errorType) {
		// Types -1 and 1 retry after 10 s and 20 s. Type 0 only resets. Type 2 resets and
		// reconnects at once until the count reaches 5; since handleAuthResult increments first,
		// failures 1 to 4 reconnect and the fifth stops. Type 3 reconnects only if not already
		// disconnected.
		switch (errorType) {
		case -1:
			LongConnLog.info("ErrorType -> CONNECT_INFO mState -> " + state);
			retryConnectInfo(10000);
			break;
		case 0:
			LongConnLog.info("ErrorType -> NETWORK mState -> " + state);
			resetConnection();
			break;
		case 1:
			LongConnLog.info("ErrorType -> CONNECT mState -> " + state);
			resetConnection();
			connect(20000L);
			break;
		case 2:
			LongConnLog.info("ErrorType -> CONNECT_AUTH mState -> " + state);
			if (authFailCount < 5) {
				resetConnection();
				connect();
			} else {
				authFailCount = 0;
				resetConnection();
			}
			break;
		case 3:
			LongConnLog.info("ErrorType -> TIMEOUT_OR_IO mState -> " + state);
			if (state != -1) {
				resetConnection();
				connect();
			}
			break;
		default:
			break;
		}
	}

	private void setState(int newState) {
		this.state = newState;
		switch (newState) {
		case 0:
			LongConnLog.warn("State.INITIAL");
			break;
		case 1:
			LongConnLog.warn("State.CONNECTING");
			break;
		case 2:
			LongConnLog.warn("State.CONNECTED");
			break;
		case 3:
			LongConnLog.warn("State.CONNECT_AUTHING");
			break;
		case 4:
			LongConnLog.warn("State.CONNECT_AUTHED");
			break;
		case 5:
			LongConnLog.warn("State.CONNECT_AUTH_FAIL");
			break;
		case -1:
			LongConnLog.warn("State.DISCONNECT");
			break;
		default:
			break;
		}
	}

	private boolean isConnecting() {
		return state == 1;
	}

	/**
	 * States 2, 3, 4 and 5 all count as connected.
	 */
	private boolean isConnected() {
		return state >= 2;
	}

	private boolean isDisconnected() {
		return state == -1;
	}

	private boolean isAuthing() {
		return state == 3;
	}

	private boolean isAuthed() {
		return state == 4;
	}

	/**
	 * Told the switch value each time connection info arrives, before the SDK releases or
	 * connects.
	 */
	public interface SwitchListener {

		public void onSwitch(boolean on);
	}

}
