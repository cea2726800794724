/*
 * Draws and edits a crop frame over a picture: setup copies the view matrix and image bounds,
 * keeps the caller's cropRect object and derives the on-screen drawRect from it. hitTest turns a
 * touch into edge flags or MOVE, and handleMotion converts each drag from screen to bitmap pixels
 * for moveBy or growBy. Those change cropRect in place, keep it inside the picture, recompute
 * drawRect and invalidate the view. draw reads drawRect, focused and mode, so changes show only
 * after setMode or update.
 */
package com.welvazo.android.crop;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;

/**
 * The crop frame over the picture. cropRect is in bitmap coordinates, drawRect its place on the
 * screen through matrix. The area outside the frame is dimmed; the frame can be moved or, from its
 * edges, resized, keeping its aspect if asked to.
 */
final class HighlightView {
    /**
     * Bit flags: hitTest ORs edge flags onto GROW_NONE, so a left-edge grab returns 3, not 2, and
     * only a miss returns exactly 1.
     */
    static final int GROW_NONE = 1;
    static final int GROW_LEFT_EDGE = 2;
    static final int GROW_RIGHT_EDGE = 4;
    static final int GROW_TOP_EDGE = 8;
    static final int GROW_BOTTOM_EDGE = 16;
    static final int MOVE = 32;

    /**
     * Grab tolerance in screen pixels; MIN_SIZE below is in bitmap pixels, since growBy works on
     * cropRect.
     */
    private static final float HYSTERESIS = 20f;
    private static final float MIN_SIZE = 25f;

    final View context;
    Matrix matrix;
    RectF cropRect;
    Rect drawRect;
    boolean focused = false;
    private RectF imageRect;
    private boolean circle = false;
    private boolean maintainAspect = false;
    private float aspectRatio = 1f;
    private CropMode mode = CropMode.None;

    private final Paint focusPaint = new Paint();
    private final Paint noFocusPaint = new Paint();
    private final Paint outlinePaint = new Paint();

    HighlightView(View context) {
        this.context = context;
        // Alpha 125 of 255 dims the area outside the frame while idle; noFocusPaint has alpha 0
        // and dims nothing during a drag.
        focusPaint.setARGB(125, 50, 50, 50);
        noFocusPaint.setARGB(0, 50, 50, 50);
        outlinePaint.setStrokeWidth(3f);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setAntiAlias(true);
    }

    void setup(Matrix matrix, Rect imageRect, RectF cropRect, boolean circle, boolean maintainAspect) {
        this.matrix = new Matrix(matrix);
        // Kept by reference, so moves and resizes change the caller's RectF; matrix and imageRect
        // are copies.
        this.cropRect = cropRect;
        this.imageRect = new RectF(imageRect);
        this.circle = circle;
        this.maintainAspect = circle || maintainAspect;
        // Fixed from the frame passed to setup; growBy uses it to tie one axis to the other.
        this.aspectRatio = cropRect.width() / cropRect.height();
        this.drawRect = computeLayout();
    }

    void setMode(CropMode mode) {
        // Repaints only on a real change, because draw picks the dimming paint from mode.
        if (mode != this.mode) {
            this.mode = mode;
            context.invalidate();
        }
    }

