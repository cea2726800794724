/*
 * Shows the conversation with the assistant, where the user's feedback appears as notices. The
 * list adapter, the page loader, the touch, focus and click listeners and both send callbacks are
 * built with this activity, and it offers them sendMessage, resendMessage, loadMoreFromDb and
 * saveNotice. Older notices come from ChatDao, keyed by the adapter's first timestamp. A new
 * message is shown in the list before the feedback request leaves. The conversation's unread count
 * is cleared each time the screen resumes and again when it pauses.
 */
package com.welvazo.catchyou.activity.message;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.base.NaviBarActivity;
import com.welvazo.catchyou.activity.message.adapter.ChatListAdapter;
import com.welvazo.catchyou.activity.message.view.ChatListView;
import com.welvazo.catchyou.api.ApiClient;
import com.welvazo.catchyou.api.feedback.DeviceInfoRequest;
import com.welvazo.catchyou.dao.ChatDao;
import com.welvazo.catchyou.model.Notice;
import com.welvazo.catchyou.util.UnreadManager;
import com.welvazo.sdk.util.ActivityNavigator;
import com.welvazo.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Conversation with the assistant. Each message is added to the list right away and sent as a
 * DeviceInfoRequest (system/feedback).
 */
public class CatchyouAssistantActivity extends NaviBarActivity {

    /**
     * The same value is passed to UnreadManager.clearConversationUnread on both resume and pause.
     */
    private final int limit = 5;

    ChatListView chatListView = null;
    ChatListAdapter adapter = null;
    private View sendButton = null;
    EditText inputEditText = null;
    InputMethodManager inputMethodManager = null;

    // ====================================================
    // Override super class
    // ====================================================

    @Override
    protected final boolean allowSlideRight() {
        // Finishes with the exit transition before returning true, so a right slide always leaves
        // this screen.
        ActivityNavigator.finishWithTransition(CatchyouAssistantActivity.this);
        return true;
    }

    // ====================================================
    // Life cycle
    // ====================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catchyou_assistant);
        setTitle(R.string.catchyou_assistant);
        setBackNavigation();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        chatListView = (ChatListView) findViewById(R.id.chatListView);
        // The list adapter is an AssistantMessageCallback, and both of its constructor arguments
        // are this activity.
        adapter = new AssistantMessageCallback(CatchyouAssistantActivity.this, this);
        chatListView.setAdapter(adapter);
        chatListView.setLoadingListener(new AssistantMessageProvider(CatchyouAssistantActivity.this));
        chatListView.setOnTouchListener(new AssistantInputTouchListener(CatchyouAssistantActivity.this));

        inputEditText = (EditText) findViewById(R.id.editText);
        inputEditText.setOnFocusChangeListener(new CatchyouAssistantFocusListener(CatchyouAssistantActivity.this));

        sendButton = findViewById(R.id.buttonSend);
        sendButton.setOnClickListener(new AssistantClickListener(CatchyouAssistantActivity.this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        UnreadManager.clearConversationUnread(limit);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing here as well as in onResume clears the count both when the screen appears and
        // when it goes away.
        UnreadManager.clearConversationUnread(limit);
    }

    // ====================================================
    // Private/Package methods
    // ====================================================

    /**
     * Sends the text of the input box, if any, and clears the box.
     */
    final void sendMessage() {
        final String message = inputEditText.getText().toString();
        // Input that StringUtil counts as blank does nothing, and the box keeps its text.
        if (!StringUtil.isBlank(message)) {
            // The box is emptied before the request starts, so a second tap on send finds it blank
            // and does not send the same text again.
            inputEditText.setText("");
            final Notice notice = Notice.createFeedback(message);
            // The notice gets status 2 before it is shown. AssistantFeedbackCallback receives this
            // same notice object, so it can change that item once the request ends.
            notice.setSendStatus(2);
            adapter.addItem(notice);
            final DeviceInfoRequest request = new DeviceInfoRequest();
            request.content = message;
            ApiClient.submitFeedback(request, new AssistantFeedbackCallback(CatchyouAssistantActivity.this, notice));
        }
    }

    /**
     * A JSONException from the DAO is only printed, so the caller cannot tell the save failed.
     */
    static void saveNotice(Notice notice) {
        try {
            ChatDao.saveNotice(notice, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads older notices from the database, oldest first.
     */
    final List loadMoreFromDb() {
        // The adapter's first timestamp is the cursor for the older page. A null result from the
        // DAO is passed on as null.
        // An empty list gives Long.MIN_VALUE, which starts from the newest, as in ChatActivity.
        long first = adapter.getFirstTimestamp();
        if (first == Long.MIN_VALUE) {
            first = Long.MAX_VALUE;
        }
        List list = ChatDao.getNotices(first, 10, 5);
        if (list != null) {
            // Copies the DAO's list in reverse into a new list. For example, [c, b, a] becomes [a,
            // b, c].
            int size = list.size();
            List reversed = new ArrayList(size);
            for (int i = size - 1; i >= 0; i--) {
                reversed.add(list.get(i));
            }
            return reversed;
        }
        return null;
    }

    /**
     * Sends the text of a notice that is already in the list again, without adding a new item. A
     * notice whose message is null is skipped.
     */
    public final void resendMessage(final Notice notice) {
        final String message = notice.getMessage();
        if (message != null) {
            final DeviceInfoRequest request = new DeviceInfoRequest();
            request.content = message;
            ApiClient.submitFeedback(request, new AssistantResendCallback(CatchyouAssistantActivity.this, notice));
        }
    }
}
