/*
 * Runs a one-to-one chat screen for the user given by the "user_id" extra. History comes from
 * ChatDao into a ChatListAdapter, text goes straight out over the IM socket, and images and voice
 * clips go through the shared MessageUploader. Voice input is a three-step handshake:
 * requestRecording raises recordRequested, startRecording checks it, stops any playback and starts
 * the recorder, and finishRecording lowers it and stops the recorder. The recording overlays are
 * shown and hidden by the helper methods as that handshake moves on. initView wires the listeners
 * and helpers, and the view and helper fields stay null until it has run.
 */
package com.welvazo.catchyou.activity.message;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvazo.android.media.ilbc.CAFiLBCPlayer;
import com.welvazo.android.media.ilbc.CAFiLBCRecorder;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.UsageAnalyzer;
import com.welvazo.catchyou.activity.base.NaviBarActivity;
import com.welvazo.catchyou.activity.message.chat.ChatListAdapter;
import com.welvazo.catchyou.activity.message.view.CatchyouInputPadViewImpl;
import com.welvazo.catchyou.activity.message.view.ChatListView;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.notice.parser.TimestampRequest;
import com.welvazo.catchyou.bean.MessageBean;
import com.welvazo.catchyou.connect.SocketManagerProvider;
import com.welvazo.catchyou.connect.message.MessageContentCSMsg;
import com.welvazo.catchyou.dao.ChatDao;
import com.welvazo.catchyou.dao.UserDao;
import com.welvazo.catchyou.util.Navigator;
import com.welvazo.catchyou.util.UnreadManager;
import com.welvazo.catchyou.view.AsyncImageLoader;
import com.welvazo.sdk.file.FileHelper;
import com.welvazo.sdk.file.StoragePaths;
import com.welvazo.sdk.socket.IMConnection;
import com.welvazo.sdk.util.ActivityNavigator;
import com.welvazo.uisdk.image.ImagePicker;
import com.welvazo.uisdk.view.LoadingView;
import com.welvazo.view.InputMethodAwareView;

import java.util.List;

public class Copy_2_of_ChatActivity extends NaviBarActivity {
	String userId = null;
	private String groupId = null;
	private boolean fromNotification = false;

	ChatListView chatListView = null;
	ChatListAdapter chatAdapter = null;
	View recordingView = null;
	View deleteRecordingView = null;
	View timeTooShortView = null;
	View recordingSentView = null;
	View recordingLoadingView = null;
	private ChatMessageListener connectionListener = null;
	IMConnection imConnection = null;
	CAFiLBCRecorder recorder = null;
	CAFiLBCPlayer player = null;
	/**
	 * recordRequested is set by requestRecording and cleared by finishRecording, and
	 * startRecording does nothing unless it is set. isRecording is set only when
	 * recorder.startRecord() succeeds, so it can stay false while recordRequested is true, for
	 * example while playback is still being stopped.
	 */
	boolean recordRequested = false;
	boolean isRecording = false;
	
	/**
	 * Starts true and is set back to true when stopping the recorder fails in finishRecording.
	 */
	boolean inputReset = true;
	
	private SensorManager sensorManager = null;
	private SensorEventListener sensorListener = null;
	Sensor proximitySensor = null;
	
	ImagePicker attachmentHelper = new ImagePicker();
	private MessageUploader messageSender = null;
	boolean pendingFlag = false;
	CatchyouInputPadViewImpl inputPadView = null;
	Button voiceButton = null;
	ImageView volumeImageView = null;
	
	private static final String TAG = "ChatActivity";
	
	@Override
	protected final boolean allowSlideRight() {
		// Sliding right leaves the screen only when the input pad is closed. With the pad open the
		// gesture is still reported as handled (true), but nothing happens here.
		if (inputPadView.isInputOpen() == false) {
			returnToSource();
		}
		return true;
	}
	
	void hideRecordingLoading() {
		// Stops the spinner that showRecordingLoading(true) started, then hides its container.
		LoadingView loadingView = (LoadingView) recordingLoadingView.findViewById(R.id.loadingView);
		loadingView.stopLoading();
		recordingLoadingView.setVisibility(View.GONE);
	}

