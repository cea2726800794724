package com.welvazo.catchyou.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.connect.SocketManagerProvider;
import com.welvazo.catchyou.dao.UserDao;
import com.welvazo.catchyou.model.Contact;
import com.welvazo.catchyou.model.GroupNotice;
import com.welvazo.catchyou.model.Message2;
import com.welvazo.catchyou.model.User;
import com.welvazo.sdk.socket.IMConnection;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/**
 * The IM link from the app's start: the network drops, a text waits, the network returns, the link logs in again and
 * sends it; and the conversation list's local search.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class ImLinkJobTest extends MessageTestBase {

    @Test
    public void queuedTextGoesOutWhenTheNetworkReturns() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        org.robolectric.android.controller.ActivityController<MessageActivity> tab = Robolectric.buildActivity(MessageActivity.class).setup();
        MessageActivity list = tab.get();
        assertEquals(app.getString(R.string.title_message), list.getTitle().toString());

        // the network drops: the connectivity broadcast makes the link stop, the tab title tells it
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        String offline = app.getString(R.string.message_title_not_connected);
        waitFor("the offline title", () -> offline.equals(list.getTitle().toString()));
        IMConnection link = SocketManagerProvider.getSocketManager();
        assertFalse(link.isConnected());

        // a text written meanwhile waits in the queue
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("user_id", peer.userId)).setup().get();
        find(chat.inputPadView, EditText.class).setText("等网好了再发");
        tap(find(chat.inputPadView, ImageView.class, R.drawable.chat_icon_send));
        Message2 mine = (Message2) chat.adapter.getItem(chat.adapter.getCount() - 1);
        assertEquals("等网好了再发", mine.content);
        assertFalse(link.isConnected());

        // the network returns: the link reconnects, logs in, and the queued text reaches the peer
        shadowOf(cm).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        JSONObject got = peer.expect("message.content").getJSONObject("data");
        assertEquals(me, got.getString("user_id"));
        assertEquals("等网好了再发", got.getString("content"));
        waitFor("the server's ack", () -> got.getString("message_id").equals(mine.messageId));
        // back on the messages tab, its title tells the link is up again
        waitFor("the IM login", () -> link.isLoggedIn());
        tab.pause().resume();
        waitFor("the plain title again", () -> app.getString(R.string.title_message).equals(list.getTitle().toString()));
        assertEquals(me, link.getUserId());
    }

    @Test
    public void localSearchFindsTheConversationByNick() throws Exception {
        User known = new User(); // the peer as a friend sync stores it
        known.userId = peer.userId;
        known.profile = new Contact();
        known.profile.nick = "小红";
        UserDao.updateUsers(new ArrayList<>(List.of(known)));
        peer.sendContent(me, "text/plain", "在吗");
        MessageActivity list = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView rows = (ListView) list.findViewById(R.id.messageListView);
        // the first row: a conversation, or the adapter's placeholder (null, or the query that found nothing)
        Callable<Object> first = () -> rows.getItemAtPosition(rows.getHeaderViewsCount());
        waitFor("the conversation row", () -> first.call() instanceof GroupNotice);

        // focus on the search field opens the search; typing filters the conversations by nick
        EditText input = (EditText) rows.findViewById(R.id.search_input);
        input.requestFocus();
        waitFor("the search mode", () -> list.messageListView.isSearchShown() && first.call() == null);
        input.setText("小红");
        waitFor("the match", () -> first.call() instanceof GroupNotice
                && peer.userId.equals(((GroupNotice) first.call()).userId));
        input.setText("小刚");
        waitFor("no match", () -> "小刚".equals(first.call()));
    }
}
