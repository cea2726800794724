/*
 * Bitmap memory cache whose entries are weighed in bytes, estimated per pixel from each bitmap's
 * config, so the constructor's limit is a byte count.
 */
package com.welvazo.catchyou.view;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.support.v4.util.LruCache;

final class BitmapLruCache extends LruCache {

    BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    /**
     * ARGB_8888 and unlisted configs count 4 bytes per pixel, the 16-bit ones 2, ALPHA_8 1; a
     * 100x100 RGB_565 bitmap counts 20,000.
     */
    @Override
    protected final int sizeOf(Object key, Object value) {
        Bitmap bitmap = (Bitmap) value;
        if (bitmap == null)
            return 0;
        Config c = bitmap.getConfig();
        int per = 4;
        if (c.compareTo(Config.ARGB_8888) == 0)
            per = 4;
        else if (c.compareTo(Config.ARGB_4444) == 0)
            per = 2;
        else if (c.compareTo(Config.RGB_565) == 0)
            per = 2;
        else if (c.compareTo(Config.ALPHA_8) == 0)
            per = 1;
        return per * bitmap.getWidth() * bitmap.getHeight();
    }
}
