package com.welvazo.catchyou.activity.message;

import com.welvazo.catchyou.JobTestSupport.Result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.message.view.ChatListItemView;
import com.welvazo.catchyou.activity.message.view.MessageListView;
import com.welvazo.catchyou.api.ApiClient;
import com.welvazo.catchyou.dao.ChatDao;
import com.welvazo.catchyou.model.Notice;
import com.welvazo.uisdk.IdRes;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

/** A friend asks to see my location: the request shows in our chat and I allow it (permission/response). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class PermissionJobTest extends MessageTestBase {

    @Test
    public void locationRequestIsAcceptedInTheChat() throws Exception {
        String request = api(peer.userId, "relation/request", "user_id", me).getJSONObject("data").getString("request_id");
        api(me, "relation/response", "request_id", request, "action", 1);
        // Waits for getFriends to finish, so the app already holds the new friend before the
        // permission request is pulled.
        Result friends = new Result();
        ApiClient.getFriends(friends);
        friends.await();

        // Times are in seconds since the epoch and the window runs two hours, e.g. now = 1000
        // gives time_end 8200.
        long now = System.currentTimeMillis() / 1000;
        api(peer.userId, "permission/request", "user_id", me, "message", "让我看看你在哪", "time_start", now, "time_end", now + 7200);
        MessageActivity list = Robolectric.buildActivity(MessageActivity.class).setup().get();
        MessageListView rows = (MessageListView) list.findViewById(R.id.messageListView);
        rows.refresh();
        // Polls the local chat store rather than the screen, so the chat opened next can read the
        // stored Notice.
        waitFor("the stored request", () -> hasNotice(ChatDao.getMessages(Long.MAX_VALUE, peer.userId)));

        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("user_id", peer.userId);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        // Only rows that are already attached get searched, so this waits until the request row is
        // drawn and its accept area is shown.
        waitFor("the request in the chat", () -> accept(chat) != null);
        accept(chat).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        picker.findViewById(IdRes.btn_ok).performClick();

        // The pushed frame carries its content as JSON text, which is matched as a substring
        // rather than parsed.
        peer.expect("system.notice", f -> f.optJSONObject("data").optString("content").contains("\"type\":2"));
        JSONArray answers = api(peer.userId, "notice/unread_permission").getJSONArray("data");
        assertEquals(1, answers.length());
        assertEquals(1, answers.getJSONObject(0).getInt("action"));
    }

    /**
     * A null list counts as empty, and the first Notice at any position makes the result true.
     */
    static boolean hasNotice(java.util.List<?> items) {
        for (Object o : items == null ? java.util.Collections.emptyList() : items) {
            if (o instanceof Notice) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first shown accept area among the list's attached children, or null, which the
     * wait above treats as not drawn yet.
     */
    static View accept(ChatActivity chat) {
        for (int i = 0; i < chat.chatListView.getChildCount(); i++) {
            View child = chat.chatListView.getChildAt(i);
            if (child instanceof ChatListItemView && ((ChatListItemView) child).layoutAccept != null
                    && ((ChatListItemView) child).layoutAccept.isShown()) {
                return ((ChatListItemView) child).layoutAccept;
            }
        }
        return null;
    }
}
