/*
 * Lays out a list of emotion names as square cells, each as wide as the view width divided by the
 * column count, plus one trailing cell for the delete key. Subclasses supply the names and
 * bitmaps, and the names load on first use and are kept. Measuring, hit testing and drawing share
 * the same geometry (top padding plus vertical offset, then rows of cellSize), so changing one of
 * them means changing all three.
 */
package com.welvazo.view.emotion;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.welvazo.catchyou.R;

import java.util.List;

/**
 * A pad of emotions in equal square cells, a fixed number per row, with the delete key in the
 * cell after the last emotion. A tap reports the emotion (page 0, its position) or the delete key.
 */
abstract class EmotionGridView extends View {
    private final int columns;
    private List<String> emotions = null;
    private OnEmotionClickListener listener = null;
    private int verticalOffset = 0;
    private int pressedCell = -1;
    private Bitmap deleteBitmap = null;
    private final Rect cellRect = new Rect();

    EmotionGridView(Context context, AttributeSet attrs, int columns) {
        super(context, attrs);
        this.columns = columns;
    }

    abstract List<String> loadEmotions();

    abstract Bitmap loadBitmap(String emotion);

    private List<String> emotions() {
        if (emotions == null) {
            emotions = loadEmotions();
        }
        return emotions;
    }

    public final void setEmotionListener(OnEmotionClickListener listener) {
        this.listener = listener;
    }

    /**
     * Height the pad needs at the given width: whole rows of square cells.
     */
    public final int computeHeight(int width) {
        // There is one cell more than there are emotions, for the delete key. For example, 21
        // emotions in 7 columns give 22 cells and (22 + 6) / 7 = 4 rows, so at width 350 the
        // height is 4 * 50 plus padding.
        int cells = emotions().size() + 1;
        int rows = (cells + columns - 1) / columns;
        return rows * (width / columns) + getPaddingTop() + getPaddingBottom();
    }

    /**
     * Moves the cells down by the offset, to centre a shorter pad in a taller container.
     */
    public final void setVerticalOffset(int offset) {
        this.verticalOffset = offset;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // An exact height from the parent is used as it is; otherwise the view asks for the rows
        // it needs plus the offset.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY ? MeasureSpec
                .getSize(heightMeasureSpec) : computeHeight(width) + verticalOffset;
        setMeasuredDimension(width, height);
    }

    private int cellSize() {
        return getWidth() / columns;
    }

    /**
     * The cell under the point, or -1 outside the cells.
     */
    final int cellAt(float x, float y) {
        int size = cellSize();
        if (size <= 0) {
            return -1;
        }
        int column = (int) (x / size);
        // The cast truncates toward zero, so a point just above the first row would land in row 0;
        // the check below rejects it by comparing y itself.
        int row = (int) ((y - getPaddingTop() - verticalOffset) / size);
        if (x < 0 || column >= columns || y < getPaddingTop() + verticalOffset) {
            return -1;
        }
        int cell = row * columns + column;
        // Cells past the delete key, in the unused part of the last row or below it, count as
        // outside.
        return cell <= emotions().size() ? cell : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            pressedCell = cellAt(event.getX(), event.getY());
            // The view claims the DOWN only over a cell, which leaves touches elsewhere to other
            // handlers. The default branch keeps consuming the gesture's moves only while a press
            // is held.
            return pressedCell >= 0;
        case MotionEvent.ACTION_UP:
            int cell = cellAt(event.getX(), event.getY());
            // A tap counts only where the finger went down.
            if (cell >= 0 && cell == pressedCell && listener != null) {
                if (cell == emotions().size()) {
                    listener.onDeleteClick();
                } else {
                    // The page is always 0 because this pad has a single page; the position is the
                    // cell index, which equals the index in the names list.
                    listener.onEmotionItemClick(0, cell, emotions().get(cell));
                }
            }
            pressedCell = -1;
            return true;
        case MotionEvent.ACTION_CANCEL:
            pressedCell = -1;
            return true;
        default:
            return pressedCell >= 0;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = cellSize();
        if (size <= 0) {
            return;
        }
        // Each bitmap is scaled into its cell, shrunk by an eighth of the side on every edge; for
        // example, a 48-pixel cell draws a 36-pixel square.
        int inset = size / 8;
        List<String> list = emotions();
        for (int cell = 0; cell <= list.size(); cell++) {
            Bitmap bitmap;
            if (cell < list.size()) {
                bitmap = loadBitmap(list.get(cell));
            } else {
                if (deleteBitmap == null) {
                    deleteBitmap = BitmapFactory.decodeResource(getResources(),
                            R.drawable.emotion_delete);
                }
                bitmap = deleteBitmap;
            }
            if (bitmap == null) {
                continue;
            }
            int left = (cell % columns) * size;
            int top = getPaddingTop() + verticalOffset + (cell / columns) * size;
            cellRect.set(left + inset, top + inset, left + size - inset, top + size - inset);
            canvas.drawBitmap(bitmap, null, cellRect, null);
        }
    }
}
