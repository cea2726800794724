/*
 * Runs a one-to-one chat with the user named by the "user_id" extra. Text goes out over the IM
 * socket at once. Images and voice are first shown and handed to the shared MessageUploader, and
 * its success callback then sends them over the socket. Inbound socket messages for this user are
 * added to the list, and state replies and "message.content" errors change items by their message
 * id. Voice recording follows requestRecording, startRecording and finishRecording through the
 * recordRequested and recording flags. The proximity sensor is registered while the screen is
 * resumed, playback and recording stop on pause, and the engines, the socket observer and the
 * upload listener are let go on destroy.
 */
package com.welvazo.catchyou.activity.message;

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
import com.welvazo.catchyou.activity.message.adapter.ChatListAdapter;
import com.welvazo.catchyou.activity.message.adapter.MessageUploader;
import com.welvazo.catchyou.activity.message.adapter.UploadListener;
import com.welvazo.catchyou.activity.message.view.CatchyouInputPadViewImpl;
import com.welvazo.catchyou.activity.message.view.ChatListView;
import com.welvazo.catchyou.activity.message.view.EmotionSpanProcessor;
import com.welvazo.catchyou.api.ApiClient;
import com.welvazo.catchyou.notice.parser.TimestampRequest;
import com.welvazo.catchyou.notice.attachment.MediaNotice;
import com.welvazo.catchyou.connect.SocketManagerProvider;
import com.welvazo.catchyou.connect.message.ErrorMessages;
import com.welvazo.catchyou.connect.message.MessageContentCSMsg;
import com.welvazo.catchyou.connect.message.MessageContentSCMsg;
import com.welvazo.catchyou.connect.message.MessageStateSCMsg;
import com.welvazo.catchyou.connect.message.base.ScJsonErrorMessage;
import com.welvazo.catchyou.dao.ChatDao;
import com.welvazo.catchyou.dao.UserDao;
import com.welvazo.catchyou.model.Message2;
import com.welvazo.catchyou.model.StatusUpdate;
import com.welvazo.catchyou.util.Navigator;
import com.welvazo.catchyou.util.UnreadManager;
import com.welvazo.catchyou.view.AsyncImageLoader;
import com.welvazo.sdk.socket.IMConnection;
import com.welvazo.sdk.socket.ImClientListener;
import com.welvazo.sdk.socket.message.InboundMessage;
import com.welvazo.sdk.socket.message.MessageWrapper;
import com.welvazo.sdk.socket.message.SocketEvent;
import com.welvazo.sdk.file.FileUtility;
import com.welvazo.sdk.file.FileUtils;
import com.welvazo.sdk.util.ActivityNavigator;
import com.welvazo.sdk.util.ToastUtils;
import com.welvazo.uisdk.image.ImagePicker;
import com.welvazo.uisdk.view.LoadingView;
import com.welvazo.util.ImageUtil;
import com.welvazo.view.InputMethodAwareView;

import java.util.List;

public class ChatActivity extends NaviBarActivity implements UploadListener, ImClientListener {

    /**
     * Comes from the "user_id" extra. It is set on each outgoing message, it filters inbound
     * content, and it keys both the uploader listener and the unread clearing.
     */
    String userId = null;

    /**
     * whether we open this activity by click outer notification.
     */
    private boolean fromNotificationClick = false;

    ChatListView chatListView = null;
    ChatListAdapter adapter = null;
    View recordingView = null;
    View deleteRecordingView = null;
    View timeTooShortView = null;
    View recordingSentView = null;
    View recordingLoadingView = null;

    IMConnection imClient = null;

    /**
     * voice record and play engine
     */
    CAFiLBCRecorder recorder = null;
    CAFiLBCPlayer player = null;

    /**
     * recordRequested makes startRecording and finishRecording ignore a press that was cancelled.
     * recording is true only from a successful startRecord until finishRecording or
     * markRecordingStopped. recordingStopped starts true and is set again when stopRecord fails.
     */
    boolean recordRequested = false;
    boolean recording = false;
    boolean recordingStopped= true;

