/*
 * Drives press-and-hold voice recording on the chat activity's voice button. A down press starts
 * recording only when recordingReady is true and clears it until the recorder's finish event sets
 * it again; up or cancel stops a recording that this listener started. While the finger moves with
 * the input pad shown, going above the button's top edge sets cancelRecording and shows the cancel
 * hint, and moving back clears it. Every event is consumed.
 */
package com.welvazo.catchyou.activity.message;

import android.graphics.Color;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.welvazo.catchyou.R;

/**
 * Press-and-hold voice recording; sliding above the button toggles cancelling.
 */
final class VoiceTouchListener implements View.OnTouchListener {

    final CopyOfChatActivity activity;
    /**
     * Screen position of the voice button, filled at each accepted down press; index 1 is its top
     * edge, used for the cancel test.
     */
    int[] location;
    /**
     * Set true when this listener starts a recording and false when a down press is refused; an up
     * event does not clear it.
     */
    boolean recording;

    VoiceTouchListener(CopyOfChatActivity CopyOfChatActivity) {
        super();
        this.activity = CopyOfChatActivity;
        location = new int[2];
        recording = false;
    }

    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case 0: // ACTION_DOWN
                // A down press while the last recording has not finished is refused, so two
                // recordings never overlap.
                if (!activity.recordingReady) {
                    recording = false;
                    Log.e("ChatActivity", "onTouch: last recording not finished");
                    break;
                }
                activity.recordingReady = false;
                activity.voiceButton.getLocationOnScreen(location);
                activity.cancelRecording = false;
                activity.prepareRecording();
                recording = true;
                activity.startRecording();
                activity.voiceButton.setBackgroundResource(R.drawable.chat_input_voice_button_h);
                activity.voiceButton.setText(R.string.chat_input_voice_btn_text_pressed);
                activity.voiceButton.setTextColor(Color.WHITE);
                activity.scrollToLatest();
                break;

            case 1: // ACTION_UP
            case 3: // ACTION_CANCEL
                Log.v("ChatActivity", "onTouch: ACTION_UP or ACTION_CANCEL");
                if (recording) {
                    activity.stopRecording();
                }
                break;

            case 2: // ACTION_MOVE
                if (!recording || !activity.inputPadShown) {
                    break;
                }

                // Raw Y is in screen coordinates, matching getLocationOnScreen; for example, a
                // button top at 1500 and a finger at 1400 means cancel.
                if (event.getRawY() < (float) location[1]) {
                    if (!activity.cancelRecording) {
                        activity.cancelRecording = true;
                        activity.showRecordingView();
                        activity.showCancelHint();
                    }
                } else {
                    if (activity.cancelRecording) {
                        activity.cancelRecording = false;
                        activity.hideRecordingView();
                        activity.hideCancelHint();
                    }
                }
                break;
        }

        return true;
    }
}
