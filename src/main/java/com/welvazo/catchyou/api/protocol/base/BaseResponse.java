/*
 * Turns a raw response body into fields and then into local effects. onMessage trims the body,
 * parseBody checks the envelope and keeps the data value, and the subclass parse takes it once
 * through takeJsonObject or takeJsonArray. onComplete then runs handleResult inline or on a new
 * thread under the shared LOCK.
 */
package com.welvazo.catchyou.api.protocol.base;

import android.os.Bundle;

import com.welvazo.catchyou.notice.ApiException;
import com.welvazo.sdk.core.ResultCallback;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseResponse extends ResultCallback {

	private JSONObject jsonObject;
	private JSONArray jsonArray;
	protected int apiVersion;

	/**
	 * One static monitor shared by every response, so StoreDbTask runs handleResult for one
	 * response at a time.
	 */
	protected static final Integer LOCK = new Integer(0);
	
	public BaseResponse() {
		this.jsonObject = null;
		this.jsonArray = null;
		this.apiVersion = -1;
	}

	public abstract void parse();

	@Override
	public final void onMessage(String body) {
		System.currentTimeMillis();
		body = extractJson(body);
		boolean noData = parseBody(body);
		System.currentTimeMillis();
		if (!noData) {
			parse();
		}
		System.currentTimeMillis();
	}

	public void handleResult(String action, Bundle extra) {
	}

	protected boolean shouldStoreInDb(Bundle extra) {
		if (extra != null) {
			return extra.getBoolean("-opennewfordb", false);
		}
		return false;
	}

	/**
	 * Hands the object over and clears it, so a second call throws ERROR_NULL_DATA.
	 */
	protected final JSONObject takeJsonObject() {
		if (this.jsonObject == null) {
			throw new ApiException(ApiException.ERROR_NULL_DATA, null);
		} else {
			JSONObject jObj = this.jsonObject;
			this.jsonObject = null;
			return jObj;
		}
	}

	protected final JSONArray takeJsonArray() {
		if (this.jsonArray == null) {
			throw new ApiException(ApiException.ERROR_NULL_DATA, null);
		} else {
			JSONArray jArr = this.jsonArray;
			this.jsonArray = null;
			return jArr;
		}
	}

	@Override
	public final void onComplete(String action, Bundle extra) {
		// A null extra or a false "-opennewfordb" runs handleResult inline.
		if (shouldStoreInDb(extra)) {
			Thread thr = new Thread(new StoreDbTask(this, action, extra));
			thr.setName("API-" + action + "-StoreDB");
			thr.start();
		} else {
			handleResult(action, extra);
		}
	}

	private boolean parseBody(String body) {
		System.currentTimeMillis();
		if (body == null || body.length() == 0) {
			throw new ApiException(ApiException.ERROR_NULL_RESPONSE, null);
		}
		JSONObject json;
		try {
			json = new JSONObject(body);
		} catch (Exception e) {
			throw new ApiException(ApiException.ERROR_NOT_JSON, null);
		}
		System.currentTimeMillis();
		this.apiVersion = json.optInt("version", -1);

		// A missing version reads as -1 and passes, as do 0 and 1; version 2, for example, throws.
		if (this.apiVersion > 0 && this.apiVersion != 1) {
			throw new ApiException(ApiException.ERROR_API_VERSION_ERROR, null);
		}

		String errmsg = json.optString("errmsg", null);
		int errcode = json.optInt("errcode", ApiException.ERROR_CODE_NULL);
		// Any nonzero errcode, or any errmsg at all even with errcode 0, becomes an ApiException
		// carrying both.
		if (errcode != 0 || errmsg != null) {
			throw new ApiException(errcode, errmsg);
		}

		boolean noData = true;
		Object data = json.opt("data");
		if (data != null) {
			// Any other data type fills neither field, so noData stays true and parse is skipped.
			if (data instanceof JSONArray) {
				this.jsonArray = (JSONArray) data;
			} else if (data instanceof JSONObject) {
				this.jsonObject = (JSONObject) data;
			}
			if (this.jsonObject != null || this.jsonArray != null) {
				System.currentTimeMillis();
				noData = false;
			}
		}
		return noData;

	}
	
	/**
	 * 去除一些隐藏字符，如不可见字符。
	 */
	private static String extractJson(String body) {
		
		if (body == null)
			return body;
		
		try {
			// Keeps the first { through the last }, dropping text around them; without both braces
			// in that order the body comes back unchanged.
			int start = body.indexOf("{");
			if (start < 0)
				return body;
			
			int end = body.lastIndexOf("}");
			if (end < 0 || start > end)
				return body;
			
			end = end + 1;
			if (end > body.length())
				return body;
			
			return body.substring(start, end);
			
		} catch (Exception e) {
			return body;
		}
	}
}
