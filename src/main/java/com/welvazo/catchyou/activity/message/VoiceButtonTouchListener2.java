/*
 * Drives press-to-talk on the voice button: a press starts a recording, sliding above the button
 * marks it for deletion and sliding back restores it, and lifting or cancelling the gesture
 * finishes it. It shares the activity's recordingStopped, recording and initialized flags with
 * RecordProgressListener2, which decides on finish whether to send.
 */
package com.welvazo.catchyou.activity.message;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.welvazo.catchyou.R;

	final class VoiceButtonTouchListener2 implements View.OnTouchListener {
		final VoiceButtonBinder2 parent;
		/**
		 * Screen position of the voice button, x then y, captured when a press starts.
		 */
		int[] location;
		/**
		 * True only while the current gesture is the one that started a recording.
		 */
		boolean pressed;

		VoiceButtonTouchListener2(VoiceButtonBinder2 binder) {
			this.parent = binder;
			this.location = new int[2];
			this.pressed = false;
		}

		@Override
		public final boolean onTouch(View view, MotionEvent event) {
			// Every action returns true, so the button consumes the whole gesture.
			switch (event.getAction()) {
			default:
				return true;
			// Action 0 is ACTION_DOWN; a press is accepted only after the previous recording's
			// finish handler has set recordingStopped back to true.
			case 0:
				if (this.parent.activity.recordingStopped) {
					this.parent.activity.recordingStopped = false;
					this.parent.activity.voiceButton
							.getLocationOnScreen(this.location);
					this.parent.activity.initialized = false;
					this.parent.activity.requestRecording();
					this.pressed = true;
					this.parent.activity.markRecordingStopped();
					this.parent.activity.voiceButton
							.setBackgroundResource(R.drawable.chat_input_voice_button_h);
					this.parent.activity.voiceButton
							.setText(R.string.chat_input_voice_btn_text_pressed);
					this.parent.activity.voiceButton.setTextColor(-1);
					this.parent.activity.startRecording();
					return true;
				}
				this.pressed = false;

				Log.e("ChatActivity",
						"onTouch: last recording not finished");
				return true;
			// Action 2 is ACTION_MOVE; it does nothing unless this gesture started the recording
			// and the activity reports that it is recording.
			case 2:
				if ((!this.pressed) || (!this.parent.activity.recording))
					return true;
				// Moving above the button's top edge and back toggles this state
				if (event.getRawY() < this.location[1]) {
					// Example: with the button's top at y 1200, a finger at raw y 1150 sets
					// initialized and shows the delete button, and moving back to 1250 undoes
					// this.
					if (!this.parent.activity.initialized) {
						this.parent.activity.initialized = true;
						this.parent.activity.hideRecordingView();
						this.parent.activity.showDeleteButton();
					}
					return true;
				}
				if (this.parent.activity.initialized) {
					this.parent.activity.initialized = false;
					this.parent.activity.hideDeleteButton();
					this.parent.activity.refreshRecordingView();
				}
				return true;
			// Actions 1 and 3 are ACTION_UP and ACTION_CANCEL; a rejected press left pressed
			// false, so releasing it does not finish the running recording.
			case 1:
			case 3:
				Log.v("ChatActivity", "onTouch: ACTION_UP or ACTION_CANCEL");
				if (this.pressed)
					this.parent.activity.finishRecording();
				return true;
			}
		}
	}
