package com.welvazo.catchyou.activity.message;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.base.NaviBarActivity;
import com.welvazo.catchyou.activity.message.chat.ChatListAdapter;
import com.welvazo.catchyou.activity.message.view.ChatListView;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.api.request.assistant.AssistantMessageRequest;
import com.welvazo.catchyou.dao.ChatDao;
import com.welvazo.catchyou.model.AssistantMessage;
import com.welvazo.catchyou.util.UnreadManager;
import com.welvazo.util.StringUtil;
import com.welvazo.sdk.util.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CopyOfCatchyouAssistantActivity extends NaviBarActivity {

	/**
	 * Key passed to UnreadManager on both pause and resume, so this screen's unread count is
	 * cleared whenever it gains or loses the foreground.
	 */
	private final int conversationType = 5;
	private ChatListView chatListView = null;
	ChatListAdapter adapter = null;
	private View sendButton = null;
	EditText editText = null;
	InputMethodManager inputMethodManager = null;

	/**
	 * A JSONException is only printed, so a failed save leaves the message shown but not stored.
	 */
	private static void saveMessage(AssistantMessage message) {
		try {
			ChatDao.saveAssistantMessage(message, false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void sendMessage() {
		String text = editText.getText().toString();
		// Empty input is ignored and the field keeps its content.
		if (!StringUtil.isEmpty(text)) {
			editText.setText("");
			AssistantMessage message = AssistantMessage.create(text);
			// Same status value the chat screen gives messages before they are delivered.
			message.setStatus(2);
			adapter.addItem(message);
			AssistantMessageRequest request = new AssistantMessageRequest();
			request.content = text;
			ErrorMessenger.sendAssistantMessage(request,
					new AssistantSendCallback(this, message));
		}
	}

	private List loadMessagesFromDb() {
		// Returns null when the DAO returns null; otherwise the reversed list, e.g. [c, b, a]
		// becomes [a, b, c].
		List messages = ChatDao.getAssistantMessages(adapter.getMessages(), 10, 5);
		if (messages != null) {
			// reverse the order of the loaded messages
			int size = messages.size();
			List<AssistantMessage> result = new ArrayList<AssistantMessage>(size);
			for (int i = size - 1; i >= 0; i--) {
				result.add((AssistantMessage) messages.get(i));
			}
			return result;
		}
		return null;
	}

	@Override
	protected final boolean allowSlideRight() {
		// Sliding right closes this screen through the navigator and always reports the gesture as
		// allowed.
		ActivityNavigator.finishWithTransition(this);
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_catchyou_assistant);
		
		setTitle("捉友助手");
		setBackNavigation();

		inputMethodManager = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
		chatListView = (ChatListView) findViewById(R.id.chatListView);
		adapter = new ChatListAdapter(this, chatListView);
		chatListView.setAdapter(adapter);
		chatListView.setLoadingListener(new MessagesProvider(this));
		sendButton = findViewById(R.id.buttonSend);
		editText = (EditText) findViewById(R.id.editText);
		editText.setOnFocusChangeListener(new CopyOfCatchyouAssistantFocusListener(this));
		sendButton.setOnClickListener(new SendButtonClickListener(this));

	}

	@Override
	protected void onPause() {
		super.onPause();
		UnreadManager.clearConversationUnread(conversationType);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UnreadManager.clearConversationUnread(conversationType);
	}

}
