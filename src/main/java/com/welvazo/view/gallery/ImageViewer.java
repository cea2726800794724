package com.welvazo.view.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.Scroller;

import com.welvazo.util.AndroidVersion;

import java.util.LinkedList;
import java.util.List;

/**
 * An ImageView that supports dragging, pinch zoom, double-tap zoom and fling.
 */
public class ImageViewer extends ImageView {

    private final String TAG = "ImageViewer";

    private final boolean debug = false;

    /** This dude controls the motion of the image */
    private ImageTouchListener touchListener = null;

    /** A image matrix that performs transformation to the image */
    private Matrix imageMatrix = null;

    /** Image's origin size */
    private Rect originalRect = null;

    /**
     * Used as the fallback size whenever originalRect is null.
     */
    private Rect thumbnailRect = null;

    /** Size of the bitmap currently shown */
    private Rect imageRect = null;

    private final float minScale = 0.5f;

    private final float maxScale = 3.0f;

    public ImageViewer(Context context) {
        super(context);
        initialize();
    }

    public ImageViewer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public ImageViewer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize();
    }

    /**
     * True unless f is half a pixel or more left of 0. Also used for top edges.
     */
    private static boolean isNotOverLeftEdge(float f) {
        return  !(f - 0.0f <= -0.5f);
    }

    /**
     * True unless f1 exceeds f2 by half a pixel or more, so nearly equal values count as smaller.
     */
    private static boolean isSmallerThan(float f1, float f2) {
        return  !(f1 - f2 >= 0.5f);
    }

    /**
     * Half-pixel tolerance for comparing float edges.
     */
    private static boolean isNearlyEqual(float f1, float f2) {
        return Math.abs(f1 - f2) < 0.5F;
    }

    /** The running transition animation, if any */
    private Animation currentAnimation = null;

    private void applyMatrix() {
        setImageMatrix(this.imageMatrix);
    }

    private void initialize() {
        // setLayerType exists only from Honeycomb on, hence the version check.
        if (AndroidVersion.isAtLeastHoneycomb()) {
            // Use a software layer
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
        // Set matrix to scale type, make it easier to track
        this.setScaleType(ScaleType.MATRIX);

        // Every transform accumulates in this one matrix. applyMatrix pushes it to the view after
        // each change.
        imageMatrix = new Matrix();

        setImageMatrix(imageMatrix);

        // Created before the edit-mode return, so computeScroll and stopScroll always have a
        // scroller.
        scroller = new Scroller(getContext());

        if (isInEditMode()) {
            return;
        }

        // In the layout editor no touch listener exists, and onTouchEvent returns ImageView's own
        // result.
        touchListener = new ImageTouchListener(this);
    }

    /**
     *
     * @param tx
     * @param ty
     * @return true if image moved, false if no allowance
     */
    private boolean translateImage(float tx, float ty) {
        // Moves under one pixel on both axes are dropped and reported as no movement. This is what
        // ends a fling once moveBy clamps both deltas to 0.
        if (Math.abs(tx) < 1 && Math.abs(ty) < 1) {
            return false;
        }

        imageMatrix.postTranslate(tx, ty);
        applyMatrix();

        return true;
    }


    private boolean isEmpty() {
        // Empty means no bitmap size has been recorded yet. Every gesture entry point checks this
        // first.
        boolean empty = originalRect == null && thumbnailRect == null;
        if (empty)
            Log.v(TAG, "isEmpty: use setOriginImageBitmap(Bitmap) or setThumbnailBitmap(Bitmap)");
        return empty;
    }

    /**
     * Computes the state in which the whole image fits centred in the view.
     *
     * @return null if theres not size info we can go on.
     */
    final ImageState getBestFitState() {
        ImageState state = new ImageState();

        // Both are 0 before layout, which is why setOriginalBitmap defers the fit with
        // FitOnLayoutTask.
        int vw = getWidth(), vh = getHeight();

        if (imageRect == null) {
            Log.e(TAG, "getBestFitState: no image size info found");
            return null;
        }
        int bh = imageRect.height(), bw = imageRect.width();

        // A wider aspect than the view fills the width and centres vertically; otherwise it fills
        // the height. Example: a 2000x1000 bitmap in a 1000x1000 view gives scale 0.5, height 500
        // and top 250.
        if (bw * 1.0f / bh > vw * 1.0f / vh) {
            state.width = vw;
            state.scale = vw * 1.0f / bw;
            state.height = bh * state.scale;
            state.top = (vh - state.height) * 1.0f / 2;
            state.left = 0;
        } else {
            state.height = vh;
            state.scale = vh * 1.0f / bh;
            state.width = bw * state.scale;
            state.left = (vw - state.width) * 1.0f / 2;
            state.top = 0;
        }

        state.markValid();

        return state;
    }

    /**
     *
     * @param transitedMatrix
     *            matrix to map the image rect with, or null for the current one
     * @return the mapped image rect, or null
     */
    private RectF getMappedImageRect(Matrix transitedMatrix) {
        if (transitedMatrix == null) {
            transitedMatrix = imageMatrix;
        }

        if (imageRect == null) {
            return null;
        }

        // The bitmap bounds mapped through the matrix give the image's on-screen rect.
        RectF rectF = new RectF(imageRect);

        // mapRect returns false when the matrix does not keep rectangles axis-aligned, and such a
        // result is not usable here.
        if (transitedMatrix.mapRect(rectF)) {
            return rectF;
        } else {
            Log.e(TAG, "getMappedImageRectF: failed");
            return null;
        }
    }

    /**
     * Builds the viewing state that matches the given mapped image rect.
     *
     * @param imageRect
     *            image rect, you may get from
     *            {@see getMappedImageRect(Matrix)}
     * @return null if theres not image size info we can go on.
     */
    private ImageState getViewingStateFrom(RectF imageRect) {
        if (imageRect == null) {
            return null;
        }

        // Choose a rect we find has size data
        int originalWidth = 0, originalHeight = 0;
        // Scale is measured against the original size when known, else the thumbnail. Example:
        // on-screen width 500 over original width 2000 gives 0.25.
        if (this.originalRect != null) {
            originalWidth = this.originalRect.width();
            originalHeight = this.originalRect.height();
        } else if (this.thumbnailRect != null) {
            originalWidth = this.thumbnailRect.width();
            originalHeight = this.thumbnailRect.height();
        } else {
            Log.e(TAG, "getImageViewingStateFrom: no image size info found");
            return null;
        }

        ImageState result = new ImageState();

        if (imageRect != null) {
            result.left = imageRect.left;
            result.top = imageRect.top;
            result.width = imageRect.width();
            result.height = imageRect.height();
            result.scale = imageRect.width() * 1f / originalWidth;
        }

        return result;
    }

    /**
     * Computes the state the image should settle to so that it fits the view or
     * stays within its edges.
     *
     * {@see ImageViewer#getMappedImageRect(Matrix)},
     * {@see ImageViewer#applyScaleAndTranslate(float, float, float)}.
     *
     * @param rectForBinding
     *            the mapped image rect, or null for the current one
     * @param rectStackVar
     *            receives the bounded rect, may be null
     * @return the bounded state, or null if nothing has to change
     */
    private ImageState computeBoundedState(RectF rectForBinding, RectF rectStackVar) {
        // Null means bound the rect of the current matrix.
        if (rectForBinding == null) {
            rectForBinding = getMappedImageRect(null);
        }

        ImageState resultState = null;

        if (rectForBinding != null) {

            // rectStackVar is an output. It ends holding the bounded rect, or a copy of the input
            // when no correction is needed; zoomToPoint relies on this.
            if (rectStackVar == null) {
                rectStackVar = new RectF(rectForBinding);
            } else {
                rectStackVar.set(rectForBinding);
            }

            boolean translated = false;

            ImageState bestFitState = getBestFitState();
            if (bestFitState != null) {
                RectF bestFitRect = bestFitState.toRectF();

                // Within half a pixel on all four edges counts as fitted, and the result stays
                // null.
                if (isNearlyEqual(rectForBinding.left, bestFitRect.left)
                    && isNearlyEqual(rectForBinding.top, bestFitRect.top)
                    && isNearlyEqual(rectForBinding.right, bestFitRect.right)
                    && isNearlyEqual(rectForBinding.bottom, bestFitRect.bottom)) {
                    // Already fit.
                } else {
                    // An image narrower than the best fit snaps wholly to the best fit, which also
                    // undoes zooming out below it.
                    if (isSmallerThan(rectForBinding.width(), bestFitState.width)) {
                        // always keep image in best-fit-state
                        rectStackVar.set(bestFitState.toRectF());
                        resultState = bestFitState;

                    } else {
                        // Check horizontal
                        if (isSmallerThan(rectForBinding.width(), getWidth())) {
                            // Width too small, put in center
                            rectStackVar.left = (this.getWidth() - rectForBinding.width()) / 2.0f;
                            rectStackVar.right = rectStackVar.left + rectForBinding.width();
                            translated = true;
                        } else if (rectForBinding.left > 0) {
                            // Bounce back
                            rectStackVar.left = 0;
                            rectStackVar.right = rectForBinding.width();
                            translated = true;
                        } else if (rectForBinding.right < getWidth()) {
                            // Over roll right
                            rectStackVar.left = this.getWidth() - rectForBinding.width();
                            rectStackVar.right = this.getWidth();
                            translated = true;
                        }

                        // Check vertical
                        if (isSmallerThan(rectForBinding.height(), getHeight())) {
                            rectStackVar.top = (this.getHeight() - rectForBinding.height()) / 2.0f;
                            rectStackVar.bottom = rectStackVar.top + rectForBinding.height();
                            translated = true;
                        } else if (rectForBinding.top > 0) {
                            rectStackVar.top = 0;
                            rectStackVar.bottom = rectForBinding.height();
                            translated = true;
                        } else if (rectForBinding.bottom < getHeight()) {
                            rectStackVar.top = this.getHeight() - rectForBinding.height();
                            rectStackVar.bottom = getHeight();
                            translated = true;
                        }

                        // Null means nothing to correct. Callers treat it as nothing to animate.
                        resultState = translated ? getViewingStateFrom(rectStackVar) : null;
                    }
                }
            }
        }

        return resultState;
    }

    private void animateBetween(ImageState fromState, ImageState toState) {
        // Only one transition runs at a time, and a new one replaces the old.
        cancelPendingAnimation();

        Animation animation = new ImageTransitionAnimation(this, fromState, toState);

        currentAnimation = animation;

        animation.setDuration(300);

        animation.setInterpolator(new LinearInterpolator());

        this.startAnimation(animation);
    }

    /**
     * Apply the state to the image.
     *
     * @param state The very ImageState
     * @return true if apply successfully
     */
    boolean applyState(ImageState state) {

        if (state == null) {
            Log.e(TAG, "mapImage: null parameter");
            return false;
        } else if (!state.valid) {
            Log.e(TAG, "mapImage: invalid state");
            return false;
        }

        applyScaleAndTranslate(state.left, state.top, state.scale);

        return true;
    }

    /**
     * Sets the image matrix to the given scale followed by the given translation.
     *
     * @param tx
     *            img left
     * @param ty
     *            img top
     * @param s
     *            scale
     */
    final void applyScaleAndTranslate(float tx, float ty, float s) {

        // setScale resets the matrix, so the state fully replaces any earlier transform. Scaling
        // comes before translating, so tx/ty are the image's on-screen left/top.
        this.imageMatrix.setScale(s, s);

        this.imageMatrix.postTranslate(tx, ty);

        applyMatrix();
    }

    /** Last position of the fling-scroller */
    private int scrollOriginX, scrollOriginY;

    /** Scroller used for in-screen fling */
    private Scroller scroller = null;

    private boolean flinging = false;

    /**
     * Scroller positions are totals counted from 0,0, and computeScroll applies only the change
     * since the previous frame.
     */
    private int scrollX, scrollY;
    private int deltaX,  deltaY;

    /**
     * Advances a running fling.
     */
    @Override
    public void computeScroll() {
        // Okay, let's fling.
        if (this.scroller.computeScrollOffset()) {

            this.scrollX = this.scroller.getCurrX();
            this.scrollY = this.scroller.getCurrY();

            deltaX = (scrollX - scrollOriginX);
            deltaY = (scrollY - scrollOriginY);

            if (Math.abs(deltaX) > 0 || Math.abs(deltaY) > 0) {
                // Without reserveSpace, moveBy clamps to the edges. False means neither axis could
                // move, so the fling stops and the image settles.
                if (!this.moveBy(deltaX, deltaY, false, false)) {
                    Log.i(TAG, "reach boundry");
                    // reach left/top boundry or right/bottom boundry
                    stopScroll();
                    finishFling();
                }

                scrollOriginX = scrollX;
                scrollOriginY = scrollY;

            } else {
                // kick again
                invalidate();
            }
        } else if (flinging) {
            // The fling ran out on its own, so the image settles once.
            finishFling();
        }
    }

    /**
     * Stop the fling-scroll if it is happening
     */
    public final void stopScroll() {
        if (!this.scroller.isFinished()) {
            this.scroller.forceFinished(true);
        }
    }

    /**
     * @param vX
     * @param vY
     */
    public final void fling(int vX, int vY) {
        cancelPendingAnimation();
        stopScroll();

        // The scroller starts at 0,0, so its positions are offsets from where the finger was
        // released.
        scrollOriginX = scrollOriginY = 0;

        /*
         * Scoller 定义一些列参数让系统处理. startX： 手松开时的初始x坐标 startY： 手松开时的初始y坐标
         * velocityX：x方向上的滑动的速度 velocityY：y方向上的滑动速度 minX minY maxX maxY：x y 方向上的最小和最大值
         * 超出这个值滑动就会停止
         */
        flinging = true;
        // Using 2^31 as Max value
        this.scroller.fling(0, 0, vX, vY, Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE,
            Integer.MAX_VALUE);

        // Some time, we need to kick the computeScroll mannually.
        invalidate();
    }

    public final void setOriginalBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        int bw = bitmap.getWidth(), bh = bitmap.getHeight();

        if (bw <= 0 || bh <= 0) {
            Log.e(TAG, "setOriginalImageBitmap: illegal bitmap size: " + bw + " " + bh);
            return;
        }

        // Calls super because this class's setImageBitmap routes back here.
        super.setImageBitmap(bitmap);

        Rect bitmapRect = new Rect(0, 0, bw, bh);
        // A new bitmap replacing a shown one keeps the old on-screen left, top and width. Example:
        // old rect 500 wide, new bitmap 2000 wide, scale 0.25.
        if (imageRect != null) {
            // Keep the current on-screen size while swapping bitmaps
            RectF mappedImageRect = getMappedImageRect(null);
            if (mappedImageRect == null) {
                Log.i(TAG, "transit: do nothing");
            } else {
                float scale = mappedImageRect.width() / bitmapRect.width();
                applyScaleAndTranslate(mappedImageRect.left, mappedImageRect.top, scale);
            }

            // Assigned only after mapping, because getMappedImageRect maps the old imageRect.
            this.originalRect = bitmapRect;
            this.imageRect = this.originalRect;
        } else {
            this.originalRect = bitmapRect;
            this.imageRect = bitmapRect;

            // originalRect was just set, so this check never returns here.
            if (isEmpty()) {
                return;
            } else {
                boolean viewHasSize = getWidth() > 0 && getHeight() > 0;
                if (!viewHasSize) {
                    // The view has no size yet, fit the image once it gets one.
                    FitOnLayoutTask task = new FitOnLayoutTask(this);
                    if (pendingSizeTasks == null) {
                        pendingSizeTasks = new LinkedList<Runnable>();
                    }

                    pendingSizeTasks.add(task);
                } else {
                    applyState(this.getBestFitState());
                }
            }
        }
    }

    private List<Runnable> pendingSizeTasks = null;

    /**
     * Only tests whether a horizontal move of tx could pan the image; nothing moves. Example: left
     * at -100 with tx 40 gives true, and left at 0 gives false.
     */
    public final boolean scrollHorizontally(float tx) {
        if (isEmpty()) {
            return false;
        }

        RectF mappedImageRect = getMappedImageRect(null);

        if (mappedImageRect == null) {
            return false;
        }

        // A rightward move is allowed only up to how far the left edge sits off-screen.
        if (tx > 0) {
            float dl = -mappedImageRect.left;
            if (dl <= 0) {
                // ToLeftEdge
                // Do nothing, Keep tx safe
                tx = 0;
            } else if (dl < tx) {
                tx = dl;
            }
        } else if (tx < 0) {
            float dr = mappedImageRect.right - getWidth();
            if (dr <= 0) {
                // ToRightEdge
                // Do nothing, Keep tx safe
                tx = 0;
            } else if (dr < -tx) {
                tx = -dr;
            }
        }

        return !(isNearlyEqual(tx, 0.0F) && isNearlyEqual(0.0F, 0.0F));
    }

    /**
     * 
     * @param tx
     * @param ty
     * @param reserveSpace
     *            allow moving past the image edges instead of clamping
     * @param resist
     *            resist when at edge and keep moving on.
     * @return true if moved
     */
    public final boolean moveBy(float tx, float ty, boolean reserveSpace, boolean resist) {
        // Without reserveSpace each axis is clamped to the room left. Example: right edge 30 past
        // the view with tx -50 becomes -30. With reserveSpace and resist, a move that widens a gap
        // at an edge is cut to a third.
        if (isEmpty()) {
            return false;
        }

        RectF mappedImageRect = getMappedImageRect(null);

        if (mappedImageRect == null) {
            return false;
        }

        if (!reserveSpace) {
            if (tx > 0) {
                float dl = -mappedImageRect.left;
                if (dl <= 0) {
                    // ToLeftEdge
                    // Do nothing, Keep tx safe
                    tx = 0;
                } else if (dl < tx) {
                    tx = dl;
                }
            } else if (tx < 0) {
                float dr = mappedImageRect.right - getWidth();
                if (dr <= 0) {
                    // ToRightEdge
                    // Do nothing, Keep tx safe
                    tx = 0;
                } else if (dr < -tx) {
                    tx = -dr;
                }
            }

            if (ty > 0) {
                float dt = -mappedImageRect.top;
                if (dt <= 0) {
                    // ToTopEdge
                    ty = 0;
                } else if (dt < ty) {
                    ty = dt;
                }
            } else if (ty < 0) {
                float db = mappedImageRect.bottom - getHeight();
                if (db <= 0) {
                    // ToBottomEdge
                    ty = 0;
                } else if (db < -ty) {
                    ty = -db;
                }
            }

        } else if (resist) {
            // isNotOverLeftEdge is reused for the top edge below.
            if ((tx > 0 && isNotOverLeftEdge(mappedImageRect.left))
                || (tx < 0 && isSmallerThan(mappedImageRect.right, getWidth()))) {
                tx /= 3;
            }
            if ((ty > 0 && isNotOverLeftEdge(mappedImageRect.top))
                || (ty < 0 && isSmallerThan(mappedImageRect.bottom, getHeight()))) {
                ty /= 3;
            }
        }

        return translateImage(tx, ty);
    }

    private void cancelPendingAnimation() {
        if (currentAnimation != null) {
            // Clears the view's animation only if it is still this one, leaving any other
            // animation alone.
            if (getAnimation() == currentAnimation) {
                clearAnimation();
            }

            currentAnimation = null;
        }
    }

    /**
     * Animates from the current state to the bounded one. Returns false when there is no size info
     * or nothing to correct.
     */
    public final boolean animateToFit() {
        if (isEmpty()) {
            return false;
        }

        RectF mappedImageRect = getMappedImageRect(null);
        ImageState currentState = getViewingStateFrom(mappedImageRect);

        if (currentState == null) {
            return false;
        }

        ImageState boundedState;

        if ((boundedState = computeBoundedState(mappedImageRect, null)) == null) {
            return false;
        }

        animateBetween(currentState, boundedState);

        return true;
    }

    private void finishFling() {
        flinging = false;
        animateToFit();
    }

    /**
     * Unlike moveBy, this never clamps or resists at the edges.
     */
    public final boolean dragBy(float tx, float ty) {
        if (isEmpty()) {
            return false;
        }

        return translateImage(tx, ty);
    }

    /**
     * Scales the image around the focal point.
     *
     * @param sx
     * @param focalX
     * @param focalY
     */
    public final void scaleAt(float sx, float focalX, float focalY) {
        if (isEmpty()) {
            return;
        }

        // Scaling about the focal point keeps the point under the fingers fixed. The scale is not
        // bounded here.
        this.imageMatrix.postScale(sx, sx, focalX, focalY);

        applyMatrix();
    }

    /**
     * Toggles between the best-fit scale and a zoomed-in scale, moving the given
     * point towards the center.
     *
     * @param center_x
     * @param center_y
     */
    public final void zoomToPoint(float center_x, float center_y) {
        if (isEmpty()) {
            return;
        }

        RectF mappedImageRect = getMappedImageRect(null);
        ImageState currentState = getViewingStateFrom(mappedImageRect);

        if (currentState == null) {
            return;
        }

        ImageState bestFitState = this.getBestFitState();
        if (bestFitState == null) {
            return;
        }

        float initScale = bestFitState.scale;
        // Ensure double touch will cause 2X zoom
        float maxScale = Math.max(2, Math.max(getWidth() * 1.0f / imageRect.width(),
            getHeight() * 1.0f / imageRect.height()));

        // Toggles at the midpoint. Example: fit 0.5 and zoom 2 give a threshold of 1.25, so scale
        // 0.5 goes to 2 and scale 2 returns to 0.5.
        float destScale = currentState.scale < (maxScale + initScale) / 2 ? maxScale : initScale;

        Matrix transitedMatrix = new Matrix(imageMatrix);

        float[] values = new float[9];
        transitedMatrix.getValues(values);

        // values[0] is the matrix's x scale, so this ratio lands on destScale while keeping the
        // tapped point fixed.
        transitedMatrix.postScale(destScale / values[0], destScale / values[0], center_x, center_y);

        // Then the tapped point is moved to the view centre.
        transitedMatrix.postTranslate(getWidth() / 2f - center_x, getHeight() / 2f - center_y);

        mappedImageRect = getMappedImageRect(transitedMatrix);

        RectF computeStackVar = new RectF();
        // The return value is ignored because computeStackVar holds the usable rect either way.
        computeBoundedState(mappedImageRect, computeStackVar);

        ImageState boundedToFit = getViewingStateFrom(computeStackVar);
        animateBetween(currentState, boundedToFit);
    }

    /**
     * Same as {@link ImageViewer#setOriginalBitmap(Bitmap)}.
     */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        setOriginalBitmap(bitmap);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        long start = System.currentTimeMillis();
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int i, int i2, int i3, int i4) {
        long start = System.currentTimeMillis();
        super.onSizeChanged(i, i2, i3, i4);

        // Deferred fits run once the view has a size. The list is then dropped so they never rerun
        // on later resizes.
        if (pendingSizeTasks != null) {
            for (Runnable runnable : pendingSizeTasks) {
                runnable.run();
            }

            pendingSizeTasks.clear();
            pendingSizeTasks = null;
        }

        long consuming = System.currentTimeMillis() - start;
        Log.v(TAG, "onSizeChanged: cost " + consuming + " ms");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);

        // With a listener, its result (always true) keeps the rest of the gesture coming to this
        // view.
        return touchListener != null ? touchListener.onTouch(this, event) : result;
    }

}
