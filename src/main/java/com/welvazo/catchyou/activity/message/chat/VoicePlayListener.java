/*
 * Forwards the end of voice playback to the ChatListAdapter that owns the player, reached through
 * the VoiceClickListener that started it; the start, stop and progress callbacks do nothing.
 */
package com.welvazo.catchyou.activity.message.chat;

import com.welvazo.android.media.ilbc.CAFiLBCPlayer;

final class VoicePlayListener implements CAFiLBCPlayer.onPlayProgressListener {
    final VoiceClickListener clickHandler;

    VoicePlayListener(VoiceClickListener clickHandler) {
        this.clickHandler = clickHandler;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onFinish() {
        clickHandler.adapter.onVoicePlayFinished();
    }

    @Override
    public final void onPlayProgress(long current, long total) {
    }
}
