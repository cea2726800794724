package com.welvazo.uisdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.ImageView;

/**
 * An ImageView that runs a repeating loading animation.
 */
public class LoadingView extends ImageView {
    public LoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingView(Context context) {
        super(context);
        init();
    }

    private void init() {

        setScaleType(ImageView.ScaleType.FIT_CENTER);
        setAdjustViewBounds(true);
    }

    boolean animationFinished = false;
    boolean stopped = false;
    private boolean startPending = false;

    int viewWidth = 0;
    int viewHeight = 0;

    private boolean restartPending = false;

    /**
     * Starts the animation on the next draw.
     */
    public void requestStart() {
        restartPending = true;
    }

    /**
     * Starts the animation, or defers it until the view has a size.
     */
    public void start() {
        stopped = false;
        if (!animationFinished) {
            if (viewWidth > 0 && viewHeight > 0) {
                startPending = false; //what ever, reset it.
                LoadingRotateAnimation rotate = new LoadingRotateAnimation(this);
                rotate.setDuration(2000);
                rotate.setRepeatCount(Animation.INFINITE);
                rotate.setRepeatMode(Animation.RESTART);
                this.startAnimation(rotate);
            } else {
                startPending = true;
            }
        }
    }

    public void stop() {
        stopped = true;
        startPending = false;
    }

    /**
     * The swing has come to rest after stop; the view is redrawn in its resting position.
     */
    static void onAnimationStopped(LoadingView view) {
        view.invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        stop();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        viewWidth = getWidth();
        viewHeight = getHeight();
        if (restartPending) {
            restartPending = false;
            start();
        } else {
            if (startPending) {
                start();
            }
        }
    }
}
