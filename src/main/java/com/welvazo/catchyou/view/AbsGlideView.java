/*
 * Frame layout that holds an expanded flag. expand() and collapse() act only when the flag
 * changes, running the onExpand or onCollapse hook and then the GlideCallback's onConfirm or
 * onCancel. Each touch goes both to a GestureDetector built on a GlideGestureListener for this
 * view and to the frame layout itself.
 */
package com.welvazo.catchyou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class AbsGlideView extends FrameLayout {

	private GestureDetector gestureDetector = null;

	boolean interactive = false;
	
	boolean expanded = false;
	View.OnClickListener clickListener = null;

	private GlideCallback stateListener = null;

	public AbsGlideView(Context context) {
		super(context);
		initGestureDetector();
	}

	public AbsGlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initGestureDetector();
	}

	public AbsGlideView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initGestureDetector();
	}

	private void initGestureDetector() {
		// In edit mode gestureDetector stays null.
		if (isInEditMode()) {
			return;
		}
		// Lets onDraw run, which a frame layout skips by default.
		setWillNotDraw(false);
		gestureDetector = new GestureDetector(new GlideGestureListener(this));

	}

	public final void setStateListener(GlideCallback theListener) {
		stateListener = theListener;
	}
	
	public final boolean isExpanded() {
		return expanded;
	}

	/**
	 * 展开动作
	 */
	public void onExpand() {
	}

	/**
	 * 收起动作
	 */
	public void onCollapse() {
	}

	/**
	 * 收起
	 */
	public final void collapse() {
		if (expanded) {
			expanded = false;
			onCollapse();
			if (stateListener != null) {
				stateListener.onCancel();
			}
		}
	}

	/**
	 * 展开
	 */
	public final void expand() {
		if (expanded) {
			return;
		}
		expanded = true;
		onExpand();
		if (stateListener != null) {
			stateListener.onConfirm();
		}
	}
	
	/**
	 * 重置状态
	 */
	protected void resetState() {
		// Unlike collapse(), this clears the flag without calling the hook or the listener.
		expanded = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean consumed = false;
		consumed = gestureDetector.onTouchEvent(event);

		// The base class also sees every event, and the event counts as handled if either of them
		// handles it.
		boolean tempResult = super.onTouchEvent(event);

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setPressed(true);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			setPressed(false);
			break;
		}

		return consumed || tempResult;

	}

	@Override
	public void setOnClickListener(View.OnClickListener click) {
		// The listener is kept in a field rather than passed to super, so the base view's own
		// click path never calls it. Marking the view clickable keeps the base onTouchEvent
		// accepting presses.
		clickListener = click;
		setClickable(true);
	}

}
