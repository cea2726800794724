/*
 * Mirrors a finger going down and up on a navigation button onto its icon's pressed state. A
 * state-list drawable on the icon can then show feedback while the enclosing layout handles the
 * click.
 */
package com.welvazo.catchyou.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

final class NaviBarPressListener implements View.OnTouchListener {
	final NaviBar owner;
	private final ImageView pressedView;

	NaviBarPressListener(NaviBar owner, ImageView view) {
		this.owner = owner;
		this.pressedView = view;
	}

	public final boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				pressedView.setPressed(true);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_OUTSIDE:
				pressedView.setPressed(false);
				break;
			default:
				break;
		}
		// Returning false leaves the event unconsumed, so the layout's click listener still fires.
		return false;
	}
}
