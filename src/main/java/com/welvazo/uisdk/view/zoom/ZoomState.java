/*
 * Holds the pan and zoom of an image shown in a view and animates changes to them. Pan is the
 * image point at the view centre as a fraction of image size, so 0.5 centres it; zoom is screen
 * pixels per image pixel. initLayout must run first to set sizes and scale limits; drags,
 * focus-anchored zooms and quarter-turn rotations then update the fields. Animations schedule
 * frame tasks on a daemon Timer, and those tasks write the fields from the timer's thread and
 * notify observers. While animating is set, new animations and notifyUpdate are ignored until a
 * finish task or endAnimation clears it.
 */
package com.welvazo.uisdk.view.zoom;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import java.util.Observable;
import java.util.Timer;
import java.util.TimerTask;

public final class ZoomState extends Observable {

    private final String logTag = "ZoomState";

    public final float defaultPanX = 0.5f;
    public final float defaultPanY = 0.5f;
    public final float defaultZoom = 1f;

    float panX;
    float panY;
    float zoom;
    private int imageWidth;
    private int imageHeight;
    /**
     * Number of equal parts the zoom range is split into for zoomStep.
     */
    private int zoomSteps = 5;
    private float minZoom;
    private float maxZoom;
    private float rotation = 0f;
    /**
     * Snapped quarter-turn count from 0 to 3, set by updateRotation and read by the delta mapping
     * and setFocus2.
     */
    private float rotateState = 0f;
    /**
     * Compared with rotateState in updateRotation so scales are recomputed only when the quarter
     * turn changes.
     */
    private float lastRotateState = rotateState;
    /**
     * Reused by computeVisibleRect, which hands this same instance to every caller.
     */
    private Rect visibleRect = new Rect();
    private Rect tempRect = new Rect();

    /**
     * Same tolerance as the literal used by nearlyEqual and isLess.
     */
    private final float epsilon = 0.001f;
    private float zoomStep;

    private int viewWidth;
    private int viewHeight;

    float focusX;
    float focusY;

    /**
     * Set by initScales to 0 when the image is relatively wider than the view and fits by width,
     * otherwise 1; modeNone and modeOne hold these values.
     */
    public int fitMode;
    public final int modeNone = 0;
    public final int modeOne = 1;

    /**
     * Zoom at which the whole image just fits the view; maxScale is the zoom at which the image
     * fills the view along the other axis.
     */
    float fitScale;
    public float maxScale;
    /**
     * The zoom at which the image is exactly as high as the view.
     */
    float secondaryFitScale;

    /**
     * Rotation pivot and default focus, in view pixels.
     */
    private int centerX;
    private int centerY;
    /**
     * View size before rotation, swapped by updateRotation for 90 and 270 degrees.
     */
    private int unrotatedWidth;
    private int unrotatedHeight;

    boolean animating = false;
    /**
     * Screen pixels a drag must move across the fitted axis at maxScale before that axis is
     * unlocked.
     */
    private final int edgeThreshold = 40;
    public boolean dragReady = true;
    boolean initialized = false;

    /**
     * Created when an animation starts if absent, then cancelled and dropped by the finish tasks
     * or endAnimation.
     */
    Timer animationTimer = null;

    final int frameRate = 30;
    final int animDuration = 300;
    /**
     * Integer division gives 1000 / 30 = 33 ms per frame and 300 / 33 = 9 frames, so an
     * animation's last frame runs at 297 ms.
     */
    final int frameDelay = 1000 / frameRate;
    final int frameCount = animDuration / frameDelay;

    public ZoomState() {
        this.initialized = false;
    }