	void showTimeTooShort() {
		timeTooShortView.setVisibility(View.VISIBLE);
		// Posts HideTimeTooShortRunnable on the same view to run 500 ms later. showRecordingSent
		// does the same with HideRecordingSentRunnable and a 1000 ms delay.
		timeTooShortView.postDelayed(new HideTimeTooShortRunnable(this), 500L);
	}

	void showRecordingSent() {
		recordingSentView.setVisibility(View.VISIBLE);
		recordingSentView.postDelayed(new HideRecordingSentRunnable(this), 1000L);
	}

	// picks the volume icon by level and shows the elapsed seconds
	void updateRecordingProgress(long duration, int volume) {
		// Both views are looked up on the first progress callback and cached in their fields.
		if (volumeImageView == null) {
			volumeImageView = (ImageView) recordingView.findViewById(R.id.imageViewVolume);
		}
		// Thresholds are tested in ascending order, so the first match wins. A volume of 30 fails
		// 27 and 29 and gets chat_icon_recording_2, 60 gets _5, and anything 70 or above gets _6.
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
		// timeTextView is shared with showRecordingView, and whichever method runs first caches
		// it.
		if (timeTextView == null) {
			timeTextView = (TextView) recordingView.findViewById(R.id.textViewTime);
		}
		// Milliseconds are rounded to the nearest second, not truncated: 1499 ms gives 1.499 and
		// shows 1", while 1500 ms gives 2".
		int seconds = Math.round(duration * 1.0F / 1000.0F);
		timeTextView.setText(seconds + "\"");
	}

	void onReceiveMessage(MessageBean message) {
		Log.v(TAG, "onReceiveMessage");
		chatAdapter.addItem(message);
	}

	void sendImageMessage(String imagePath) {
		// The public one-argument forms pass a null message id. resendMessages uses the private
		// two-argument forms with the message's existing id.
		sendImageMessage(imagePath, null);
	}

	void sendAudioMessage(String mediaPath) {
		sendAudioMessage(mediaPath, null);
	}

	private void sendMessage(MessageContentCSMsg messageBean) {
		UsageAnalyzer.logSendMessage();
		// The connection is fetched from SocketManagerProvider on every send rather than taken
		// from the imConnection field.
		IMConnection imConnection = SocketManagerProvider.initSocketManager();
		// A missing connection and a false result from send() are handled alike: the adapter marks
		// the row with this message id as failed. sendTextMessage adds the row before calling
		// this, so the mark has a row to land on.
		boolean ok = imConnection != null ? imConnection.send(messageBean) : false;
		if (!ok) {
			chatAdapter.markSendFailed(messageBean.getMessageId());
		}
	}

	private void sendAudioMessage(String mediaPath, String messageId) {
		messageSender.sendAudio(getApplicationContext(), this.userId, mediaPath, messageId);
	}

	private void showRecordingLoading(boolean isSucceed) {
		// Both recording overlays are hidden first whatever the outcome. With isSucceed false no
		// spinner is shown and the chat list is left in view.
		hideRecordingView();
		hideDeleteRecording();
		
		if(isSucceed) {
			recordingLoadingView.setVisibility(View.VISIBLE);
			LoadingView loadingView = (LoadingView)recordingLoadingView.findViewById(R.id.loadingView);
			loadingView.startLoading();
		}
	}

	final void returnToSource() {
		// Also reached from onCreate when the launch data is unusable. When opened from a
		// notification it opens the main discover screen with a back transition instead of only
		// finishing.
		if (fromNotification) {
			Navigator.openMainDiscover(this);
			ActivityNavigator.applyBackTransition(this);
		} else {
			ActivityNavigator.finishWithTransition(this);
		}
	}

	private void sendImageMessage(String imagePath, String messageId) {
		Log.v(TAG, "sendImageMessage: " + imagePath);
		messageSender.sendImage(getApplicationContext(), this.userId, imagePath, messageId);
	}

