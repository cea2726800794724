package com.welvazo.catchyou.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.model.Message2;
import com.welvazo.catchyou.model.StatusUpdate;
import com.welvazo.view.emotion.RiceBallEmotionView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The conversation list and a text chat with the peer, both ways, with states and the notification. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ChatTextJobTest extends MessageTestBase {

    @Test
    public void textGoesBothWaysAndIsMarkedRead() throws Exception {
        // the peer writes while no chat is open: stored, counted, notified
        String first = null;
        for (int i = 1; i <= 12; i++) {
            String id = peer.sendContent(me, "text/plain", "第" + i + "条");
            if (i == 1) {
                first = id;
            } else if (i == 2) {
                Thread.sleep(1100); // the history pages by the server's timestamp in seconds
            }
        }
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("the notification", () -> shadowOf(nm).getAllNotifications().size() > 0);

        // the conversation list shows the row with its unread count; a tap opens the chat
        MessageActivity list = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.messageListView);
        waitFor("the conversation row", () -> rows.getChildCount() > rows.getHeaderViewsCount()
                && rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.textViewMessageCount) != null);
        View row = rows.getChildAt(rows.getHeaderViewsCount());
        assertEquals("12", ((TextView) row.findViewById(R.id.textViewMessageCount)).getText().toString());
        tap(row);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(peer.userId, open.getStringExtra("user_id"));

        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, open).setup();
        ChatActivity chat = controller.get();
        // the history comes in pages of 10, the newest first; scrolling up brings the rest
        waitFor("the first page", () -> chat.adapter.getCount() == 10);
        assertEquals("第3条", ((Message2) chat.adapter.getItem(0)).content);
        chat.chatListView.setSelection(0);
        waitFor("the older page", () -> chat.adapter.getCount() == 12);
        assertEquals("第1条", ((Message2) chat.adapter.getItem(0)).content);
        // delivered, then shown: the peer learns both
        peer.expectState("sent", first);
        peer.expectState("read", first);

        // I answer from the input pad
        EditText input = find(chat.inputPadView, EditText.class);
        input.setText("晚上见");
        tap(find(chat.inputPadView, ImageView.class, R.drawable.chat_icon_send)); // the image icon turned send
        JSONObject got = peer.expect("message.content").getJSONObject("data");
        assertEquals(me, got.getString("user_id"));
        assertEquals("text/plain", got.getString("content_type"));
        assertEquals("晚上见", got.getString("content"));
        Message2 mine = (Message2) chat.adapter.getItem(chat.adapter.getCount() - 1);
        assertEquals("晚上见", mine.content);
        waitFor("the server's ack", () -> got.getString("message_id").equals(mine.messageId));

        // an emoticon picked from the pad goes as text/emoticon
        tap(find(chat.inputPadView, ImageView.class, R.drawable.chat_icon_emotion));
        RiceBallEmotionView emotions = find(chat.inputPadView, RiceBallEmotionView.class);
        waitFor("the emotion pad", () -> emotions.isShown() && emotions.getWidth() > 0);
        tap(emotions, 5, 5);
        chat.inputPadView.findViewById(R.id.btnSendEmotion).performClick();
        JSONObject smile = peer.expect("message.content").getJSONObject("data");
        assertEquals("text/emoticon", smile.getString("content_type"));
        assertEquals("[rb_smile]", smile.getString("content"));

        // the peer reads it: my row turns read
        peer.send("message.state", new JSONObject().put("state", "read").put("message_id", mine.messageId).put("user_id", me));
        waitFor("the read state", () -> mine.messageStatus == StatusUpdate.parseStatus("read"));
        controller.pause().stop().destroy();
    }
}