    /**
     * Stores the sizes and derives the fit and limit scales, leaving pan centred and zoom at fit.
     * Example: a 2000x1000 image in a 1000x1000 view has an aspect ratio quotient of 2, giving
     * fitScale 0.5, maxScale 1 and fitMode 0; then minZoom is 0.5, maxZoom is 2 and zoomStep is
     * 0.3.
     */
    private void initScales(int imageWidth, int imageHeight, int viewWidth, int viewHeight) {

        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;

        Log.d(logTag, "ZoomState(): " + imageWidth + " " + imageHeight + " " + viewWidth + " " + viewHeight);

        // The logic to compute fitScale is quite simple. If the image aspect
        // ratio is larger, compute the ratio between image width and view
        // width. Otherwise, compute the ratio between image height and view
        // height.
        final float imageAspectRatio = (float) imageWidth / imageHeight;
        final float viewAspectRatio = (float) viewWidth / viewHeight;

        if (imageAspectRatio / viewAspectRatio >= 1) {
            fitScale = viewWidth * 1f / imageWidth;
            maxScale = viewHeight * 1f / imageHeight;
            fitMode = 0;
        } else {
            fitScale = viewHeight * 1f / imageHeight;
            maxScale = viewWidth * 1f / imageWidth;
            fitMode = 1;
        }

        secondaryFitScale = viewHeight * 1f / imageHeight;
        zoom = fitScale;
        // The allowed range always reaches down to at least zoom 1 and up to at least zoom 2.
        minZoom = Math.min(fitScale, 1f);
        maxZoom = Math.max(maxScale, 2f);
        panX = 0.5f;
        panY = 0.5f;
        zoomStep = (maxZoom - minZoom) / zoomSteps;

    }

    /**
     * Turns a screen delta into the image's horizontal axis for the current quarter turn; for
     * rotateState 1 the screen vertical becomes image horizontal. Any other value only logs and
     * returns dx unchanged.
     */
    private float mapDX2(float dx, float dy) {

        if (rotateState != 0) {
            if (rotateState == 1f) {
                dx = dy;
            } else if (rotateState == 2f) {
                dx = -dx;
            } else if (rotateState == 3f) {
                dx = -dy;
            } else {
                Log.e(logTag, "mapDX(): unknown rotate state");
            }
        }
        return dx;

    }

    /**
     * Converts screen pixels into a pan fraction by dividing by the scaled image width; with a
     * 2000 px image at zoom 0.5, a 100 px move takes panX from 0.5 to 0.4.
     */
    private float deltaToPanX(float distanceX) {

        return panX - distanceX / (imageWidth * zoom);

    }

    /**
     * Vertical counterpart of mapDX2; for rotateState 1 the image vertical is the negated screen
     * horizontal.
     */
    private float mapDY(float dx, float dy) {

        if (rotateState != 0) {
            if (rotateState == 1f) {
                dy = -dx;
            } else if (rotateState == 2f) {
                dy = -dy;
            } else if (rotateState == 3f) {
                dy = dx;
            } else {
                Log.e(logTag, "mapDX(): unknown rotate state");
            }
        }
        return dy;

    }

    public final float deltaToPanY(float distanceY) {

        return panY - distanceY / (imageHeight * zoom);

    }

    /**
     * Moves the pan against the finger distance after rotating it into image axes, with no
     * clamping; launchAnimation2 pulls an out-of-range pan back afterwards.
     */
    public final void applyDrag(float dx, float dy) {

        float mappedDX = mapDX2(dx, dy);
        float mappedDY = mapDY(dx, dy);

        // At maxScale the image exactly fills the view along the other axis, so small moves along
        // that axis are dropped until one reaches edgeThreshold; from then on dragReady is false
        // and both axes move freely.
        if (dragReady && nearlyEqual(zoom, maxScale)) {

            if (fitMode == 0) {
                if (!(Math.abs(mappedDY) < edgeThreshold)) {
                    dragReady = false;
                } else {
                    mappedDY = 0;
                }
            } else {
                if (Math.abs(mappedDX) < edgeThreshold) {
                    mappedDX = 0;
                } else {
                    dragReady = false;
                }
            }
        }

        panX = deltaToPanX(mappedDX);
        panY = deltaToPanY(mappedDY);

    }

