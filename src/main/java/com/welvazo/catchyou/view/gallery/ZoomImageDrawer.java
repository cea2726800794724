/*
 * Draws one bitmap into a GalleryView with zoom and pan, keeping the view state as a scale plus a
 * focus point, which is the image fraction shown at the view center. Every draw rebuilds the
 * source and destination rectangles from that state, so gestures and animations only change scale
 * and focus and then invalidate the view. Scrolls, flings (advanced frame by frame through
 * computeScroll), double taps and animateToFit move that state, and snapBack animates it back to
 * the fit scale and the image bounds. Animations are Android Animation objects started on the
 * view; they write scale and focus only while the animating flag is set, and their end listeners
 * or stopAnimation clear it. The fit and the zoom limits are recomputed whenever a bitmap is set
 * or the view gets a size, whichever comes last.
 */
package com.welvazo.catchyou.view.gallery;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.Scroller;

public final class ZoomImageDrawer {

    private final String tag = "ImageDrawer";

    private final boolean unusedFlag = false;

    /**
     * Divisor for pan movement once the visible region has reached an image edge; a 40px drag past
     * the left edge moves the image by only 10px.
     */
    private final int overscrollFactor = 4;

    private GalleryView view = null;

    private int viewWidth = -1;
    private int viewHeight = -1;
    private float viewCenterX = 0;
    private float viewCenterY = 0;

    /**
     * Current zoom in view pixels per image pixel, written by fitToView, setScale and the
     * animation classes.
     */
    float scale;
    /**
     * Scale at which the image covers the whole view, cropping one axis; it is used only to derive
     * maxScale.
     */
    private float fillScale;
    /**
     * Scale at which the whole image fits in the view; the resting zoom that snapBack and
     * animateToFit return to.
     */
    private float fitScale;
    private float initialScale;
    /**
     * Just below fitScale; below it the background fades and a double tap goes to the listener
     * instead of snapping back.
     */
    private float zoomThreshold;
    /**
     * Upper zoom that snapBack caps to and animateToFit zooms in to; never below 2.
     */
    private float maxScale;
    /**
     * setScale ignores any scale outside minZoom..maxZoom, which fitToView sets to one tenth and
     * ten times fitScale.
     */
    private float minZoom;
    private float maxZoom;

    private Bitmap bitmap = null;
    private int imageWidth = -1;
    private int imageHeight = -1;

    private Paint paint = null;
    /**
     * srcRect, visibleRect and dstRect are created by setBitmap and stay null until then, so
     * setPivot and updateBounds need a bitmap set first.
     */
    private Rect srcRect = null;
    private RectF visibleRect = null;
    private RectF dstRect = null;

    /**
     * Drives fling motion from origin 0,0; computeScroll feeds the change since the previous frame
     * into scrollBy, tracked by the scroll fields below.
     */
    private Scroller scroller = null;
    private int scrollStartX;
    private int scrollStartY;
    private int scrollCurrX;
    private int scrollCurrY;
    private int scrollDeltaX;
    private int scrollDeltaY;

    /**
     * When useAnchor is set, the next fitToView starts the image at this view's on-screen size and
     * position and animates it out to the fit scale; the flag is cleared after one use.
     */
    private View anchorView = null;
    private boolean useAnchor = false;

    /**
     * First half of pivot point: see {@link #setPivot(float, float)}.
     */
    private float pivotX;

    /**
     * Second half of pivot point: see {@link #setPivot(float, float)}.
     */
    private float pivotY;

    /**
     * Set by fling so that computeScroll calls snapBack once, when the scroller stops.
     */
    private boolean flinging = false;
    private boolean snapPending = false;

    GalleryListener listener = null;

    private boolean drawBackground = true;

    private final int maxAlpha = 255;
    /**
     * Alpha applied to the bitmap paint in draw; the background fade is computed separately from
     * the scale.
     */
    private int alpha = 255;

    /**
     * True while an Animation started here is running; the animation classes write state only
     * while it is set, and each end listener or stopAnimation clears it.
     */
    boolean animating = false;

    /**
     * Whether the running animation may be interrupted by user interaction.
     */
    private boolean interruptible = true;

    /**
     * Focus point: the visible center of the region, specified in units as a
     * fraction of image dimensions.  Values normally range between 0 and 1.
     * An (x,y) of (0,0) means the top-left corner of the image is at the
     * center of the window.
     */
    float focusX;
    float focusY;

    private ZoomImageDrawer() {
    }

    /**
     * Needs a view with a context; layoutImage either fits now or waits for a size callback, and
     * with no bitmap yet the fit does nothing until setBitmap.
     */
    public ZoomImageDrawer(GalleryView view) {
        long startTime = System.currentTimeMillis();

        this.view = view;
        scroller = new Scroller(this.view.getContext(),
                new DecelerateInterpolator());

        paint = new Paint();
        // Filtering smooths the bitmap when it is drawn scaled.
        paint.setFilterBitmap(true);
        paint.setDither(false);
        paint.setAntiAlias(true);

        layoutImage();
    }

