/*
 * Reads one string from the data object under the key given to the constructor; shouldStoreInDb is
 * final and false, so handleResult always runs inline.
 */
package com.welvazo.catchyou.api.protocol.base;

import android.os.Bundle;

import com.welvazo.sdk.util.JsonUtil;

import org.json.JSONObject;

public class FieldResponse extends BaseResponse {

	private String fieldName;

	public String value;

	public FieldResponse(String fieldName) {
		this.fieldName = fieldName;
		this.value = null;
	}

	@Override
	protected final boolean shouldStoreInDb(Bundle extra) {
		return false;
	}

	@Override
	public final void parse() {
		JSONObject obj = takeJsonObject();
		value = JsonUtil.optString(obj, fieldName);
	}

}
