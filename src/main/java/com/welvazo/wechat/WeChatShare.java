/*
 * Shares a web page link with a title, a description and a thumbnail through the WeChat API
 * object, with req.c_3 set to 1 when inCircle is true and 0 otherwise. The static api object is
 * created and registered on the first call and reused afterwards. createThumb scales the given
 * bitmap so its short side is 100 pixels and encodes it. Without a thumbnail nothing is sent and
 * false is returned.
 */
package com.welvazo.wechat;

import android.content.Context;
import android.graphics.Bitmap;

import com.welvazo.sdk.util.BitmapUtil;
import com.welvazo.sdk.util.Logger;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.mm.sdk.openapi.d;
import com.tencent.mm.sdk.openapi.e;

public final class WeChatShare {

    /**
     * Shared across all calls and created from the first caller's Context.
     */
    private static com.tencent.mm.sdk.openapi.b_2 api = null;

    public static boolean shareWebpage(Context context, String url, Bitmap imageBitmap, String title, String desc, boolean inCircle) {

        // Creation and registration run once; later calls reuse api even when a different Context
        // is passed.
        if (api == null) {
            api = e.a(context, "YOUR_WECHAT_APP_ID"); // 将该app注册到微信
            boolean regist = api.a("YOUR_WECHAT_APP_ID");
            StringBuilder builder = new StringBuilder();
            builder.append("WeChat register result:").append(regist);
            Logger.logMarker();
        }

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = desc;
        byte[] thumb = createThumb(imageBitmap);
        msg.thumbData = thumb; // 设置缩略图
        boolean success = false;
        // A null thumbnail skips sending entirely, so success stays false.
        if (thumb != null) {
            d req = new d();
            // Built from "webpage" plus the current time in milliseconds, so it differs between
            // calls made in different milliseconds.
            req.a = new StringBuilder(String.valueOf("webpage")).append(System.currentTimeMillis()).toString();
            req.b = msg;
            req.c_3 = inCircle ? 1 : 0;

            success = api.a(req);
        }
        StringBuilder builder = new StringBuilder();
        builder.append("sendWechat ").append(success);
        Logger.logMarker();
        return success;
    }

    /**
     * Uses the larger of the two ratios, which is the ratio of the shorter side, so that side
     * becomes 100 pixels. Example: 400x200 gives scale max(0.25, 0.5) = 0.5, so 200x100. Smaller
     * images are scaled up. Returns null for a null bitmap, a zero-size result or any exception,
     * which is logged.
     */
    private static byte[] createThumb(Bitmap bitmap) {
        byte[] thumb = null;
        if (bitmap != null) {
            // 缩略图短边长度
            int maxShowOnDevice = 100;
            try {
                float scale = Math.max((float) maxShowOnDevice / (float) bitmap.getWidth(), (float) maxShowOnDevice
                        / (float) bitmap.getHeight());
                int width = (int) (bitmap.getWidth() * scale);
                int height = (int) (bitmap.getHeight() * scale);
                if (width > 0 && height > 0) {
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, width, height, true);
                    // 尺寸不变时返回的是原图，不能回收
                    if (thumbBmp != bitmap) {
                        // Otherwise the caller's bitmap is recycled here and must not be used
                        // after the call.
                        bitmap.recycle();
                    }
                    thumb = BitmapUtil.toBytes(thumbBmp);
                }
            } catch (Exception e) {
                Logger.logExceptionWithTag(e, "createThumb");
            }
        }
        return thumb;
    }
}
