/*
 * Sizes an ImageView to its drawable's aspect ratio. setImageDrawable records the drawable's
 * intrinsic width and height. onMeasure then takes one side from the parent's measure spec and
 * derives the other side from that ratio. With fitMode 0 the width is chosen first. With any other
 * value the height is chosen first.
 */
package com.welvazo.catchyou.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

/**
 * The image view fit the width at most.
 * 
 */
public class FitWidthImageView extends ImageView {

	/**
	 * Intrinsic size of the last non-null drawable given to setImageDrawable. A value of -1 means
	 * the drawable reports no intrinsic size.
	 */
	private int imageWidth;
	private int imageHeight;

	/**
	 * 0 picks the width from the width spec and derives the height. Any other value picks the
	 * height from the height spec and derives the width.
	 */
	private int fitMode = 0;

	public FitWidthImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FitWidthImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private static void init() {
		Log.v("FitWidthImageView", "init");
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec,
			final int heightMeasureSpec) {
		final int suggestWidth = MeasureSpec.getSize(widthMeasureSpec);
		final int suggestHeight = MeasureSpec.getSize(heightMeasureSpec);
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (widthMode == MeasureSpec.AT_MOST) {
			Log.v("FitWidthImageView", "onMeasure: parent suggest width at most " + suggestWidth);
		} else if (widthMode == MeasureSpec.EXACTLY) {
			Log.v("FitWidthImageView", "onMeasure: parent suggest width exactly " + suggestWidth);
		} else if (widthMode == MeasureSpec.UNSPECIFIED) {
			Log.v("FitWidthImageView", "onMeasure: parent suggest width unspecified " + suggestWidth);
		}

		if (heightMode == MeasureSpec.AT_MOST) {
			Log.v("FitWidthImageView", "onMeasure: parent suggest height at most " + suggestHeight);
		} else if (heightMode == MeasureSpec.EXACTLY) {
			Log.v("FitWidthImageView", "onMeasure: parent suggest height exactly " + suggestHeight);
		} else if (heightMode == MeasureSpec.UNSPECIFIED) {
			Log.v("FitWidthImageView", "onMeasure: parent suggest height unspecified " + suggestHeight);
		}
		
		Log.v("FitWidthImageView", "onMeasure:  image size " + imageWidth + " "
				+ imageHeight);
		
		// A drawable with no intrinsic size has no ratio to keep, so measuring falls back to
		// ImageView's own rules.
		if (imageWidth == -1 || imageHeight == -1) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
			return;
		}
		
		int realWidth = 0;
		int realHeight = 0;
		// UNSPECIFIED uses the image's own width. AT_MOST caps it at the parent's limit. EXACTLY
		// uses the parent's size even when that scales the image up.
		if (fitMode == 0) {
			if (widthMode == MeasureSpec.UNSPECIFIED) {
				realWidth = imageWidth;
			} else if (widthMode == MeasureSpec.AT_MOST) {
				realWidth = Math.min(imageWidth, suggestWidth);
			} else {
				realWidth = suggestWidth;
			}
			// The height keeps the image's ratio and is truncated to whole pixels. For example, a
			// 600x400 image under AT_MOST 300 gives 300 wide and 200 high, and under EXACTLY 720
			// gives 720 by 480.
			realHeight = (int) ((imageHeight * realWidth * 1.0f) / imageWidth);
			Log.v("FitWidthImageView", "onMeasure: fit width from " + imageWidth + " " + imageHeight + " to " + realWidth + " " + realHeight);
		} else {
			if (heightMode == MeasureSpec.UNSPECIFIED) {
				realHeight = imageHeight;
			} else if (heightMode == MeasureSpec.AT_MOST) {
				realHeight = Math.min(imageHeight, suggestHeight);
			} else {
				realHeight = suggestHeight;
			}
			// This mirrors the width case. A 600x400 image under EXACTLY 100 in height gives 100
			// high and 150 wide.
			realWidth = (int) ((imageWidth * realHeight * 1.0f) / imageHeight);
			Log.v("FitWidthImageView", "onMeasure: fit height from " + imageWidth + " " + imageHeight + " to " + realWidth + " " + realHeight);
		}
		// Only one spec limits the result, so in width mode the derived height can exceed what the
		// parent's height spec allows.
		setMeasuredDimension(realWidth, realHeight);

	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw,
			final int oldh) {
		Log.v("FitWidthImageView", "onSizeChanged: " + w + " " + h + " " + oldw + " " + oldh);
		super.onSizeChanged(w, h, oldw, oldh);
	}

	@Override
	public void setImageDrawable(final Drawable drawable) {
		Log.v("FitWidthImageView", "setImageDrawable");
		// A null drawable leaves the previously recorded size in place.
		if (drawable != null) {
			imageWidth = drawable.getIntrinsicWidth();
			imageHeight = drawable.getIntrinsicHeight();
			Log.v("FitWidthImageView", "setImageDrawable: image size " + imageWidth + " " + imageHeight);
		}
		// The size is recorded before super runs, so any measure pass that this call leads to sees
		// the new image.
		super.setImageDrawable(drawable);
	}

}
