/*
 * A horizontal progress bar. The base drawable is the background, and a child ImageView with the
 * fill drawable is stretched from the left across a share of the inner width. setProgress clamps
 * the value and resizes the fill once the view has a width; onLayout also resizes the fill on
 * every layout pass. In edit mode no fill child is made.
 */
package com.welvazo.catchyou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welvazo.catchyou.R;

public class ProgressView extends FrameLayout {
	private ImageView fillView = null;
	private float progress = 0.0f;

	/**
	 * Inset in pixels on each side of the fill, 2 dp after init.
	 */
	private int padding = 2;

	public ProgressView(Context context) {
		super(context);
		init();
	}

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public ProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setBackgroundResource(R.drawable.chat_progress_base);
		if (!isInEditMode()) {
			final float density = getResources().getDisplayMetrics().density;
			padding = (int) (2 * density);

			fillView = new ImageView(getContext());
			fillView.setBackgroundResource(R.drawable.chat_progress);
			// Width 0 starts the fill empty. It is anchored left and centred vertically.
			final LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT,
					Gravity.LEFT | Gravity.CENTER_VERTICAL);
			// These margins keep a strip of the base visible at both ends of the bar.
			params.leftMargin = padding;
			params.rightMargin = padding;
			fillView.setLayoutParams(params);
			addView(fillView);
		}
	}

	private void updateFillWidth() {
		if (!isInEditMode()) {
			final LayoutParams params = (LayoutParams) fillView.getLayoutParams();
			// For example, a 204 px view at density 2 has padding 4, so the inner width is 196,
			// and progress 0.5 gives a 98 px fill.
			final int nWidth = getWidth() - padding * 2;
			// An inner width of 0 or less leaves the fill's width unchanged.
			if (nWidth > 0) {
				params.width = (int) (nWidth * progress);
				fillView.setLayoutParams(params);
			}
		}
	}

	public final void setProgress(float f) {
		// Out-of-range values are clamped, so 1.3 becomes 1 and -0.2 becomes 0.
		if (f < 0.0f)
			progress = 0.0f;
		else if (f > 1.0f)
			progress = 1.0f;
		else
			progress = f;
		// Before the first layout the width is 0, so only the value is stored. onLayout applies it
		// later.
		if (getWidth() > 0)
			updateFillWidth();
	}

	protected void onLayout(final boolean changed, final int left, final int top, final int right, final int bottom) {
		// The fill is sized from the current width on every layout, which covers progress set
		// before the view had a size.
		updateFillWidth();
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		final int width = MeasureSpec.getSize(widthMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
