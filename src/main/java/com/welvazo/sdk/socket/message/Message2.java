/*
 * Base message holding a numeric type, text content and an id that stays null until setId or
 * generateId, which stores a new random UUID string.
 */
package com.welvazo.sdk.socket.message;

import java.util.Locale;
import java.util.UUID;

/**
 * @brief 消息基类
 * 
 */
public abstract class Message2 {

	protected int type = -1;
	protected String content = null;
	protected String id = null;

	public Message2(int type, String content) {
		super();

		this.type = type;
		this.content = content;
	}

	public final void setId(String Id) {
		this.id = Id;
	}

	public final int getType() {
		return type;
	}

	public final String getContent() {
		return content;
	}

	public final String getId() {
		return id;
	}

	public final void generateId() {
		id = UUID.randomUUID().toString();
	}

	@Override
	public String toString() {
		// Type 1 with content "hi" gives "1-hi"; null content prints as "null".
		return String.format(Locale.getDefault(), "%d-%s", type, content);
	}
}