	TextView timeTextView = null;
	/**
	 * The first lookup also seeds the label with 0". reset=true, used when a new recording starts,
	 * clears a previous time, while reset=false from resumeRecordingView keeps it. Visibility is
	 * changed only when the view is not already visible.
	 */
	final void showRecordingView(boolean reset) {
		if(timeTextView==null) {
			timeTextView = (TextView)recordingView.findViewById(R.id.textViewTime);
			timeTextView.setText("0\"");
		}
		if (reset) {
			timeTextView.setText("0\"");
		}
		if(View.VISIBLE!=recordingView.getVisibility()) {
			recordingView.setVisibility(View.VISIBLE);
		}
	}

	void resumeRecordingView() {
		showRecordingView(false);
	}
	
	/**
	 * Passes the number of messages already in the adapter, together with userId, to
	 * ChatDao.getMessages and returns the raw list. The result is not added to the adapter here.
	 */
	final List loadMessages() {
		int messageCount = chatAdapter.getMessageCount();
		List msgs = ChatDao.getMessages(messageCount, userId);
		return msgs;
	}

	void preloadMessages() {
		loadMessages();
	}
	
	final void hideRecordingView() {
		recordingView.setVisibility(View.GONE);
	}

	// sends again every message of the adapter that is still pending
	void resendMessages() {
		Log.v(TAG, "resendMessages");
		// getSendingMessages may return null; that case is only logged, and the adapter is
		// notified at the end either way.
		List sendingMessages = chatAdapter.getSendingMessages();
		if (sendingMessages != null) {
			Log.v(TAG, "resendMessages: sending messages count " + sendingMessages.size());
			for (MessageBean message : (List<MessageBean>) sendingMessages) {
				// Rows without an id are skipped, because both upload paths and markSendFailed key
				// on the message id.
				if (message.messageId == null) {
					Log.e(TAG, "sendMessageAgain: illegal message. Null message_id");
					continue;
				}
				// Media with a local absolute path (starting with "/") is re-uploaded through
				// MessageUploader under its old id. Any other case with a non-null mime type falls
				// through to a socket resend, including an image whose path does not start with
				// "/". Messages whose mimeType is null are left untouched.
				if (message.mimeType != null) {
					if (message.mimeType.equals("image/jpeg")) {
						String imagePath = message.getImagePath();
						if (imagePath != null && imagePath.startsWith("/")) {
							sendImageMessage(imagePath, message.messageId);
							continue;
						}
					} else if (message.mimeType.equals("audio/ilbc")) {
						String audioPath = message.getAudioPath();
						if (audioPath != null && audioPath.startsWith("/")) {
							sendAudioMessage(audioPath, message.messageId);
							continue;
						}
					}
					// Status 2 is the same value sendTextMessage gives a new outgoing message
					// before sending.
					message.status = 2;
					MessageContentCSMsg request = new MessageContentCSMsg();
					request.setMessageId(message.messageId);
					request.message = message;
					sendMessage(request);
					chatAdapter.notifyDataSetChanged();
				}
			}
		} else {
			Log.v(TAG, "resendMessages: no sending messages");
		}
		chatAdapter.notifyDataSetChanged();
	}
	
	final void hideDeleteRecording() {
		deleteRecordingView.setVisibility(View.GONE);
	}

	void startRecording() {
		// If finishRecording has already cleared recordRequested, nothing is started.
		if (!recordRequested) {
			Log.e(TAG, "startRecording: request has been cancelled, quit");
			return;
		}
		// If a clip is playing it is stopped first. When stopPlay accepts the
		// PlayerStoppedListener, this call returns without recording. When stopPlay returns false,
		// the error is logged and recording goes ahead anyway.
		if (player.isPlaying()) {
			Log.i(TAG, "startRecording: player is playing, stop it first");
			if (player.stopPlay(new PlayerStoppedListener(this))) {
				return;
			}
			Log.e(TAG, "startRecording: error when stop playing");
		}
		// Each recording gets a fresh file under the storage root's tmp/ folder, named by the
		// current time in milliseconds, e.g. <root>tmp/1234567890123. Parent directories are
		// created before the recorder is given the path.
		String cachePath = StoragePaths.getRootPath(this) + "tmp/" + System.currentTimeMillis();
		FileHelper.createParentDirs(cachePath);
		Log.v(TAG, "genCachePath: " + cachePath);
		recorder.setOutputPath(cachePath);
		// On success the overlay restarts at 0", the delete prompt is hidden and any playing row
		// is reset. On failure only isRecording is cleared and a toast shown, and the overlays are
		// left as they were.
		if (recorder.startRecord()) {
			isRecording = true;
			hideDeleteRecording();
			showRecordingView(true);
			chatAdapter.resetPlayingState();
			chatAdapter.notifyDataSetChanged();
		} else {
			isRecording = false;
			Log.e(TAG, "startRecording: failed to start recording");
			Toast.makeText(this, R.string.chat_recording_unknown_error_msg, Toast.LENGTH_SHORT).show();
		}
	}

