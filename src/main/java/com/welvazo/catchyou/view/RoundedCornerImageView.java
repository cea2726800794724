/*
 * A WebImageView that shows bitmap images with rounded corners. setImageDrawable replaces a
 * BitmapDrawable with a new one wrapping a rounded copy of its bitmap. Other drawables, null, and
 * any image when the radius is 0 or less are passed through unchanged. init sets the radius to 20
 * dp from the screen density.
 */
package com.welvazo.catchyou.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;

import com.welvazo.uisdk.view.WebImageView;

public class RoundedCornerImageView extends WebImageView {
    /**
     * Corner radius in pixels. It must be positive for rounding to happen.
     */
    private float cornerRadius2 = 20.0f;

    public RoundedCornerImageView(Context context) {
        super(context);
        init();
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RoundedCornerImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        Log.v("RoundedCornerImageView", "init");
        float density = getResources().getDisplayMetrics().density;
        // For example, 20 dp at density 3.0 gives a 60 px radius.
        cornerRadius2 = 20f * density;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        Log.v("RoundedCornerImageView", "setImageDrawable");
        // Only a BitmapDrawable exposes a bitmap that can be copied. Any other drawable is shown
        // without rounding.
        if (cornerRadius2 > 0f && drawable != null) {
            if (drawable instanceof BitmapDrawable) {
                Log.v("RoundedCornerImageView", "setImageDrawable: instance of BitmapDrawable");
                // The copy is a new bitmap at the same pixel size, and the source bitmap is drawn
                // from without being changed.
                super.setImageDrawable(new BitmapDrawable(toRoundCorner(
                        ((BitmapDrawable) drawable).getBitmap(), cornerRadius2)));
                return;
            } else
                Log.i("RoundedCornerImageView", "setImageDrawable: NOT instance of BitmapDrawable");
        }
        super.setImageDrawable(drawable);
    }

    /**
     * Rounds by masking. An opaque rounded rectangle is drawn first, and the source is then drawn
     * with SRC_IN, which keeps source pixels only where the mask has alpha. The corners outside
     * the mask stay transparent.
     */
    private static Bitmap toRoundCorner(Bitmap src, float cornerRadius) {
        Bitmap dst = null;
        if (src == null) {
            Log.e("RoundedCornerImageView", "toRoundCorner: null src bitmap");
        } else {
            // ARGB_8888 is needed for transparent corners and costs 4 bytes per pixel, so a
            // 1000x800 source makes a 3.2 MB copy.
            dst = Bitmap.createBitmap(src.getWidth(), src.getHeight(),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(dst);
            Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, src.getWidth(), src.getHeight());
            final RectF rectF = new RectF(rect);

            paint.setAntiAlias(true);
            // Starts the canvas fully transparent, so the cut-away corners have alpha 0.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(0xff424242);
            // Only the mask's alpha matters for SRC_IN. Its colour never shows in the result.
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

            // With SRC_IN, the source pixels are kept only where the rounded mask is opaque.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(src, rect, rect, paint);
        }
        return dst;
    }
}
