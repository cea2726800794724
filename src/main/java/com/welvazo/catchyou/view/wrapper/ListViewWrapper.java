/*
 * Lets the wrapper drive a ListView given as its content. It tests whether the first item is fully
 * shown at the top or the last item at the bottom, and it shifts the list by re-anchoring a
 * visible row with setSelectionFromTop.
 */
package com.welvazo.catchyou.view.wrapper;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewWrapper extends AbsScrollableViewWrapper {
	private ListView listView = null;
	
	public ListViewWrapper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * The list is taken from contentView on the first call and kept afterwards; it stays null if
	 * the content is not a ListView.
	 */
	private void initViews() {
		if(listView == null) {
			if(contentView != null && contentView instanceof ListView)
				listView = (ListView) contentView;
		}
	}

    @Override
    public final boolean scrollContentBy(int y) {
		Log.v("ListViewWrapper", "scrollCenterViewBy: " + y);
		
		boolean result = false;
		initViews();
		if(listView != null) {
			if(y > 0) { // pull content down
				final int HEADER_POSITION = 0;
				int headerVisibleTop = 0;
				
				int firstVisiblePosition = listView.getFirstVisiblePosition();
				View firstVisibleChild = listView.getChildAt(HEADER_POSITION);
				if(!hasReachedTop() && firstVisibleChild != null) {
					headerVisibleTop = firstVisibleChild.getTop();
					
					// Re-anchors the first visible row lower by y: a top of -30 with a y of 10
					// places it at -20.
					listView.setSelectionFromTop(firstVisiblePosition, headerVisibleTop + y);
					result = true;
				}
			} else if(y < 0) { // pull content up
				int lastVisiblePosition = listView.getLastVisiblePosition();
				
				final int FOOTER_POSITION = listView.getChildCount() - 1;
				int footerVisibleTop = 0;
				
				View lastVisibleChild = listView.getChildAt(FOOTER_POSITION);
				if(!hasReachedBottom() && lastVisibleChild != null) {
					footerVisibleTop = lastVisibleChild.getTop();
					
					// Anchors the last visible row higher: a top of 400 with a y of -15 places it
					// at 385.
					listView.setSelectionFromTop(lastVisiblePosition, footerVisibleTop + y);
					result = true;
				}
			}
		}
		
		return result;
    }

    @Override
    public final boolean hasReachedTop() {
    	boolean result = false;
		
		initViews();
		if(listView != null) {
			int firstVisiblePosition = listView.getFirstVisiblePosition();
			int firstVisibleTop = 0;

			View firstVisibleChild = listView.getChildAt(0);
			if(firstVisibleChild != null) {
				firstVisibleTop = firstVisibleChild.getTop();
				Log.v("ListViewWrapper", "hasListViewReachedTop: firstVisiblePosition " + firstVisiblePosition + " firstVisibleTop " + firstVisibleTop);
				// The top edge counts as reached only when adapter position 0 is first and not cut
				// off above.
				if(firstVisiblePosition == 0 && firstVisibleTop >= 0) { // to allow header view to be displayed
					result = true;
				} else {
					Log.v("ListViewWrapper", "hasListViewReachedTop: no");
				}
			} else {
				// When there are no rows, the top counts as reached unless the list stacks from
				// the bottom.
				if(!listView.isStackFromBottom()) result = true;
			}
		}
		
		return result;
    }

    @Override
    public final boolean hasReachedBottom() {
    	boolean result = false;
    	
		initViews();
		if(listView != null) {
			ListAdapter adapter = listView.getAdapter();
			// With no adapter, the bottom counts as reached only for a list stacking from the
			// bottom.
			if(adapter == null) {
				if(listView.isStackFromBottom()) result = true;
				return result;
			} else {
				int lastVisiblePosition = listView.getLastVisiblePosition();
				int lastVisibleBottom = 0;

				View lastVisibleChild = listView.getChildAt(listView.getChildCount() - 1);
				if(lastVisibleChild != null) {
					lastVisibleBottom = lastVisibleChild.getBottom();
					Log.v("ListViewWrapper", "hasCenterViewReachedBottom: lastVisiblePosition " +
							lastVisiblePosition + " lastVisibleBottom " + lastVisibleBottom + " " + listView.getHeight());
					// The last adapter item must be visible and must end within the list's height.
					if(lastVisiblePosition == adapter.getCount() - 1 &&
							listView.getHeight() >= lastVisibleBottom) { // to allow footer view to be displayed
						result = true;
					} else {
						Log.v("ListViewWrapper", "hasCenterViewReachedBottom: no");
					}
				} else {
					if(listView.isStackFromBottom()) result = true;
				}
			}
		}
    	
    	return result;
    }
	
}