    /**
     * Repositions the image after a view size change.
     *
     * <p>This is called as soon as the view size is known and whenever that
     * size subsequently changes.  If the view size isn't known yet, it sets a
     * listener and defers the layout until it is known.
     */
    void layoutImage() {
        if (view == null) {
            return;
        }

        viewWidth = view.getWidth();
        viewHeight = view.getHeight();
        // A zero size means the view has not been laid out yet; ResizeListener calls back here
        // once it has a real size.
        if (viewWidth <= 0 || viewHeight <= 0) {
            view.addSizeListener(new ResizeListener(this));
        } else {
            fitToView();
        }
    }

    /**
     * Scales and centers the image when a new bitmap or view size is set.
     */
    private void fitToView() {
        // Does nothing until both a bitmap and a laid-out view exist; setBitmap and layoutImage
        // each call this, so whichever comes last performs the fit.
        if (!hasImage() || view == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }

        viewCenterX = view.getWidth() / 2.0f;
        viewCenterY = view.getHeight() / 2.0f;

        float aspect = (float) viewWidth / (float) viewHeight;
        float imageAspect = (float) imageWidth / (float) imageHeight;
        // Example: view 1080x1920 (aspect 0.5625), image 1000x1000 (aspect 1) takes the else
        // branch, giving fitScale 1.08 (fit to width) and fillScale 1.92 (fill the height).
        if (aspect > imageAspect) { // view wide: height-constrained
            fitScale = (float) viewHeight / (float) imageHeight;
            fillScale = (float) viewWidth / (float) imageWidth;
        } else {
            // view tall: width-constrained
            fitScale = (float) viewWidth / (float) imageWidth;
            fillScale = (float) viewHeight / (float) imageHeight;
        }

        initialScale = fitScale;
        // With the example above maxScale is max(2, 1.92) = 2, minZoom 0.108, maxZoom 10.8 and
        // zoomThreshold about 0.98.
        maxScale = Math.max(2.00f, fillScale);
        minZoom = fitScale / 10.0f;
        maxZoom = fitScale * 10.0f;
        zoomThreshold = fitScale / 1.1f;
        scale = initialScale;

        // Any earlier pan and pivot are discarded: the image is re-centered at the fit scale.
        focusX = focusY = 0.5f;
        resetPivot();

        if (useAnchor && anchorView != null) {
            useAnchor = false;
            // Only the anchor width is used, so the start scale matches the anchor horizontally
            // and the height follows the image aspect.
            int initialSize = anchorView.getWidth();
            int[] anchorLocation = new int[2];
            anchorView.getLocationOnScreen(anchorLocation);
            int[] galleryLocation = new int[2];
            view.getLocationOnScreen(galleryLocation);

            // Anchor position relative to the gallery view, from the difference of their screen
            // positions.
            int anchorLeft = anchorLocation[0] - galleryLocation[0];
            int anchorTop = anchorLocation[1] - galleryLocation[1];

            scale = initialSize / (float) imageWidth;
            // Focus that puts the image's top-left corner at the anchor's top-left: the view
            // center lies (center - anchorLeft) view pixels past that corner, divided by the
            // scaled image size.
            float[] anchor = {
                    (viewCenterX - anchorLeft) / imageWidth / scale,
                    (viewCenterY - anchorTop) / imageHeight / scale,
            };
            focusX = anchor[0];
            focusY = anchor[1];
            // Bounds must be current because animateZoomTo reads dstRect as the start of its
            // animation.
            updateBounds();

            // Zooms from the anchor size to the fit scale over 300 ms without allowing
            // interruption, then tells the listener the image changed.
            animateZoomTo(scale, 300, false, new NotifyRunnable(this));
        }

        view.invalidate();
    }

    private void resetPivot() {
        pivotX = viewCenterX;
        pivotY = viewCenterY;
    }

    /**
     * Returns whether a bitmap has been set.
     */
    private boolean hasImage() {
        return bitmap != null;
    }

    /**
     * Maps the visible region to the view: dstRect starts as the whole view and srcRect as the
     * visible region, and where the region runs off the image both are clipped so the image is
     * drawn inside part of the view.
     */
    private void updateBounds() {
        updateVisibleRect();

        dstRect.left = 0;
        dstRect.right = viewWidth;
        dstRect.top = 0;
        dstRect.bottom = viewHeight;

        srcRect.left = (int) visibleRect.left;
        srcRect.right = (int) visibleRect.right;
        srcRect.top = (int) visibleRect.top;
        srcRect.bottom = (int) visibleRect.bottom;

        // If the visible rectangle is out of bounds, we need to adjust the
        // source and destination rectangles.
        if (srcRect.left < 0) {
            // Example: view 1000 wide, image 500 wide, scale 1, focusX 0.5 gives a visible left of
            // -250; dstRect.left becomes 500 - 250 = 250, the view x of the image's left edge.
            dstRect.left += viewCenterX - (imageWidth * focusX * scale);
            srcRect.left = 0;
        }
        if (srcRect.right > imageWidth) {
            // In the same example the visible right is 750 > 500, so dstRect.right becomes 1000 -
            // (500 - 250) = 750.
            dstRect.right -= viewCenterX - ((1 - focusX) * imageWidth * scale);
            srcRect.right = imageWidth;
        }
        if (srcRect.top < 0) {
            dstRect.top += viewCenterY - (imageHeight * focusY * scale);
            srcRect.top = 0;
        }
        if (srcRect.bottom > imageHeight) {
            dstRect.bottom -= viewCenterY - ((1 - focusY) * imageHeight * scale);
            srcRect.bottom = imageHeight;
        }
    }