    /**
     * Animates zoom only, through applyZoom, so every frame keeps the focus point in place; the
     * final task also triggers pan correction.
     */
    private void playZoomAnimation2(float oldZoom, float newZoom) {

        Log.d(logTag, "playZoomAnimation()");

        if (animating) {
            Log.d(logTag, "playZoomAnimation(): last animation still going on, return");
            return;
        }

        if (nearlyEqual(oldZoom, newZoom)) {
            Log.d(logTag, "playZoomAnimation(): no need to start animation, return");
            return;
        }

        animating = true;
        // Snaps to the start zoom around the current focus before the first frame, so nowZoom
        // begins at oldZoom.
        applyZoom(oldZoom);

        if (animationTimer == null)
            animationTimer = new Timer(true);

        // Example: going from 0.5 to 1 over 9 frames steps about 0.0556 per frame; the last frame
        // uses newZoom exactly rather than the accumulated value.
        float stepZoom = (newZoom - oldZoom) / frameCount;
        long dTime = 0;

        float nowZoom = zoom;

        for (int i = 0; i < frameCount; i++) {
            nowZoom += stepZoom;

            TimerTask task;

            if (i == frameCount - 1) {
                task = new ZoomScaleFinishTask(this, newZoom);
            } else
                task = new ZoomScaleUpdateTask(this, nowZoom);

            dTime += frameDelay;
            // Each frame is a one-shot task at a growing delay of 33, 66 and so on up to 297 ms.
            animationTimer.schedule(task, dTime);

        }

    }

    /**
     * Interpolates pan and zoom linearly and writes them directly, without focus anchoring. It
     * schedules nothing when an animation is already running or when all three values are within
     * 0.001 of their targets.
     */
    public final void playAnimation2(float oldPanX, float oldPanY, float oldZoom, float newPanX, float newPanY, float newZoom) {

        if (animating) {
            Log.d(logTag, "playAnimation(): last animation still going on, return");
            return;
        }

        if (nearlyEqual(oldPanX, newPanX) && nearlyEqual(oldPanY, newPanY) && nearlyEqual(oldZoom, newZoom)) {
            Log.d(logTag, "playAnimation(): no need to start animation, return immediately");
            return;
        }

        Log.d(logTag, "playAnimation(): from " + oldPanX + " " + oldPanY + " " + oldZoom + " " + "to " + newPanX + " " + newPanY + " " + newZoom);

        animating = true;

        if (animationTimer == null)
            animationTimer = new Timer(true);

        float stepX = (newPanX - oldPanX) / frameCount;
        float stepY = (newPanY - oldPanY) / frameCount;
        float stepZoom = (newZoom - oldZoom) / frameCount;
        long dTime = 0;

        float nowPanX = oldPanX;
        float nowPanY = oldPanY;
        float nowZoom = oldZoom;

        for (int i = 0; i < frameCount; i++) {
            nowPanX += stepX;
            nowPanY += stepY;
            nowZoom += stepZoom;

            TimerTask task;

            // The final frame carries the accumulated values and ends the animation.
            if (i == frameCount - 1) {
                task = new ZoomFinishTask(this, nowPanX, nowPanY, nowZoom);
            } else
                task = new ZoomUpdateTask(this, nowPanX, nowPanY, nowZoom);

            dTime += frameDelay;
            animationTimer.schedule(task, dTime);

        }

    }

    /**
     * Pan-only counterpart, used by launchAnimation2 to bring the image edges back into view.
     */
    private void playPanAnimation(float oldPanX, float oldPanY, float newPanX, float newPanY) {

        Log.d(logTag, "playPanAnimation(): from " + oldPanX + " " + oldPanY + " to " + newPanX + " " + newPanY);

        if (animating) {
            Log.d(logTag, "playPanAnimation(): last animation still going on, return");
            return;
        }

        if (nearlyEqual(oldPanX, newPanX) && nearlyEqual(oldPanY, newPanY)) {
            Log.d(logTag, "playPanAnimation(): no need to start animation, return immediately");
            return;
        }

        animating = true;

        if (animationTimer == null)
            animationTimer = new Timer(true);

        float stepX = (newPanX - oldPanX) / frameCount;
        float stepY = (newPanY - oldPanY) / frameCount;
        long dTime = 0;

        float nowPanX = oldPanX;
        float nowPanY = oldPanY;

        for (int i = 0; i < frameCount; i++) {
            nowPanX += stepX;
            nowPanY += stepY;

            TimerTask task;

            if (i == frameCount - 1) {
                task = new PanFinishTask(this, nowPanX, nowPanY);
            } else
                task = new PanUpdateTask(this, nowPanX, nowPanY);

            dTime += frameDelay;
            animationTimer.schedule(task, dTime);

        }

    }

