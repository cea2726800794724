package com.welvazo.catchyou.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.message.view.MessageListView;
import com.welvazo.catchyou.model.GroupNotice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * Notices made on the server by what the users do, pushed to the app and listed: a friend request,
 * a nearby reminder and a place recommendation, each opened from its conversation row.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class NoticesJobTest extends MessageTestBase {

    @Test
    public void noticesArePushedListedAndOpened() throws Exception {
        MessageActivity list = Robolectric.buildActivity(MessageActivity.class).setup().get();
        MessageListView rows = (MessageListView) list.findViewById(R.id.messageListView);

        // the peer asks to be my friend: pushed, and a pull on the list syncs it
        String request = api(peer.userId, "relation/request", "user_id", me, "message", "加个好友吧")
                .getJSONObject("data").getString("request_id");
        sync(rows, 1);
        Activity requests = open(rows, "好友申请", FriendRequestActivity.class);
        ListView requestList = (ListView) requests.findViewById(R.id.listView);
        waitFor("the request on screen", () -> requestList.getAdapter().getCount() > requestList.getHeaderViewsCount() + requestList.getFooterViewsCount()
                && requestList.getChildCount() > requestList.getHeaderViewsCount()
                && requestList.getChildAt(requestList.getHeaderViewsCount()).findViewById(R.id.textViewUserName) != null);
        View first = requestList.getChildAt(requestList.getHeaderViewsCount());
        assertEquals("小红", ((TextView) first.findViewById(R.id.textViewUserName)).getText().toString());
        assertEquals("加个好友吧", ((TextView) first.findViewById(R.id.textViewMessageContent)).getText().toString());

        // friends now, and with one who never uploaded a picture; I asked to hear when they are near,
        // and she (with her picture) and he (without) come by
        setAvatar(peer.userId, new byte[] { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9 });
        api(me, "relation/response", "request_id", request, "action", 1);
        String plain = server.addUser(86 + (13800000013L << 16), "secret", "小刚");
        com.welvazo.catchyou.JobTestSupport.session(server, "13800000013", "secret");
        api(me, "relation/response", "action", 1, "request_id",
                api(plain, "relation/request", "user_id", me).getJSONObject("data").getString("request_id"));
        api(me, "permission/edit", "user_id", peer.userId, "notify", 1);
        api(me, "permission/edit", "user_id", plain, "notify", 1);
        api(me, "location/update", "latitude", 39.9, "longitude", 116.4, "city", "北京");
        api(peer.userId, "location/update", "latitude", 39.9001, "longitude", 116.4001, "city", "北京");
        api(plain, "location/update", "latitude", 39.9002, "longitude", 116.4002, "city", "北京");
        sync(rows, 4);
        Activity reminders = open(rows, "附近提醒", LocationNoticeActivity.class);
        ListView reminderList = (ListView) reminders.findViewById(R.id.listView);
        waitFor("both reminders drawn", () -> reminderList.getChildCount() >= reminderList.getHeaderViewsCount() + 2
                && reminderList.getChildAt(reminderList.getHeaderViewsCount() + 1).findViewById(R.id.textViewUserName) != null);

        // the third stay at an untagged place is recommended as a tag
        api(me, "location/update", "latitude", 39.9, "longitude", 116.4, "city", "北京");
        api(me, "location/update", "latitude", 39.9, "longitude", 116.4, "city", "北京");
        sync(rows, 3);
        Activity places = open(rows, "地标推荐", LocationRecommendActivity.class);
        ListView placeList = (ListView) places.findViewById(R.id.listView);
        waitFor("the recommendation", () -> placeList.getAdapter().getCount() > placeList.getHeaderViewsCount() + placeList.getFooterViewsCount());
    }

    /** Waits for the push notification, pulls the list and waits for the row of this notice type. */
    static void sync(MessageListView rows, int mainType) throws Exception {
        NotificationManager nm = (NotificationManager) rows.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        waitFor("the pushed notice", () -> shadowOf(nm).getAllNotifications().size() > 0);
        nm.cancelAll();
        rows.refresh();
        waitFor("the conversation row of type " + mainType, () -> {
            for (int i = 0; i < rows.getAdapter().getCount(); i++) {
                Object o = rows.getAdapter().getItem(i);
                if (o instanceof GroupNotice && ((GroupNotice) o).isMainType() && ((GroupNotice) o).noticeMainType == mainType) {
                    return true;
                }
            }
            return false;
        });
    }

    /** Taps the row of this title (once the list has laid it out) and starts the screen it opens. */
    static Activity open(ListView rows, String title, Class<? extends Activity> screen) throws Exception {
        View[] found = new View[1];
        waitFor("the row " + title, () -> (found[0] = row(rows, title)) != null);
        tap(found[0]);
        Intent next = shadowOf((Activity) rows.getContext()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    static View row(ListView rows, String title) {
        for (int i = rows.getHeaderViewsCount(); i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            TextView name = (TextView) row.findViewById(R.id.textViewMessageName);
            if (name != null && title.equals(name.getText().toString())) {
                return row;
            }
        }
        return null;
    }
}
