/*
 * Exercises voice messages in ChatActivity, with AudioDevice standing in for the microphone and
 * the speaker. Three recordings share one activity and run in order: too short, slid up, then
 * held. Each waits for recordingStopped before the next press, and only the last may add a row.
 * The sent file is checked against the duration the message reports. The peer then sends the same
 * content back, so the chat downloads it and plays it, and playback is measured by the bytes the
 * fake speaker collects.
 */
package com.welvazo.catchyou.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.welvazo.android.media.ilbc.CAFiLBCRecorder;
import com.welvazo.catchyou.activity.message.view.ChatListItemView;
import com.welvazo.catchyou.model.Message2;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * Voice: held to record (iLBC through the codec library), uploaded and sent; too short and
 * slid-up recordings are not sent; a voice from the peer is downloaded and played.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ChatVoiceJobTest extends MessageTestBase {

    /**
     * Kept in a field so findRow and the wait conditions can reach the activity.
     */
    ChatActivity chat;

    @Test
    public void voiceIsRecordedSentAndPlayed() throws Exception {
        // Runs before the activity is built, so the recorder's reads reach the fake source from
        // the first one.
        AudioDevice.install();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("user_id", peer.userId);
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, open).setup();
        chat = controller.get();
        // Lets the fake microphone post position events to the singleton recorder's AudioRecord.
        AudioDevice.attach(CAFiLBCRecorder.getInstance());
        View button = chat.voiceButton;

        // under a second: refused
        touch(button, MotionEvent.ACTION_DOWN, 10);
        // Lets 300 ms of wall time pass with the looper running, well under one second.
        hold(300);
        touch(button, MotionEvent.ACTION_UP, 10);
        waitFor("the too-short notice", () -> chat.timeTooShortView.getVisibility() == View.VISIBLE);
        // Each later press waits for this first, so recordings never overlap.
        waitFor("the recorder to be free", () -> chat.recordingStopped);

        // slid up before letting go: cancelled
        touch(button, MotionEvent.ACTION_DOWN, 10);
        hold(1300);
        // y is in the view's own coordinates, so -500 is well above the button. The delete view
        // shows as a result.
        touch(button, MotionEvent.ACTION_MOVE, -500);
        assertEquals(View.VISIBLE, chat.deleteRecordingView.getVisibility());
        // Releasing while still above the button keeps the recording cancelled.
        touch(button, MotionEvent.ACTION_UP, -500);
        waitFor("the recorder to be free", () -> chat.recordingStopped);
        // Neither the short recording nor the cancelled one added a row.
        assertEquals(0, chat.adapter.getCount());

        // held for two seconds: encoded, uploaded and sent
        touch(button, MotionEvent.ACTION_DOWN, 10);
        hold(2000);
        touch(button, MotionEvent.ACTION_UP, 10);
        JSONObject got = peer.expect("message.content").getJSONObject("data");
        assertEquals("audio/ilbc", got.getString("content_type"));
        JSONObject voice = new JSONObject(got.getString("content"));
        int duration = voice.getInt("duration");
        // The range allows for scheduling delay around the two seconds the button was held.
        assertTrue("duration " + duration, duration >= 1500 && duration <= 2500);
        byte[] file;
        try (InputStream in = new URL(Message2.toAbsoluteUrl(voice.getString("url"))).openStream()) {
            file = in.readAllBytes();
        }
        // The file must begin with the ASCII tag caff.
        assertEquals("caff", new String(file, 0, 4, "US-ASCII"));
        // 30 ms iLBC packets of 50 bytes after the 68-byte header
        assertEquals(duration / 30 * 50, file.length - 68);
        assertEquals(1, chat.adapter.getCount());

        // the peer sends it back: downloaded and played through the codec
        peer.sendContent(me, "audio/ilbc", voice.toString());
        waitFor("the peer's voice row", () -> chat.adapter.getCount() == 2);
        Message2 incoming = (Message2) chat.adapter.getItem(1);
        // The row is looked up afresh on each poll because the list may rebuild its views. A click
        // listener plus a hidden loading view marks the download as done.
        waitFor("the downloaded voice", () -> findRow(incoming) != null && findRow(incoming).layoutContent.hasOnClickListeners()
                && !findRow(incoming).layoutLoading.isShown());
        findRow(incoming).layoutContent.performClick();
        // 480 bytes per packet is 240 16-bit samples, which is 30 ms at 8000 samples per second.
        // For example, a 2010 ms voice needs 67 × 480 = 32160 bytes.
        waitFor("the played voice", () -> AudioDevice.played.size() >= duration / 30 * 480);
        controller.pause().stop().destroy();
    }

    /**
     * Searches only the rows currently laid out, mapping each to its adapter position minus the
     * header rows. It matches by identity, not by equality.
     */
    ChatListItemView findRow(Message2 message) {
        for (int i = 0; i < chat.chatListView.getChildCount(); i++) {
            View child = chat.chatListView.getChildAt(i);
            int position = chat.chatListView.getPositionForView(child) - chat.chatListView.getHeaderViewsCount();
            if (child instanceof ChatListItemView && position >= 0 && chat.adapter.getItem(position) == message) {
                return (ChatListItemView) child;
            }
        }
        return null; // not laid out yet
    }

    /**
     * Fakes one touch at the view's horizontal middle and the given height, with down time and
     * event time equal. It then idles so the work the handler posted runs.
     */
    static void touch(View view, int action, float y) {
        long now = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, view.getWidth() / 2f, y, 0));
        idle();
    }
}
