/*
 * Handles recorder callbacks. Progress under 60 seconds updates the recording display, and at 60
 * seconds it stops the recording. On finish the overlay and the recording row are removed. The
 * audio is sent only when it lasted at least one second and pendingFlag did not mark it cancelled.
 */
package com.welvazo.catchyou.activity.message;

import android.util.Log;

import com.welvazo.android.media.ilbc.CAFiLBCRecorder;

final class VoiceRecordListener implements CAFiLBCRecorder.OnRecordProgressListener {
  final Copy_2_of_ChatActivity activity;

  VoiceRecordListener(Copy_2_of_ChatActivity chatActivity) {
    this.activity = chatActivity;
  }

  @Override
  public final void onRecordFinish(int duration) {
    Log.i("ChatActivity", new StringBuilder().append("onRecordFinish: time ").append(duration).append("ms").toString());
    Copy_2_of_ChatActivity.hideRecordingOverlay(this.activity);
    this.activity.chatAdapter.removeRecordingItem();
    // recordings shorter than one second are not sent
    if (duration < 1000)
    {
      Copy_2_of_ChatActivity.showTimeTooShortView(this.activity);
      this.activity.chatAdapter.notifyDataSetChanged();
    }
    else
    {
      // A recording of 60000 ms or more still gets sent after the warning.
      if (duration >= 60000)
        Copy_2_of_ChatActivity.showMaxDurationWarning(this.activity);
      if (!this.activity.pendingFlag)
        Copy_2_of_ChatActivity.sendRecordedAudio(this.activity, this.activity.recorder.getOutputPath());
      else
        this.activity.chatAdapter.notifyDataSetChanged();
    }
    // Lets the voice button accept its next touch-down.
    this.activity.inputReset = true;
  }

  @Override
  public final void onRecordProgress(long elapsed, int level) {
    if (elapsed >= 60000L)
      Copy_2_of_ChatActivity.stopRecording(this.activity);
    else
      Copy_2_of_ChatActivity.updateRecordingProgress(this.activity, elapsed, level);
  }
}
