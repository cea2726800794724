/*
 * Reacts to the voice recorder for the chat activity: progress updates the on-screen recording
 * state until 60000 ms, when recording is stopped, and the finish event decides whether the
 * recording is sent. The finish handler sets recordingReady back to true on every path, which lets
 * the touch listener start the next recording.
 */
package com.welvazo.catchyou.activity.message;

import android.util.Log;

import com.welvazo.android.media.ilbc.CAFiLBCRecorder;

final class RecordProgressListener implements CAFiLBCRecorder.OnRecordProgressListener {

    final CopyOfChatActivity activity;

    RecordProgressListener(CopyOfChatActivity copyOfChatActivity) {
        super();
        this.activity = copyOfChatActivity;
    }

    @Override
    public final void onRecordFinish(int duration) {
        Log.i("ChatActivity", "onRecordFinish: time " + duration + "ms");
        activity.resetRecordingState();
        activity.adapter.stopPlayingVoice();

        // Under 1000 ms nothing is sent; 800 ms, for example, shows the too-short notice and
        // redraws the list.
        if (duration < 1000) {
            activity.showRecordingTooShort();
            activity.adapter.notifyDataSetChanged();
        } else {
            // A recording of 60000 ms or more reports the limit but is still sent unless it was
            // cancelled.
            if (duration >= 60000) {
                activity.onRecordLimitReached();
            }
            if (!activity.cancelRecording) {
                activity.sendVoice(activity.recorder.getOutputPath());
            } else {
                activity.adapter.notifyDataSetChanged();
            }
        }
        activity.recordingReady = true;
    }

    @Override
    public final void onRecordProgress(long time, int volume) {
        if (time >= 60000L) {
            // At 60000 ms the recorder is stopped, which leads to onRecordFinish; the progress
            // display is not updated for that tick.
            activity.stopRecording();
            return;
        } else {
            activity.updateRecordingProgress(time, volume);
            return;
        }
    }
}
