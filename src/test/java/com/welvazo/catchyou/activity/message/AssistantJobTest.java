/*
 * Robolectric test of the assistant conversation on top of MessageTestBase, which supplies server,
 * waitFor and hold. It seeds a new account's greetings, opens the assistant row from the message
 * list, and sends one text. It then checks that the server got it as feedback, that the new notice
 * reached send status 5, and that after a pause nothing was sent or added twice.
 */
package com.welvazo.catchyou.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.dao.ChatDao;
import com.welvazo.catchyou.model.Notice;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;

/** The assistant, opened from its conversation row: a message goes out as feedback and shows as sent, once. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON)
public class AssistantJobTest extends MessageTestBase {

    @Test
    public void feedbackIsSentAndShownWithItsState() throws Exception {
        AccountManager.addRegisterMessages(); // the assistant's greetings of a new account
        MessageActivity list = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // Waits for the list view to lay out more than two child views before searching it for the
        // row.
        waitFor("the assistant row", () -> ((android.widget.ListView) list.findViewById(R.id.messageListView)).getChildCount() > 2);
        CatchyouAssistantActivity assistant = (CatchyouAssistantActivity) NoticesJobTest.open(
                (android.widget.ListView) list.findViewById(R.id.messageListView), "捉友助手", CatchyouAssistantActivity.class);
        // Two items are the greetings added above.
        waitFor("the greetings", () -> assistant.adapter.getCount() == 2);

        ((EditText) assistant.findViewById(R.id.editText)).setText("地图打不开");
        assistant.findViewById(R.id.buttonSend).performClick();
        waitFor("the feedback on the server", () -> server.getFeedback().size() == 1);
        assertTrue(server.getFeedback().get(0).contains("地图打不开"));
        // Index 2 is the notice just sent, after the two greetings.
        Notice sent = (Notice) assistant.adapter.getItem(2);
        waitFor("the sent state", () -> sent.getSendStatus() == 5);
        // After a 500 ms pause the counts must hold at three items and one feedback, so the send
        // did not repeat.
        hold(500);
        assertEquals(3, assistant.adapter.getCount());
        assertEquals(1, server.getFeedback().size());
        // Three stored notices: the two greetings and the feedback.
        List<?> stored = ChatDao.getNotices(Long.MAX_VALUE, 10, 5);
        assertEquals(3, stored.size());
    }
}
