/*
 * Renders up to five adapter texts around currentItem and turns touch drags and taps into
 * whole-item moves. Every move goes through setCurrentItem, which redraws and then notifies the
 * listeners with the previous index. setViewAdapter can also reset the selection to 0 and notify.
 * Indices outside the items are passed to the adapter as they are, and a null text is simply
 * skipped, so the adapter decides what shows past either end.
 */
package com.welvazo.uisdk.view.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.welvazo.uisdk.view.wheelview.adapters.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker: the current item in the middle between two lines, its neighbours above and
 * below. Dragging moves one item per item height; the listeners hear every change of the current
 * item.
 */
public class WheelView extends View {
    /**
     * Splits the content height into five rows; onDraw draws rows from -2 to +2 around the current
     * item.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter = null;
    private int currentItem = 0;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    /**
     * lastY is the touch y of the previous event; dragDistance is the upward movement in pixels
     * not yet turned into a whole step.
     */
    private float lastY = 0;
    private float dragDistance = 0;

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        textPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(0xFF3399DD);
        linePaint.setStrokeWidth(2);
    }

    /**
     * Replaces the items; the current item is kept if the new adapter has it, else the first.
     */
    public final void setViewAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // A shrinking item count resets the selection, e.g. current 7 with a new five-item adapter
        // becomes 0 and listeners get 7; a null adapter counts 0 items, so any non-zero selection
        // resets too.
        if (currentItem >= getItemsCount()) {
            int old = currentItem;
            currentItem = 0;
            if (old != currentItem) {
                // Iterates over a copy so a listener may add or remove listeners inside onChanged
                // without breaking the loop.
                for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
                    listener.onChanged(old);
                }
            }
        }
        invalidate();
    }

    public final WheelAdapter getViewAdapter() {
        return adapter;
    }

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    public final int getCurrentItem() {
        return currentItem;
    }

    /**
     * Items outside the adapter's range are ignored.
     */
    public final void setCurrentItem(int index) {
        // Without an adapter any non-negative index is taken; an unchanged index returns early so
        // listeners only hear real changes.
        if (index < 0 || (adapter != null && index >= getItemsCount()) || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        invalidate();
        // currentItem is already updated here, so a listener calling getCurrentItem sees the new
        // index while onChanged receives the old one.
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
            listener.onChanged(old);
        }
    }

    public final void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public final void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    private int itemHeight() {
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // Integer division, floored at 1 so an unmeasured view (height 0) never divides by zero in
        // the drag step; 250 px of content gives 50, 4 px gives 1.
        return Math.max(1, height / VISIBLE_ITEMS);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false on ACTION_DOWN means this view gets no further events of that gesture.
        if (!isEnabled() || getItemsCount() == 0) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            lastY = event.getY();
            dragDistance = 0;
            // Stops a scrolling parent from taking over the vertical drag.
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        case MotionEvent.ACTION_MOVE:
            // Finger moving up makes the distance positive; with 50 px rows, 120 px up gives 2
            // steps and keeps 20, and -70 truncates to -1 step and keeps -20.
            dragDistance += lastY - event.getY();
            lastY = event.getY();
            int steps = (int) (dragDistance / itemHeight());
            if (steps != 0) {
                dragDistance -= steps * itemHeight();
                // Clamped to the item range, so a drag past either end stops on the first or last
                // item while the remainder is still reduced.
                int target = Math.max(0, Math.min(getItemsCount() - 1, currentItem + steps));
                setCurrentItem(target);
            }
            return true;
        case MotionEvent.ACTION_UP:
            // A tap above or below the middle moves one item that way.
            if (Math.abs(dragDistance) < 1) {
                // With a height of 250 and 50 px rows, middle is 125 and half 25: a tap above 100
                // moves up one, below 150 moves down one, in between nothing.
                int middle = getHeight() / 2;
                int half = itemHeight() / 2;
                if (event.getY() < middle - half && currentItem > 0) {
                    setCurrentItem(currentItem - 1);
                } else if (event.getY() > middle + half && currentItem < getItemsCount() - 1) {
                    setCurrentItem(currentItem + 1);
                }
            }
            return true;
        default:
            // Other actions, such as a cancel, are consumed without changing the selection.
            return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int itemHeight = itemHeight();
        // Middle of the padded content; the two lines mark the current row one item height apart.
        int centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
        if (adapter == null) {
            return;
        }
        // The adapter's size is in sp and is converted to pixels on every draw, so it follows the
        // display's scaling.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                adapter.getTextSize(), getResources().getDisplayMetrics()));
        int half = VISIBLE_ITEMS / 2;
        for (int i = -half; i <= half; i++) {
            CharSequence text = adapter.getItemText(currentItem + i);
            if (text == null) {
                continue;
            }
            // Items fade with their distance from the middle.
            int alpha = 255 - Math.abs(i) * 80;
            // Keeps the adapter's RGB and replaces its alpha with the faded one.
            textPaint.setColor((adapter.getTextColor() & 0x00FFFFFF) | (alpha << 24));
            // ascent is negative, so subtracting half of ascent plus descent moves the baseline
            // down and centres the glyphs on the row.
            float y = centerY + i * itemHeight - (textPaint.ascent() + textPaint.descent()) / 2;
            canvas.drawText(text.toString(), getWidth() / 2f, y, textPaint);
        }
    }
}
