package com.welvazo.social.renren.api;

/**
 * A parsed successful reply of the Renren API.
 */
public class RenrenResponse {

	/** the reply text as received */
	protected final String raw;

	public RenrenResponse(String raw) {
		this.raw = raw;
	}

	public final String getRaw() {
		return raw;
	}
}