    /**
     * Both helpers use an absolute tolerance of 0.001; isLess is true only when v1 is below v2 by
     * more than that.
     */
    private static boolean nearlyEqual(float v1, float v2) {

        return Math.abs(v1 - v2) < 0.001f;

    }

    private static boolean isLess(float v1, float v2) {

        return (v2 - v1) > 0.001f;

    }

    /**
     * Must be called before drags or zooms: it sets the pivot, remembers the unrotated view size,
     * and computes scales with pan centred and zoom at fit.
     */
    public final void initLayout(int imageWidth, int imageHeight, int viewWidth, int viewHeight, int centerX, int centerY) {

        this.centerX = centerX;
        this.centerY = centerY;
        this.unrotatedWidth = viewWidth;
        this.unrotatedHeight = viewHeight;
        initScales(imageWidth, imageHeight, viewWidth, viewHeight);
        this.initialized = true;

    }

    public final boolean isAnimating() {

        return this.animating;

    }

    /**
     * Keeps the image point under the focus fixed: it shifts pan by the focus offset at the old
     * zoom, changes zoom, then shifts back at the new zoom. Example: with centre 500, focus 700,
     * width 2000 and zoom 0.5 to 1, panX goes from 0.5 to 0.7 and then to 0.6, and image x 1400
     * stays under screen x 700.
     */
    public final void applyZoom(float zoomVal) {

        Log.d(logTag, "calculateOnZoom()");

        float mappedDX = mapDX2(centerX - focusX, centerY - focusY);
        float mappedDY = mapDY(centerX - focusX, centerY - focusY);

        panX = deltaToPanX(mappedDX);

        panY = deltaToPanY(mappedDY);

        this.zoom = zoomVal;

        panX = deltaToPanX(-mappedDX);
        panY = deltaToPanY(-mappedDY);

    }

    /**
     * Accepts the point as focus only when it lies on the image as drawn, meaning the scaled image
     * rectangle placed around the centre and rotated by whole quarter turns about it; otherwise
     * focus falls back to the centre.
     */
    public final void setFocus2(float fx, float fy) {

        float left = centerX - (panX * imageWidth * zoom);
        float right = left + (imageWidth * zoom);
        float top = centerY - (panY * imageHeight * zoom);
        float bottom = top + (imageHeight * zoom);
        Matrix m = new Matrix();
        RectF rect = new RectF(left, top, right, bottom);
        m.setRotate(90f * rotateState, centerX, centerY);
        m.mapRect(rect);

        if (rect.contains(fx, fy)) {
            focusX = fx;
            focusY = fy;
            Log.d(logTag, "setFocus(): " + fx + " " + fy);
        } else {
            focusX = centerX;
            focusY = centerY;
            Log.d(logTag, "setFocus(): center");
        }

    }

    public final boolean isInitialized() {
        return initialized;
    }

    public final void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public final boolean isBelowFit() {
        return zoom < fitScale;
    }

    public final float getPanX() {
        if (rotateState == 0f) {
            return panX;
        } else
            return panX;
    }

    public final float getPanY() {
        return panY;
    }

    public final float getZoom() {
        return zoom;
    }

    public final int getImageWidth() {
        return imageWidth;
    }

    public final int getImageHeight() {
        return imageHeight;
    }

    /**
     * Truncates to whole pixels.
     */
    public final int getScaledHeight() {
        return (int) (imageHeight * zoom);
    }

