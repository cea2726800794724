/*
 * Reads the avatar URLs from the response data object; takeJsonObject throws ApiException
 * ERROR_NULL_DATA if no object arrived.
 */
package com.welvazo.catchyou.api.protocol.account;

import com.welvazo.catchyou.api.protocol.base.BaseResponse;
import com.welvazo.catchyou.model.AvatarUrls;

import org.json.JSONObject;

public final class AvatarResponse extends BaseResponse {

	public AvatarUrls avatar;

	@Override
	public void parse() {
		JSONObject obj = takeJsonObject();
		this.avatar = AvatarUrls.fromJsonObject(obj, "avatar");
	}

}
