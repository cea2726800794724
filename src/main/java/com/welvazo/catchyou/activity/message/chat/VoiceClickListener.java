/*
 * Plays a voice message when tapped, using the adapter's shared player. A tap right after a long
 * press on the same message is swallowed. In mode 4 the message is first marked read on the
 * server, in ChatDao and in the list. Playback reads a local cached copy of the audio, records
 * playingMessageId on success and sends the finish event through VoicePlayListener.
 */
package com.welvazo.catchyou.activity.message.chat;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.dao.ChatDao;
import com.welvazo.catchyou.model.Message2;
import com.welvazo.catchyou.net.NetClient;
import com.welvazo.catchyou.net.api.MessageApi;
import com.welvazo.sdk.file.FileUtils;
import com.welvazo.sdk.util.ToastUtils;

final class VoiceClickListener implements View.OnClickListener {
    private final Message2 message;
    private final int mode;
    final ChatListAdapter adapter;

    VoiceClickListener(ChatListAdapter adapter, Message2 message, int mode) {
        this.adapter = adapter;
        this.message = message;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        // A selectedMessageId left by a long press on this message makes the tap only clear the
        // mark.
        if (this.adapter.selectedMessageId != null && this.adapter.selectedMessageId.equals(this.message.messageId)) {
            this.adapter.selectedMessageId = null;
        } else {
            this.adapter.selectedMessageId = null;
            // When access$2300 returns true, access$2400 runs instead, and neither the read update
            // nor playback happens.
            if (ChatListAdapter.access$2300(this.adapter)) {
                ChatListAdapter.access$2400(this.adapter);
            } else {
                // messageStatus is set to 6 before the server call and the ChatDao save, so the
                // local save stores the new status; notifyDataSetChanged then redraws the list.
                if (this.mode == 4) {
                    this.message.messageStatus = 6;
                    Activity activity = this.adapter.activity;
                    MessageApi.updateState(NetClient.getInstance(), this.message, "read");
                    ChatDao.setMessageStatus(this.message.messageId, this.message.messageStatus);
                    this.adapter.notifyDataSetChanged();
                }
                // The progress listener is attached before startPlay so that the finish event
                // reaches the adapter.
                this.adapter.player.setOnPlayProgressListener(new VoicePlayListener(this), view);
                String str = FileUtils.getLocalCachePath2(this.adapter.context, FileUtils.addHttpPrefix(this.message.getAudioUrl()), false);
                // When no local path comes back, nothing plays and no toast is shown.
                if (str != null) {
                    this.adapter.player.setInputPath(str);
                    this.adapter.player.setOutputType(1);
                    // playingMessageId changes only when startPlay succeeds; a failure logs and
                    // shows a toast.
                    if (this.adapter.player.startPlay()) {
                        this.adapter.playingMessageId = this.message.messageId;
                        ChatListAdapter.access$1100(view);
                    } else {
                        Log.e("ChatListAdapter", "onClick: play voice failed on click");
                        ToastUtils.showToast((int) R.string.unable_to_play_from_now);
                    }
                }
            }
        }
    }
}
