/*
 * Playback listener that ChatVoiceClickListener attaches; only the end of playback is acted on, by
 * clearing the adapter's playing voice state.
 */
package com.welvazo.catchyou.activity.message;

import com.welvazo.android.media.ilbc.CAFiLBCPlayer;

final class VoicePlayProgressListener implements
        CAFiLBCPlayer.onPlayProgressListener {
    final ChatVoiceClickListener outer;

    VoicePlayProgressListener(ChatVoiceClickListener clickListener) {
        this.outer = clickListener;
    }

    /**
     * Start, progress and stop events are ignored.
     */
    @Override
	public final void onStart() {
    }

    @Override
	public final void onPlayProgress(long position, long duration) {
    }

    @Override
	public final void onStop() {
    }

    @Override
	public final void onFinish() {
        this.outer.activity.adapter.stopPlayingVoice();
    }
}
