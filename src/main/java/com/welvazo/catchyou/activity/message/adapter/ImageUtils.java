package com.welvazo.catchyou.activity.message.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.welvazo.catchyou.model.AvatarUrls;

/**
 * Utility class for image.
 */
public final class ImageUtils {
    /**
     * Filled in on the first call with a usable context and reused afterwards, so the first
     * context's density fixes the base size.
     */
    private static int defaultWidthPx = 0;
    private static int defaultHeightPx = 0;
    private static float aspectRatio = 16f / 9f;

    /**
     * Calculate the display size for an image of the given size.
     *
     * @param context context
     * @param width   original width
     * @param height  original height
     * @return scaled size, null if context is null or a size is not positive
     */
    public static int[] computeScaledSize(Context context, int width, int height) {
        // Returns a two-element array of width then height.
        int[] result = null;
        if (context != null && width > 0 && height > 0) {
            if (defaultWidthPx <= 0 || defaultHeightPx <= 0) {
                // Base edge is 100 density units: at density 2 it is 200 px.
                defaultWidthPx = (int) (context.getResources().getDisplayMetrics().density * 100);
                defaultHeightPx = defaultWidthPx;
            }
            result = new int[2];
            float actualRatio = 1.0f * width / height;
            // The long side is fixed at the base edge and the short side has a floor of base /
            // (16/9). At base 200, a 400x100 image gives 200x112 and a 300x200 image gives
            // 200x133.
            if (width > height) {
                // landscape
                result[0] = defaultWidthPx;
                int maxHeight = (int) (result[0] / aspectRatio);
                int tmp = (int) (result[0] / actualRatio);
                if (tmp < maxHeight) {
                    result[1] = maxHeight;
                } else {
                    result[1] = tmp;
                }
            } else if (width < height) {
                // portrait
                result[1] = defaultHeightPx;
                // Same floor on the width: at base 200, a 100x400 image gives 112x200 and a
                // 150x200 image gives 150x200.
                int maxWidth = (int) (result[1] / aspectRatio);
                int tmp = (int) (actualRatio * result[1]);
                if (tmp < maxWidth) {
                    result[0] = maxWidth;
                } else {
                    result[0] = tmp;
                }
            } else {
                // square
                result[0] = defaultWidthPx;
                result[1] = defaultWidthPx;
            }
        }

        return result;
    }

    /**
     * Get the medium size url of the given image.
     *
     * @param info avatar object.
     * @return url, null if avatar is null.
     */
    public static String getImageUrl(AvatarUrls info) {
        return info == null ? null : info.getMediumUrl();
    }

    /**
     * Set a transparent blank image in given size.
     *
     * @param width width
     * @param height height
     * @param view image
     */
    public static void setBlankImage(int width, int height, ImageView view) {
        // Bitmap.createBitmap throws for a width or height that is not positive.
        view.setImageBitmap(Bitmap.createBitmap(width, height, Bitmap.Config.ALPHA_8));
    }
}
