package com.welvazo.catchyou.view.wrapper;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A header or footer whose height follows the pull distance and which
 * reports changes of its pull state.
 */
public abstract class PullView extends FrameLayout
	implements OnPullStateChangedListener {

	public static final int STATE_READY = 1; // height is 0
	public static final int STATE_NOT_READY = 16; // visible, lower than the content height
	public static final int STATE_LOADED = 256; // height equals the content height
	public static final int STATE_RELEASE_TO_REFRESH = 4096; // higher than the content height
	
	private int currentState = STATE_READY;
	private int previousState = currentState;

	private int contentHeight = 0, pendingHeight = 0;
	private boolean locked = false;

	public PullView(Context context) {
		super(context);
		
        removeAllViews();
        contentHeight = 0;
        pendingHeight = 0;
	}

    /**
     * @return the height of the content of this view
     */
    public final int getContentHeight() {
	    return contentHeight;
    }

	/**
	 * Forwards the latest state change to the registered listener.
	 */
	@Override
	public final void onPullStateChanged(int previousState, int currentState) {
		Log.i("AbsWrapperView", "onPullStateChanged: from " + previousState + " to " + currentState);
		// Passes the stored fields on. They equal the parameters because changeHeightTo passes
		// exactly these.
		if(stateListener != null) stateListener.onPullStateChanged(this.previousState, this.currentState);
	}

    private OnPullStateChangedListener stateListener = null;
	public final void setStateListener(OnPullStateChangedListener listener) {
        stateListener = listener;
	}

	/**
	 * Relative to the laid-out height from getHeight(), not the layout-params height.
	 */
	public final boolean changeHeightBy(int by) {
		return changeHeightTo(getHeight() + by);
	}
	
	/**
	 * The layout-params height, or 0 before the view has layout params.
	 */
	public final int getVisibleHeight() {
		int visibleHeight = 0;
		ViewGroup.LayoutParams params = getLayoutParams();
		if(params == null) { // view may be not attached to a parent yet
			Log.v("AbsWrapperView", "getHeight: may be not attached to a ViewGroup yet");
		} else {
			visibleHeight = params.height;
		}
		
		return visibleHeight;
	}

	/**
	 * Negative targets become 0. Returns true only if the layout height actually changed.
	 */
	public final boolean changeHeightTo(int to) {
		boolean changed = false;
		Log.v("AbsWrapperView", "changeHeightTo: " + to);
		
		// rectify the destination height
		if(to < 0) to = 0;
		
		ViewGroup.LayoutParams params = getLayoutParams();
		if(params == null) { // view may be not attached to a parent yet
			Log.v("AbsWrapperView", "changeHeightTo: may be not attached to a ViewGroup yet");
		} else {
			int current = params.height;
			if(current == to) {
				Log.v("AbsWrapperView", "changeHeightTo: same height");
			} else {
				params.height = to;
				// setLayoutParams is what triggers the relayout at the new height.
				setLayoutParams(params);

				// With content height 60: 0 is READY, 1 to 59 NOT_READY, 60 LOADED and above 60
				// RELEASE_TO_REFRESH. The listener hears only real changes.
				if(contentHeight > 0) {
					previousState = currentState;
					if(to == contentHeight) {
						currentState = STATE_LOADED;
					} else if(to > 0 && to < contentHeight) {
						currentState = STATE_NOT_READY;
					} else if(to == 0) {
						currentState = STATE_READY;
					} else {
                        currentState = STATE_RELEASE_TO_REFRESH;
                    }

                    if(currentState != previousState) onPullStateChanged(previousState, currentState);
				} else {
					Log.v("AbsWrapperView", "changeHeightTo: empty content");
				}
				changed = true;
			}
		}
		
		return changed;
	}
	
	public final void lock() {
		locked = true;
	}
	
	public final void unlock() {
		locked = false;
	}

}
