/*
 * Reports the outcome of a Renren photo upload on the main thread by reading the raw response
 * text.
 */
package com.welvazo.catchyou.activity.friend.refactor;

import org.json.JSONException;
import org.json.JSONObject;

final class RenrenPostResultTask implements Runnable {
	private final PostResultCallback callback;
	private final String text;
	final RenrenUploadTask task;

	RenrenPostResultTask(RenrenUploadTask task2, String result, PostResultCallback callback2) {
		this.task = task2;
		this.text = result;
		this.callback = callback2;
	}

	@Override
	public final void run() {
		String errorMessage;

		// Null text fails with an empty message. Text where "error_code" appears after the first
		// character fails with error_msg from the JSON. Anything else counts as success.
		if (this.text == null) {
			if (callback != null) {
				callback.onFailure("");
			}
		} else if (this.text.indexOf("error_code") > 0) {
			try {
				errorMessage = new JSONObject(this.text).getString("error_msg");
			} catch (JSONException e) {
				// A body that is not valid JSON or lacks error_msg is rethrown unchecked on the
				// main thread.
				throw new RuntimeException(e.getMessage(), e);
			}

			if (callback != null) {
				callback.onFailure(errorMessage);
			}
		} else {
			callback.onSuccess();
		}
	}
}