	// text made only of spaces is not sent
	void sendTextMessage() {
		String text = inputPadView.getText();
		boolean empty = true;
		if (text != null) {
			// Only the space character counts as blank, and null text counts as empty. "   " is
			// dropped and the pad keeps its text, while " hi" or text holding a tab or newline is
			// sent unchanged.
			for (int index = 0; index < text.length(); index++) {
				if (text.charAt(index) != ' ') {
					empty = false;
					break;
				}
			}
		}
		if (empty) {
			Log.v(TAG, "sendTextMessage: empty text");
			return;
		}
		// The pad is cleared only after the blank check has passed.
		inputPadView.clearText();
		if (text != null) {
			// The request creates the id and the MessageBean copies it, so the adapter row and the
			// socket request share one id. The row is added with the next adapter sequence before
			// sending, so a failed send can mark it.
			MessageContentCSMsg request = new MessageContentCSMsg();
			request.newMessageId();
			MessageBean message = new MessageBean();
			message.outgoing = true;
			message.userId = userId;
			message.mimeType = "text/plain";
			message.content = text;
			message.status = 2;
			message.setMessageId(request.getMessageId());
			message.sequence = chatAdapter.nextSequence();
			chatAdapter.addItem(message);
			request.message = message;
			sendMessage(request);
		}
	}

	void pickImage() {
		attachmentHelper.pickImage(this);
	}

	void captureImage() {
		attachmentHelper.captureImage(this);
	}

	void markRecordingStopped() {
		isRecording = false;
	}

	void requestRecording() {
		recordRequested = true;
	}

	void finishRecording() {
		// recordRequested is cleared and the voice button restored before isRecording is checked.
		// A release that arrives before the recorder started therefore still cancels the request
		// and resets the button.
		if (!recordRequested) {
			Log.e(TAG, "finishRecording: request has been cancelled");
			return;
		}
		recordRequested = false;
		voiceButton.setBackgroundResource(R.drawable.chat_input_voice_button_n);
		voiceButton.setText(R.string.chat_input_voice_btn_text_normal);
		voiceButton.setTextColor(0xFFD0D0D0);
		if (!isRecording) {
			Log.e(TAG, "finishRecording: recorder has not started recording");
			return;
		}
		isRecording = false;
		// isRecording is cleared before stopRecord is called. On failure the overlays are hidden
		// without a spinner and inputReset is set. On success the spinner stays until
		// hideRecordingLoading runs.
		if (!recorder.stopRecord()) {
			Log.e(TAG, "finishRecording: FATAL ERROR, failed to stop record");
			showRecordingLoading(false);
			inputReset = true;
		} else {
			showRecordingLoading(true);
		}
	}

	void showDeleteRecording() {
		deleteRecordingView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded to ImagePicker after the base class has seen it. The picker
		// was given a CallFunctionHandler callback in initView.
		attachmentHelper.handleActivityResult(requestCode, resultCode, data, this);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_chat);

		// get params
		Intent intent = getIntent();
		// A missing intent, missing extras or missing "user_id" leads to returnToSource and leaves
		// userId null, so initView is skipped. The notification flag defaults to false.
		if (intent == null) {
			// just finish
			returnToSource();
		} else {
			Bundle extras = intent.getExtras();
			if (extras == null) {
				returnToSource();
			} else {
				userId = extras.getString("user_id");
				groupId = extras.getString("group_id");
				fromNotification = extras.getBoolean("KEY_FROM_NOTIFICATION_CLICK", false);
				if (userId == null) {
					returnToSource();
				}
			}
		}
		
