/*
 * Touch listener that closes the soft keyboard and the emotion panel as soon as a finger goes down
 * on the chat view.
 */
package com.welvazo.catchyou.activity.message;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

final class ChatTouchHideListener implements View.OnTouchListener {
	final ChatActivity activity;

	ChatTouchHideListener(ChatActivity chatActivity) {
		activity = chatActivity;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		// Action 0 is MotionEvent.ACTION_DOWN, so this runs once per gesture, not on every move.
		if (event.getAction() == 0) {
			Log.i("ChatActivity",
					"onInterceptTouchEvent: im touched, will hide soft input");
			activity.inputPadView.hideSoftInput(view);
			activity.inputPadView.setEmotionPanelShown(false);
		}
		// Returning false leaves the event unconsumed, so the view still handles the touch
		// normally.
		return false;
	}
}
