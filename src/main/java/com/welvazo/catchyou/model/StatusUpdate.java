/*
 * Holds a status event for a message, identified by user, group and message id, and maps status
 * words to integer codes.
 */
package com.welvazo.catchyou.model;

public final class StatusUpdate {
	public String userId = null;
	public String groupId = null;
	public String messageId = null;
	public long timestamp = System.currentTimeMillis() / 1000;
	public String state = null;
	public String type = null;
	/** 发送者，与userId同取自user_id */
	public String senderId = null;
	public String description = null;

	/**
	 * Maps "ack" to 1, "block" to 3, "sent" to 5 and "read" to 6; null or any other word,
	 * including a different case, gives 0.
	 */
	public static int parseStatus(String value) {
		int result = 0;

		if (value != null) {
			if (value.equals("ack")) {
				result = 1;
			} else if (value.equals("sent")) {
				result = 5;
			} else if (value.equals("read")) {
				result = 6;
			} else if (value.equals("block")) {
				result = 3;
			}
		}

		return result;
	}
}