    /**
     * Computes the region of the image, in image pixels, that the view shows
     * around the focus point.
     */
    private void updateVisibleRect() {
        // The size of the region is the view size divided by the scale.
        visibleRect.left = (imageWidth * focusX) -
                (viewWidth / 2.0f / scale);
        // Example: image 1000 wide, focusX 0.5, view 1000 wide, scale 2 gives left 500 - 250 = 250
        // and right 250 + 500 = 750.
        visibleRect.right = visibleRect.left +
                (viewWidth / scale);
        visibleRect.top = (imageHeight * focusY) -
                (viewHeight / 2.0f / scale);
        visibleRect.bottom = visibleRect.top +
                (viewHeight / scale);
    }

    /**
     * Returns a clamped copy of the focus without changing the fields; callers decide whether to
     * assign it or animate to it.
     */
    private float[] clampFocus() {
        float[] newFocus = {focusX, focusY};
        // The bounds keep the image edges at or beyond the view edges when the scaled image is
        // larger than the view, and center it (both bounds 0.5) when it is smaller.
        float leftBound = horizontalFocusLimit();
        float rightBound = 1 - horizontalFocusLimit();
        float topBound = verticalFocusLimit();
        float bottomBound = 1 - verticalFocusLimit();
        if (focusX < leftBound) {
            newFocus[0] = leftBound;
        } else if (focusX > rightBound) {
            newFocus[0] = rightBound;
        }
        if (focusY < topBound) {
            newFocus[1] = topBound;
        } else if (focusY > bottomBound) {
            newFocus[1] = bottomBound;
        }
        return newFocus;
    }

    private float horizontalFocusLimit() {
        boolean wideImage = (imageWidth * scale) > viewWidth;
        // Half the view width in focus units. Example: view 1000, image 1000, scale 2 gives 0.25,
        // so focusX is kept in [0.25, 0.75].
        return wideImage ? viewWidth / 2.0f / scale / imageWidth : 0.5f;
    }

    private float verticalFocusLimit() {
        boolean tallImage = (imageHeight * scale) > viewHeight;
        return tallImage ? viewHeight / 2.0f / scale / imageHeight : 0.5f;
    }

    /**
     * Snaps the image back if it's out of bounds or at a weird zoom level.
     */
    private void snapBack() {
        // Leaves an uninterruptible animation running; an interruptible one is replaced by
        // whatever animation is started below.
        if (animating && !interruptible) {
            return;
        }

        // Waits while a fling is still moving, since computeScroll calls back here when it ends;
        // computeScrollOffset also advances the scroller to the current time.
        if (scroller.computeScrollOffset()) {
            return;
        }

        // First check: zoomed out more than one image-width pixel below fitScale, so animate back
        // up to the fit scale.
        if (differsFromScale(scale, fitScale)) {
            animateZoomTo(scale, 200, true, null);
            return;
        }

        // Next: zoomed in beyond maxScale, so animate the scale back down to it.
        if (differsFromScale(maxScale, scale)) {
            animateTo(scale, maxScale, true);
            return;
        }

        // Last: pan back only if the clamped focus is at least one view pixel away on either axis,
        // which avoids starting an animation for a sub-pixel move.
        float[] newFocus = clampFocus();
        boolean matchX = Math.abs(newFocus[0] - focusX) * imageWidth *
                scale < 1;
        boolean matchY = Math.abs(newFocus[1] - focusY) * imageHeight *
                scale < 1;
        if (!matchX || !matchY) {
            animatePanTo(focusX, newFocus[0], focusY, newFocus[1], 200, true);
        }
    }

    /**
     * The listener for resize events.  This fits the image to the view when the
     * view changes size before or after a bitmap is loaded.
     */
    private static class ResizeListener implements GallerySizeListener {

        final ZoomImageDrawer drawer;

        public ResizeListener(ZoomImageDrawer drawer) {
            this.drawer = drawer;
        }

        @Override
        public final void onSizeChanged(int w, int h, int oldW, int oldH) {
            // Ignores callbacks that report no change in size.
            if (w != oldW || h != oldH) {
                drawer.layoutImage();
            }
        }
    }

