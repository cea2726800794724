/*
 * Draws a solid horizontal bar whose width is a fraction of the view's width. setProgress stores
 * the fraction and invalidates. onDraw then fills a rectangle from the left edge, skipping values
 * of zero or less and capping values above one.
 */
package com.welvazo.catchyou.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SolidColorProgressView extends View {
    /**
     * Fixed ARGB fill colour given to the paint once at construction; no setter changes it later.
     */
    private int color = 0xFFC5DFAD;
    private float progress = 0;
    private RectF rect = null;
    private Paint paint = null;
    public SolidColorProgressView(Context context) {
        super(context);
        initPaint();
    }

    public SolidColorProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public SolidColorProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        rect = new RectF();
        paint = new Paint();
        paint.setColor(color);
    }

    /**
     * Takes any float without checking it; range handling happens in onDraw.
     */
    public final void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Zero or negative progress draws nothing beyond the base view.
        if (progress <= 0) {
            return;
        }
        // Caps the stored field too, so after a draw it no longer holds the larger value.
        if (progress > 1) {
            progress = 1;
        }
        // For example, with a width of 200 and progress 0.25, the bar covers x from 0 to 50 at
        // full height.
        rect.set(0, 0, getWidth() * progress, getHeight());
        canvas.drawRect(rect, paint);
    }
}