    private Rect computeLayout() {
        RectF r = new RectF(cropRect);
        matrix.mapRect(r);
        // Rounded to whole pixels, so drawRect can be up to half a pixel off the mapped float
        // rectangle on each side.
        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right),
                Math.round(r.bottom));
    }

    void update() {
        drawRect = computeLayout();
    }

    void draw(Canvas canvas) {
        Path path = new Path();
        // An unfocused frame gets only a black outline and nothing is dimmed.
        if (!focused) {
            outlinePaint.setColor(0xFF000000);
            canvas.drawRect(drawRect, outlinePaint);
        } else {
            canvas.save();
            Rect viewRect = new Rect();
            context.getDrawingRect(viewRect);
            if (circle) {
                path.addCircle(drawRect.exactCenterX(), drawRect.exactCenterY(),
                        drawRect.width() / 2f, Path.Direction.CW);
                outlinePaint.setColor(0xFFEF04D6);
            } else {
                path.addRect(new RectF(drawRect), Path.Direction.CW);
                outlinePaint.setColor(0xFFFF8A00);
            }
            // Clipping away the frame's own shape makes the full-view fill dim only the area
            // around it; restore drops the clip before the outline, so the outline is not cut off.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawRect(viewRect, mode == CropMode.None ? focusPaint : noFocusPaint);
            canvas.restore();
            canvas.drawPath(path, outlinePaint);
        }
    }

    /**
     * Which edges the point grabs (GROW_* flags), MOVE inside the frame, GROW_NONE outside.
     */
    int hitTest(float x, float y) {
        // Computed afresh rather than read from drawRect, so it matches cropRect even without a
        // prior update.
        Rect r = computeLayout();
        int edges = GROW_NONE;
        if (circle) {
            float dx = x - r.centerX();
            float dy = y - r.centerY();
            float distance = (float) Math.sqrt(dx * dx + dy * dy);
            float radius = r.width() / 2f;
            // Within 20 pixels of the rim the grab is an edge, chosen by the dominant axis: a
            // point 30 above and 5 right of the centre gives GROW_TOP_EDGE.
            if (Math.abs(distance - radius) <= HYSTERESIS) {
                if (Math.abs(dy) > Math.abs(dx)) {
                    edges = dy < 0 ? GROW_TOP_EDGE : GROW_BOTTOM_EDGE;
                } else {
                    edges = dx < 0 ? GROW_LEFT_EDGE : GROW_RIGHT_EDGE;
                }
            } else if (distance < radius) {
                edges = MOVE;
            }
            return edges;
        }
        // For a frame spanning 100 to 300 across and 100 to 200 down, point (105, 150) lies near
        // the left edge and yields 3, while (200, 150) hits no edge and falls through to MOVE.
        boolean vertical = y >= r.top - HYSTERESIS && y < r.bottom + HYSTERESIS;
        boolean horizontal = x >= r.left - HYSTERESIS && x < r.right + HYSTERESIS;
        if (vertical && Math.abs(r.left - x) < HYSTERESIS) {
            edges |= GROW_LEFT_EDGE;
        }
        if (vertical && Math.abs(r.right - x) < HYSTERESIS) {
            edges |= GROW_RIGHT_EDGE;
        }
        if (horizontal && Math.abs(r.top - y) < HYSTERESIS) {
            edges |= GROW_TOP_EDGE;
        }
        if (horizontal && Math.abs(r.bottom - y) < HYSTERESIS) {
            edges |= GROW_BOTTOM_EDGE;
        }
        if (edges == GROW_NONE && r.contains((int) x, (int) y)) {
            edges = MOVE;
        }
        return edges;
    }

    /**
     * Applies a drag of (dx, dy) screen pixels for the grabbed edges.
     */
    void handleMotion(int edge, float dx, float dy) {
        Rect r = computeLayout();
        // Stops on a miss and on a zero-sized on-screen frame, which would make the scale below
        // infinite.
        if (edge == GROW_NONE || r.width() == 0 || r.height() == 0) {
            return;
        }
        // Screen pixels to bitmap pixels.
        float xDelta = dx * (cropRect.width() / r.width());
        // A 400-pixel-wide crop shown 200 pixels wide doubles each drag: dx 10 becomes xDelta 20.
        float yDelta = dy * (cropRect.height() / r.height());
        if (edge == MOVE) {
            moveBy(xDelta, yDelta);
        } else {
            // An axis with no grabbed edge stays fixed, so a top-edge drag changes only the
            // height.
            if ((edge & (GROW_LEFT_EDGE | GROW_RIGHT_EDGE)) == 0) {
                xDelta = 0;
            }
            if ((edge & (GROW_TOP_EDGE | GROW_BOTTOM_EDGE)) == 0) {
                yDelta = 0;
            }
            // Left and top deltas are negated so that dragging those edges outward grows the
            // frame; growBy then widens both sides equally.
            growBy(((edge & GROW_LEFT_EDGE) != 0) ? -xDelta : xDelta,
                    ((edge & GROW_TOP_EDGE) != 0) ? -yDelta : yDelta);
        }
    }

    private void moveBy(float dx, float dy) {
        // The frame is moved first, then shifted back by any overshoot past the picture's edges.
        cropRect.offset(dx, dy);
        // Kept inside the picture.
        cropRect.offset(Math.max(0, imageRect.left - cropRect.left),
                Math.max(0, imageRect.top - cropRect.top));
        cropRect.offset(Math.min(0, imageRect.right - cropRect.right),
                Math.min(0, imageRect.bottom - cropRect.bottom));
        drawRect = computeLayout();
        context.invalidate();
    }

    /**
     * Grows the frame by dx on each side horizontally and dy vertically (negative shrinks).
     */
    private void growBy(float dx, float dy) {
        // With a fixed aspect the grabbed axis drives the other: aspectRatio 2 and dx 10 give dy
        // 5.
        if (maintainAspect) {
            if (dx != 0) {
                dy = dx / aspectRatio;
            } else if (dy != 0) {
                dx = dy * aspectRatio;
            }
        }
        RectF r = new RectF(cropRect);
        // Growth that would pass the picture is cut to the room left: image width 500, frame 400
        // and dx 60 give dx 50, and with aspect 2 dy follows at 25.
        if (dx > 0 && r.width() + 2 * dx > imageRect.width()) {
            dx = (imageRect.width() - r.width()) / 2f;
            if (maintainAspect) {
                dy = dx / aspectRatio;
            }
        }
        if (dy > 0 && r.height() + 2 * dy > imageRect.height()) {
            dy = (imageRect.height() - r.height()) / 2f;
            if (maintainAspect) {
                dx = dy * aspectRatio;
            }
        }
        r.inset(-dx, -dy);
        // A frame narrower than MIN_SIZE is widened on both sides, so a width of 20 becomes 25;
        // the minimum height scales with the aspect so the proportion holds.
        if (r.width() < MIN_SIZE) {
            r.inset(-(MIN_SIZE - r.width()) / 2f, 0);
        }
        float minHeight = maintainAspect ? MIN_SIZE / aspectRatio : MIN_SIZE;
        if (r.height() < minHeight) {
            r.inset(0, -(minHeight - r.height()) / 2f);
        }
        // Pushed back inside the picture.
        if (r.left < imageRect.left) {
            // Overshoot is removed by shifting, not shrinking, so the size set above is kept.
            r.offset(imageRect.left - r.left, 0);
        } else if (r.right > imageRect.right) {
            r.offset(-(r.right - imageRect.right), 0);
        }
        if (r.top < imageRect.top) {
            r.offset(0, imageRect.top - r.top);
        } else if (r.bottom > imageRect.bottom) {
            r.offset(0, -(r.bottom - imageRect.bottom));
        }
        cropRect.set(r);
        drawRect = computeLayout();
        context.invalidate();
    }
}