    /**
     * Each call advances the fling and applies only the movement since the previous call, so it
     * must run once per frame for the fling to progress; view.invalidate requests the next frame.
     */
    public final void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollCurrX = scroller.getCurrX();
            scrollCurrY = scroller.getCurrY();
            scrollDeltaX = scrollCurrX - scrollStartX;
            scrollDeltaY = scrollCurrY - scrollStartY;
            scrollBy(scrollDeltaX, scrollDeltaY);
            // Remembering the position makes the next delta relative to this frame rather than to
            // the fling start.
            scrollStartX = scrollCurrX;
            scrollStartY = scrollCurrY;
            view.invalidate();
        } else if (flinging) {
            // The fling has finished; snap back into bounds.
            flinging = false;
            snapPending = false;
            snapBack();
        }
    }

    public final void fling(float vX, float vY) {
        // Velocity is halved, so flings travel less than the raw gesture speed.
        float velocityX = vX / 2;
        float velocityY = vY / 2;

        scrollStartX = 0;
        scrollStartY = 0;

        scrollCurrX = 0;
        scrollCurrY = 0;

        // Stops any fling in progress so the new one starts from 0,0 along with the reset tracking
        // fields.
        scroller.forceFinished(true);

        float absX = Math.abs(velocityX);
        float absY = Math.abs(velocityY);

        flinging = true;
        // Axis lock: when one axis is more than 1.5 times the other, the weaker one is dropped.
        // Example: vX 3000 and vY 1000 halve to 1500 and 500; 1500 > 750, so the fling is
        // horizontal only.
        if (absX > absY * 1.5f) {
            // The limits of plus or minus 10000 bound only the scroller's travel; the image bounds
            // are restored by snapBack afterwards.
            scroller.fling(
                    0,
                    0,
                    (int) velocityX,
                    0,
                    -10000,
                    10000,
                    -10000,
                    10000);
        } else if (absY > absX * 1.5f) {
            scroller.fling(
                    0,
                    0,
                    0,
                    (int) velocityY,
                    -10000,
                    10000,
                    -10000,
                    10000);
        } else {
            scroller.fling(
                    0,
                    0,
                    (int) velocityX,
                    (int) velocityY,
                    -10000,
                    10000,
                    -10000,
                    10000);
        }

        view.invalidate();
    }

    /**
     * Splits each axis into steps of at most 50 view pixels so scrollX and scrollY recheck the
     * edge between steps and damping begins at the edge rather than after the whole move. Example:
     * 120 becomes 50, 50, 20.
     */
    private void scrollBy(float distanceX, float distanceY) {
        if (distanceX > 0) {
            while (distanceX > 50) {
                scrollX(50);
                distanceX -= 50;
            }
            scrollX(distanceX);
        } else if (distanceX < 0) {
            while (distanceX < -50) {
                scrollX(-50);
                distanceX += 50;
            }
            scrollX(distanceX);
        }
        if (distanceY > 0) {
            while (distanceY > 50) {
                scrollY(50);
                distanceY -= 50;
            }
            scrollY(distanceY);
        } else if (distanceY < 0) {
            while (distanceY < -50) {
                scrollY(-50);
                distanceY += 50;
            }
            scrollY(distanceY);
        }
    }

    /**
     * A positive distance lowers focusX and moves the visible region toward the image's left edge;
     * once that edge is reached, further moves are divided by overscrollFactor. Negative distances
     * do the same against the right edge.
     */
    private void scrollX(float distance) {
        if (distance > 0) {
            boolean atEdge = visibleRect.left <= 0;
            if (atEdge) {
                moveX(distance, overscrollFactor);
            } else {
                moveX(distance, 0);
            }
        } else if (distance < 0) {
            boolean atEdge = visibleRect.right >= imageWidth;
            if (atEdge) {
                moveX(distance, overscrollFactor);
            } else {
                moveX(distance, 0);
            }
        }
    }

    private void scrollY(float distance) {
        if (distance > 0) {
            boolean atEdge = visibleRect.top <= 0;
            if (atEdge) {
                moveY(distance, overscrollFactor);
            } else {
                moveY(distance, 0);
            }
        } else if (distance < 0) {
            boolean atEdge = visibleRect.bottom >= imageHeight;
            if (atEdge) {
                moveY(distance, overscrollFactor);
            } else {
                moveY(distance, 0);
            }
        }
    }

    /**
     * Converts view pixels to focus units by dividing by the scaled image width. Example: scale 2,
     * image 1000 wide, distance 100 gives focusX -= 0.05. A slowdown of 0 or 1 leaves the distance
     * unchanged, and visibleRect is refreshed so the next edge check sees the move.
     */
    private void moveX(float distance, int slowdown) {
        float delta = slowdown > 1 ? distance / slowdown : distance;
        focusX -= delta / scale / imageWidth;
        updateVisibleRect();
    }

    private void moveY(float distance, int slowdown) {
        float delta = slowdown > 1 ? distance / slowdown : distance;
        focusY -= delta / scale / imageHeight;
        updateVisibleRect();
    }

    /**
     * Animates to fitScale whatever the start; the end position comes from a copy set to fitScale
     * and clamped, and the image's top-left view coordinates move from the current dstRect to that
     * copy's.
     */
    private void animateZoomTo(float startScale, long duration,
                               boolean interruptible, final Runnable callback) {
        if (animating && !this.interruptible) {
            // A running animation is replaced even if it is not interruptible.
        }
        animating = true;
        // The new flag decides whether snapBack, onScroll and stopAnimation will give way to this
        // animation.
        this.interruptible = interruptible;
        float endScale = fitScale;

        // The copy is set to fitScale and clamped, so its dstRect shows where the image's left and
        // top edges will rest; this drawer is not changed.
        ZoomImageDrawer temp = copy();
        temp.setScale(endScale, false);
        temp.updateBounds();

        // The current dstRect must be fresh from updateBounds, as draw and fitToView leave it.
        float leftDelta = temp.dstRect.left - dstRect.left;
        float topDelta = temp.dstRect.top - dstRect.top;

        // ZoomFocusAnimation interpolates the scale and these edge coordinates linearly and turns
        // each frame's edge position back into a focus.
        Animation anim = new ZoomFocusAnimation(this, startScale,
                endScale - startScale, dstRect.left,
                leftDelta, dstRect.top, topDelta);
        anim.setDuration(duration);
        anim.setInterpolator(new LinearInterpolator());
        anim.setAnimationListener(new FocusEndListener(this, callback));
        view.startAnimation(anim);
    }

    private void animateTo(float startScale, float endScale,
                           boolean interruptible) {
        if (animating && !this.interruptible) {
            // A running animation is replaced even if it is not interruptible.
        }
        animating = true;
        this.interruptible = interruptible;

        // Only the scale is animated; setScale keeps the pivot point still and clamps the focus on
        // every frame.
        Animation anim = new ZoomAnimation(this, startScale,
                endScale - startScale);
        anim.setDuration(300L);
        anim.setInterpolator(new LinearInterpolator());
        anim.setAnimationListener(new ZoomEndListener(this));
        view.startAnimation(anim);
    }

    /**
     * Animates an image pan: typically to snap back to the image bounds.
     *
     * @param fromX        the starting x focus
     * @param toX          the ending x focus
     * @param fromY        the starting y focus
     * @param toY          the ending y focus
     * @param interruptible whether we can stop this animation when the user
     *                     interacts again
     */
    private void animatePanTo(float fromX, float toX,
                              float fromY, float toY, long duration, boolean interruptible) {
        if (animating && !this.interruptible) {
            // A running animation is replaced even if it is not interruptible.
        }
        animating = true;
        this.interruptible = interruptible;
        // Deltas are passed rather than end points; PanAnimation adds them scaled by progress.
        Animation anim = new PanAnimation(this, fromX,
                toX - fromX,
                fromY, toY - fromY);
        anim.setDuration(duration);
        anim.setInterpolator(new LinearInterpolator());
        anim.setAnimationListener(new PanEndListener(this));
        view.startAnimation(anim);
    }

    /**
     * Whether {@code scale2} exceeds {@code scale1} by more than one pixel of
     * image width.
     *
     * @param scale1 the lower zoom scale
     * @param scale2 the higher zoom scale
     */
    private boolean differsFromScale(float scale1, float scale2) {
        // Example: image 1000 wide, scale1 1.000 and scale2 1.002 give 2 > 1, so true; swapping
        // the arguments gives -2 and false, so argument order matters.
        return (scale2 - scale1) * imageWidth > 1.0f;
    }

    /**
     * Converts screen coordinates to an image pan focus.
     *
     * @param viewX the x coordinate, relative to the gallery view
     * @param viewY the y coordinate, relative to the gallery view
     * @return the normalized x and y coordinates on an image scaled for the
     * given zoom, or null if that zoom exceeds the fit scale
     */
    private float[] toImageCoords(float viewX, float viewY, float targetScale) {
        // More than one pixel of width above fitScale this returns null, and ZoomFocusAnimation
        // then leaves the focus unchanged.
        if (differsFromScale(fitScale, targetScale)) {
            return null;
        }
        // The given point is taken as the image's top-left corner in view coordinates; the result
        // is the image fraction at the view center. Example: center 500, corner at 250, image 500
        // wide, scale 1 gives 0.5.
        return new float[]{
                (viewCenterX - viewX) / imageWidth / targetScale,
                (viewCenterY - viewY) / imageHeight / targetScale,
        };
    }

    /**
     * Builds a scratch drawer sharing the view and bitmap for computing target positions.
     * setBitmap runs fitToView and resets scale and focus, so the live values are copied after it.
     * The copy has no scroller or paint, so only geometry methods work on it, and its useAnchor is
     * false, so its fitToView never starts an animation.
     */
    private ZoomImageDrawer copy() {
        ZoomImageDrawer copy = new ZoomImageDrawer();
        copy.view = view;
        copy.layoutImage();
        copy.setBitmap(bitmap);
        copy.focusX = focusX;
        copy.focusY = focusY;
        copy.scale = scale;
        copy.pivotX = pivotX;
        copy.pivotY = pivotY;

        return copy;
    }

    /**
     * Keeps the image point under the pivot fixed: the focus is shifted to bring the pivot to the
     * center, the scale is changed, and the shift is undone at the new scale. Scales outside
     * minZoom..maxZoom are ignored with no change; with force false the focus is then clamped to
     * the image bounds.
     */
    public final void setScale(float tempScale, boolean force) {
        if (tempScale < minZoom) {
            return;
        }
        if (tempScale > maxZoom) {
            return;
        }

        // Example: pivot 100px left of center, image 1000 wide, scale 1 to 2: focusX drops by 0.1
        // and then rises by 0.05, a net shift of 0.05 toward the pivot.
        float diffX = viewCenterX - pivotX;
        float diffY = viewCenterY - pivotY;
        moveX(diffX, 0);
        moveY(diffY, 0);

        scale = tempScale;

        moveX(-diffX, 0);
        moveY(-diffY, 0);

        if (!force) {
            // Keep the focus within the image bounds.
            float[] newFocus = clampFocus();
            focusX = newFocus[0];
            focusY = newFocus[1];
        }
    }

    /**
     * newBitmap must not be null, since its size is read at once; the rects are recreated and the
     * scale and focus reset by fitToView.
     */
    public final void setBitmap(Bitmap newBitmap) {
        bitmap = newBitmap;
        imageWidth = bitmap.getWidth();
        imageHeight = bitmap.getHeight();

        srcRect = new Rect();
        visibleRect = new RectF();
        dstRect = new RectF();

        fitToView();
    }

    /**
     * Recomputes the bounds from scale and focus on every call, so animations only need to
     * invalidate the view for their changes to show.
     */
    public final void draw(Canvas canvas) {
        if (hasImage()) {
            updateBounds();
            if (drawBackground) {
                // Fade the background steeply as the image shrinks below the
                // threshold.
                int a = scale > zoomThreshold ? maxAlpha :
                        (int) (maxAlpha *
                                Math.pow(scale / zoomThreshold, 9));
                // Example: a scale of 0.9 times zoomThreshold gives 255 * 0.9^9, about 98.
                canvas.drawARGB(a, 0, 0, 0);
            }
            // The paint alpha applies to the bitmap only.
            paint.setAlpha(alpha);
            canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
        }
    }

    public final void setAnchorView(View view) {
        this.anchorView = view;
    }

    public final void setListener(GalleryListener listener) {
        this.listener = listener;
    }

    public final void setUseAnchor(boolean useAnchor) {
        this.useAnchor = useAnchor;
    }

    public final void invalidateView() {
        view.invalidate();
    }

    /**
     * A pivot outside the drawn image falls back to the view center, so zooming there zooms about
     * the center. Needs setBitmap first, as dstRect is created there.
     */
    public final void setPivot(float x, float y) {
        if (dstRect.contains(x, y)) {
            pivotX = x;
            pivotY = y;
        } else {
            resetPivot();
        }
    }

    public final float getScale() {
        return scale;
    }

    /**
     * Scrolls the image by the given distances unless an uninterruptible
     * animation is running.
     *
     * @return whether the scroll was accepted
     */
    public final boolean onScroll(float distanceX, float distanceY) {
        // Drop the minor axis when the drag is mostly along one axis.
        if (!(animating && !interruptible)) {
            // Example: distances 30 and 10 give 30 > 20, so only the horizontal move is applied.
            if (Math.abs(distanceX) > 2 * Math.abs(distanceY)) {
                distanceY = 0;
            } else if (Math.abs(distanceY) > 2 * Math.abs(distanceX)) {
                distanceX = 0;
            }
            scrollBy(distanceX, distanceY);
            return true;
        }
        return false;
    }

    /**
     * Notifies the listener if the image is zoomed out below the threshold,
     * otherwise snaps it back into bounds.
     */
    public final void onDoubleTap() {
        // Below the threshold the image is smaller than its fit size, so a double tap goes to the
        // listener instead.
        if (scale < zoomThreshold) {
            notifyTap();
        } else {
            snapBack();
        }
    }

    public final void notifyTap() {
        if (listener != null) {
            listener.onImageTap();
        }
    }

    /**
     * Zooms in to the maximum scale around the pivot if the image is between
     * the fit and maximum scales, otherwise animates back to the fit scale.
     */
    public final void animateToFit() {
        // Zooms in only when the scale is not more than one pixel below fitScale and maxScale is
        // more than one pixel above it; otherwise, including when already at maxScale, it returns
        // to fitScale.
        if (!differsFromScale(scale, fitScale) && differsFromScale(scale, maxScale)) {
            float startScale = scale;
            float endScale = maxScale;
            if (animating && !interruptible) {
                // A running animation is replaced even if it is not interruptible.
            }
            animating = true;
            // This zoom cannot be interrupted, so onScroll and snapBack are refused until it ends.
            interruptible = false;

            // The copy holds the starting scale, focus and pivot; ZoomPanAnimation computes each
            // frame on it and then restores it.
            ZoomImageDrawer temp = copy();
            temp.updateBounds();

            float startPivotX = pivotX;
            float startPivotY = pivotY;
            // The pivot is moved to the view center over the animation and the image is panned by
            // the same amount, bringing the pivot point toward the center.
            float leftDelta = viewCenterX - startPivotX;
            float topDelta = viewCenterY - startPivotY;
            // These are the starting focus, which ZoomPanAnimation puts back on the copy after
            // each frame.
            float endFocusX = temp.focusX;
            float endFocusY = temp.focusY;

            Animation anim = new ZoomPanAnimation(this, startScale,
                    endScale - startScale, temp, leftDelta, topDelta,
                    startPivotX, startPivotY, endFocusX, endFocusY);
            anim.setDuration(200L);
            anim.setInterpolator(new LinearInterpolator());
            anim.setAnimationListener(new ZoomPanEndListener(this));
            view.startAnimation(anim);
        } else {
            // Animates back to fitScale over 300 ms without allowing interruption.
            animateTo(scale, fitScale, false);
        }
    }

    /**
     * Attempts to stop an animation.
     *
     * @return whether the animation could be stopped
     * @see #animating
     */
    public final boolean stopAnimation() {
        // Stops when nothing is animating or the animation is interruptible; either way it also
        // ends any fling and clears flinging, so a later computeScroll does not snap back.
        synchronized (this) {
            if (!animating || interruptible) {
                view.clearAnimation();
                animating = false;
                interruptible = false;
                snapPending = false;
                flinging = false;
                scroller.forceFinished(true);
                return true;
            }
            return false;
        }
    }

    private static final class FocusEndListener
            implements Animation.AnimationListener {

        final ZoomImageDrawer drawer;
        private final Runnable callback;

        public FocusEndListener(ZoomImageDrawer drawer, Runnable callback) {
            this.drawer = drawer;
            this.callback = callback;
        }

        @Override
        public final void onAnimationEnd(Animation animation) {
            // The flag is cleared before the callback runs, so state read from the callback shows
            // no animation running.
            drawer.animating = false;
            if (callback != null) {
                callback.run();
            }
        }

        @Override
        public final void onAnimationRepeat(Animation animation) {}

        @Override
        public final void onAnimationStart(Animation animation) {}

    }

    /**
     * Tells the listener the image changed; used as the end callback of the anchor zoom.
     */
    private static final class NotifyRunnable implements Runnable {

        final ZoomImageDrawer drawer;

        public NotifyRunnable(ZoomImageDrawer drawer) {
            this.drawer = drawer;
        }

        @Override
        public final void run() {
            if (drawer.listener != null) {
                drawer.listener.onImageChanged();
            }
        }
    }

    private static final class ZoomEndListener
            implements Animation.AnimationListener {

        final ZoomImageDrawer drawer;
        private final Runnable callback;

        public ZoomEndListener(ZoomImageDrawer drawer) {
            this.drawer = drawer;
            this.callback = null;
        }

        @Override
        public final void onAnimationEnd(Animation animation) {
            // Clearing the flag lets onScroll and snapBack run again after the zoom.
            drawer.animating = false;
            if (callback != null) {
                callback.run();
            }
        }

        @Override
        public final void onAnimationRepeat(Animation animation) {}

        @Override
        public final void onAnimationStart(Animation animation) {}

    }

    /**
     * Animates image panning.
     */
    private static final class PanAnimation extends Animation {

        final ZoomImageDrawer drawer;
        private final float startFocusX;
        private final float focusDeltaX;
        private final float startFocusY;
        private final float focusDeltaY;

        public PanAnimation(ZoomImageDrawer drawer,
                            float startFocusX, float focusDeltaX, float startFocusY,
                            float focusDeltaY) {
            this.drawer = drawer;
            this.startFocusX = startFocusX;
            this.focusDeltaX = focusDeltaX;
            this.startFocusY = startFocusY;
            this.focusDeltaY = focusDeltaY;
        }

        @Override
        protected final void applyTransformation(float interpolatedTime,
                                                 Transformation t) {
            // Frames arriving after stopAnimation has cleared the flag change nothing.
            if (drawer.animating) {
                // Linear progress: at interpolatedTime 0.5 the focus is halfway from start to end.
                drawer.focusX = startFocusX + (focusDeltaX *
                        interpolatedTime);
                drawer.focusY = startFocusY + (focusDeltaY *
                        interpolatedTime);
            }
        }
    }

    private static final class PanEndListener
            implements Animation.AnimationListener {

        final ZoomImageDrawer drawer;

        public PanEndListener(ZoomImageDrawer drawer) {
            this.drawer = drawer;
        }

        @Override
        public final void onAnimationEnd(Animation animation) {
            // The focus stays where the last frame left it.
            drawer.animating = false;
        }

        @Override
        public final void onAnimationRepeat(Animation animation) {}

        @Override
        public final void onAnimationStart(Animation animation) {}

    }

    /**
     * Animates image zoom.
     */
    private static final class ZoomAnimation extends Animation {

        private final float startScale;
        private final float scaleDelta;

        private final ZoomImageDrawer drawer;

        public ZoomAnimation(ZoomImageDrawer drawer, float startScale,
                             float scaleDelta) {
            this.drawer = drawer;
            this.startScale = startScale;
            this.scaleDelta = scaleDelta;
        }

        @Override
        protected final void applyTransformation(float interpolatedTime,
                                                 Transformation t) {
            // setScale ignores a frame's scale outside minZoom..maxZoom, leaving the previous one.
            if (drawer.animating) {
                drawer.setScale(startScale + (scaleDelta *
                        interpolatedTime), false);
            }
        }
    }

    /**
     * Animates the scale together with the image's top-left corner in view coordinates, converting
     * that corner to a focus each frame so the image edges move in a straight line.
     */
    private static final class ZoomFocusAnimation extends Animation {

        final ZoomImageDrawer drawer;
        private final float startScale;
        private final float scaleDelta;
        private final float startFocusX;
        private final float focusDeltaX;
        private final float startFocusY;
        private final float focusDeltaY;

        public ZoomFocusAnimation(ZoomImageDrawer drawer, float startScale,
                                  float scaleDelta, float startFocusX, float focusDeltaX,
                                  float startFocusY, float focusDeltaY) {
            this.drawer = drawer;
            this.startScale = startScale;
            this.scaleDelta = scaleDelta;
            this.startFocusX = startFocusX;
            this.focusDeltaX = focusDeltaX;
            this.startFocusY = startFocusY;
            this.focusDeltaY = focusDeltaY;
        }

        @Override
        protected final void applyTransformation(float interpolatedTime,
                                                 Transformation t) {
            if (drawer.animating) {
                float nextScale = startScale + (scaleDelta *
                        interpolatedTime);
                float nextX = startFocusX + (focusDeltaX *
                        interpolatedTime);
                float nextY = startFocusY + (focusDeltaY *
                        interpolatedTime);
                float[] nextFocusPoint = drawer.toImageCoords(nextX, nextY,
                        nextScale);
                // The scale is set directly, bypassing setScale's limits and clamping.
                drawer.scale = nextScale;
                if (nextFocusPoint != null) {
                    drawer.focusX = nextFocusPoint[0];
                    drawer.focusY = nextFocusPoint[1];
                }
            }
        }
    }

    /**
     * Zooms about a moving pivot by replaying the change on a scratch copy each frame and copying
     * the result to the live drawer.
     */
    private static final class ZoomPanAnimation extends Animation {

        final ZoomImageDrawer drawer;
        private final float startScale;
        private final float scaleDelta;
        private final ZoomImageDrawer target;
        private final float targetDeltaX;
        private final float targetDeltaY;
        private final float startPivotX;
        private final float startPivotY;
        private final float endFocusX;
        private final float endFocusY;

        public ZoomPanAnimation(ZoomImageDrawer drawer, float startScale,
                                float scaleDelta, ZoomImageDrawer temp, float leftDelta,
                                float topDelta, float startPivotX, float startPivotY, float endFocusX,
                                float endFocusY) {
            this.drawer = drawer;
            this.startScale = startScale;
            this.scaleDelta = scaleDelta;
            this.target = temp;
            this.targetDeltaX = leftDelta;
            this.targetDeltaY = topDelta;
            this.startPivotX = startPivotX;
            this.startPivotY = startPivotY;
            this.endFocusX = endFocusX;
            this.endFocusY = endFocusY;
        }

        @Override
        protected final void applyTransformation(float interpolatedTime,
                                                 Transformation t) {
            if (drawer.animating) {
                float pivotX = startPivotX + (targetDeltaX *
                        interpolatedTime);
                float pivotY = startPivotY + (targetDeltaY *
                        interpolatedTime);
                float nextScale = startScale + (scaleDelta *
                        interpolatedTime);

                // Each frame starts from the copy's starting state: it is panned by the fraction
                // of the full delta, its pivot set, and its scale changed about that pivot with
                // clamping.
                target.moveX(targetDeltaX * interpolatedTime, 0);
                target.moveY(targetDeltaY * interpolatedTime, 0);
                target.setPivot(pivotX, pivotY);
                target.setScale(nextScale, false);
                drawer.scale = nextScale;

                // Only focus and scale go to the live drawer; its pivot is not changed.
                drawer.focusX = target.focusX;
                drawer.focusY = target.focusY;

                // Restores the copy so the next frame, which uses absolute progress, does not
                // build on this one.
                target.focusX = endFocusX;
                target.focusY = endFocusY;
                target.scale = startScale;
            }
        }
    }

    private static final class ZoomPanEndListener
            implements Animation.AnimationListener {

        final ZoomImageDrawer drawer;

        public ZoomPanEndListener(ZoomImageDrawer drawer) {
            this.drawer = drawer;
        }

        @Override
        public final void onAnimationEnd(Animation animation) {
            // Clearing the flag lets onScroll and snapBack run again after the zoom.
            drawer.animating = false;
        }

        @Override
        public final void onAnimationRepeat(Animation animation) {}

        @Override
        public final void onAnimationStart(Animation animation) {}

    }
}
