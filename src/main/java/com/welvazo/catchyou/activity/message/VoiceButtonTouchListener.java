/*
 * Drives hold-to-talk recording from touches on the voice button. Touch-down starts a recording
 * only when inputReset shows the previous one finished. It then saves the button's screen position
 * and switches the button to its pressed look. Moving above the button's top edge sets pendingFlag
 * and shows the cancel hint, and moving back clears both. Up or cancel stops the recording, and
 * pendingFlag is read when the recording finishes to decide whether to send.
 */
package com.welvazo.catchyou.activity.message;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.welvazo.catchyou.R;

final class VoiceButtonTouchListener implements View.OnTouchListener {
  final VoiceButtonBinder binder;
  /**
   * Screen position of the button, taken at touch-down. Index 1 is its top y.
   */
  int[] location;
  /**
   * True only for a gesture whose touch-down started a recording, so up and move events from a
   * refused press are ignored.
   */
  boolean recording;

  VoiceButtonTouchListener(VoiceButtonBinder voiceButtonBinder) {
    this.binder = voiceButtonBinder;
    this.location = new int[2];
    this.recording = false;
  }

  @Override
  public final boolean onTouch(View view, MotionEvent event) {
    boolean res = true;
    switch (event.getAction()) {
      case 0:
        // inputReset goes back to true only when a recording finishes, so a second press before
        // then is refused.
        if (!binder.activity.inputReset) {
          Log.e("ChatActivity", "onTouch: last recording not finished");
          this.recording = false;
        } else {
          binder.activity.inputReset = false;
          binder.activity.voiceButton.getLocationOnScreen(this.location);
          // Cleared so the new recording does not start in the cancel state.
          binder.activity.pendingFlag = false;
          Copy_2_of_ChatActivity.resetRecordingState(binder.activity);
          this.recording = true;
          Copy_2_of_ChatActivity.showRecordingOverlay(binder.activity);
          binder.activity.voiceButton.setBackgroundResource(R.drawable.chat_input_voice_button_h);
          binder.activity.voiceButton.setText(R.string.chat_input_voice_btn_text_pressed);
          // -1 is opaque white (0xFFFFFFFF).
          binder.activity.voiceButton.setTextColor(-1);
          Copy_2_of_ChatActivity.scrollChatToBottom(binder.activity);
        }
        break;
      case 1:
      case 3:
        Log.v("ChatActivity", "onTouch: ACTION_UP or ACTION_CANCEL");
        if (this.recording)
          Copy_2_of_ChatActivity.stopRecording(binder.activity);
        break;
      case 2:
        // moving above the button toggles the cancel state
        if ((this.recording) && (binder.activity.isRecording)) {
          // Example: with the button top at y 1200, a finger at raw y 1150 enters the cancel
          // state, and at 1250 it leaves it.
          if (event.getRawY() < this.location[1]) {
            // Already in the cancel state, so the overlay is not switched again.
            if (binder.activity.pendingFlag)
              break;
            binder.activity.pendingFlag = true;
            binder.activity.hideRecordingView();
            Copy_2_of_ChatActivity.showCancelHint(binder.activity);
          } else {
            if (binder.activity.pendingFlag) {
              binder.activity.pendingFlag = false;
              binder.activity.hideDeleteRecording();
              Copy_2_of_ChatActivity.hideCancelHint(binder.activity);
            }
          }
        }
        break;
    }
    // res is never changed, so every touch on the button is consumed.
    return res;
  }

}
