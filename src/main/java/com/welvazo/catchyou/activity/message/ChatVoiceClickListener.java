/*
 * Reacts to taps inside the chat list: an avatar opens that user's profile, an image message opens
 * the image viewer, and a voice message toggles playback through the activity's shared player. The
 * activity's adapter holds the playing message, and that decides whether a tap stops or starts
 * audio.
 */
package com.welvazo.catchyou.activity.message;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.message.adapter.ChatListAdapter;
import com.welvazo.catchyou.activity.message.adapter.ImageUtils;
import com.welvazo.catchyou.model.AvatarUrls;
import com.welvazo.catchyou.model.Message2;
import com.welvazo.catchyou.util.Navigator;
import com.welvazo.sdk.util.ToastUtils;

final class ChatVoiceClickListener extends ChatListAdapter {
        final ChatActivity activity;

        ChatVoiceClickListener(ChatActivity chatActivity, Context context) {
            super(context);
            activity = chatActivity;
        }

        @Override
        public final void onAvatarClicked(String userId) {
            // A null id is ignored rather than opening an empty profile.
            if (userId != null)
                Navigator.openProfileById(activity, userId);
        }

        @Override
        public final void onMessageClicked(Message2 message) {
            if (message != null) {
                // Stays null when the message carries a direct image url, so the viewer then gets
                // only that url.
                String largeImgUrl = null;
                String imageUrl = message.getImageUrl();
                // Without a direct image url, fall back to the urls of the attached image
                if (imageUrl == null) {
                    AvatarUrls image = message.getImage();
                    if (image != null) {
                        imageUrl = image.getNormalUrl();
                        largeImgUrl = ImageUtils.getImageUrl(image);
                    }
                }
                // A message with no image url and no attached image, or an image without a normal
                // url, opens nothing.
                if (imageUrl != null)
                    Navigator.openImageDetail(activity, largeImgUrl, imageUrl);
            }
        }

        @Override
        public final void onVoiceClicked(Message2 message, String voicePath, View view) {
            // Any playing message makes this tap a stop, even a tap on a different voice message;
            // a second tap is needed to start the new one.
            if (activity.adapter.getPlayingMessage() != null) {
                activity.player.stopPlay();
                activity.adapter.stopPlayingVoice();
                return;
            }
            // Installed on each start so the finish callback clears the adapter's playing state.
            activity.player.setOnPlayProgressListener(new VoicePlayProgressListener(this), activity.chatListView);
            activity.player.setInputPath(voicePath);
            // Output type 0 is also what ProximitySensorListener3 picks when something is near the
            // sensor, and that listener may switch it during playback.
            activity.player.setOutputType(0);
            // The adapter is marked as playing only when the player reports a successful start;
            // otherwise the failure is logged and a toast is shown.
            if (activity.player.startPlay()) {
                activity.adapter.startPlayingVoice(view, message);
                return;
            }
            Log.e("ChatActivity", "failed to play voice with file " + voicePath);
            ToastUtils.showToast(R.string.unable_to_play_from_now);
        }
    }
