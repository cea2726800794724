package com.welvazo.android.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Image view that shows a bitmap fitted into the view (scale 1) and lets it be zoomed and panned
 * on top of that fit. Subclasses hear every pan and zoom through onPan and onZoom.
 */
abstract class ImageViewTouchBase extends ImageView {
    /** Fits the bitmap into the view. */
    private final Matrix baseMatrix = new Matrix();
    /** The zoom and pan on top of the fit. */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix displayMatrix = new Matrix();
    private final float[] matrixValues = new float[9];
    private Bitmap bitmap = null;

    public ImageViewTouchBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    final Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Shows the bitmap fitted into the view, without zoom or pan.
     */
    final void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
        suppMatrix.reset();
        updateBaseMatrix();
        applyMatrix();
    }

    final void clear() {
        bitmap = null;
        setImageBitmap(null);
        suppMatrix.reset();
        baseMatrix.reset();
        applyMatrix();
    }

    private void updateBaseMatrix() {
        baseMatrix.reset();
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        if (bitmap == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        float width = bitmap.getWidth();
        float height = bitmap.getHeight();
        // Never enlarged beyond three times, never cut off.
        float scale = Math.min(Math.min(viewWidth / width, viewHeight / height), 3.0f);
        baseMatrix.postScale(scale, scale);
        baseMatrix.postTranslate((viewWidth - width * scale) / 2f, (viewHeight - height * scale) / 2f);
    }

    private void applyMatrix() {
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        setImageMatrix(displayMatrix);
    }

    /**
     * The zoom on top of the fit: 1 shows the whole bitmap.
     */
    final float getScale() {
        suppMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    /**
     * Zooms to the given scale around the point (in view coordinates).
     */
    final void zoomTo(float scale, float centerX, float centerY) {
        float delta = scale / getScale();
        suppMatrix.postScale(delta, delta, centerX, centerY);
        applyMatrix();
        center();
        onZoom(scale, centerX, centerY);
    }

    final void panBy(int deltaX, int deltaY) {
        suppMatrix.postTranslate(deltaX, deltaY);
        applyMatrix();
        onPan(deltaX, deltaY);
    }

    /**
     * Centres a bitmap smaller than the view; a larger one is moved so that no empty border shows.
     */
    final void center() {
        if (bitmap == null) {
            return;
        }
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        displayMatrix.mapRect(rect);
        float deltaX = axisShift(rect.left, rect.right, getWidth());
        float deltaY = axisShift(rect.top, rect.bottom, getHeight());
        if (deltaX != 0 || deltaY != 0) {
            suppMatrix.postTranslate(deltaX, deltaY);
            applyMatrix();
            onPan(deltaX, deltaY);
        }
    }

    private static float axisShift(float start, float end, int viewSize) {
        float size = end - start;
        if (size < viewSize) {
            return (viewSize - size) / 2f - start;
        } else if (start > 0) {
            return -start;
        } else if (end < viewSize) {
            return viewSize - end;
        }
        return 0;
    }

    protected void onPan(float deltaX, float deltaY) {
    }

    protected void onZoom(float scale, float centerX, float centerY) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (changed) {
            updateBaseMatrix();
            applyMatrix();
        }
    }
}
