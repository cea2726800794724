/*
 * ImageView that logs its construction and each measure, layout, size-change and draw pass to
 * logcat, then defers to ImageView. No drawing or sizing is changed, so it can stand in for an
 * ImageView when tracing the order of those callbacks.
 */
package com.welvazo.catchyou.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

public class TestImageView extends ImageView{

    public TestImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        logInit();
    }

    public TestImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        logInit();
    }

    /**
     * Logged at verbose level, while the lifecycle callbacks below use info level.
     */
    private static void logInit(){
        Log.v("TestImageView", "init");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each entry is logged before calling super, so it appears before the work it names.
        Log.i("TestImageView", "onDraw");
        super.onDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Logs the changed flag and the left, top, right and bottom edges relative to the parent.
        Log.i("TestImageView", "onLayout: " + changed + " " + l + " " + t + " " + r + " " + b);
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.i("TestImageView", "onMeasure");
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Logs new and old width and height. The old values are 0 on the first sizing.
        Log.i("TestImageView", "onSizeChanged: " + w + " " + h + " " + oldw + " " + oldh);
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
