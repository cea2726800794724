/*
 * Plays a paper-folding animation over a linear layout the first time it draws, painting bitmap
 * strips in place of its children. strip() cuts a full-size bitmap into stripCount vertical
 * strips. onDraw then maps each strip through a four-point transform whose squeeze and shift grow
 * with progress, so neighbouring strips meet at alternating creases. dispatchDraw starts an 800 ms
 * FoldAnimation once and skips drawing the children while animating or folding is set. onLayout
 * must have stored the size before strip() or onDraw use it.
 */
package com.welvazo.catchyou.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.widget.LinearLayout;

/**
 * 像折纸一样展开
 *
 */
public class CopyOfPaperFoldingView extends LinearLayout {

	private float density = 1;
	/**
	 * strip() divides the width by this, so it must be above zero.
	 */
	int stripCount = 6;
	/**
	 * Turned into pixels by the constructor (20 dp at density 2 is 40 px); it is the most that a
	 * short strip edge is pulled in.
	 */
	private float foldDepth = 20; // dp

	int viewWidth;
	private int viewHeight;
	int stripWidth = 0;
	Bitmap[] stripBitmaps = null;

	/**
	 * False when the width leaves a remainder. The wide end strip (the last for direction 0, the
	 * first for direction 1) is then drawn flat and only shifted.
	 */
	boolean firstStripFoldable = true;

	/**
	 * 0 draws the strips flat and 1 squeezes each folded strip to zero width; onDraw may rewrite
	 * it.
	 */
	float progress = 0;
	private float savedProgress;
	private boolean folding = false;

	boolean animating = false;
	private boolean animationStarted = false;
	private boolean drawingEnabled = true;

	public View contentView = null;
	private Matrix transformMatrix = null;
	private Paint paint = null;
	private int drawCount = 1;

	/**
	 * 1 folds toward the right edge with the wide strip first; any other value folds toward the
	 * left edge with the wide strip last.
	 */
	int foldDirection = 0;

	public CopyOfPaperFoldingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		density = getContext().getResources().getDisplayMetrics().density;
		foldDepth = foldDepth * density;

