/*
 * Sizes a rounded-corner image view to its drawable's aspect ratio, like a fit-width view, but
 * also keeps both sides inside a square box of 150 dp. setImageDrawable records the intrinsic size
 * of the drawable passed in and then hands it to RoundedCornerImageView, which may swap it for a
 * rounded copy of the same bitmap. onMeasure picks one side from the parent spec and clamps it to
 * the box. It then derives the other side from the ratio, and scales both down again if the
 * derived side overflows.
 */
package com.welvazo.catchyou.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;

/**
 * Image view that keeps the image's aspect ratio within a size limit.
 *
 */
public class FixedRatioImageView extends RoundedCornerImageView {

    /**
     * Intrinsic size of the last non-null drawable passed in. A value of -1 means it has none, and
     * measuring then falls back to the parent class.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Box limits in pixels. init replaces these 150 values with 150 dp converted through the
     * screen density.
     */
    private int limitWidth = 150;
    private int limitHeight = 150;
    private float density = DEFAULT_FLOAT;

    /**
     * 0 fits by width first. Any other value fits by height first.
     */
    private int fitMode = 0;
    private static final float DEFAULT_FLOAT = 1.0f;

    public FixedRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FixedRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        Log.v("FixedRatioImage", "init");
        density = getContext().getResources().getDisplayMetrics().density;
        // At density 2.0 both limits become 300 px. The cast truncates, so density 1.33 gives 199
        // rather than 199.5.
        limitWidth = (int) (150f * density);
        limitHeight = limitWidth;
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec,
            final int heightMeasureSpec) {
        final int suggestWidth = MeasureSpec.getSize(widthMeasureSpec);
        final int suggestHeight = MeasureSpec.getSize(heightMeasureSpec);
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        if (widthMode == MeasureSpec.AT_MOST) {
            Log.v("FixedRatioImage", "onMeasure: parent suggest width at most " + suggestWidth);
        } else if (widthMode == MeasureSpec.EXACTLY) {
            Log.v("FixedRatioImage", "onMeasure: parent suggest width exactly " + suggestWidth);
        } else if (widthMode == MeasureSpec.UNSPECIFIED) {
            Log.v("FixedRatioImage", "onMeasure: parent suggest width unspecified " + suggestWidth);
        }

        if (heightMode == MeasureSpec.AT_MOST) {
            Log.v("FixedRatioImage", "onMeasure: parent suggest height at most " + suggestHeight);
        } else if (heightMode == MeasureSpec.EXACTLY) {
            Log.v("FixedRatioImage", "onMeasure: parent suggest height exactly " + suggestHeight);
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            Log.v("FixedRatioImage", "onMeasure: parent suggest height unspecified " + suggestHeight);
        }

        Log.v("FixedRatioImage", "onMeasure:  image size " + imageWidth + " "
                + imageHeight + " limit " + limitWidth + " " + limitHeight);

        // With no intrinsic size there is no ratio to keep, so the parent class measures instead.
        if (imageWidth == -1 || imageHeight == -1) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        int realWidth = 0;
        int realHeight = 0;
        if (fitMode == 0) {
            if (widthMode == MeasureSpec.UNSPECIFIED) {
                realWidth = imageWidth;
            } else if (widthMode == MeasureSpec.AT_MOST) {
                realWidth = Math.min(imageWidth, suggestWidth);
            } else {
                realWidth = suggestWidth;
            }

            // The limit applies after the parent spec. For example, EXACTLY 1080 with a 300 px
            // limit gives 300.
            realWidth = Math.min(realWidth, limitWidth);
            realHeight = (int) ((imageHeight * realWidth * 1.0f) / imageWidth);
            // A tall image can still overflow after the width clamp. For example, a 400x800 image
            // under AT_MOST 1080 with 300 px limits first gets 300 wide and 600 high. The width
            // then becomes 300*300/600 = 150 and the height 300.
            if (realHeight > limitHeight) {
                realWidth = (int) (1.f * realWidth * limitHeight / realHeight);
                realHeight = limitHeight;
            }
            Log.v("FixedRatioImage", "onMeasure: fit width from " + imageWidth
                    + " " + imageHeight + " to " + realWidth + " " + realHeight);
        } else {
            if (heightMode == MeasureSpec.UNSPECIFIED) {
                realHeight = imageHeight;
            } else if (heightMode == MeasureSpec.AT_MOST) {
                realHeight = Math.min(imageHeight, suggestHeight);
            } else {
                realHeight = suggestHeight;
            }
            // This is the height-first mirror of the width clamp.
            realHeight = Math.min(realHeight, limitHeight);
            realWidth = (int) ((imageWidth * realHeight * 1.0f) / imageHeight);
            // For example, an 800x400 image with EXACTLY 500 in height and 300 px limits gets 300
            // high and 600 wide. The height then drops to 300*300/600 = 150 and the width to 300.
            if (realWidth > limitWidth) {
                realHeight = (int) (1.f * realHeight * limitWidth / realWidth);
                realWidth = limitWidth;
            }
            Log.v("FixedRatioImage", "onMeasure: fit height from " + imageWidth
                    + " " + imageHeight + " to " + realWidth + " " + realHeight);
        }
        // With positive image sizes, both sides end at or below the limits, whatever the parent's
        // spec allows.
        setMeasuredDimension(realWidth, realHeight);

    }

    @Override
    public void setImageDrawable(final Drawable drawable) {
        Log.v("FixedRatioImage", "setImageDrawable");
        if (drawable != null) {
            imageWidth = drawable.getIntrinsicWidth();
            imageHeight = drawable.getIntrinsicHeight();
            Log.v("FixedRatioImage", "setImageDrawable: image size " + imageWidth + " " + imageHeight);
        }
        // The recorded size comes from the drawable as given. RoundedCornerImageView may then show
        // a rounded copy made from the same bitmap.
        super.setImageDrawable(drawable);
    }

}