    /**
     * Image-pixel rectangle centred on the pan point, spanning the current view size divided by
     * zoom. Example: panX 0.5, a 2000 px image, a 1000 px view and zoom 0.5 give left 0 and right
     * 2000. It can extend past the image when over-panned.
     */
    public final Rect computeVisibleRect() {

        visibleRect.left = (int) (panX * imageWidth - viewWidth / (zoom * 2f));
        visibleRect.right = (int) (visibleRect.left + viewWidth / zoom);
        visibleRect.top = (int) (panY * imageHeight - viewHeight / (zoom * 2f));
        visibleRect.bottom = (int) (visibleRect.top + viewHeight / zoom);
        return visibleRect;

    }

    public final int getViewWidth() {
        return viewWidth;
    }

    /**
     * Restores centred pan, fit zoom and centre focus without touching rotation or a running
     * animation.
     */
    public final void reset() {
        panX = 0.5f;
        panY = 0.5f;
        zoom = fitScale;
        focusX = centerX;
        focusY = centerY;
    }

    /**
     * Smallest panX that keeps the left image edge at the view edge: half the view width in image
     * pixels over the image width. A 1000 px view, zoom 2 and a 2000 px image give 0.125; the
     * result is 0.5 when the scaled image is no wider than the view.
     */
    public final float getMinPanX() {
        if (imageWidth * zoom > viewWidth) {
            return (viewWidth * 1f / (2 * zoom)) / imageWidth;
        } else
            return 0.5f;
    }

    /**
     * Mirror of getMinPanX, 0.875 for the same sizes.
     */
    public final float getMaxPanX() {
        if (imageWidth * zoom > viewWidth) {
            return 1f - (viewWidth * 1f / (2 * zoom) / imageWidth);
        } else
            return 0.5f;

    }

    /**
     * Clamps the current zoom into minZoom..maxZoom, ignoring overshoots up to 0.001.
     */
    public final float getTargetZoom() {
        float targetZoom;
        if (zoom - maxZoom > epsilon) {
            targetZoom = maxZoom;
        } else if (isLess(zoom, minZoom)) {
            targetZoom = minZoom;
        } else {
            targetZoom = zoom;
        }
        return targetZoom;
    }

    /**
     * Animates to maxScale when zoom is at or above fit and still below maxScale, otherwise back
     * to fitScale; nothing starts while an animation runs.
     */
    public final void toggleZoom() {
        if (!isLess(zoom, fitScale) && isLess(zoom, maxScale)) {
            playZoomAnimation2(zoom, maxScale);
        } else {
            playZoomAnimation2(zoom, fitScale);
        }
    }

    /**
     * Settles the state after a gesture. It first brings zoom back into range with a zoom
     * animation, whose finish task calls this method again; only once zoom is in range does it
     * correct pan.
     */
    public final void launchAnimation2() {

        if (animating) {
            Log.e(logTag, "launchAnimation(): last animation still going on[THIS SHOULD NOT HAPPEN]");
            return;
        }

        float newPanX = this.panX;
        float newPanY = this.panY;
        float oldZoom = this.zoom;
        float newZoom = getTargetZoom();

        if (!nearlyEqual(newZoom, this.zoom)) {
            Log.d(logTag, "launchAnimation(): will start zoom animation");
            playZoomAnimation2(this.zoom, newZoom);
        } else {

            visibleRect = this.computeVisibleRect();

            boolean switchPanMode = false;

            // For each axis, the image is centred when its scaled size fits the view, otherwise
            // pan shifts by the overshoot. Since visibleRect.left * zoom is in screen pixels,
            // deltaToPanX moves panX by -left / imageWidth, so left -100 on a 2000 px image adds
            // 0.05.
            if ((int) (imageWidth * this.zoom) <= viewWidth) {
                newPanX = 0.5f;
                switchPanMode = true;
            } else if (visibleRect.left < 0) {
                newPanX = this.deltaToPanX(visibleRect.left * this.zoom);
                switchPanMode = true;
            } else {
                if (visibleRect.right > imageWidth) {
                    newPanX = this.deltaToPanX((visibleRect.right - imageWidth) * this.zoom);
                    switchPanMode = true;
                }
            }

            if (this.getScaledHeight() <= viewHeight) {
                newPanY = 0.5f;
                switchPanMode = true;
            } else if (visibleRect.top < 0) {
                newPanY = this.deltaToPanY(visibleRect.top * this.zoom);
                switchPanMode = true;
            } else if (visibleRect.bottom > imageHeight) {
                newPanY = this.deltaToPanY((visibleRect.bottom - imageHeight) * this.zoom);
                switchPanMode = true;
            }

            // A change on either axis starts one pan animation to both targets, and an unchanged
            // axis keeps its current value.
            if (switchPanMode) {
                Log.d(logTag, "launchAnimation(): will start pan animation");
                playPanAnimation(this.panX, this.panY, newPanX, newPanY);
            } else {
                Log.d(logTag, "launchAnimation(): no need to start animation");
            }

        }

    }

