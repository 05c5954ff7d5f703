/*
 * Process-wide facade over a single LongConnManager. Until init creates that manager, every
 * listener, subscription and stop call returns without effect, and isConnected reports false. init
 * sets both debug log flags, builds the manager, hands it the status callback and starts it. Each
 * PushListener is adapted to a MessageReceiver, and the wrapper for each listener and topic is
 * kept in pushReceivers so that removePushListener can pass the manager the same object it
 * registered.
 */
package com.selroza.stock.longconn.netty;

import android.content.Context;

import com.selroza.stock.longconn.api.MessageReceiver;
import com.selroza.stock.longconn.api.MessageType;
import com.selroza.stock.longconn.api.PushListener;
import com.selroza.stock.longconn.api.event.EventDispatcher;
import com.selroza.stock.longconn.api.util.LogUtils;
import com.selroza.stock.longconn.api.util.LongConnLog;

import java.util.HashMap;
import java.util.Map;

public class LongConnClient {

	private static LongConnClient instance;

	private LongConnManager manager;

	/** The receivers each PushListener is registered through, per topic, so that they can be removed again. */
	private final Map<PushListener, Map<MessageType, MessageReceiver>> pushReceivers = new HashMap<PushListener, Map<MessageType, MessageReceiver>>();

	/**
	 * Double-checked locking: the lock is taken only while instance is still null, and the second
	 * check stops two threads that both saw null from each creating a client.
	 */
	public static LongConnClient getInstance() {
		if (instance == null) {
			synchronized (LongConnClient.class) {
				if (instance == null) {
					instance = new LongConnClient();
				}
			}
		}

		return instance;
	}

	public void addListener(MessageType messageType, MessageReceiver msgReceiver) {
		if (manager != null) {
			manager.addMessageListener(messageType, msgReceiver);
		}
	}

	public void removeListener(MessageType messageType, MessageReceiver msgReceiver) {
		if (manager != null) {
			manager.removeMessageListener(messageType, msgReceiver);
		}
	}

	/**
	 * A new wrapper is built on every call, but it is stored and registered only when this
	 * listener has none yet for messageType. A repeat call for the same pair keeps the first
	 * wrapper and registers nothing.
	 */
	public void addPushListener(MessageType messageType, final PushListener listener) {
		if (manager == null) {
			return;
		}
		MessageReceiver receiver = new MessageReceiver() {
			@Override
			public void onMessage(MessageType type, byte[] bytes) {
				listener.onPushMessage(type, bytes);
			}
		};
		synchronized (pushReceivers) {
			Map<MessageType, MessageReceiver> topics = pushReceivers.get(listener);
			if (topics == null) {
				topics = new HashMap<MessageType, MessageReceiver>();
				pushReceivers.put(listener, topics);
			}
			if (topics.containsKey(messageType)) {
				return;
			}
			topics.put(messageType, receiver);
		}
		addListener(messageType, receiver);
	}

	public void removePushListener(MessageType messageType, PushListener listener) {
		MessageReceiver receiver = null;
		synchronized (pushReceivers) {
			Map<MessageType, MessageReceiver> topics = pushReceivers.get(listener);
			if (topics != null) {
				receiver = topics.remove(messageType);
				// Removing the listener's map after its last topic is gone keeps listeners with
				// nothing registered out of pushReceivers.
				if (topics.isEmpty()) {
					pushReceivers.remove(listener);
				}
			}
		}
		// receiver stays null when the listener or topic was never added, so removing an unknown
		// pair does nothing.
		if (receiver != null) {
			removeListener(messageType, receiver);
		}
	}

	public void subscribe(String bizType, MessageType messageType, String bizKey) {
		if (manager != null) {
			manager.subscribe(bizType, messageType, bizKey);
		}
	}

	public void unsubscribe(String bizType, MessageType messageType, String bizKey) {
		if (manager != null) {
			manager.unsubscribe(bizType, messageType, bizKey);
		}
	}

	/**
	 * Each call builds and starts a fresh LongConnManager and replaces the reference held here.
	 */
	public void init(Context context, boolean debug, EventDispatcher.StatusCallback statusCallback) {
		LongConnLog.enabled = debug;
		LogUtils.isDebug = debug;
		manager = new LongConnManager(context);
		manager.infoFetcher.setListener(statusCallback);
		manager.start();
	}

	public void stop() {
		if (manager != null) {
			manager.stop();
		}
	}

	public boolean isConnected() {
		return (manager == null) ? false : manager.isConnected();
	}

	public void setStatusCallback(EventDispatcher.StatusCallback statusCallback) {
		if ((manager != null) && (manager.infoFetcher != null)) {
			manager.infoFetcher.setListener(statusCallback);
		}
	}

}
