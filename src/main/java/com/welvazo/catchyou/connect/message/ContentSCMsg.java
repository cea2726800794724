/*
 * Handles a pushed content message whose "content" field is itself a JSON string. parseData
 * decodes that string into a PushPayload, and onReceived shows it as a push notification, either
 * at once or after an unread-count request when the app was recently active.
 */
package com.welvazo.catchyou.connect.message;

import com.welvazo.catchyou.api.ApiClient;
import com.welvazo.catchyou.notice.parser.TimestampRequest;
import com.welvazo.catchyou.connect.message.base.ReceivedSocketMessage;
import com.welvazo.catchyou.util.Notifier;
import com.welvazo.sdk.push.PushPayload;
import com.welvazo.sdk.util.ActivityTracker;
import com.welvazo.sdk.util.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class ContentSCMsg extends ReceivedSocketMessage {

	public String content2 = null;
	public long timestamp = Long.MIN_VALUE;
	
	public PushPayload contentData = null;

	public ContentSCMsg(int len, String name) {
		super(len, name);
	}

	@Override
	public final void onReceived() {
		super.onReceived();
		
		// When the app was recently active, the notification waits for the unread-count call;
		// ResultCallback posts it on success or failure, but not on an API error.
		if (ActivityTracker.wasRecentlyActive()) {
			ApiClient.getUnreadMessageCountAsync(
					new TimestampRequest()
					, new ResultCallback(this));
			
		}else {
			Notifier.notifyPush(contentData);			
		}
	}

	@Override
	public final boolean parseData(JSONObject data) throws JSONException {
		if (data != null) {
			content2 = JsonUtil.optString(data, "content");
			timestamp = JsonUtil.optLongOrMin(data, "timestamp");

			if (content2 != null) {
				// The string is parsed a second time, so text that is not valid JSON throws
				// JSONException out of parseData; a missing field leaves contentData null.
				JSONObject json = new JSONObject(content2);
				contentData = new PushPayload();
				
				contentData.parse(json);
			}

			return true;
		} else {
			return false;
		}
	}
}
