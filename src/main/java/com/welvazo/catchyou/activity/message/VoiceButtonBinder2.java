/*
 * Gives the voice button its normal look and stores it in the activity's voiceButton field, where
 * VoiceButtonTouchListener2 reaches it. The touch listener installed here switches the button to
 * its pressed look on each accepted press.
 */
package com.welvazo.catchyou.activity.message;

import android.widget.Button;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.message.view.ButtonStyler;

	final class VoiceButtonBinder2 implements ButtonStyler {
		final ChatActivity activity;

		VoiceButtonBinder2(ChatActivity chatActivity) {
			activity = chatActivity;
		}

		@Override
		public final void styleButton(Button button) {
			// Must be stored before the touch listener is attached, since that listener reads
			// activity.voiceButton and not its view argument.
			this.activity.voiceButton = button;
			this.activity.voiceButton
					.setBackgroundResource(R.drawable.chat_input_voice_button_n);
			this.activity.voiceButton
					.setText(R.string.chat_input_voice_btn_text_normal);
			this.activity.voiceButton.setTextColor(-3092272);
			this.activity.voiceButton
					.setOnTouchListener(new VoiceButtonTouchListener2(
							this));
		}
	}