		folding = false;


		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		transformMatrix = new Matrix();

	}

	/**
	 * Gives the left edge of strip maxIndex when flat, summed from the real bitmap widths, so a
	 * wide first strip's extra pixels are counted.
	 */
	private int sumStripWidths(int maxIndex) {
		int total = 0;
		for (int i = 0; i < maxIndex; ++i) {
			total += stripBitmaps[i].getWidth();
		}
		return total;
	}

	/**
	 * The range from start to start + width must lie inside the source, or Bitmap.createBitmap
	 * throws IllegalArgumentException.
	 */
	static Bitmap cropStrip(Bitmap sourceBitmap, int width, int start) {
		return Bitmap.createBitmap(sourceBitmap, start, 0, width,
				sourceBitmap.getHeight());
	}

	static Bitmap getViewBitmap(CopyOfPaperFoldingView view) {
		Log.v("PaperFoldingView", "getViewBitmap");
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		// filled with plain grey, the view itself is not drawn into it
		new Canvas(bitmap).drawColor(0xFF999999);
		Log.v("PaperFoldingView", "getViewBitmap: " + bitmap.getWidth() + " "
				+ bitmap.getHeight());
		return bitmap;
	}

	static boolean strip(CopyOfPaperFoldingView view, Bitmap bitmap) {
		view.stripWidth = view.viewWidth / view.stripCount;
		Log.v("PaperFoldingView", "strip: strips width " + view.stripWidth);
		view.stripBitmaps = new Bitmap[view.stripCount];
		int remainder = view.viewWidth % view.stripCount;
		// Example with viewWidth 640: stripWidth is 106 and remainder is 4, so strip 0 covers
		// 0–110 and strips 1 to 5 start at 110, 216, 322, 428 and 534, which leaves start at 640.
		if (view.foldDirection == 1) {
			// the first strip takes the remainder of the width
			int start;
			if (remainder != 0) {
				view.stripBitmaps[0] = cropStrip(bitmap, view.stripWidth
						+ remainder, 0);
				start = remainder + view.stripWidth;
				view.firstStripFoldable = false;
			} else {
				view.stripBitmaps[0] = cropStrip(bitmap, view.stripWidth, 0);
				start = view.stripWidth;
				view.firstStripFoldable = true;
			}
			Log.v("PaperFoldingView", "strip: isFirstStripFoldable "
					+ view.firstStripFoldable);
			for (int i = 1; i < view.stripCount; ++i) {
				view.stripBitmaps[i] = cropStrip(bitmap, view.stripWidth, start);
				start += view.stripWidth;
			}
			if (start != view.viewWidth) {
				Log.e("PaperFoldingView",
						"strip: error, pls check!!!!!!!!!!!!!!!!");
			}
		} else {
			// the last strip takes the remainder of the width
			int lastStart = view.viewWidth - view.stripWidth - remainder;
			// Example with viewWidth 640: lastStart is 530, so the last strip covers 530–640 and
			// strips 4 to 0 start at 424, 318, 212, 106 and 0, which leaves start at -106.
			int start;
			if (remainder != 0) {
				view.stripBitmaps[view.stripCount - 1] = cropStrip(bitmap,
						remainder + view.stripWidth, lastStart);
				start = lastStart - view.stripWidth;
				view.firstStripFoldable = false;
			} else {
				view.stripBitmaps[view.stripCount - 1] = cropStrip(bitmap,
						view.stripWidth, lastStart);
				start = lastStart - view.stripWidth;
				view.firstStripFoldable = true;
			}
			Log.v("PaperFoldingView", "strip: isFirstStripFoldable "
					+ view.firstStripFoldable);
			for (int i = view.stripCount - 2; i >= 0; --i) {
				view.stripBitmaps[i] = cropStrip(bitmap, view.stripWidth, start);
				start -= view.stripWidth;
			}
			if (start != -view.stripWidth) {
				Log.e("PaperFoldingView",
						"strip: error, pls check!!!!!!!!!!!!!!!!");
			}
		}
		// A single null or recycled strip makes the result false, while stripWidth and
		// stripBitmaps keep what was already set.
		for (int i = 0; i < view.stripCount; ++i) {
			if (view.stripBitmaps[i] == null || view.stripBitmaps[i].isRecycled()) {
				Log.e("PaperFoldingView", "strip: failed to strip at index " + i);
				return false;
			}
			Log.v("PaperFoldingView", "strip: " + i + " "
					+ view.stripBitmaps[i].getWidth());
		}
		return true;
	}

	static void stopAnimating(CopyOfPaperFoldingView view) {
		view.animating = false;
	}


	@Override
	protected void dispatchDraw(Canvas canvas) {
		Log.i("PaperFoldingView", "dispatchDraw: " + (drawCount++) + " times");
		// animationStarted is set first, so only the view's first draw can start an animation.
		if (!animationStarted) {
			animationStarted = true;
			if (!animating && !folding) {
				animating = true;
				animationStarted = true;
				Animation animation = new FoldAnimation(this);
				animation.setAnimationListener(new FoldAnimationListener(this));
				animation.setDuration(800);
				animation.setInterpolator(new AccelerateDecelerateInterpolator());
				this.startAnimation(animation);
				
			} else {
				Log.e("PaperFoldingView",
						"startUnfoldingAnimation: already in animation, return");
			}
		}

		// While folding or animating, the children are not drawn; only the strips painted in
		// onDraw show.
		if (folding || animating) {
			Log.i("PaperFoldingView", "dispatchDraw: intercepted by animation");
		} else {
			Log.i("PaperFoldingView", "dispatchDraw: use super");
			super.dispatchDraw(canvas);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!folding && !animating) {
			Log.v("PaperFoldingView", "onDraw: by super");
			super.onDraw(canvas);
			return;
		}

		Bitmap b;
		Log.v("PaperFoldingView", "onDraw: by animation");
		if (isInEditMode()) {
			return;
		}

		// strip() must have run before this, or an animated frame draws nothing.
		if (stripBitmaps == null) {
			Log.e("PaperFoldingView", "onDraw:  null stripBitmaps");
			return;
		}

		// A progress of exactly 1 is replaced by the last other value seen, which repeats the
		// previous fold.
		if (folding) {
			if (progress == 1) {
				progress = savedProgress;
			} else {
				savedProgress = progress;
			}

		}
		// The inverted value is written back into the field: 0.25 draws as 0.75, and exactly 0
		// draws nothing.
		if (animating) {
			if (progress == 0) {
				return;
			}
			progress = 1 - progress;
		}

		// Example with stripWidth 100 and progress 0.5: offset is 50, strips 0 and 1 span 0–50 and
		// 50–100, and strips 2 and 3 span 100–150 and 150–200.
		float offset = stripWidth * progress;

		Log.v("PaperFoldingView", "onDraw: " + progress + " " + offset);

		if (foldDirection == 0) {
			for (int i = 0; i < stripCount; ++i) {
				b = stripBitmaps[i];
				transformMatrix.reset();

				// With six strips of 100 and offset 50, this strip starts at 500 - 5 × 50 = 250,
				// which is where strip 4 ends.
				if (i == stripCount - 1 && !firstStripFoldable) {
					Log.i("PaperFoldingView", "onDraw: draw unfoldable");
					// the last strip is not foldable
					transformMatrix.postTranslate(
							sumStripWidths(i) - (stripCount - 1) * offset, 0);
				} else {
					// Even strips keep their left edge full height and pull the right edge in by
					// foldDepth × progress at top and bottom. Odd strips mirror this, so
					// neighbouring strips meet at their short edges.
					if (i % 2 == 0) {
						transformMatrix.setPolyToPoly(new float[] { 0, 0,
								stripWidth, 0, 0, viewHeight, stripWidth,
								viewHeight }, 0, new float[] { 0, 0,
								stripWidth * (1 - progress), foldDepth
										* progress, 0, viewHeight,
								stripWidth * (1 - progress), viewHeight
										- foldDepth * progress }, 0, 4);
						transformMatrix.postTranslate(
								sumStripWidths(i) - i * offset, 0);
					} else {
						transformMatrix.setPolyToPoly(new float[] { stripWidth,
								0, 0, 0, stripWidth, viewHeight, 0, viewHeight },
								0, new float[] { stripWidth, 0,
										stripWidth * progress, foldDepth
												* progress, stripWidth,
										viewHeight, stripWidth * progress,
										viewHeight - foldDepth * progress, },
								0, 4);
						transformMatrix.postTranslate(sumStripWidths(i)
								- (i + 1) * offset, 0);
					}

				}
				canvas.drawBitmap(b, transformMatrix, paint);
			}

		} else {
			// Mirror of the branch above: the last strip keeps its right edge in place, and the
			// others move right by multiples of offset.
			for (int i = stripCount - 1; i >= 0; --i) {
				b = stripBitmaps[i];
				transformMatrix.reset();
				// Moved right by (stripCount - 1) × offset, this strip ends where the folded strip
				// 1 begins.
				if (i == 0 && !firstStripFoldable) {
					Log.i("PaperFoldingView", "onDraw: draw unfoldable");
					// the first strip is not foldable
					transformMatrix.postTranslate(
							sumStripWidths(i) + (stripCount - 1) * offset, 0);
				} else {

					if ((stripCount - 1 - i) % 2 == 0) {
						transformMatrix.setPolyToPoly(new float[] { stripWidth,
								0, 0, 0, stripWidth, viewHeight, 0, viewHeight },
								0, new float[] { stripWidth, 0,
										stripWidth * progress, foldDepth
												* progress, stripWidth,
										viewHeight, stripWidth * progress,
										viewHeight - foldDepth * progress, },
								0, 4);

						transformMatrix.postTranslate(sumStripWidths(i)
								+ (stripCount - 1 - i) * offset, 0);
					} else {
						transformMatrix.setPolyToPoly(new float[] { 0, 0,
								stripWidth, 0, 0, viewHeight, stripWidth,
								viewHeight }, 0, new float[] { 0, 0,
								stripWidth * (1 - progress), foldDepth
										* progress, 0, viewHeight,
								stripWidth * (1 - progress), viewHeight
										- foldDepth * progress }, 0, 4);
						transformMatrix.postTranslate(
								sumStripWidths(i) + (stripCount - i) * offset,
								0);
					}
				}
				canvas.drawBitmap(b, transformMatrix, paint);
			}
		}

		return;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		Log.v("PaperFoldingView", "onLayout: " + changed + " " + l + " " + t
				+ " " + r + " " + b);

		viewWidth = this.getWidth();
		viewHeight = this.getHeight();

	}
}
