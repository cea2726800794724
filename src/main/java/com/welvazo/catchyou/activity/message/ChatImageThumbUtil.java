/*
 * Computes the on-screen thumbnail size for chat images. The longer side is fixed at 100 dp and
 * the shorter side follows the image's aspect ratio, but never drops below the long side divided
 * by 16/9.
 */
package com.welvazo.catchyou.activity.message;

import android.content.Context;
import android.util.Log;

public final class ChatImageThumbUtil {

    /**
     * Cached thumb side in pixels, filled on the first valid call from that context's density and
     * reused afterwards; 0 means not yet computed.
     */
    private static int thumbWidth = 0;
    private static int thumbHeight = 0;

    private static float THUMB_RATIO = 16.0f / 9.0f;

    /**
     * Returns {width, height} in pixels, or null when context is null or either dimension is zero
     * or negative. Example at density 2: 400x300 gives 200x150; 1000x200 would give height 40,
     * which is raised to the floor of 112 (200 / 1.778, truncated), so the result is 200x112.
     */
    public static int[] calcChatImageThumbSize(Context context, int originalWidth, int originalHeight) {

        int[] targetSize = null;

        if (context != null && originalWidth > 0 && originalHeight > 0) {

            if (thumbWidth == 0 || thumbHeight == 0) {

                float density = context.getResources().getDisplayMetrics().density;
                thumbWidth = thumbHeight = (int) (density * 100);
            }

            targetSize = new int[2];

            float originalRatio = originalWidth * 1.0f / originalHeight;

            if (originalWidth > originalHeight) {
                // landscape
                targetSize[0] = thumbWidth;

                int maxHeight = (int) (targetSize[0] / THUMB_RATIO);
                int targetHeight = (int) (targetSize[0] / originalRatio);

                if (targetHeight < maxHeight) {
                    targetSize[1] = maxHeight;
                } else {
                    targetSize[1] = targetHeight;
                }


            } else if (originalWidth < originalHeight) {
                // portrait
                targetSize[1] = thumbHeight;

                // Portrait mirrors landscape: at density 2, 300x400 gives width 150 and height
                // 200; 100x1000 gives width 20, which is raised to 112.
                int maxWidth = (int) (targetSize[1] / THUMB_RATIO);
                int targetWidth = (int) (targetSize[1] * originalRatio);

                if (targetWidth < maxWidth) {
                    targetSize[0] = maxWidth;
                } else {
                    targetSize[0] = targetWidth;
                }

            } else {
                // square
                targetSize[0] = targetSize[1] = thumbWidth;
            }

            Log.v("Util", "calChatImageThumbSize: from " + originalWidth + " " + originalHeight + " to " + targetSize[0] + " " + targetSize[1]);
        }

        return targetSize;
    }

}