    /**
     * proximity sensor
     */
    private SensorManager sensorManager = null;
    private SensorEventListener sensorListener = null;
    Sensor proximitySensor = null;

    /**
     * Gets the activity results and saved instance state through the overrides below, so it can
     * give a picked or captured image to ChatInputListener.
     */
    ImagePicker mediaHelper = new ImagePicker();

    boolean initialized = false;

    CatchyouInputPadViewImpl inputPadView = null;

    Button voiceButton = null;
    ImageView volumeImage = null;
    TextView timeText = null;

    /**
     * Shared uploader. onCreate registers this activity under userId, and onDestroy removes it.
     */
    MessageUploader messageManager = MessageUploader.getInstance();

    // ====================================================
    // Override super class
    // ====================================================

    @Override
    protected final boolean allowSlideRight() {
        // The slide calls ensureLogin only while the emotion panel is hidden, yet it returns true
        // in both cases.
        if (!inputPadView.isEmotionsViewShown()) {
            ensureLogin();
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mediaHelper.onActivityResult2(requestCode, resultCode, data, this);
    }

    // ====================================================
    // Life cycle
    // ====================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        // A missing intent, extras bundle or user_id calls ensureLogin, which only leaves the
        // screen, and the rest of onCreate is skipped.
        Intent intent = getIntent();
        if (null == intent) {
            ensureLogin();
        } else {
            Bundle bundle = intent.getExtras();
            if (null == bundle) {
                ensureLogin();
            } else {
                userId = bundle.getString("user_id");

                fromNotificationClick = bundle.getBoolean("KEY_FROM_NOTIFICATION_CLICK", false);

                if (null == userId) {
                    ensureLogin();
                }
            }
        }
        if (null == userId) {
            return;
        }

        Log.v("ChatActivity", "initView");
        initNaviBar();
        initViews();

        // Upload progress, success and failure for this userId come back through the
        // UploadListener methods below.
        messageManager = MessageUploader.getInstance();
        messageManager.addListener(userId, this);
    }


