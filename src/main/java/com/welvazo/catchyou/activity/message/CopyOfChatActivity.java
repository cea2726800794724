package com.welvazo.catchyou.activity.message;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvazo.android.media.ilbc.CAFiLBCPlayer;
import com.welvazo.android.media.ilbc.CAFiLBCRecorder;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.UsageAnalyzer;
import com.welvazo.catchyou.activity.base.NaviBarActivity;
import com.welvazo.catchyou.activity.message.chat.ChatListAdapter;
import com.welvazo.catchyou.activity.message.view.ChatListView;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.notice.parser.TimestampRequest;
import com.welvazo.catchyou.connect.SocketManagerProvider;
import com.welvazo.catchyou.connect.message.MessageContentCSMsg;
import com.welvazo.catchyou.dao.ChatDao;
import com.welvazo.catchyou.dao.UserDao;
import com.welvazo.catchyou.model.Message2;
import com.welvazo.catchyou.util.Navigator;
import com.welvazo.catchyou.util.UnreadManager;
import com.welvazo.catchyou.view.AsyncImageLoader;
import com.welvazo.sdk.socket.IMConnection;
import com.welvazo.sdk.storage.CacheDirectory;
import com.welvazo.sdk.storage.FileHelper;
import com.welvazo.sdk.util.ActivityNavigator;
import com.welvazo.uisdk.dialog.ImageChooserDialog;
import com.welvazo.uisdk.image.ImagePicker;
import com.welvazo.uisdk.view.LoadingView;

import java.util.List;

