/*
 * After the list draws its rows, dispatchDraw finds the header of the section that holds the first
 * visible row, keeps one measured copy of that header's view and draws it over the top of the
 * list. The copy is rebuilt only when the header position changes. setAdapter and the data
 * observer reset the cached position, so a new or changed adapter forces a rebuild.
 */
package com.welvazo.view.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * List whose current section header stays at the top while its rows scroll under it; the next
 * header pushes it up. The adapter marks the headers through PinnedHeaderAdapter.
 */
public class PinnedSectionListView extends ListView {
    private View pinnedView = null;
    private int pinnedPosition = -1;
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            pinnedPosition = -1;
        }

        @Override
        public void onInvalidated() {
            pinnedPosition = -1;
        }
    };

    public PinnedSectionListView(Context context) {
        super(context);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PinnedSectionListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private PinnedHeaderAdapter headerAdapter() {
        ListAdapter adapter = getAdapter();
        return adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
    }

    /**
     * The header of the section the first visible row is in, or -1.
     */
    final int findHeaderPosition(int position) {
        PinnedHeaderAdapter adapter = headerAdapter();
        if (adapter == null) {
            return -1;
        }
        // Walks back from the given row to the nearest header; rows before the first header yield
        // -1, so nothing is pinned over them.
        for (int i = position; i >= 0; i--) {
            if (adapter.isPinnedHeader(i)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int first = getFirstVisiblePosition();
        int header = getChildCount() > 0 ? findHeaderPosition(first) : -1;
        // The header row itself at the very top needs no copy.
        if (header < 0 || (header == first && getChildAt(0).getTop() >= 0)) {
            return;
        }
        if (header != pinnedPosition || pinnedView == null) {
            pinnedView = getAdapter().getView(header, header == pinnedPosition ? pinnedView : null,
                    this);
            pinnedPosition = header;
            // The copy is not in the view hierarchy, so it is measured by hand to the list's inner
            // width with free height and laid out at its own origin before it can draw.
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft()
                    - getPaddingRight(), MeasureSpec.EXACTLY);
            int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            pinnedView.measure(widthSpec, heightSpec);
            pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(), pinnedView.getMeasuredHeight());
        }
        // The next header, once it reaches the pinned one, pushes it up.
        int offset = 0;
        PinnedHeaderAdapter adapter = headerAdapter();
        for (int i = 1; i < getChildCount(); i++) {
            if (adapter.isPinnedHeader(first + i)) {
                int top = getChildAt(i).getTop();
                if (top < pinnedView.getHeight()) {
                    // The offset is negative: with a 40-pixel pinned header and the next header's
                    // top at 25, the pinned header is drawn 15 pixels higher.
                    offset = top - pinnedView.getHeight();
                }
                break;
            }
        }
        canvas.save();
        // Padding is added because the copy was laid out at 0,0 while the rows start inside the
        // padding.
        canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
        pinnedView.draw(canvas);
        canvas.restore();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        pinnedView = null;
        pinnedPosition = -1;
        // The observer moves from the old adapter to the new one, so changes in a replaced adapter
        // no longer reset the pinned position.
        if (getAdapter() != null) {
            getAdapter().unregisterDataSetObserver(dataObserver);
        }
        if (adapter != null) {
            adapter.registerDataSetObserver(dataObserver);
        }
        super.setAdapter(adapter);
    }
}