    @Override
    protected void onDestroy() {
        if (null != recorder) {
            recorder.release();
        }

        if (null != player) {
            player.release();
        }

        if(null != imClient) {
            imClient.removeObserver(this);
        }

        AsyncImageLoader.clearCache();


        // remove upload listener
        if (null != messageManager) {
            messageManager.removeListener(userId);
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while the screen is resumed. onPause unregisters the same listener.
        sensorManager.registerListener(sensorListener, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        // RefreshMessagesTask runs 2000 ms after the screen resumes.
        chatListView.postDelayed(new RefreshMessagesTask(this), 2000);
        UnreadManager.clearUserUnread(userId);
    }

    @Override
    protected void onPause() {
        Log.v("ChatActivity", "onPause: unregister sensor");
        sensorManager.unregisterListener(sensorListener);

        if (null != player) {
            // Playback and recording stop when the screen leaves the front, so neither goes on in
            // the background.
            player.stopPlay();
        }

        if (null != recorder) {
            recorder.stopRecord();
        }

        super.onPause();
        UnreadManager.clearUserUnread(userId);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mediaHelper.onSaveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        mediaHelper.onRestoreState(savedInstanceState);
    }

    // ====================================================
    // callback methods
    // ====================================================

    @Override
    public final void onUploadFailed(Message2 message) {
        // In this class, -1 marks a failed message. deliverMessage uses it when sending fails, and
        // socket errors use it too.
        updateMessageStatus(message, -1);
    }

    @Override
    public final void onUploadProgress(Message2 message, int sent, int total) {
        // Progress is passed as a fraction. For example, 3 of 4 units gives 0.75.
        adapter.updateProgress(message, sent * 1.0f / total);
    }

    @Override
    public final void onUploadSuccess(Message2 message, MediaNotice attachment) {
        // If either argument is null, the method returns without marking the message.
        if (null == message || null == attachment) {
            return;
        }

        // set content
        if (message.isImage()) {
            int[] imageSize = message.getImageSize();

            // An image needs its width and height from when it was sent. If they are missing, the
            // message is marked failed and is not delivered.
            if (null == imageSize) {
                updateMessageStatus(message, -1);
                return;
            }

            message.setImageContent(attachment.image, imageSize[0], imageSize[1]);
        } else if (message.isAudio()) {

            int duration = message.getAudioDuration();

            // A voice message needs a duration above zero, or it is marked failed.
            if (duration <= 0) {
                updateMessageStatus(message, -1);
                return;
            }

            message.setAudioContent(attachment.audio, duration);
        } else {
            updateMessageStatus(message, -1);
            return;
        }

        // set status
        message.messageStatus = 2;

        // custom socket msg
        MessageContentCSMsg csMsg = new MessageContentCSMsg();
        // The socket message reuses the message's own id. State replies and errors find their item
        // by scMsg.getId(), so they reach this same item.
        csMsg.setId(message.messageId);
        csMsg.messageContent = message;

        deliverMessage(csMsg);
    }

    // ====================================================
    // ImClient listener
    // ====================================================

    @Override
    public final boolean onInboundMessage(InboundMessage inbound) {
        // Returns true when this screen handled the message. Content for another user and errors
        // for other commands fall through to false.
        Log.v("ChatActivity", "onReceiveMessage: " + inbound.getContent());

        if (inbound instanceof MessageContentSCMsg) { // receive message content
            MessageContentSCMsg scMsg = (MessageContentSCMsg) inbound;
            Message2 message = scMsg.messageContent;
            if (message.userId.equals(userId)) {
                Log.v("ChatActivity", "onReceiveMessage: you have a new message " + message.content);

                adapter.addItem(message);
                return true;
            }
        } else if (inbound instanceof MessageStateSCMsg) { // receive message state
            MessageStateSCMsg scMsg = (MessageStateSCMsg) inbound;
            Log.v("ChatActivity", "onReceiveMessage: message state " + scMsg.messageState.userId);

            String messageId = scMsg.getId();
            // The socket id picks the item. The state's messageId field is passed as the timestamp
            // argument.
            String timeStamp = scMsg.messageState.messageId;
            int state = StatusUpdate.parseStatus(scMsg.messageState.state);

            adapter.updateMessageState(messageId, timeStamp, state);

            return true;
        } else if (inbound instanceof ScJsonErrorMessage) { // receive error message
            ScJsonErrorMessage scMsg = (ScJsonErrorMessage) inbound;
            // Only errors for the "message.content" command are handled. They mark the item failed
            // and show the text for the error code.
            if (scMsg.getCommandName().equals("message.content")) {
                String messageId = scMsg.getId();

                adapter.updateMessageState(messageId, null, -1);

                // toast error message
                ToastUtils.showToast(ErrorMessages.getErrorMessage(scMsg.getErrorCode()));
                return true;
            }
        }
        return false;
    }

    /**
     * Wrapper messages and socket events are never handled here.
     */
    @Override
    public final boolean onMessageWrapper(MessageWrapper message) {
        return false;
    }

    @Override
    public final boolean onSocketEvent(SocketEvent event) {
        return false;
    }

    // ====================================================
    // Private Method
    // ====================================================

    private void initNaviBar() {
        final String name = UserDao.getNoteOrNick(userId);
        // When there is no note or nick, the title is set to an empty string.
        if (null == name) {
            Log.e("ChatActivity", "initNaviBar: null name");
            setTitle("");
        } else {
            setTitle(name);
        }
        setNaviBarLeftButton(R.drawable.nav_back, new ChatSendClickListener(ChatActivity.this));
    }

    /**
     * init all views in chat activity
     */
    private void initViews() {
        final ChatActivity activity = ChatActivity.this;

        /****************
         *  chat list view
         ****************/
        chatListView = (ChatListView) findViewById(R.id.chatListView);
        // The list adapter is a ChatVoiceClickListener, and both of its constructor arguments are
        // this activity.
        adapter = new ChatVoiceClickListener(activity, this);
        chatListView.setAdapter(adapter);
        chatListView.setLoadingListener(new MessageListProvider2(ChatActivity.this));
        chatListView.setOnTouchListener(new ChatTouchHideListener(activity));

        /***************
         * input pad view
         ***************/
        inputPadView = (CatchyouInputPadViewImpl) findViewById(R.id.inputPadView);

        inputPadView.setListener(new ChatMenuCallback(activity));

        /***************
         * voice button in input pad
         ***************/
        inputPadView.applyVoiceButtonStyle(new VoiceButtonBinder2(ChatActivity.this));

        InputMethodAwareView inputMethodAwareView =
                (InputMethodAwareView) findViewById(R.id.inputMethodAwareView);
        inputMethodAwareView.setInputMethodListener(new KeyboardToggleListener(activity));


        /****************
         *  voice record part
         ****************/
        recordingView = findViewById(R.id.recording);
        // Every recording overlay starts hidden. showRecording, showDeleteButton,
        // showTimeTooShort, showRecordingSent and setRecordingLoading show them later.
        recordingView.setVisibility(View.GONE);
        deleteRecordingView = findViewById(R.id.delete_recording);
        deleteRecordingView.setVisibility(View.GONE);
        timeTooShortView = findViewById(R.id.timeTooShortView);
        timeTooShortView.setVisibility(View.GONE);
        recordingSentView = findViewById(R.id.recording_sent);
        recordingSentView.setVisibility(View.GONE);
        recordingLoadingView = findViewById(R.id.layoutRecordingLoading);
        recordingLoadingView.setVisibility(View.GONE);

        // Proximity sensor parts
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        proximitySensor = sensorManager
                .getDefaultSensor(Sensor.TYPE_PROXIMITY);

        // Registered in onResume and unregistered in onPause.
        sensorListener = new ProximitySensorListener3(activity);

        recorder = CAFiLBCRecorder.getInstance();
        recorder.setOnRecordProgressListener(new RecordProgressListener2(activity), voiceButton);

        player = CAFiLBCPlayer.getInstance();

        // The observer is added only when a manager exists, and onDestroy removes it.
        imClient = SocketManagerProvider.initSocketManager();
        if (null != imClient) {
            imClient.addObserver(this);
        }
        // The check thread starts only when the socket is already connected. checkServerUnread
        // does the same later.
        if (null != imClient && imClient.isConnected()) {
            Thread t = new Thread(new ImServerStatusChecker(activity));
            t.setName("IMServerStatus");
            t.start();
        }

        mediaHelper.setCallback(new ChatInputListener(activity));

        // Asks the API for the unread message count. ChatApiCallback gets the result.
        ApiClient.getUnreadMessageCount(new TimestampRequest(), new ChatApiCallback(activity));
    }

    /**
     * Stops the spinner that setRecordingLoading(true) started, then hides its panel.
     */
    final void hideRecordingLoading() {
        ((LoadingView) recordingLoadingView.findViewById(R.id.loadingView)).stop();
        recordingLoadingView.setVisibility(View.GONE);
    }

    final void showTimeTooShort() {
        timeTooShortView.setVisibility(View.VISIBLE);
        // The "too short" hint stays for 500 ms. The "sent" hint below stays for 1000 ms.
        timeTooShortView.postDelayed(new HideGroupViewTask(this), 500L);
    }

    final void showRecordingSent() {
        recordingSentView.setVisibility(View.VISIBLE);
        recordingSentView.postDelayed(new HideHintViewTask(this), 1000L);
    }

    /**
     * Sends the read state of the shown messages on its own thread, while connected.
     */
    final void checkServerUnread() {
        if (null != imClient && imClient.isConnected()) {
            Thread t = new Thread(new ImServerStatusChecker(this));
            t.setName("IMServerStatus");
            t.start();
        }
    }

    final void reloadDataOnNewNoticeAvailable() {
        Log.v("ChatActivity", "reloadDataOnNewNoticeAvailable");
        loadMoreFromDb();
    }

    /**
     * Updates the volume icon and the elapsed time while recording.
     */
    final void updateRecordingProgress(long duration, int volume) {
        // The view lookups run once, and their results are kept in fields.
        if (volumeImage == null) {
            volumeImage = (ImageView) recordingView.findViewById(R.id.imageViewVolume);
        }
        // Maps the volume to seven icons. For example, 20 gives the plain icon, 30 falls in 29 to
        // 30 and gives _2, 46 gives _4, and 70 or more gives _6.
        if (volume < 27) {
            volumeImage.setImageResource(R.drawable.chat_icon_recording);
        } else if (volume < 29) {
            volumeImage.setImageResource(R.drawable.chat_icon_recording_1);
        } else if (volume < 31) {
            volumeImage.setImageResource(R.drawable.chat_icon_recording_2);
        } else if (volume < 45) {
            volumeImage.setImageResource(R.drawable.chat_icon_recording_3);
        } else if (volume < 50) {
            volumeImage.setImageResource(R.drawable.chat_icon_recording_4);
        } else if (volume < 70) {
            volumeImage.setImageResource(R.drawable.chat_icon_recording_5);
        } else {
            volumeImage.setImageResource(R.drawable.chat_icon_recording_6);
        }
        if (timeText == null) {
            timeText = (TextView) recordingView.findViewById(R.id.textViewTime);
        }
        timeText.setText(formatDuration(duration));
    }

    final void sendImage(String path) {
        if (path != null) {
            Log.v("ChatActivity", "sendImage: " + path);
            MessageContentCSMsg csMsg = new MessageContentCSMsg();
            csMsg.generateId();
            Message2 message = newMessage();
            message.userId = userId;
            message.contentType = "image/jpeg";
            int[] imageSize = ImageUtil.getImageSize(path);
            // If the size cannot be read, or a side is not positive, nothing is added or uploaded;
            // the problem is only logged.
            if (imageSize != null && imageSize[0] > 0 && imageSize[1] > 0) {
                message.setImageUrlContent(path, imageSize[0], imageSize[1]);
                // Images and voice start at status 4 while they wait for the upload.
                // onUploadSuccess sets them to 2 before delivering them.
                message.messageStatus = 4;
                // The generated socket id becomes the message id. onUploadSuccess copies it back
                // onto a new socket message, so later state replies reach this item.
                message.setMessageIdIfAbsent(csMsg.getId());
                // A new item takes the adapter's latest timestamp, not the clock.
                message.timestamp = adapter.getLatestTimestamp();
                adapter.addItem(message);
                chatListView.scrollToBottom();
                // The outcome comes back through onUploadProgress, onUploadFailed or
                // onUploadSuccess.
                messageManager.upload(message);
            } else {
                Log.e("ChatActivity", "sendImage: fatal error, failed to get image size");
                if (imageSize != null) {
                    Log.e("ChatActivity", "sendImage: fatal error, illegal image size " + imageSize[0] + " " + imageSize[1]);
                }
            }
        }
    }

    final void sendVoice(String path) {
        if (path != null) {
            MessageContentCSMsg csMsg = new MessageContentCSMsg();
            csMsg.generateId();
            Message2 message = newMessage();
            message.userId = userId;
            message.contentType = "audio/ilbc";
            // The duration is cast to int. If it is zero or less, onUploadSuccess marks the
            // message failed.
            message.setAudioPathContent(path, (int) CAFiLBCPlayer.getTotalTime(path));
            message.messageStatus = 4;
            message.setMessageIdIfAbsent(csMsg.getId());
            message.timestamp = adapter.getLatestTimestamp();
            adapter.addItem(message);
            chatListView.scrollToBottom();
            messageManager.upload(message);
        }
    }

    final void startRecording() {
        // A request cancelled before this runs is only logged.
        if (!recordRequested) {
            Log.e("ChatActivity", "startRecording: request has been cancelled, quit");
        } else {
            if (player.isPlaying()) {
                Log.i("ChatActivity", "startRecording: player is playing, stop it first");
                // If stopPlay returns true, this call ends without recording and the player gets
                // RefreshStateTask. If it returns false, the error is logged and recording goes
                // ahead.
                if (player.stopPlay(new RefreshStateTask(this))) {
                    return;
                }
                Log.e("ChatActivity", "startRecording: error when stop playing");
            }
            // Each recording goes to its own file, named by the current time in milliseconds,
            // under tmp/ in the base directory. createDirectory makes that folder.
            String path = FileUtils.getBaseDir(this) + "tmp/" + System.currentTimeMillis();
            FileUtility.createDirectory(path);
            Log.v("ChatActivity", "genCachePath: " + path);
            recorder.setOutputPath(path);
            // On success, the delete hint is hidden and the recording view shows with its time
            // reset to 0". On failure, a toast appears and recording stays false.
            if (recorder.startRecord()) {
                recording = true;
                hideDeleteButton();
                showRecording(true);
            } else {
                recording = false;
                Log.e("ChatActivity", "startRecording: failed to start recording");
                Toast.makeText(this, R.string.chat_recording_unknown_error_msg, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Sends the text of the input pad unless it holds only spaces.
     */
    final void sendText() {
        // Only the space character counts as blank. "   " is not sent, while " a" or a lone tab
        // is. Null text counts as blank.
        boolean blank = true;
        String text = inputPadView.getInputText();
        if (text != null) {
            int length = text.length();
            for (int i = 0; i < length; i++) {
                if (text.charAt(i) != ' ') {
                    blank = false;
                    break;
                }
            }
        }
        if (!blank) {
            // The pad is cleared before the message is built and sent.
            inputPadView.clearInput();
            if (text != null) {
                MessageContentCSMsg csMsg = new MessageContentCSMsg();
                csMsg.generateId();
                Message2 message = newMessage();
                message.userId = userId;
                // the parser returns the same instance when the text holds no emoticon
                if (EmotionSpanProcessor.getInstance().process(getApplicationContext(), text) == text) {
                    message.contentType = "text/plain";
                } else {
                    message.contentType = "text/emoticon";
                }
                message.content = text;
                // Text needs no upload, so it starts at status 2 and goes straight to
                // deliverMessage.
                message.messageStatus = 2;
                message.setMessageIdIfAbsent(csMsg.getId());
                message.timestamp = adapter.getLatestTimestamp();
                adapter.addItem(message);
                chatListView.scrollToBottom();
                csMsg.messageContent = message;
                deliverMessage(csMsg);
            }
        }
    }

    final void pickImageFromGallery() {
        mediaHelper.startGallery(this);
    }

    final void pickImageFromCamera() {
        mediaHelper.startCamera(this);
    }

    final void markRecordingStopped() {
        recording = false;
    }

    final void requestRecording() {
        recordRequested = true;
    }

    /**
     * The voice button goes back to its normal look whenever a request was pending, even if
     * recording never started.
     */
    final void finishRecording() {
        if (!recordRequested) {
            Log.e("ChatActivity", "finishRecording: request has been cancelled");
        } else {
            recordRequested = false;
            voiceButton.setBackgroundResource(R.drawable.chat_input_voice_button_n);
            voiceButton.setText(R.string.chat_input_voice_btn_text_normal);
            voiceButton.setTextColor(0xFFD0D0D0);
            if (!recording) {
                Log.e("ChatActivity", "finishRecording: recorder has not started recording");
            } else {
                recording = false;
                // When stopRecord succeeds, the loading panel shows. When it fails, the overlays
                // are hidden and recordingStopped is set.
                if (!recorder.stopRecord()) {
                    Log.e("ChatActivity", "finishRecording: FATAL ERROR, failed to stop record");
                    setRecordingLoading(false);
                    recordingStopped = true;
                } else {
                    setRecordingLoading(true);
                }
            }
        }
    }

    final void showDeleteButton() {
        deleteRecordingView.setVisibility(View.VISIBLE);
    }

    final void refreshRecordingView() {
        showRecording(false);
    }

    /**
     * Show the recording view.
     */
    final void showRecording(boolean hasSmallDrawable) {

        // The time text is looked up and set to 0" the first time. After that, it is reset only
        // when hasSmallDrawable is true; refreshRecordingView passes false, so the shown time
        // stays.
        if (timeText == null) {
            timeText = (TextView) recordingView.findViewById(R.id.textViewTime);
            timeText.setText("0\"");
        }

        if (hasSmallDrawable) {
            timeText.setText("0\"");
        }

        if (recordingView.getVisibility() != View.VISIBLE) {
            recordingView.setVisibility(View.VISIBLE);
        }

    }

    final void ensureLogin() {
        // When the screen was opened from a notification, the main discover screen opens with the
        // back transition. Otherwise this screen finishes.
        if (fromNotificationClick) {
            Navigator.openMainDiscover(ChatActivity.this);
            ActivityNavigator.applyBackTransition(this);
        } else {
            ActivityNavigator.finishWithTransition(ChatActivity.this);
        }

    }

    final List loadMoreFromDb() {
        // query db
        Log.v("ChatActivity", "loadMoreDataFromDB");
        // An empty adapter gives Long.MIN_VALUE, which becomes Long.MAX_VALUE so the query starts
        // from the newest message. The DAO's list is returned as it comes, and it may be null.
        long first = adapter.getFirstTimestamp();
        if (first == Long.MIN_VALUE) {
            first = Long.MAX_VALUE;
        }
        return ChatDao.getMessages(first, userId);
    }

    private void deliverMessage(MessageContentCSMsg csMsg) {
        boolean discard = false;

        // The socket manager is fetched again here, not taken from the imClient field.
        IMConnection imClient = SocketManagerProvider.initSocketManager();
        if (null != imClient) {
            if (!imClient.sendMessage(csMsg)) {
                discard = true;
            }
        } else {
            discard = true;
        }

        // judge result
        if (discard) {
            updateMessageStatus(csMsg.messageContent, -1);
        } else {
            updateMessageStatus(csMsg.messageContent, 2);
        }

        UsageAnalyzer.logSendMessage();
    }

    static Message2 newMessage() {
        final Message2 message = new Message2();
        // Every message built here is marked as sent by this user.
        message.sentByMe = true;
        return message;
    }

    private void updateMessageStatus(Message2 message, int status) {
        // Finds the item by messageId and passes null as the timestamp.
        adapter.updateMessageState(message.messageId, null, status);
    }

    public static String formatDuration(long duration) {
        // Turns milliseconds into whole seconds followed by a double quote. For example, 1499
        // gives 1", 1500 gives 2" and 2600 gives 3".
        return Math.round(duration * 1.0f / 1000) + "\"";
    }

    final void hideRecordingView() {
        recordingView.setVisibility(View.GONE);
    }

    final void hideDeleteButton() {
        deleteRecordingView.setVisibility(View.GONE);
    }

    private void setRecordingLoading(boolean recordingLoading) {

        // The recording view and the delete hint are always hidden. The loading panel and its
        // spinner show only when the argument is true.
        hideRecordingView();
        hideDeleteButton();

        if (recordingLoading) {
            recordingLoadingView.setVisibility(View.VISIBLE);

            ((LoadingView) recordingLoadingView.findViewById(R.id.loadingView)).start();
        }

    }
}
