package com.welvazo.view;

import android.graphics.Bitmap;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

/**
 * Small helpers for touch and image motion.
 */
public final class MotionMath {
    private static final long FADE_DURATION = 200L;

    private MotionMath() {
    }

    /**
     * Distance between two pointers, given as (x0, y0) and (x1, y1).
     */
    public static float distance(float x0, float x1, float y0, float y1) {
        float dx = x1 - x0;
        float dy = y1 - y0;
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Shows the bitmap in the view with a short fade-in. A null view or bitmap does nothing.
     */
    public static void setBitmap(ImageView view, Bitmap bitmap) {
        if (view == null || bitmap == null) {
            return;
        }
        view.setImageBitmap(bitmap);
        AlphaAnimation fade = new AlphaAnimation(0.0f, 1.0f);
        fade.setDuration(FADE_DURATION);
        view.startAnimation(fade);
    }
}
