/*
 * Maps ids to their stored form and back. toKey turns a null or zero-length id into EMPTY and
 * keeps a real id unchanged. fromKey turns EMPTY or null back into null. encode, normalize,
 * isValidId and isPrivateKey only forward to toKey, fromKey and isValid.
 */
package com.welvazo.catchyou.model;

/**
 * 会话键：group_id/user_id在数据库中的写法。没有id(null或"")时存成同一个占位值，
 * 这样"col=?"的查询也能匹配到它。
 */
public final class ConversationKey {

	/** 没有id时的占位值 */
	public static final String EMPTY = "";

	private ConversationKey() {
	}

	/** id → 数据库键 */
	public static String toKey(String id) {
		return isValid(id) ? id : EMPTY;
	}

	public static String encode(String id) {
		return toKey(id);
	}

	/** 数据库键 → id，占位值还原为null */
	public static String fromKey(String key) {
		return isValid(key) ? key : null;
	}

	public static String normalize(String key) {
		return fromKey(key);
	}

	/** 是否是真实的id */
	public static boolean isValid(String id) {
		return id != null && id.length() > 0 && !EMPTY.equals(id);
	}

	public static boolean isValidId(String id) {
		return isValid(id);
	}

	/** groupId是否是一个真实的群组id(单聊时没有群组id) */
	public static boolean isPrivateKey(String groupId) {
		return isValid(groupId);
	}
}
