/*
 * Holds fixed two-way lookups between message types and topic strings, built once in the
 * constructor. Each of the topics BIZ_MKT, BIZ_MKT_FIVEDAY and BIZ_MKT_TIMEDIV is shared by a
 * subscribe type, an unsubscribe type and a push type. So type-to-topic is many-to-one, while
 * topic-to-type lookups need a separate map per family.
 */
package com.selroza.stock.longconn.api;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 维护类型和主题对应的map
 */
public class TopicRegistry {

	/**
	 * Keys are the three subscribe types.
	 */
	private Map<MessageType, String> pubTopics = new HashMap<MessageType, String>();

	private Map<MessageType, String> unsubTopics = new HashMap<MessageType, String>();

	private Map<MessageType, String> pushTopics = new HashMap<MessageType, String>();

	private Map<String, MessageType> subscribeByTopic = new HashMap<String, MessageType>();

	private Map<String, MessageType> unsubscribeByTopic = new HashMap<String, MessageType>();

	private Map<String, MessageType> pushByTopic = new HashMap<String, MessageType>();

	public TopicRegistry() {
		initMaps();
	}

	private void initMaps() {
		pubTopics.put(MessageType.TOPIC_MKT_SUBSCRIBE, "BIZ_MKT");
		pubTopics.put(MessageType.TOPIC_MKT_FIVEDAY_SUBSCRIBE, "BIZ_MKT_FIVEDAY");
		pubTopics.put(MessageType.TOPIC_MKT_TIMEDIV_SUBSCRIBE, "BIZ_MKT_TIMEDIV");

		unsubTopics.put(MessageType.TOPIC_MKT_UNSUBSCRIBE, "BIZ_MKT");
		unsubTopics.put(MessageType.TOPIC_MKT_FIVEDAY_UNSUBSCRIBE, "BIZ_MKT_FIVEDAY");
		unsubTopics.put(MessageType.TOPIC_MKT_TIMEDIV_UNSUBSCRIBE, "BIZ_MKT_TIMEDIV");

		pushTopics.put(MessageType.TOPIC_MKT_PUSH, "BIZ_MKT");
		pushTopics.put(MessageType.TOPIC_MKT_FIVEDAY_PUSH, "BIZ_MKT_FIVEDAY");
		pushTopics.put(MessageType.TOPIC_MKT_TIMEDIV_PUSH, "BIZ_MKT_TIMEDIV");

		// subscribe
		subscribeByTopic.put("BIZ_MKT", MessageType.TOPIC_MKT_SUBSCRIBE);
		subscribeByTopic.put("BIZ_MKT_FIVEDAY", MessageType.TOPIC_MKT_FIVEDAY_SUBSCRIBE);
		subscribeByTopic.put("BIZ_MKT_TIMEDIV", MessageType.TOPIC_MKT_TIMEDIV_SUBSCRIBE);

		unsubscribeByTopic.put("BIZ_MKT", MessageType.TOPIC_MKT_UNSUBSCRIBE);
		unsubscribeByTopic.put("BIZ_MKT_FIVEDAY", MessageType.TOPIC_MKT_FIVEDAY_UNSUBSCRIBE);
		unsubscribeByTopic.put("BIZ_MKT_TIMEDIV", MessageType.TOPIC_MKT_TIMEDIV_UNSUBSCRIBE);

		pushByTopic.put("BIZ_MKT", MessageType.TOPIC_MKT_PUSH);
		pushByTopic.put("BIZ_MKT_FIVEDAY", MessageType.TOPIC_MKT_FIVEDAY_PUSH);
		pushByTopic.put("BIZ_MKT_TIMEDIV", MessageType.TOPIC_MKT_TIMEDIV_PUSH);
	}

	/**
	 * Tries subscribe, then unsubscribe, then push. TOPIC_MKT_TIMEDIV_PUSH misses the first two
	 * and returns BIZ_MKT_TIMEDIV, while a type in none of the maps, such as TOPIC_HEART_BEAT,
	 * returns null.
	 */
	public String getTopic(MessageType type) {

		String topic = getSubscribeTopic(type);

		if (TextUtils.isEmpty(topic)) {
			topic = getUnsubscribeTopic(type);

			if (TextUtils.isEmpty(topic)) {
				topic = getPushTopic(type);
			}
		}
		return topic;
	}

	/**
	 * Returns null when the type is not a subscribe kind.
	 */
	public String getSubscribeTopic(MessageType type) {

		return pubTopics.get(type);
	}

	public String getUnsubscribeTopic(MessageType type) {

		return unsubTopics.get(type);
	}

	public String getPushTopic(MessageType type) {
		return pushTopics.get(type);

	}

	/**
	 * HashMap.get returns null for unmapped types, and TextUtils.isEmpty treats null as empty, so
	 * this is false for them.
	 */
	public boolean hasSubscribeTopic(MessageType type) {
		return !TextUtils.isEmpty(pubTopics.get(type));
	}

	public boolean hasUnsubscribeTopic(MessageType type) {

		return !TextUtils.isEmpty(unsubTopics.get(type));

	}

	/**
	 * Looks only in the subscribe map: BIZ_MKT gives TOPIC_MKT_SUBSCRIBE, and an unknown topic
	 * gives null.
	 */
	public MessageType getMessageType(String topic) {
		return subscribeByTopic.get(topic);
	}

}
