/*
 * Reacts to the voice recorder's progress and finish events, holding recordings to between one and
 * sixty seconds and deciding whether a finished recording is sent.
 */
package com.welvazo.catchyou.activity.message;

import android.util.Log;

import com.welvazo.android.media.ilbc.CAFiLBCRecorder;

	final class RecordProgressListener2 implements
			CAFiLBCRecorder.OnRecordProgressListener {
		final ChatActivity activity;

		RecordProgressListener2(ChatActivity chatActivity) {
			activity = chatActivity;
		}

		@Override
		public final void onRecordFinish(int duration) {
			Log.d("ChatActivity", "onRecordFinish: time " + duration + "ms");
			activity.hideRecordingLoading();
			// Example: 800 ms shows the too short hint and sends nothing, while 60000 ms also
			// shows the recording sent hint before sending.
			if (duration < 1000) {
				activity.showTimeTooShort();
			} else {
				if (duration >= 60000)
					activity.showRecordingSent();
				// VoiceButtonTouchListener2 sets initialized to true while the finger is above the
				// button, so a recording released there is not sent.
				if (!activity.initialized)
					activity.sendVoice(
							activity.recorder.getOutputPath());
			}
			// Set last, so VoiceButtonTouchListener2 accepts the next press only after this
			// handler has run.
			activity.recordingStopped = true;
		}

		@Override
		public final void onRecordProgress(long elapsed, int level) {
			// At sixty seconds the recording is finished instead of having its progress updated.
			if (elapsed >= 60000L) {
				activity.finishRecording();
				return;
			}
			activity.updateRecordingProgress(elapsed, level);
		}
	}