    public final float getRotation() {
        return rotation;
    }

    /**
     * Normalises rotation into 0..360 and snaps it to the nearest quarter turn, so -100 becomes
     * 260 and then 270 with rotateState 3. Returns true only when the quarter turn changed and the
     * scales were recomputed.
     */
    public final boolean updateRotation() {

        rotation %= 360f;

        if (rotation < 0f) {
            rotation += 360;
        }

        if (rotation < 45f) {
            rotation = 0f;
            rotateState = 0f;
        } else if (rotation < 135f) {
            rotation = 90f;
            rotateState = 1f;
        } else if (rotation < 225f) {
            rotation = 180f;
            rotateState = 2f;
        } else if (rotation < 315f) {
            rotation = 270f;
            rotateState = 3f;
        } else {
            rotation = 0f;
            rotateState = 0f;
        }

        boolean updateRes = false;

        if (lastRotateState != rotateState) {

            lastRotateState = rotateState;
            Log.d(logTag, "initOnRotate()");
            int adjustedWidth, adjustedHeight;
            // At 90 and 270 degrees the view's width and height swap relative to the image.
            if (rotateState == 1f || rotateState == 3f) {
                adjustedWidth = this.unrotatedHeight;
                adjustedHeight = this.unrotatedWidth;
            } else {
                adjustedWidth = this.unrotatedWidth;
                adjustedHeight = this.unrotatedHeight;
            }
            float oldZoom = zoom;
            float oldPanX = panX;
            float oldPanY = panY;

            // initScales resets zoom and pan, so the saved values are put back afterwards, with
            // zoom clamped into the new limits.
            this.initScales(imageWidth, imageHeight, adjustedWidth, adjustedHeight);

            if (oldZoom > maxZoom) {
                this.zoom = maxZoom;
            } else if (oldZoom < minZoom) {
                this.zoom = minZoom;
            } else {
                this.zoom = oldZoom;
            }
            this.panX = oldPanX;
            this.panY = oldPanY;

            updateRes = true;
        }

        return updateRes;

    }

    /**
     * Stops a running animation where it is and lets the observers redraw.
     */
    public final void endAnimation() {
        // Cancelling discards frames that have not started, so pan and zoom stay at the last frame
        // applied.
        if (animationTimer != null) {
            animationTimer.cancel();
            animationTimer = null;
        }
        animating = false;
        notifyUpdate();
    }

    /**
     * Notifies observers with no argument unless an animation is running, so during an animation
     * only the frame tasks drive redraws.
     */
    public final void notifyUpdate() {
        if (animating) {
            Log.d(logTag, "update(): still in animation, return");
            return;
        } else {
            setChanged();
            notifyObservers();
        }
    }

    /**
     * Called by the frame tasks on the timer thread; it notifies even while animating and passes a
     * string argument, unlike notifyUpdate.
     */
    public final void notifyFromWorker() {
        setChanged();
        notifyObservers("none_ui_thread");
    }

}
