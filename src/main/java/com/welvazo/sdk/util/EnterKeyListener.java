/*
 * Key listener that runs a Condition once per Enter press, on key release, and consumes the event
 * only when the Condition returns true; other keys pass through.
 */
package com.welvazo.sdk.util;

import android.view.KeyEvent;
import android.view.View;

import com.welvazo.sdk.callback.Condition;

final class EnterKeyListener implements View.OnKeyListener {

	private final Condition callback;

	EnterKeyListener(Condition callback) {
		this.callback = callback;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_ENTER
				&& event.getRepeatCount() == 0
				&& event.getAction() == KeyEvent.ACTION_UP
				&& callback != null && this.callback.check();
	}

}