		// init
		if (userId != null) {
			initView();
		}
	}


	protected void initView() {
		Log.v(TAG, "initView");
		/* init navi bar */
		String title = UserDao.getUserName(userId);
		if (title == null) {
			Log.e(TAG, "initNaviBar: null name");
			setTitle("");
		} else {
			setTitle(title);
		}
		setNaviBarLeftButton(R.drawable.nav_back,
				new ChatButtonClickListener(this));

		chatListView = (ChatListView) findViewById(R.id.chatListView);
		chatAdapter = new ChatListAdapter(this, chatListView);
		chatListView.setAdapter(chatAdapter);
		chatListView.setRefreshListener(new ChatRefreshListener(this));
		chatListView.setOnTouchListener(new ChatListTouchListener(this));

		/* init input pad */
		inputPadView = (CatchyouInputPadViewImpl) findViewById(R.id.inputPadView);
		inputPadView.setListener(new ImageChooserListener(this));
		inputPadView.setVoiceButtonBinder(new VoiceButtonBinder(this));
		((InputMethodAwareView)findViewById(R.id.inputMethodAwareView)).setInputMethodListener(new InputMethodStateListener(this));
		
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
		
		
		// The proximity sensor is only looked up here. Its listener is registered in onResume and
		// unregistered in onPause.
		sensorManager = (SensorManager)this.getSystemService(
                   Context.SENSOR_SERVICE);
        proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        sensorListener = new ChatProximitySensorListener(this);
		// Recorder and player come from getInstance, and onDestroy calls release on both.
		recorder = CAFiLBCRecorder.getInstance();
		recorder.setOnRecordProgressListener(new VoiceRecordListener(this), voiceButton);
		player = CAFiLBCPlayer.getInstance();
		
		imConnection = SocketManagerProvider.initSocketManager();
		connectionListener = new ChatMessageListener(this);
		// The unread loader thread starts only if the connection exists and is already connected
		// at this point; this method does not try again later.
		if (imConnection != null && imConnection.isConnected()) {
			Thread t = new Thread(new UnreadMessagesLoader(this));
			t.setName("IMServerStatus");
			t.start();
		}
		attachmentHelper.setCallback(new CallFunctionHandler(this));
		ErrorMessenger.executeAsync(new TimestampRequest(), new ApiErrorCallback(this));
		
		// The listener is added only to a non-null connection. onDestroy removes it through the
		// same imConnection field.
		if (imConnection != null) {
			imConnection.addListener(connectionListener);
		}
		
		messageSender = MessageUploader.getInstance();
		// Registered under userId and unregistered in onDestroy with the same key, so userId must
		// not change after this point.
		messageSender.registerListener(getApplicationContext(), userId, new ChatMessageStatusListener(this));
	}

	@Override
	protected void onDestroy() {
		if (recorder != null) {
			recorder.release();
		}
		if (player != null) {
			player.release();
		}
		if (imConnection != null) {
			imConnection.removeListener(connectionListener);
		}
		AsyncImageLoader.clearCache();
		if (messageSender != null) {
			messageSender.unregisterListener(userId);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Log.v(TAG, "onPause: unregister sensor");
		// Pausing unregisters the sensor, stops playback and any recording, then clears this
		// user's unread count. onResume clears the count as well.
		sensorManager.unregisterListener(sensorListener);
		if (player != null) {
			player.stopPlay();
		}
		if (recorder != null) {
			recorder.stopRecord();
		}
		super.onPause();
		UnreadManager.clearUserUnread(userId);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The picker restores what onSaveInstanceState asked it to save into the same bundle.
		attachmentHelper.onRestoreState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		sensorManager.registerListener( sensorListener, 
				proximitySensor, SensorManager.SENSOR_DELAY_NORMAL );
		
		// Posts ReloadRunnable on the list view 2000 ms after each resume.
		chatListView.postDelayed(new ReloadRunnable(this), 2000L);
		UnreadManager.clearUserUnread(userId);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		attachmentHelper.onSaveState(outState);
	}


}
