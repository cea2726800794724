/*
 * Reads a media notice from the response's JSON object into three public fields: an image URL set,
 * an audio string and a type.
 */
package com.welvazo.catchyou.notice.attachment;

import com.welvazo.catchyou.api.protocol.base.BaseResponse;
import com.welvazo.catchyou.model.AvatarUrls;
import com.welvazo.sdk.util.JsonUtil;

import org.json.JSONObject;

public final class MediaNotice extends BaseResponse {
    
    public int type;
    
    public AvatarUrls image;
    
    public String audio;
    
    @Override
    public final void parse() {
        JSONObject json = takeJsonObject();
        
        image = AvatarUrls.fromJsonObject(json, "image");
        audio = JsonUtil.optString(json, "audio");
        // When the type key is missing, the value is whatever optIntOrMin returns, not 0.
        type = JsonUtil.optIntOrMin(json, "type");
    }
    
}
