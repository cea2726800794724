/*
 * Styles the input pad's voice button and wires it for recording. It keeps the button on the
 * activity, sets the normal background, text and color, and attaches a VoiceButtonTouchListener.
 */
package com.welvazo.catchyou.activity.message;

import android.widget.Button;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.message.view.ButtonStyler;

final class VoiceButtonBinder implements ButtonStyler {
  final Copy_2_of_ChatActivity activity;

  VoiceButtonBinder(Copy_2_of_ChatActivity chatActivity) {
    this.activity = chatActivity;
  }

  @Override
  public final void styleButton(Button button) {
    // The touch listener and the recording code change this same stored button later.
    this.activity.voiceButton = button;
    this.activity.voiceButton.setBackgroundResource(R.drawable.chat_input_voice_button_n);
    this.activity.voiceButton.setText(R.string.chat_input_voice_btn_text_normal);
    // light grey, 0xFFD0D0D0
    this.activity.voiceButton.setTextColor(-3092272);
    this.activity.voiceButton.setOnTouchListener(new VoiceButtonTouchListener(this));
  }
}
