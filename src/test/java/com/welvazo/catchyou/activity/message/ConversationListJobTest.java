/*
 * Covers MessageActivity's conversation list, starting from one stored message from the peer. A
 * sideways swipe exposes the row's delete control, and clicking it must empty both the
 * conversation list and the message store. The new-chat button is then clicked twice. With no
 * friends it shows a dialog, which the test dismisses. The peer and me then become friends through
 * the server's API, the app fetches its friend list, and the second click starts the friend
 * picker.
 */
package com.welvazo.catchyou.activity.message;

import com.welvazo.catchyou.JobTestSupport.Result;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.my.MyFriendsSelectChatActivity;
import com.welvazo.catchyou.api.ApiClient;
import com.welvazo.catchyou.dao.ChatDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowDialog;

/** The conversation list: a swipe deletes a conversation; the new-chat button picks a friend, or says there is none. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ConversationListJobTest extends MessageTestBase {

    @Test
    public void swipeDeletesAndNewChatPicksAFriend() throws Exception {
        peer.sendContent(me, "text/plain", "在吗");
        // Waits until the app has stored exactly the one incoming message.
        waitFor("the stored message", () -> count(ChatDao.getMessages(Long.MAX_VALUE, peer.userId)) == 1);
        MessageActivity list = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.messageListView);
        // Waits for the first row below the headers to be laid out with its delete layout.
        waitFor("the conversation row", () -> rows.getChildCount() > rows.getHeaderViewsCount()
                && rows.getChildAt(rows.getHeaderViewsCount()).findViewById(R.id.layoutDelete) != null);

        // a sideways swipe shows the delete button; a tap on it deletes the conversation
        View row = rows.getChildAt(rows.getHeaderViewsCount());
        // Goes down at x 300, then moves to 250 and then 150 within 90 ms: 150 pixels to the left,
        // at the row's mid height.
        long t = SystemClock.uptimeMillis();
        float y = row.getHeight() / 2f;
        row.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 250, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_MOVE, 150, y, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 150, y, 0));
        // Lets any work the swipe posted run before the check.
        idle();
        View delete = row.findViewById(R.id.layoutDelete);
        waitFor("the delete button", delete::isShown);
        delete.performClick();
        // Both null and an empty list count as no conversations.
        waitFor("the deleted conversation", () -> ChatDao.getRecentConversations(100) == null
                || ChatDao.getRecentConversations(100).isEmpty());
        assertEquals(0, count(ChatDao.getMessages(Long.MAX_VALUE, peer.userId)));

        // no friend yet: the new-chat button says so
        View newChat = (View) find(list.getWindow().getDecorView(), android.widget.ImageView.class, R.drawable.icon_edit).getParent();
        newChat.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        dialog.dismiss();

        // with a friend it opens the friend picker
        String request = api(peer.userId, "relation/request", "user_id", me).getJSONObject("data").getString("request_id");
        // me answers that request with action 1.
        api(me, "relation/response", "request_id", request, "action", 1);
        // The app's own fetch stores the friends locally. await blocks until the callback fires.
        Result friends = new Result();
        ApiClient.getFriends(friends);
        friends.await();
        waitFor("the friend stored", () -> com.welvazo.catchyou.dao.UserDao.getFriendIds() != null
                && com.welvazo.catchyou.dao.UserDao.getFriendIds().contains(peer.userId));
        // Clicks the same button again, now with a friend stored.
        newChat.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(MyFriendsSelectChatActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Treats a null list as empty.
     */
    static int count(java.util.List<?> items) {
        return items == null ? 0 : items.size();
    }
}