public class CopyOfChatActivity extends NaviBarActivity implements
		OnClickListener {

	String userId = null;
	private String groupId = null;

	private boolean fromNotificationClick = false;

	InputMethodManager inputMethodManager = null;

	// ///////// views
	private ChatListView chatListView = null;
	ChatListAdapter adapter = null;
	private EditText editText = null;
	private ImageView toggleInputButton = null;
	ImageView sendImageButton = null;
	Button recordButton = null;
	View recordingView = null;
	View deleteRecordingView = null;
	View timeTooShortView = null;
	View recordingSentView = null;
	View recordingLoadingView = null;
	private CopyChatMessageListener messageListener = null;
	IMConnection imClient = null;
	CAFiLBCRecorder recorder = null;
	CAFiLBCPlayer player = null;
	boolean recordingRequested = false;
	boolean recordingStarted = false;
	boolean inputVoiceEnabled = true;

	// proximity
	private SensorManager sensorManager = null;
	private SensorEventListener sensorListener = null;
	Sensor proximitySensor = null;

	ImagePicker imagePicker = new ImagePicker();
	private MessageUploader messageUploader = null;
	boolean recordingCancelled = false;

	@Override
	protected final boolean allowSlideRight() {
		exitChat();
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		imagePicker.onActivityResult(requestCode, resultCode, data, this);
	}

	@Override
	public void onClick(View v) {

		Log.v("ChatActivity", "onClick");
		final int id = v.getId();
		// The toggle button switches between the text field and the record button, using whichever
		// is visible as the current mode.
		if (id == R.id.buttonToggleInput) {
			if (editText.getVisibility() == View.VISIBLE) {
				Log.v("ChatActivity", "onClick(): switch to voice");

				editText.setVisibility(View.GONE);
				recordButton.setVisibility(View.VISIBLE);
				toggleInputButton.setImageResource(R.drawable.chat_icon_keyboard);
				recordButton.requestFocus();

			} else if (recordButton.getVisibility() == View.VISIBLE) {
				
				Log.v("ChatActivity", "onClick(): switch to text");

				// The record button is set INVISIBLE rather than GONE, unlike the text field when
				// switching to voice.
				recordButton.setVisibility(View.INVISIBLE);
				editText.setVisibility(View.VISIBLE);
				toggleInputButton.setImageResource(R.drawable.chat_icon_voice);
				inputMethodManager.toggleSoftInputFromWindow(v.getWindowToken(),
						0, InputMethodManager.HIDE_NOT_ALWAYS);
				editText.requestFocus();

			}
		} else if (id == R.id.buttonSendImage) {

			// The same button opens the image chooser unless showSendButton() has tagged it
			// "send", in which case it sends the typed text.
			if (sendImageButton.getTag() == null
					|| !sendImageButton.getTag().equals("send")) {
				ImageChooserDialog imageChooserDialog = new ImageChooserDialog(this);
				imageChooserDialog.setTitle(R.string.chat_choose_image);
				imageChooserDialog.setOnChooseListener(new PullRefreshListener(this));
				imageChooserDialog.show();

			} else {// send text

				String text = editText.getText().toString();
				boolean emptyText = true;
				if (text != null) {
					// Only the space character counts as blank, so text made of tabs or newlines
					// is still sent.
					for (int i = 0, len = text.length(); i < len; i++) {// traverse
																		// to
																		// check
																		// empty
						if (text.charAt(i) != ' ') {
							emptyText = false;
							break;
						}

					}
				}

				// Blank text returns early without clearing the field.
				if (emptyText) {
					Log.v("ChatActivity", "sendTextMessage: empty text");
					return;
				}

				// The field is cleared before sending; the captured text is what gets sent.
				editText.setText("");
				sendTextMessage(text);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);

		Intent intent = getIntent();
		if (intent == null) {
			Log.e("ChatActivity",
					"getUserChatTo: fatal error - intent is null");
			exitChat();

		} else {

			Bundle extras = intent.getExtras();
			if (extras == null) {
				Log.e("ChatActivity",
						"getUserChatTo: fatal error - bundle is null");
				exitChat();

			} else {

				userId = extras.getString("user_id");
				groupId = extras.getString("group_id");
				fromNotificationClick = extras.getBoolean(
						"KEY_FROM_NOTIFICATION_CLICK", false);

				if (userId == null) {
					Log.e("ChatActivity",
							"onCreate: fatal error - userChatTo is null");
					exitChat();
				}
			}
		}

		if (userId == null) {
			return;
		}

		Log.v("ChatActivity", "initView");
		// navigation bar
		String name = UserDao.getNoteOrNick(userId);
		// A missing note or nickname leaves the title empty.
		if (name == null) {
			Log.e("ChatActivity", "initView: null name");
			setTitle("");
		} else {
			setTitle(name);
		}
		setNaviBarLeftButton(R.drawable.nav_back, new ChatClickListener(this));

		inputMethodManager = (InputMethodManager) getSystemService(this.INPUT_METHOD_SERVICE);
		chatListView = (ChatListView) findViewById(R.id.chatListView);
		adapter = new ChatListAdapter(this, chatListView);
		chatListView.setAdapter(adapter);
		chatListView.setLoadingListener(new ChatMessagesProvider(this));
		recordingView = findViewById(R.id.recording);
		recordingView.setVisibility(View.GONE);
		deleteRecordingView = findViewById(R.id.delete_recording);
		deleteRecordingView.setVisibility(View.GONE);
		timeTooShortView = findViewById(R.id.timeTooShortView);
		timeTooShortView.setVisibility(View.GONE);
		recordingSentView = findViewById(R.id.recording_sent);
		recordingSentView.setVisibility(View.GONE);
		recordingLoadingView = findViewById(R.id.layoutRecordingLoading);
		recordingLoadingView.setVisibility(View.GONE);

		toggleInputButton = (ImageView) findViewById(R.id.buttonToggleInput);
		sendImageButton = (ImageView) findViewById(R.id.buttonSendImage);
		toggleInputButton.setOnClickListener(this);
		sendImageButton.setOnClickListener(this);
		editText = (EditText) findViewById(R.id.editText);
		editText.setOnFocusChangeListener(new InputFocusListener(this));

		recordButton = (Button) findViewById(R.id.buttonRecord);
		recordButton.setOnTouchListener(new VoiceTouchListener(this));

		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);

		sensorListener = new ProximitySensorListener(this);

		recorder = CAFiLBCRecorder.getInstance();
		recorder.setOnRecordProgressListener(new RecordProgressListener(this),
				recordButton);

		player = CAFiLBCPlayer.getInstance();
		imClient = SocketManagerProvider.initSocketManager();
		messageListener = new CopyChatMessageListener(this);

		// The server status thread starts only if the shared connection is already connected.
		if (imClient != null && imClient.isConnected()) {
			Thread pullServerStatusThread = new Thread(
					new ServerUnreadRunnable(this));
			pullServerStatusThread.setName("IMServerStatus");
			pullServerStatusThread.start();
		}

		imagePicker.setCallback(new JsCallHandler(this));

		TimestampRequest timestampRequest = new TimestampRequest();
		UnreadNoticeCallback callback = new UnreadNoticeCallback(this);
		ErrorMessenger.requestTimestamp(timestampRequest, callback);

		// The listener is removed in onDestroy() only when imClient is non-null there too.
		if (imClient != null) {
			imClient.addListener(messageListener);
		}

		messageUploader = MessageUploader.getInstance();
		// Registered under userId; onDestroy() unregisters with the same key.
		messageUploader.registerListener(getApplicationContext(), userId,
				new CopyChatMessageStatusListener(this));
	}

	@Override
	protected void onDestroy() {

		// Recorder and player come from getInstance() and are released when this screen is
		// destroyed.
		if (recorder != null) {
			recorder.release();
		}

		if (player != null) {
			player.release();
		}

		if (imClient != null) {
			imClient.removeListener(messageListener);
		}

		AsyncImageLoader.clearCache();
		if (messageUploader != null) {
			messageUploader.unregisterListener(userId);
		}

		super.onDestroy();
	}

	@Override
	protected void onPause() {

		Log.v("ChatActivity", "onPause: unregister sensor");
		// Pairs with the registration in onResume(), so the proximity sensor is only listened to
		// while this screen is in the foreground.
		sensorManager.unregisterListener(sensorListener);

		if (player != null) {
			player.stopPlay();
		}

		if (recorder != null) {
			recorder.stopRecord();
		}

		super.onPause();
		// Unread is cleared on both pause and resume, so messages arriving while this screen is
		// open are not left counted.
		UnreadManager.clearUserUnread(userId);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Always call the superclass so it can restore the view hierarchy
		super.onRestoreInstanceState(savedInstanceState);
		imagePicker.onRestoreState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();

		sensorManager.registerListener(sensorListener, proximitySensor,
				SensorManager.SENSOR_DELAY_NORMAL);

		// Posted again on every resume, 2000 ms after it.
		chatListView.postDelayed(new ScheduleRunnable(this), 2000);

		UnreadManager.clearUserUnread(userId);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Always call the superclass so it can save the view hierarchy state
		super.onSaveInstanceState(outState);
		imagePicker.onSaveState(outState);
	}

	private void deliverMessage(MessageContentCSMsg msg) {
		UsageAnalyzer.logSendMessage();

		IMConnection c = SocketManagerProvider.initSocketManager();
		// A null connection or a false return from send() both mark the message failed in the
		// adapter, looked up by its message id.
		boolean failed = c == null ? true : !c.send(msg);
		if (failed) {
			adapter.setMessageFailed(msg.getMessageId());
		}

	}

	private void sendTextMessage(String text) {

		if (text == null) {
			return;
		}

		MessageContentCSMsg msg = new MessageContentCSMsg();
		// The id is generated on the socket message and copied to the displayed message so a
		// failed send can find it in the adapter.
		msg.generateMessageId();

		Message2 textMessage = new Message2();
		textMessage.sentByMe = true;
		textMessage.userId = userId;
		textMessage.contentType = "text/plain";
		textMessage.content = text;
		// The message is added with this status before delivery and changes only if
		// deliverMessage() marks it failed.
		textMessage.messageStatus = 2;
		textMessage.setMessageIdIfAbsent(msg.getMessageId());
		textMessage.timestamp = adapter.getCurrentTimestamp();

		adapter.addItem(textMessage);
		msg.messageContent = textMessage;
		deliverMessage(msg);
	}

	private void onReceiveMessage(Message2 message) {
		Log.v("ChatActivity", "onReceiveMessage");
		adapter.addItem(message);
	}

	private void sendImageMessage(final String imageId,
			String msgid) {
		Log.v("ChatActivity", "sendImageMessage: " + imageId);
		messageUploader.sendImage(getApplicationContext(), userId, imageId,
				msgid);
	}

	private void sendNewImage(String imagePath) {
		// A null message id means a new upload; resendMessages() passes the existing id instead.
		sendImageMessage(imagePath, null);
	}

	private void sendAudioMessage(final String audioId,
			String msgid) {
		messageUploader.sendAudio(getApplicationContext(), userId, audioId,
				msgid);
	}

	private void sendNewAudio(String audioPath) {
		sendAudioMessage(audioPath, null);
	}

	private void resendMessages() {
		Log.v("ChatActivity", "resendMessages");
		List sendingMessages = adapter.getSendingMessages();
		if (sendingMessages != null) {
			Log.v("ChatActivity", "resendMessages: sending messages count "
					+ sendingMessages.size());
			for (Object item : sendingMessages) {
				Message2 message = (Message2) item;
				// Messages without an id cannot be matched to a delivery result, so they are
				// skipped.
				if (message.messageId == null) {
					Log.e("ChatActivity",
							"sendMessageAgain: illegal message. Null message_id");
					continue;
				}
				// Messages with a null content type are left untouched.
				if (message.contentType != null) {
					// local media files are uploaded again
					if (message.contentType.equals("image/jpeg")) {
						String imagePath = message.getImagePath();
						// Only an absolute local path is uploaded again through the uploader;
						// other media content goes back over the socket with the same message id.
						if (imagePath != null && imagePath.startsWith("/")) {
							sendImageMessage(imagePath, message.messageId);
							continue;
						}
					} else if (message.contentType.equals("audio/ilbc")) {
						String audioPath = message.getAudioPath();
						if (audioPath != null && audioPath.startsWith("/")) {
							sendAudioMessage(audioPath, message.messageId);
							continue;
						}
					}
					message.messageStatus = 2;
					MessageContentCSMsg msg = new MessageContentCSMsg();
					msg.setMessageId(message.messageId);
					msg.messageContent = message;
					deliverMessage(msg);
					adapter.notifyDataSetChanged();
				}
			}
		} else {
			Log.v("ChatActivity", "resendMessages: no sending messages");
		}
		adapter.notifyDataSetChanged();
	}

	private void openCamera() {
		imagePicker.openCamera(this);
	}

	private void openGallery() {
		imagePicker.openGallery(this);
	}

	private void showSendButton() {
		// The "send" tag switches onClick() to sending text; showImageButton() restores the
		// chooser.
		sendImageButton.setImageResource(R.drawable.chat_icon_send);
		sendImageButton.setTag("send");
	}

	private void showImageButton() {
		sendImageButton.setImageResource(R.drawable.chat_icon_image);
		sendImageButton.setTag("image");
	}

	private void reloadMessages() {
		loadMessagesFromDb();
	}

	final void exitChat() {
		// Opened from a notification, this screen navigates to the main discover screen instead of
		// finishing.
		if (fromNotificationClick) {
			Navigator.openMainDiscover(this);
			ActivityNavigator.applyBackTransition(this);
		} else {
			ActivityNavigator.finishWithTransition(this);
		}
	}

	// /////////////////voice related methods

	private void setRecordingLoading(boolean loading) {
		// Both the recording and delete views are always hidden, so passing false leaves none of
		// the three views shown.
		hideRecordingView();
		hideDeleteButton();
		if (loading) {
			recordingLoadingView.setVisibility(View.VISIBLE);
			((LoadingView) recordingLoadingView.findViewById(R.id.loadingView))
					.startLoading();
		}
	}

	private void hideRecordingLoading() {
		((LoadingView) recordingLoadingView.findViewById(R.id.loadingView))
				.stopLoading();
		recordingLoadingView.setVisibility(View.GONE);
	}

	private void showTimeTooShort() {
		timeTooShortView.setVisibility(View.VISIBLE);
		// The too-short hint hides itself after 500 ms.
		timeTooShortView.postDelayed(new HideTimeTooShortRunnable(this), 500L);
	}

	private void showRecordingSent() {
		recordingSentView.setVisibility(View.VISIBLE);
		// The sent hint hides itself after 1000 ms.
		recordingSentView.postDelayed(new HideRecordingSentRunnable(this), 1000L);
	}

	private void showDeleteButton() {
		deleteRecordingView.setVisibility(View.VISIBLE);
	}

	private void showRecordingView() {
		showRecording(false);
	}

	private void requestRecording() {
		recordingRequested = true;
	}

	private void markRecordingStopped() {
		recordingStarted = false;
	}

	private String genCachePath() {
		// The file name is the current time in milliseconds, e.g. <cache>/tmp/1700000000000, so
		// two calls in the same millisecond give the same path.
		String path = new StringBuilder(String.valueOf(CacheDirectory.getPath(this)))
				.append("tmp/").append(System.currentTimeMillis()).toString();
		FileHelper.prepare(path);
		Log.v("ChatActivity", "genCachePath: " + path);
		return path;
	}

	private void startRecording() {
		// The flag is cleared by finishRecording(), so a touch released before recording starts
		// cancels it here.
		if (!recordingRequested) {
			Log.e("ChatActivity", "startRecording: request has been cancelled, quit");
			return;
		}

		if (player.isPlaying()) {
			Log.i("ChatActivity", "startRecording: player is playing, stop it first");
			// If stopping playback is accepted, this returns and leaves any further step to the
			// listener; if it fails, recording starts anyway.
			if (player.stopPlay(new RecordAfterStopListener(this))) {
				return;
			}
			Log.e("ChatActivity", "startRecording: error when stop playing");
		}

		recorder.setOutputPath(genCachePath());
		if (recorder.startRecord()) {
			recordingStarted = true;
			hideDeleteButton();
			showRecording(true);
			// Starting a recording stops any message playback in the list.
			adapter.stopPlaying();
			adapter.notifyDataSetChanged();
		} else {
			recordingStarted = false;
			Log.e("ChatActivity", "startRecording: failed to start recording");
			Toast.makeText(this, R.string.chat_recording_unknown_error_msg,
					Toast.LENGTH_SHORT).show();
		}
	}

	private void finishRecording() {
		if (!recordingRequested) {
			Log.e("ChatActivity", "finishRecording: request has been cancelled");
			return;
		}

		// The request flag and button look are reset even when recording never started.
		recordingRequested = false;
		recordButton.setBackgroundResource(R.drawable.chat_input_voice_button_n);
		recordButton.setText(R.string.chat_input_voice_btn_text_normal);
		recordButton.setTextColor(0xFFD0D0D0);

		if (!recordingStarted) {
			Log.e("ChatActivity", "finishRecording: recorder has not started recording");
			return;
		}

		recordingStarted = false;
		// If the stop fails, the loading view is hidden and voice input is enabled again; on
		// success the loading view stays up.
		if (!recorder.stopRecord()) {
			Log.e("ChatActivity", "finishRecording: FATAL ERROR, failed to stop record");
			setRecordingLoading(false);
			inputVoiceEnabled = true;
		} else {
			setRecordingLoading(true);
		}
	}

	ImageView volumeImageView = null;

	TextView timeText = null;

	private void updateRecordingProgress(long duration, int volume) {
		if (volumeImageView == null) {
			volumeImageView = (ImageView) recordingView.findViewById(R.id.imageViewVolume);
		}

		// Volume maps to seven images by upper bounds 27, 29, 31, 45, 50 and 70; e.g. 30 shows
		// chat_icon_recording_2, and 70 or more shows chat_icon_recording_6.
		if (volume < 27) {
			volumeImageView.setImageResource(R.drawable.chat_icon_recording);
		} else if (volume < 29) {
			volumeImageView.setImageResource(R.drawable.chat_icon_recording_1);
		} else if (volume < 31) {
			volumeImageView.setImageResource(R.drawable.chat_icon_recording_2);
		} else if (volume < 45) {
			volumeImageView.setImageResource(R.drawable.chat_icon_recording_3);
		} else if (volume < 50) {
			volumeImageView.setImageResource(R.drawable.chat_icon_recording_4);
		} else if (volume < 70) {
			volumeImageView.setImageResource(R.drawable.chat_icon_recording_5);
		} else {
			volumeImageView.setImageResource(R.drawable.chat_icon_recording_6);
		}

		if (timeText == null) {
			timeText = (TextView) recordingView.findViewById(R.id.textViewTime);
		}
		// duration is in milliseconds, shown in seconds
		int seconds = Math.round(duration * 1.0f / 1000.0f);
		timeText.setText(String.valueOf(seconds) + "\"");
	}

	final void showRecording(boolean start) {

		// timeText is looked up once and shared with updateRecordingProgress(); a new recording
		// always restarts the label at 0".
		if (timeText == null) {
			timeText = (TextView) recordingView.findViewById(R.id.textViewTime);
			timeText.setText("0\"");
		}

		if (start) {
			timeText.setText("0\"");
		}

		if (recordingView.getVisibility() != View.VISIBLE) {
			recordingView.setVisibility(View.VISIBLE);
		}
	}

	final List loadMessagesFromDb() {
		return ChatDao.getMessages(adapter.getMessages(), userId);
	}

	final void hideRecordingView() {
		recordingView.setVisibility(View.GONE);
	}

	final void hideDeleteButton() {
		deleteRecordingView.setVisibility(View.GONE);
	}
}
