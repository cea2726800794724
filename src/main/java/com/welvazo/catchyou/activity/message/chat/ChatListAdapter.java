/*
 * Feeds a chat ListView from one list that mixes Message, Notice, TimestampHolder and MessageTask
 * items, which insertByTime keeps sorted by timestamp. getItemViewType maps each item to one of 13
 * row types. getView inflates left or right templates for them and binds them through holder
 * objects fetched back with getTag. Several per-id lists (pending, sending, reloaded, animated,
 * downloading, failed, time-label) keep UI state across recycled rows. With them, getView skips
 * rebinding when a holder's key already matches the item's id. Server responses and send errors
 * change items in place, re-sort them and call notifyDataSetChanged.
 */
package com.welvazo.catchyou.activity.message.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvazo.android.media.ilbc.CAFiLBCPlayer;
import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.message.ChatActivity;
import com.welvazo.catchyou.activity.message.ChatImageThumbUtil;
import com.welvazo.catchyou.activity.message.view.CatchyouTextView;
import com.welvazo.catchyou.activity.message.view.ChatListView;
import com.welvazo.catchyou.dao.UserDao;
import com.welvazo.catchyou.model.AvatarUrls;
import com.welvazo.catchyou.model.Message;
import com.welvazo.catchyou.model.Notice;
import com.welvazo.catchyou.model.StatusUpdate;
import com.welvazo.catchyou.model.User;
import com.welvazo.catchyou.util.ServerTime;
import com.welvazo.catchyou.view.AsyncImageLoader;
import com.welvazo.catchyou.view.FixedSizeImageView;
import com.welvazo.catchyou.view.ProgressImageView;
import com.welvazo.catchyou.view.ProgressView;
import com.welvazo.sdk.file.FileUtils;
import com.welvazo.sdk.file.FileUtility;
import com.welvazo.sdk.http.WebImageView2;
import com.welvazo.sdk.util.Logger;
import com.welvazo.uisdk.view.LoadingView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class ChatListAdapter extends BaseAdapter {
	private static final String TAG = "ChatListAdapter";

	/**
	 * Row view types returned by getItemViewType. They must stay inside 0..12, because
	 * getViewTypeCount reports 13 and ListView recycles views by type index.
	 */
	private static final int TYPE_MY_TEXT = 0;
	private static final int TYPE_MY_AUDIO = 1;
	private static final int TYPE_MY_IMAGE = 2;
	private static final int TYPE_OTHER_TEXT_SELF = 3;
	private static final int TYPE_OTHER_VOICE_SELF = 4;
	private static final int TYPE_OTHER_IMAGE_SELF = 5;
	/**
	 * Notice rows; each is chosen by an exact Notice.type value in getItemViewType.
	 */
	private static final int TYPE_NOTICE_REQUEST_LOCATION = 6;
	private static final int TYPE_NOTICE_RESPONSE_LOCATION = 7;
	private static final int TYPE_NOTICE_VIEW_MY_LOCATION = 8;
	/**
	 * TYPE_RECORDING is the row for the TimestampHolder placeholder; TYPE_BLOCKED is the row for a
	 * MessageTask item.
	 */
	private static final int TYPE_RECORDING = 9;
	private static final int TYPE_BLOCKED = 10;
	/**
	 * Assistant notice rows; getItemViewType picks the side with notice.isMine().
	 */
	private static final int TYPE_ASSISTANT_TEXT_SELF = 11;
	private static final int TYPE_ASSISTANT_TEXT_OTHER = 12;

	/**
	 * The activity also serves as the context for inflation, resources, the file cache and image
	 * loading.
	 */
	Activity activity = null;
	Context context = null;
	private LayoutInflater inflater = null;
	
	/** 播放状态 */
	String playingMessageId = null;
	
	/** 下载状态 */
	List downloadingIds = null;
	/**
	 * Once an id is in this list, updateOtherMessageState shows the error marker for that voice
	 * message instead of starting a new download.
	 */
	List downloadFailedIds = null;
	
	/**
	 * Shared player instance from getInstance; stopPlaying stops it before clearing the playing
	 * mark.
	 */
	CAFiLBCPlayer player = null;

	/* data source */
	private List messages = null;
	/**
	 * Avatar URL per user id. loadMessageAvatar fills it from the database; loadNoticeAvatar only
	 * reads it.
	 */
	private Map avatarUrls = new HashMap(0); // 用户头像缓存
	
	/**
	 * Corner radius in pixels for image thumbnails, set in the constructor.
	 */
	private int roundCorner = 0;
	/**
	 * Size passed to the avatar loads and to the scaled-image fallback.
	 */
	private int avatarSize = 0; // avatar pixels
	/**
	 * When false, image messages load the CDN URL from AvatarUrls; when true, they load the normal
	 * URL.
	 */
	private boolean useNormalUrl = false; // fallback if not use cdn urls
	/**
	 * Text keys of MessageTask rows already inserted; insertByTime refuses a second MessageTask
	 * with the same text.
	 */
	List blockedNames = new LinkedList(); // 记录被 block 的消息

	/**
	 * Ids added by addPendingMessage. While this list is non-empty, onMessageResponse delays its
	 * handling, and TYPE_MY_AUDIO rows for these ids are always freshly inflated.
	 */
	private List pendingIds = new LinkedList(); // 记录发出后等待服务器响应的消息

	/** 录音时临时显示的消息 */
	TimestampHolder recordingMessage = null;
	
	String pendingKey = null;
	/**
	 * For incoming voice messages, the ids whose audio file was found in the local cache. Later
	 * binds use it to show the badge without checking the file system again.
	 */
	private List sendingIds = null;
	/**
	 * Ids whose send state reached status 1, 5 or 6. getView skips the state check for them when
	 * the row is reused for the same key.
	 */
	private List reloadedIds = new LinkedList();
	/**
	 * Keys of items that have shown a time label. They keep the label on later binds even if their
	 * neighbours change, because keys are stored rather than positions.
	 */
	private List timeLabelShown = new LinkedList();
	/**
	 * Inputs of the voice bubble width formula in setAudioBubbleWidth: pixels added per minute of
	 * audio, above a minimum width.
	 */
	private int pixelsPerMinute = 0;
	private int minBubbleWidth = 0;
	
	/**
	 * Used to post delayed tasks (response handling and the recording animation); the constructor
	 * rejects null.
	 */
	ChatListView chatListView = null;
	
	/**
	 * Voice ids whose bubble has already been sized once; later binds set the width directly
	 * instead of animating.
	 */
	private List animatedIds = null;
	
	/**
	 * Must equal the number of TYPE_ constants, which run from 0 to 12.
	 */
	private final int viewTypeCount = 13;
	
	/**
	 * Notice.type values matched exactly by getItemViewType to pick the three location rows.
	 */
	private final int noticeRequestLocation = 0x00020001;
	private final int noticeResponseLocation = 0x00020002;
	private final int noticeViewLocation = 0x00020003;
	
	// assistant message
	private final int noticeGroupA = 0x00050001;
	private final int noticeGroupB = 0x00050000;
	
	// ///////////////////////////////////////////////////////////////////////////


	public ChatListAdapter(Activity activity, ChatListView chatListView) {

		// Both arguments are required; the exception is thrown before any field is set.
		if (activity == null || chatListView == null) {
			throw new NullPointerException();
		}

		this.activity = activity;
		this.chatListView = chatListView;

		this.context = this.activity;
		this.inflater = LayoutInflater.from(this.context);
		this.player = CAFiLBCPlayer.getInstance();

		DisplayMetrics metrics = this.context.getResources().getDisplayMetrics();
		float density = metrics.density;
		// 12 dp expressed in pixels, truncated; at density 2.0 this is 24.
		this.roundCorner = (int) (12.0f * density);
		// Screen area in pixels divided by 40; for example, a 720×1280 screen gives 23040.
		this.avatarSize = (metrics.widthPixels * metrics.heightPixels) / 40;
	}
	
	/**
	 * Timestamp of the item at a position; it must be a valid index, since getItem calls List.get.
	 * Long.MAX_VALUE comes back for a null or unrecognised item.
	 */
	private long getTimestampAt(int location) {
		Object data = this.getItem(location);
		return getTimestamp(data);
	}
	
	/**
	 * Formats a count of seconds, truncating remainders: days and hours when there is at least one
	 * day, otherwise hours and minutes. For example, 3725 gives 1 hour 2 minutes, and 90000 gives
	 * 1 day 1 hour.
	 */
	private static String formatDuration(long seconds) {

		final int oneDay = 24 * 3600;
		final int hour = 3600;
		final int minute = 60;

		final int days = (int) (seconds / oneDay);
		final int lessThanOneDay = (int) (seconds - (days * oneDay));

		final int hours = lessThanOneDay / hour;

		final int lessThanOneHour = (int) (seconds - (hours * hour));
		final int minutes = lessThanOneHour / minute;

		if (days > 0) { // more than 1 day
			StringBuilder result = new StringBuilder();
			result.append(days)
					.append(" 天 ").append(hours).append(" 小时");
			return result.toString();
		} else {
			StringBuilder result = new StringBuilder();
			result.append(hours)
					.append(" 小时 ").append(minutes).append(" 分钟");
			return result.toString();
		}
	}

	/**
	 * Starts the playing animation only for the message whose id equals playingMessageId. For any
	 * other message it stops the animation and resets the static icon: the plain icon for own
	 * messages, the gray one for others. The reset path calls message.isMine(), so the message
	 * must be non-null there.
	 */
	private void updatePlayingState(View containerView, Message message) {

		boolean playingVoice = false;

		if (playingMessageId != null && message != null) {
			String messageId = message.messageId;

			if ((messageId != null)) {
				if (messageId.equals(playingMessageId)) {
					playingVoice = true;
				}
			}
		}

		if (playingVoice) {
			markAsPlaying(containerView);
		} else {
			ImageView imageViewPlayingState = (ImageView) containerView.findViewById(R.id.imageViewPlayingState);
			if (imageViewPlayingState == null) {
				Log.e(TAG, "markAsNotPlaying: imageViewPlayingState not found, pls check");
			} else {
				AnimationDrawable ad = (AnimationDrawable) imageViewPlayingState.getDrawable();

				if (ad != null) {
					ad.stop();
				} else {
					Log.e(TAG, "markAsNotPlaying: animationDrawable not found");
				}

				// Clears the stopped animation drawable before the static icon is set.
				imageViewPlayingState.setImageResource(0);

				if (message.isMine()) {
					imageViewPlayingState.setImageResource(R.drawable.chat_icon_playing);
				} else { // look different for gray backgroud message
					imageViewPlayingState.setImageResource(R.drawable.chat_icon_playing_gray);
				}
			}
		}
	}
	
	/**
	 * If a notice has no user id but carries its own avatar URLs, its CDN URL is used. Otherwise
	 * the URL comes from the avatar cache, then from the user record. A database hit is not cached
	 * here, and when no URL is found the image view keeps what it showed before.
	 */
	private void loadNoticeAvatar(View view, Notice notice) {

		String avatarUrl = null;

		if (notice.userId == null && notice.avatarUrls != null) {
			String logText = "loadAvatar notice " + notice.avatarUrls;
			Logger.log();

			avatarUrl = notice.avatarUrls.getCdnUrl(); // cdn url
		} else {
			avatarUrl = (String) (this.avatarUrls.get(notice.userId));

			if (avatarUrl == null) {
				User user = UserDao.findUser(notice.userId);

				if (user != null) {
					avatarUrl = user.getAvatarUrl();
				}
			}
		}

		if (avatarUrl != null) {
			loadAvatar(view, avatarUrl);
		}
	}

	/**
	 * Loads into the row's imageViewAvatar at avatarSize; rows without that view only log.
	 */
	private void loadAvatar(View view, String avatarUrl) {
		ImageView imageViewAvatar = (ImageView) view.findViewById(R.id.imageViewAvatar);
		if (imageViewAvatar != null) {
			AsyncImageLoader.loadImage(imageViewAvatar, avatarUrl, this.avatarSize);
		} else {
			Log.e(TAG, "loadAvatar: imageViewAvatar NOT found");
		}
	}

	/**
	 * Width is pixelsPerMinute × duration / 60000 + minBubbleWidth. With pixelsPerMinute 120 and a
	 * 30000 duration, the bubble is 60 pixels wider than the minimum. The first bind of an id
	 * animates the bubble; later binds set the width at once.
	 */
	private void setAudioBubbleWidth(TextView textViewAudio, int duration, Message message) {

		String messageId = message.messageId;
		// The tag is set on every bind, so the view always carries the id of the message it
		// currently shows.
		textViewAudio.setTag(messageId);

		ViewGroup.LayoutParams layoutParams = textViewAudio.getLayoutParams();
		int desired = (int) (pixelsPerMinute * duration * 1.0f / 60000 + minBubbleWidth);

		boolean animated = animatedIds == null ? false : animatedIds.contains(messageId);

		if (animated) {
			layoutParams.width = desired;
			textViewAudio.setLayoutParams(layoutParams);
		} else {
			// Marked before the animation starts, so a rebind during its 500 ms sets the width
			// directly instead of starting another animation.
			markAnimated(messageId);

			// 由窄变宽
			int fromWidth = minBubbleWidth;
			// The animation starts from the minimum width and is given desired minus that start as
			// its growth.
			BubbleLengthAnimation animation = new BubbleLengthAnimation(this, textViewAudio, messageId, desired - fromWidth, fromWidth);
			animation.setDuration(500);
			animation.setInterpolator(new LinearInterpolator());
			animation.setFillBefore(true);
			textViewAudio.startAnimation(animation);

			// On this path the layout width is set to the starting width; this method does not set
			// it to desired here.
			layoutParams = textViewAudio.getLayoutParams();
			layoutParams.width = fromWidth;
			textViewAudio.setLayoutParams(layoutParams);
		}
	}

	/**
	 * 显示音频文件时长
	 */
	private void configureAudioDuration(TextView textViewAudio, Message message) {

		long duration = message.getDuration();
		if (duration > 0) {
			textViewAudio.setText(ChatActivity.formatDuration(duration));
			setAudioBubbleWidth(textViewAudio, (int) duration, message);
			return;
		} else {
			Log.e(TAG, "configureAudioFileDuration: illegal audio duraion from message");
		}

		String url = message.getFileUrl();
		String localPath = FileUtils.getLocalCachePath2(context, url, false);

		if (FileUtility.isFileAvailable(localPath)) {
			long audioDuration = CAFiLBCPlayer.getTotalTime(localPath);
			if (audioDuration <= 0) {
				textViewAudio.setText(R.string.failed_to_read_file);
				return;
			}

			textViewAudio.setText(ChatActivity.formatDuration(audioDuration));
			setAudioBubbleWidth(textViewAudio, (int) audioDuration, message);
		} else {
			Log.e(TAG, "configureAudioFileDuration: audio file NOT exists");

			textViewAudio.setText("...");
		}
	}
	
	/**
	 * 更新发送消息的状态显示(成功,失败等).
	 */
	private void checkSendingState(Message message, VoiceViewHolder holder) {

		View stateView = holder.stateView;
		View loadingView = holder.loadingView;
		View errorView = holder.errorView;
		LoadingView loadingIndicator = holder.loadingIndicator;
		ProgressView progressView = holder.progressView;

		if (stateView == null || loadingView == null || errorView == null || loadingIndicator == null) {
			Log.e(TAG, "checkSendingState: illegal layout");
			return;
		}

		if (progressView != null) {
			progressView.setVisibility(View.GONE);
		}

		switch (message.status) {
		case 1:
		case 5:
		case 6:
			stateView.setVisibility(View.INVISIBLE);
			loadingIndicator.stop();
			// Once marked, getView skips this check on later binds of a reused row with the same
			// key.
			markReloaded(message.messageId);
			break;

		// Status 3 is shown the same way as -1 and is also logged as blocked.
		case 3:
			stateView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.INVISIBLE);
			errorView.setVisibility(View.VISIBLE);
			loadingIndicator.stop();
			
			Log.i(TAG, "checkSendingState: blocked " + message.messageId);
			break;

		case -1:
			stateView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.INVISIBLE);
			errorView.setVisibility(View.VISIBLE);
			loadingIndicator.stop();

			break;

		case 2:
			stateView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.VISIBLE);
			errorView.setVisibility(View.INVISIBLE);

			loadingIndicator.start();

			break;

		// Only this status shows the progress view, filled with message.progress.
		case 4:
			if (progressView != null) {
				progressView.setVisibility(View.VISIBLE);
				progressView.setProgress(message.progress);
			}

			stateView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.VISIBLE);
			errorView.setVisibility(View.INVISIBLE);

			loadingIndicator.start();

			break;

		default: // treat as failure
			Log.e(TAG, "checkSendingState: unknown message state " + message.status);

			stateView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.INVISIBLE);
			errorView.setVisibility(View.VISIBLE);
			loadingIndicator.stop();

			break;
		}
	}
	
	/**
	 * Binds state for incoming messages. Text rows hide the state area. Voice rows set the
	 * duration, then show the badge, an error or the download spinner, and start a download if
	 * needed. Image rows load the thumbnail, passing the state views to a status callback. The
	 * read badge is hidden first, so only the voice branch can show it.
	 */
	private void updateOtherMessageState(Message message, SendingViewHolder holder) {

		Log.d(TAG, "message.message_status " +  message.status);
		
		View stateView = holder.stateView;
		View loadingView = holder.receivingView;
		View errorView = holder.receiveFailView;
		View voiceReadView = holder.readView;

		voiceReadView.setVisibility(View.GONE);

		int type = getMessageType(message);

		if (type == TYPE_OTHER_TEXT_SELF) { // 文本消息不显示状态

			stateView.setVisibility(View.GONE);

		} else if (type == TYPE_OTHER_VOICE_SELF) { // 语音消息显示时长

			TextView textViewAudio = holder.timeView2;
			configureAudioDuration(textViewAudio, message);

			// The file is already known to be cached: the badge is shown unless status is 6.
			if (isMarkedSending(message.messageId)) {
				Log.d(TAG, "1");
				// show red badge
				if (message.status != 6) {
					stateView.setVisibility(View.VISIBLE);

					loadingView.setVisibility(View.GONE);
					errorView.setVisibility(View.GONE);
					voiceReadView.setVisibility(View.VISIBLE);
				} else {
					stateView.setVisibility(View.INVISIBLE);
				}
			} else if (isDownloadFailed(message.messageId)) {
				Log.d(TAG, "2");
				stateView.setVisibility(View.VISIBLE);
				loadingView.setVisibility(View.GONE);
				errorView.setVisibility(View.VISIBLE);
			} else {
				// 检查有没有下载下来
				String url = message.getFileUrl();

				String localPath = FileUtils.getLocalCachePath2(context, url, false);
				if (FileUtility.isFileAvailable(localPath)) {
					Log.d(TAG, "3");

					// Recorded before the state view is shown, so later binds of this id take the
					// first branch and skip the cache check.
					markAsSending(message.messageId); // mark as sending before set the
												// stateView to VISIBLE

					if (message.status != 6) {

						stateView.setVisibility(View.VISIBLE);

						loadingView.setVisibility(View.GONE);
						errorView.setVisibility(View.GONE);

						voiceReadView.setVisibility(View.VISIBLE);
					} else {
						stateView.setVisibility(View.GONE);
					}
				} else {
					// The file is missing, so the spinner is shown and the duration reads "..."
					// until the download completes.
					Log.d(TAG, "4");
					stateView.setVisibility(View.VISIBLE);
					errorView.setVisibility(View.GONE);
					loadingView.setVisibility(View.VISIBLE);

					// 语音文件未下载, 不可能已读取

					textViewAudio.setText("...");

					String messageId = message.messageId;
					boolean notDownloading = false;

					if (isDownloadFailed(messageId)) {
						// skip
					} else {
						// 避免重复下载(发起下载-》滑出屏幕, 划回屏幕-》getView 中再次发起下载)
						if (messageId == null || downloadingIds == null) {
							notDownloading = true;
						} else {
							notDownloading = !downloadingIds.contains(messageId);
						}

						if (notDownloading) {
							if (messageId != null) {
								if (downloadingIds == null) {
									downloadingIds = new LinkedList();
								}

								if (!downloadingIds.contains(messageId)) {
									downloadingIds.add(messageId);
								} else {
									Log.e(TAG, "addDownloading: R U downloading the same message twice?");
								}
							}

							// 网络下载
							WebImageView2 v = new WebImageView2(new ConversationUpdateCallback(this, messageId));
							v.loadImage(FileUtils.addHttpPrefix(url));
						}
					}
				}

			}
		} else if (type == TYPE_OTHER_IMAGE_SELF) {

			ProgressImageView progressImageView = holder.progressImageView;
			progressImageView.findViews();

			// A missing size becomes -1 by -1 before the thumbnail size is computed.
			int[] imageDimension = message.getImageSize();
			if (imageDimension == null) {
				imageDimension = new int[2];
				imageDimension[0] = imageDimension[1] = -1;
			}
			
			AvatarUrls urls = message.getImageUrls();
			String url = null;
			if (urls != null) {
				if (this.useNormalUrl) {
					url = urls.getNormalUrl();
				} else {
					url = urls.getCdnUrl();
				}
			}

			if (urls != null) {
				stateView.setVisibility(View.INVISIBLE);
				// When a thumbnail size is found, the image loads at that fixed size with a
				// VoiceSendStatusCallback. Otherwise it loads scaled to avatarSize with an
				// ImageSendStatusCallback. The state area stays hidden while loading; with no URLs
				// nothing is loaded.
				int[] thumbDimension = ChatImageThumbUtil.calcChatImageThumbSize(context, imageDimension[0], imageDimension[1]);
				if (thumbDimension != null) {
					progressImageView.loadImageFixed(url, this.roundCorner, thumbDimension[0], thumbDimension[1],
							new VoiceSendStatusCallback(this, stateView, message, errorView, loadingView));
					
				} else {
					progressImageView.loadImageScaled(url, this.roundCorner, this.avatarSize,
							imageDimension, new ImageSendStatusCallback(this, stateView,
									message, errorView, loadingView));
				}
			}
		}
	}
	
	/**
	 * 根据视图中的状态显示控件(例如进度环, 错误感叹号), 来更新助手消息的状态显示.
	 */
	private void checkAssistantSendingState(Notice notice, VoiceViewHolder holder) {

		View stateView = holder.stateView;
		View loadingView = holder.loadingView;
		View errorView = holder.errorView;
		LoadingView loadingIndicator = holder.loadingIndicator;
		ProgressView progressView = holder.progressView;

		if (stateView == null || loadingView == null || errorView == null || loadingIndicator == null) {
			Log.e(TAG, "checkSendingState: illegal layout");
			return;
		}

		if (progressView != null) {
			progressView.setVisibility(View.GONE);
		}

		final int status = notice.getStatus();

		switch (status) {
		case 1:
		case 5:
		case 6:
			stateView.setVisibility(View.INVISIBLE);
			loadingIndicator.stop();

			markReloaded(notice.noticeId);
			break;

		case -1:
			stateView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.INVISIBLE);
			errorView.setVisibility(View.VISIBLE);
			loadingIndicator.stop();

			break;

		case 2:
			stateView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.VISIBLE);
			errorView.setVisibility(View.INVISIBLE);

			loadingIndicator.start();

			break;

		default: // treat as failure
			Log.e(TAG, "checkToAssistantSendingState: unknown message state " + status);

			stateView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.INVISIBLE);
			errorView.setVisibility(View.VISIBLE);
			loadingIndicator.stop();

			break;
		}
	}

	// /////////////////////////////////////////////////////////////////////////////////////

	static void markAsPlaying(View container) {

		ImageView imageViewPlayingState = (ImageView) container.findViewById(R.id.imageViewPlayingState);

		if (imageViewPlayingState == null) {
			Log.e(TAG, "markAsPlaying: imageViewPlayingState not found, pls check");
		} else {
			AnimationDrawable ad = (AnimationDrawable) imageViewPlayingState.getDrawable();

			if (ad != null) {
				ad.start();
			} else {
				Log.e(TAG, "markAsNotPlaying: animationDrawable not found");
			}
		}
	}

	/**
	 * Shows the message content, or an empty string when the message or its content is null, so a
	 * recycled row never keeps an earlier text. A CatchyouTextView gets the text through
	 * setContent.
	 */
	private static void setMessageText(View container, Message message) {
		TextView textView = (TextView) container.findViewById(R.id.textViewText);
		if (textView != null) {

			if (message != null && message.content != null) {
				if (textView instanceof CatchyouTextView) {
					((CatchyouTextView) textView).setContent(message.content);
				} else {
					textView.setText(message.content);
				}
			} else { // avoid display outdated contents
				if (textView instanceof CatchyouTextView) {
					((CatchyouTextView) textView).setContent("");
				} else {
					textView.setText("");
				}
			}

			textView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}
	
	/**
	 * Applies a server status to a local message found by its pending id. It copies the server
	 * timestamp, parses the state and replaces the id on ack, sent or read. On block it adds a
	 * blocked row. It then re-sorts the message and refreshes the list.
	 */
	void handleMessageResponse(String pendingId, StatusUpdate status) {

		// The playing mark follows the message to its server id, so the animation stays on the
		// same row after the id changes.
		if (this.playingMessageId != null) {
			if (this.playingMessageId.equals(pendingId)) {
				this.playingMessageId = status.messageId;
			}
		}

		Message message = findMessageByKey(pendingId);
		if (message == null) {
			Log.e(TAG, "onMessageResponsedFromServerInternal: local message not found");
			return;
		}

		// The server timestamp can move the message, which is why it is removed and reinserted
		// below.
		message.timestamp = status.timestamp;
		String messageState = status.state;

		if (messageState != null) {
			// The status is parsed for any non-null state, including the states that are only
			// logged.
			message.status = StatusUpdate.parseStatus(messageState);

			if (messageState.equals("ack")) {
				message.messageId = status.messageId;
			} else if (messageState.equals("sent")) {
				message.messageId = status.messageId;
			} else if (messageState.equals("read")) {
				message.messageId = status.messageId;
			} else if (messageState.equals("block")) {
				Log.i(TAG, "onMessageResponsedFromServerInternal: block");

				// Adds a MessageTask row at the message's timestamp; insertByTime returns false if
				// a task with the same text was already inserted.
				boolean inserted = insertByTime(new MessageTask(this, message.timestamp, message.messageId));
				if (inserted)
					;
			} else {
				Log.i(TAG, "onMessageResponsedFromServerInternal: ignore message state " + messageState);
			}
		} else {
			// With no state the status becomes 0, which checkSendingState shows through its
			// failure branch.
			message.status = 0;
		}

		// Removing and reinserting keeps the list sorted after the timestamp change.
		if (messages != null) {
			messages.remove(message);
		}

		insertByTime(message); // key changed, make him at the right position

		if (message.contentType != null) {
			// Voice messages are marked animated under their new id, so the rebind does not replay
			// the bubble growth.
			if (message.contentType.equals("audio/ilbc")) {
				markAnimated(message.messageId);
			}
		}

		notifyDataSetChanged();
	}

	
	/**
	 * Returns false for a null id or when no failure has been recorded yet.
	 */
	private boolean isDownloadFailed(String messageId) {
		boolean downloading = false;

		if (messageId != null && downloadFailedIds != null) {
			downloading = downloadFailedIds.contains(messageId);
		}

		return downloading;
	}
	
	/**
	 * Combines ownership with three content types (text/plain, image/jpeg, audio/ilbc) to give six
	 * row types. It returns -1 for a null message or a null or unknown content type, and getView
	 * treats -1 as IGNORE_ITEM_VIEW_TYPE.
	 */
	private static int getMessageType(Message message) {
		int type = -1;

		if (message == null) {
			return type;
		}

		if (message.contentType == null) {
			Log.e(TAG, "getType: FATAL ERROR. null message content_type");
			return type;
		}

		if (message.isMine()) {
			if (message.contentType.equals("text/plain")) {
				type = TYPE_MY_TEXT;
			} else if (message.contentType.equals("image/jpeg")) {
				type = TYPE_MY_IMAGE;
			} else if (message.contentType.equals("audio/ilbc")) {
				type = TYPE_MY_AUDIO;
			} else {
				Log.e(TAG, "getType: unknown message content_type " + message.contentType);
			}
		} else {
			if (message.contentType.equals("text/plain")) {
				type = TYPE_OTHER_TEXT_SELF;
			} else if (message.contentType.equals("image/jpeg")) {
				type = TYPE_OTHER_IMAGE_SELF;
			} else if (message.contentType.equals("audio/ilbc")) {
				type = TYPE_OTHER_VOICE_SELF;
			} else {
				Log.e(TAG, "getType: unknown message content_type " + message.contentType);
			}
		}

		return type;
	}
	
	/**
	 * Reads the timestamp field of each known item type. Null or unknown data gives
	 * Long.MAX_VALUE, so such items sort after all others and getView hides their time label.
	 */
	private static long getTimestamp(Object data) {
		long ts = Long.MAX_VALUE;

		if (data != null) {
			if (data instanceof Message) {
				ts = ((Message) data).timestamp;
			} else if (data instanceof Notice) {
				ts = ((Notice) data).timestamp;
			} else if (data instanceof TimestampHolder) {
				ts = ((TimestampHolder) data).timestamp;
			} else if (data instanceof MessageTask) {
				ts = ((MessageTask) data).time;
			} else {
				Log.e(TAG, "getTimestamp: illegal data type " + data);
			}
		}

		return ts;
	}
	
	/**
	 * Inflates the right template with text content only when no view is given; a non-null view is
	 * returned unchanged, whatever its content.
	 */
	private View ensureRightTemplate(View rightTemplateView) {
		if (rightTemplateView == null) {

			rightTemplateView = inflater.inflate(R.layout.item_chatlist_right_msg_template, null);

			FrameLayout contentFrame = (FrameLayout) rightTemplateView.findViewById(R.id.layoutContent);
			View txtContent = inflater.inflate(R.layout.item_chatlist_right_msg_txt_content, null);
			
			contentFrame.removeAllViews();
			contentFrame.addView(txtContent, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT));
		}

		return rightTemplateView;
	}
	
	/**
	 * Linear scan for the first Message whose id equals the key; returns null for a null key, an
	 * empty adapter or no match.
	 */
	private Message findMessageByKey(String pendingId) {
		Message target = null;

		if (messages != null) {
			if (pendingId != null) {
				Iterator iterator = messages.iterator();

				while (iterator.hasNext()) {
					Object object = iterator.next();

					if (object instanceof Message) {
						Message message = (Message) object;
						if (message.messageId != null) {
							if (message.messageId.equals(pendingId)) {
								target = message;
								break;
							}
						}
					}
				}
			}
		}

		return target;
	}
	
	/** 加载头像. */
	private void loadMessageAvatar(View containerView, Message message) {

		String url = null;
		String userId = null;

		if (message.isMine()) {
			userId = AccountManager.getUserId();
			url = (String) (this.avatarUrls.get(userId));
		} else {
			userId = message.senderId;
			url = (String) (this.avatarUrls.get(userId));
		}

		if (url != null) {
			loadAvatar(containerView, url);
		} else {
			// from database
			User user = UserDao.findUser(userId);
			if (user != null) {
				String httpLink = user.getAvatarUrl();
				if (httpLink != null) {
					this.avatarUrls.put(userId, httpLink);
					loadAvatar(containerView, httpLink);
					return;
				}
			}

			Log.e(TAG, "loadAvatar: falied to get avatar from DB");
		}
	}
	
	/**
	 * Left-side counterpart of ensureRightTemplate, with the left text content.
	 */
	private View ensureLeftTemplate(View leftTemplateView) {

		if (leftTemplateView == null) {
			leftTemplateView = inflater.inflate(R.layout.item_chatlist_left_msg_template, null);
			FrameLayout contentFrame = (FrameLayout) leftTemplateView.findViewById(R.id.layoutContent);
			View txtContent = inflater.inflate(R.layout.item_chatlist_left_msg_txt_content, null);
			contentFrame.removeAllViews();
			
			contentFrame.addView(txtContent,
					new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		}

		return leftTemplateView;
	}


	/**
	 * Linear scan for the first Notice whose noticeId equals the key; returns null for a null key,
	 * an empty adapter or no match.
	 */
	private Notice findNoticeByKey(String pendingId) {
		Notice target = null;

		if (messages != null) {
			if (pendingId != null) {
				Iterator iterator = messages.iterator();

				while (iterator.hasNext()) {
					Object object = iterator.next();

					if (object instanceof Notice) {
						Notice notice = (Notice) object;
						if (notice.noticeId != null) {
							if (notice.noticeId.equals(pendingId)) {
								target = notice;
								break;
							}
						}
					}
				}
			}
		}

		return target;
	}

	/**
	 * Only Message and Notice items have keys; placeholders and blocked tasks return null, so they
	 * are never recorded in timeLabelShown.
	 */
	static String getItemKey(Object data) {
		String key = null;

		if (data != null) {
			if (data instanceof Message) {
				key = ((Message) data).messageId;
			} else if (data instanceof Notice) {
				key = ((Notice) data).noticeId;
			}
		}

		return key;
	}

	/**
	 * Ends tracking of a download so a later bind may start it again; null ids are ignored.
	 */
	void removeDownloading(String messageId) {
		if (messageId != null && downloadingIds != null) {
			downloadingIds.remove(messageId);
		}
	}

	/**
	 * The list is created lazily and a duplicate id is only logged, so each id appears once.
	 */
	void addDownloadFailed(String messageId) {
		if (messageId != null) {
			if (downloadFailedIds == null) {
				downloadFailedIds = new LinkedList();
			}

			if (!downloadFailedIds.contains(messageId)) {
				downloadFailedIds.add(messageId);
			} else {
				Log.e(TAG, "addDownloadFailed: have u try downloading the same message twice?");
			}
		}
	}
	
	/**
	 * Adds without a duplicate check; isMarkedSending only uses contains, so repeats do not change
	 * results.
	 */
	final void markAsSending(String messageId) {
		if (this.sendingIds == null) {
			this.sendingIds = new LinkedList();
		}

		this.sendingIds.add(messageId);
	}

	/**
	 * True while a playing id is set, whether or not that id is still in the list.
	 */
	boolean isPlaying() {
		return playingMessageId != null;
	}
	
	/**
	 * False when nothing has been marked yet.
	 */
	private boolean isMarkedSending(String key) {
		boolean markedSending = false;

		if (this.sendingIds != null) {
			markedSending = sendingIds.contains(key);
		}

		return markedSending;
	}

	/**
	 * Stops the player first, then clears the mark, which also refreshes the list.
	 */
	void stopPlaying() {
		player.stopPlay();
		clearPlayingState();
	}
	
	/**
	 * Each key is stored once.
	 */
	private void markReloaded(String key) {
		if (!this.reloadedIds.contains(key)) {
			this.reloadedIds.add(key);
		}
	}
	
	private boolean isReloaded(String pendingId) {
		return this.reloadedIds.contains(pendingId);
	}

	/**
	 * No duplicate check here; callers only test membership.
	 */
	private void markAnimated(String messageId) {
		if (animatedIds == null) {
			animatedIds = new LinkedList();
		}

		animatedIds.add(messageId);
	}
	
	/**
	 * Returns own and incoming Messages with status 2 whose timestamp is more than 30 seconds old,
	 * in list order. It returns null when no item was ever added. For example, at 1000 seconds the
	 * threshold is 970, so a message at 960 is returned and one at 980 is not.
	 */
	public final List getSendingMessages() {
		if (this.messages != null) {
			List sendings = new ArrayList(10);

			// Timestamps are compared in seconds, so the current time is converted from
			// milliseconds.
			long threshold = System.currentTimeMillis() / 1000 - 30; // 30 seconds

			Iterator iterator = messages.iterator();

			while (iterator.hasNext()) {
				Object object = iterator.next();
				if (object instanceof Message) {
					Message message = (Message) object;
					if (message.status == 2) {
						Log.i(TAG, "getSendingMessageList: find sending msg with time " + message.timestamp);

						if (message.timestamp < threshold) // 30 seconds ago
						{
							sendings.add(message);
						}
					}
				}
			}

			return sendings;
		} else {
			return null;
		}
	}
	
	/**
	 * If a Message with the same id exists, only its status, progress and content are copied into
	 * it, and it keeps its place. Otherwise the new message is inserted by time. The first item
	 * goes straight into the new list.
	 */
	public final void addMessage(Message message) {
		if (this.messages == null) {
			this.messages = new ArrayList(10);
			this.messages.add(message);
		} else {
			Message sameMessage = findMessageByKey(message.messageId);

			if (sameMessage != null) { // replace status only
				sameMessage.status = message.status;
				sameMessage.progress = message.progress;
				sameMessage.content = message.content;
			} else {
				this.insertByTime(message);
			}
		}
	}

	/**
	 * A notice with the same id is removed and the new one inserted by time, so replacing a notice
	 * can move it.
	 */
	public final void addNotice(Notice notice) {
		if (this.messages == null) {
			this.messages = new ArrayList(10);
			this.messages.add(notice);
		} else {
			Notice sameNotice = findNoticeByKey(notice.noticeId);
			if (sameNotice != null) {
				this.messages.remove(sameNotice);
			}
			this.insertByTime(notice);
		}
	}
	
	/**
	 * Sets status -1, which checkSendingState shows as the error mark; unknown ids are only
	 * logged.
	 */
	public final void onMessageSendError(String pendingId) {
		if (pendingId != null) {
			Message message = findMessageByKey(pendingId);
			if (message == null) {
				Log.e(TAG, "onMessageSendError: local message not found");
				return;
			}
			
			message.status = -1;
			this.notifyDataSetChanged();
		}
	}
	
	/**
	 * Handles received message state.
	 * 
	 * @param pendingId
	 *            message id unique
	 * @param status
	 *            sent, read, failed etc.
	 */
	public final void onMessageResponse(String pendingId, StatusUpdate status) {

		// While any pending id remains, a response is handled one second later through a posted
		// MessageResponseTask, after the id is removed from pendingIds. With no pending ids, it is
		// handled at once.
		boolean handlePending = !pendingIds.isEmpty();

		if (handlePending) {
			pendingIds.remove(pendingId);

			// Post the final update after some delay to avoid interrupt the above animation.
			if (chatListView != null) {
				chatListView.postDelayed(new MessageResponseTask(this, pendingId, status), 1000L);
			}
		} else {
			handleMessageResponse(pendingId, status);
		}
	}

	
	/**
	 * 按时间顺序插入数据; 已记录过的被 block 消息不再插入.
	 */
	public final boolean insertByTime(Object data) {

		if (data instanceof MessageTask) {
			String text = ((MessageTask) data).text;
			
			Log.i(TAG, "addNewerData: blocked " + text);
			if (blockedNames.contains(text)) {
				return false;
			} else {
				blockedNames.add(text);
			}
		}

		// A new item with a timestamp below Long.MAX_VALUE fails the comparison with the recording
		// placeholder, so the placeholder stays last.
		if (messages != null) {
			final int size = messages.size();
			final long newTs = getTimestamp(data);

			boolean inserted = false;
			for (int i = size - 1; i >= 0; --i) {
				long oldTs = getTimestampAt(i);

				// Using >= puts items with equal timestamps after the existing ones, keeping
				// arrival order.
				if (newTs >= oldTs) {
					if (i == size - 1) {
						messages.add(data);
						inserted = true;
						
					} else {

						messages.add(i + 1, data);
						inserted = true;
					}

					break;
				}
			}

			// Older than every item, or an empty list: insert at the front.
			if (!inserted) {
				messages.add(0, data);
			}
		} else {
			this.messages = new ArrayList(10);
			messages.add(data);
		}
		
		return true;
	}

	
	// ////////////////////////////////////////////////////////////////////////////////////
	
	@Override
	public final boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public final int getCount() {
		return messages == null ? 0 : messages.size();
	}

	@Override
	public final Object getItem(int position) {
		return messages == null ? null : messages.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Positions serve as ids; items move when re-sorted, which is why hasStableIds returns
		// false.
		return position;
	}

	
	/**
	 * Maps the item at a position to a TYPE_ constant, or -1 for null or unrecognised data.
	 */
	@Override
	public final int getItemViewType(int position) {
		int viewType = -1;

		final Object data = getItem(position);

		if (data == null) {
			viewType = -1; // IGNORE_ITEM_VIEW_TYPE;
		} else if (data instanceof Message) {
			final int type = getMessageType((Message) data);
			viewType = type;
		} else if (data instanceof Notice) {
			Notice notice = (Notice) data;

			if (notice.type == noticeRequestLocation) {
				viewType = TYPE_NOTICE_REQUEST_LOCATION;
			} else if (notice.type == noticeResponseLocation) {
				viewType = TYPE_NOTICE_RESPONSE_LOCATION;
			} else if (notice.type == noticeViewLocation) {
				viewType = TYPE_NOTICE_VIEW_MY_LOCATION;
			} else if ((notice.type >>> 16) == (noticeGroupA >>> 16)) {
				if (notice.isMine()) {
					viewType = TYPE_ASSISTANT_TEXT_SELF;
				} else {
					viewType = TYPE_ASSISTANT_TEXT_OTHER;
				}
			} else {
				Log.e(TAG, "getType: unknown notice type " + notice.type);
			}
		} else if (data instanceof TimestampHolder) {
			viewType = TYPE_RECORDING;
		} else if (data instanceof MessageTask) {
			viewType = TYPE_BLOCKED;
		} else {
			Log.e(TAG, "getItemViewType: unkown type at index " + position);
		}

		return viewType;
	}

	/**
	 * Reuses convertView when given, otherwise inflates the layout for the row type. It binds the
	 * item, decides the time label and attaches click listeners. Most rows skip costly rebinding
	 * when their holder's key already equals the item's id.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		View view = null;

		final int viewType = getItemViewType(position);
		final Object data = getItem(position);

		switch (viewType) {
		// Static row with nothing bound.
		case TYPE_BLOCKED: {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_chatlist_notice_blocked, null);
			}

			view = convertView;
		}
			break;

		case TYPE_RECORDING: { // 录音消息(录音时临时显示)

			if (convertView == null) {

				// The right template is altered for recording: the time label is hidden, the
				// recording background is set, the state area is hidden, and the voice content
				// hides its duration and icon.
				convertView = inflater.inflate(R.layout.item_chatlist_right_msg_template, null);

				TextView msgTime = (TextView) convertView.findViewById(R.id.textViewMsgTime);
				msgTime.setVisibility(View.GONE);

				FrameLayout layoutContent = (FrameLayout) convertView.findViewById(R.id.layoutContent);
				layoutContent.setBackgroundResource(R.drawable.chat_bubble_right_green_recording);

				View layoutState = convertView.findViewById(R.id.layoutState);
				layoutState.setVisibility(View.INVISIBLE);

				View voiceView = inflater.inflate(R.layout.item_chatlist_right_msg_voice_content, null);

				voiceView.findViewById(R.id.textViewAudioDuration).setVisibility(View.INVISIBLE);
				voiceView.findViewById(R.id.imageViewPlayingState).setVisibility(View.INVISIBLE);

				layoutContent.removeAllViews();
				layoutContent.addView(voiceView, new FrameLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			}

			view = convertView;

			// The avatar comes from the current account on every bind.
			loadAvatar(view, AccountManager.getUser().getAvatarUrl());

			final FrameLayout frameLayoutContent = (FrameLayout) view.findViewById(R.id.layoutContent);
			final AnimationDrawable backgroundAnimation = (AnimationDrawable) frameLayoutContent
					.getBackground();
			// The background animation is started now, and again half a second later through a
			// posted VoiceAnimationStarter.
			backgroundAnimation.start();

			if (chatListView != null) {
				long delayInMilliseconds = 500;
				chatListView.postDelayed(new VoiceAnimationStarter(this, backgroundAnimation),
						delayInMilliseconds); // wait previously item
			}
		}
			break;
		case TYPE_ASSISTANT_TEXT_OTHER: {

			// Incoming assistant notice: text and avatar are reloaded only when the holder key
			// differs, and the state area is always hidden.
			final Notice notice = (Notice) data;
			final String noticeId = notice.noticeId;

			if (convertView == null) {
				convertView = ensureLeftTemplate(convertView);
				// the holder attaches itself to the view as its tag
				new SendingViewHolder(this, convertView);
			}

			view = convertView;
			final SendingViewHolder holder = (SendingViewHolder) view.getTag();

			if (holder.key == null || !holder.key.equals(noticeId)) {
				final TextView textViewText = (TextView) view.findViewById(R.id.textViewText);
				textViewText.setText(notice.getText());

				loadNoticeAvatar(view, notice);
			}

			holder.stateView.setVisibility(View.GONE);
			holder.key = noticeId;
		}
			break;

		case TYPE_ASSISTANT_TEXT_SELF: {

			// Own assistant notice: the text is set on every bind. State is checked on a fresh
			// key, or on a reused key that is not yet final.
			final Notice notice = (Notice) data;
			final String noticeId = notice.noticeId;

			if (convertView == null) {
				convertView = ensureRightTemplate(convertView);
				new VoiceViewHolder(this, convertView);
			}

			view = convertView;

			final VoiceViewHolder holder = (VoiceViewHolder) view.getTag();

			if (holder != null) {
				holder.textView.setText(notice.getText());
			}

			if (holder.key != null && holder.key.equals(noticeId)) {
				Log.v(TAG, "getToCatchYouAssistantView: reuse");

				if (!isReloaded(noticeId)) {
					checkAssistantSendingState(notice, holder);
				}
			} else {
				loadNoticeAvatar(view, notice);
				checkAssistantSendingState(notice, holder);
			}

			holder.key = noticeId;
		}
			break;
		case TYPE_NOTICE_REQUEST_LOCATION: {
			// Location request row. Action state 1 with a known user shows the open-time panel if
			// time remains, else the handled panel. State 1 with no user record hides all four
			// panels. State 0 shows the ignored panel, and any other value shows the action
			// buttons.
			Notice notice = (Notice) data;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_chatlist_notice_request_location, null);
			}

			view = convertView;

			loadNoticeAvatar(view, notice);

			final TextView textViewName = (TextView) view.findViewById(R.id.textViewName);
			textViewName.setText(UserDao.getDisplayName(notice.userId));

			final TextView textViewMessage = (TextView) view.findViewById(R.id.textViewMessage);
			String text = notice.getText();
			if (text != null && text.trim().length() > 0) {
				textViewMessage.setVisibility(View.VISIBLE);
				textViewMessage.setText(notice.getText());
			} else {
				textViewMessage.setVisibility(View.GONE);
			}

			final View belowMapView1 = view.findViewById(R.id.layoutAction);
			final View belowMapView2 = view.findViewById(R.id.layoutOpenTime);
			final View belowMapView3 = view.findViewById(R.id.layoutIgnored);
			final View belowMapView4 = view.findViewById(R.id.layoutHandled);

			int action = notice.getActionState();
			if (action == 1) {

				User catchyouUser = UserDao.findUser(notice.userId);

				if (catchyouUser == null) {
					// 对方未注册
					belowMapView1.setVisibility(View.GONE);
					belowMapView2.setVisibility(View.GONE);
					belowMapView3.setVisibility(View.GONE);
					belowMapView4.setVisibility(View.GONE);
				} else {
					final TextView timeView = (TextView) view.findViewById(R.id.textViewTime);
					
					boolean inOpenTime = false;
					
					// A remaining time of 0 means out of date and leads to the handled panel. -1
					// shows the unlimited text; other values are formatted by formatDuration.
					long remaining = catchyouUser.getOpenTimeRemaining();
					if (remaining == 0L) {
						timeView.setText(R.string.out_of_date);
					} else {
						if (remaining == -1L) {
							timeView.setText(R.string.txt_unlimited);
						} else {
							timeView.setText(formatDuration(remaining));
						}
						
						inOpenTime = true;
					}

					if (inOpenTime) {
						belowMapView1.setVisibility(View.GONE);
						belowMapView2.setVisibility(View.VISIBLE);
						belowMapView3.setVisibility(View.GONE);
						belowMapView4.setVisibility(View.GONE);
					} else {
						belowMapView1.setVisibility(View.GONE);
						belowMapView2.setVisibility(View.GONE);
						belowMapView3.setVisibility(View.GONE);
						belowMapView4.setVisibility(View.VISIBLE);
					}
				}
			} else if (action == 0) { // 已忽略
				belowMapView1.setVisibility(View.GONE);
				belowMapView2.setVisibility(View.GONE);
				belowMapView3.setVisibility(View.VISIBLE);
				belowMapView4.setVisibility(View.GONE);
			} else { // 可操作
				belowMapView1.setVisibility(View.VISIBLE);
				belowMapView2.setVisibility(View.GONE);
				belowMapView3.setVisibility(View.GONE);
				belowMapView4.setVisibility(View.GONE);
			}
		}
			break;
		case TYPE_NOTICE_RESPONSE_LOCATION: {
			// Location response row. For a known user, the remaining time comes from the notice's
			// parsed expire time, with the same 0 and -1 handling; for an unknown user the time
			// panel is hidden.
			Notice notice = (Notice) data;

			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_chatlist_notice_response_location, null);
			}

			view = convertView;
			
			loadNoticeAvatar(view, notice);

			final TextView textViewName = (TextView) view.findViewById(R.id.textViewName);
			textViewName.setText(UserDao.getDisplayName(notice.userId));

			final View belowMapView = view.findViewById(R.id.layoutOpenTime);
			final User catchyouUser = UserDao.findUser(notice.userId);

			if (catchyouUser != null) {
				belowMapView.setVisibility(View.VISIBLE);

				final TextView timeView = (TextView) view.findViewById(R.id.textViewTime);
				notice.parseExpireTime();
				
				long remaining = User.remainingTime(notice.getExpireTime());
				if (remaining == 0L) {
					timeView.setText(R.string.out_of_date);
				} else {
					if (remaining == -1L) {
						timeView.setText(R.string.txt_unlimited);
					} else {
						timeView.setText(formatDuration(remaining));
					}
				}
			} else {
				belowMapView.setVisibility(View.GONE);
			}
		}
			break;
			
		// Static row with nothing bound.
		case TYPE_NOTICE_VIEW_MY_LOCATION: {
			
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_chatlist_notice_view_my_location, null);
			}

			view = convertView;
		}
			break;
		case TYPE_MY_TEXT: {

			// Own text row: the text is set on every bind, the send state is checked unless final,
			// and the avatar is reloaded only when the holder key differs.
			final Message message = (Message) data;
			final String messageId = message.messageId;

			if (convertView == null) {
				convertView = ensureRightTemplate(convertView);
				new VoiceViewHolder(this, convertView);
			}

			view = convertView;

			final VoiceViewHolder holder = (VoiceViewHolder) view.getTag();

			setMessageText(view, message);
			
			if (!isReloaded(messageId)) {
				checkSendingState(message, holder);
			}

			if (holder.key == null || !holder.key.equals(messageId)) {
				loadMessageAvatar(view, message);
				checkSendingState(message, holder);
			}

			holder.key = messageId;
		}
			break;

		case TYPE_OTHER_TEXT_SELF: {
			final Message message = (Message) data;
			final String messageId = message.messageId;

			if (convertView == null) {
				convertView = ensureLeftTemplate(convertView);
				new SendingViewHolder(this, convertView);
			}

			view = convertView;

			final SendingViewHolder holder = (SendingViewHolder) view.getTag();

			// Same key as the recycled row: only the state is refreshed, keeping the text and
			// avatar already shown.
			if (holder.key != null && holder.key.equals(messageId)) {
				Log.v(TAG, "getOtherTextMsgView: reuse"); // slow
				updateOtherMessageState(message, holder);
			} else {
				// 设置文本框内容
				loadMessageAvatar(view, message);
				setMessageText(view, message);
				updateOtherMessageState(message, holder);
			}

			holder.key = messageId; // must assign field after updateOtherMessageState
		}
			break;
			
		case TYPE_MY_AUDIO: {

			final Message message = (Message) data;
			final String messageId = message.messageId;

			// A pending voice message never reuses a recycled row, so it always gets a freshly
			// inflated row.
			if (pendingIds.contains(message.messageId)) {
				convertView = null;
			}

			if (convertView == null) {
				
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.item_chatlist_right_msg_template, null);
					FrameLayout contentFrame = (FrameLayout) convertView.findViewById(R.id.layoutContent);
					View voiceContent = inflater.inflate(R.layout.item_chatlist_right_msg_voice_content, null);
					contentFrame.removeAllViews();
					contentFrame.addView(voiceContent, new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				}

				new VoiceViewHolder(this, convertView);
			}

			view = convertView;

			final VoiceViewHolder holder = (VoiceViewHolder) view.getTag();

			if (!isReloaded(messageId)) {
				checkSendingState(message, holder);
			}

			if (holder.key == null || !holder.key.equals(messageId)) {
				Log.v(TAG, "getMyVoiceMsgView: failed to reuse");
				
				loadMessageAvatar(view, message);
				configureAudioDuration(holder.durationView, message);
				checkSendingState(message, holder);
			}

			// Runs on every bind, because playingMessageId changes without the row's key changing.
			updatePlayingState(view, message);
			
			holder.key = messageId;
		}
			break;
		case TYPE_OTHER_VOICE_SELF: {

			// Incoming voice row: the avatar is reloaded only for a new key, the state on every
			// bind.
			final Message message = (Message) data;
			final String messageId = message.messageId;

			if (convertView == null) {
				
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.item_chatlist_left_msg_template, null);
					FrameLayout contentFrame = (FrameLayout) convertView.findViewById(R.id.layoutContent);
					View voiceContent = inflater.inflate(R.layout.item_chatlist_left_msg_voice_content, null);
					contentFrame.removeAllViews();
					contentFrame.addView(voiceContent, new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
				}

				new SendingViewHolder(this, convertView);
			}

			view = convertView;
			
			final SendingViewHolder holder = (SendingViewHolder) view.getTag();

			if (holder.key != null && holder.key.equals(messageId)) {
				Log.v(TAG, "getOtherVoiceMsgView : reuse");
				updateOtherMessageState(message, holder);
			} else {
				loadMessageAvatar(view, message);
				updateOtherMessageState(message, holder);
			}
			
			updatePlayingState(view, message);
			
			holder.key = messageId;
		}
			break;
		case TYPE_MY_IMAGE:
		{
			// Own image row: the local file path is preferred, then the normal or CDN URL, loaded
			// at the thumbnail size when one can be computed.
			final Message message = (Message) data;
			final String messageId = message.messageId;

			if (convertView == null) {
				
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.item_chatlist_right_msg_template, null);
					FrameLayout contentFrame = (FrameLayout) convertView.findViewById(R.id.layoutContent);
					View imgContent = inflater.inflate(R.layout.item_chatlist_right_msg_img_content, null);
					contentFrame.removeAllViews();
					contentFrame.addView(imgContent, new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
							Gravity.CENTER));
				}

				new VoiceViewHolder(this, convertView);
			}

			view = convertView;

			final VoiceViewHolder holder = (VoiceViewHolder) view.getTag();

			if (!isReloaded(messageId)) {
				checkSendingState(message, holder);
			}

			if (holder.key == null || !holder.key.equals(messageId)) {
				loadMessageAvatar(view, message);
				final FixedSizeImageView imageView = holder.imageView;
				String url = message.getLocalPath();

				int[] dimension = message.getImageSize();
				if (dimension == null) {
					dimension = new int[2];
					dimension[0] = dimension[1] = -1;
				}

				if (url == null) {
					AvatarUrls urls = message.getImageUrls();
					if (urls != null) {
						if (this.useNormalUrl) {
							url = urls.getNormalUrl();
						} else {
							url = urls.getCdnUrl();
						}
					}
				}

				if (url != null) {
					int[] thumbDimension = ChatImageThumbUtil.calcChatImageThumbSize(context, dimension[0], dimension[1]);
					if (thumbDimension != null) {
						// When loadImage returns false, a blank bitmap of the thumbnail size is
						// set in its place.
						if (!AsyncImageLoader.loadImage(imageView, url, this.roundCorner, thumbDimension[0],
								thumbDimension[1])) {
							imageView.setBlankBitmap(thumbDimension[0], thumbDimension[1]);
						}
					} else { // fallback
						// Without a thumbnail size the image loads scaled to avatarSize.
						AsyncImageLoader.loadImage(imageView, url, this.roundCorner, this.avatarSize);
					}
				}

				checkSendingState(message, holder);
			}

			holder.key = messageId;
		}
			break;

		case TYPE_OTHER_IMAGE_SELF:
		{
			final Message message = (Message) data;
			final String messageId = message.messageId;

			if (convertView == null) {
				
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.item_chatlist_left_msg_template, null);
					FrameLayout contentFrame = (FrameLayout) convertView.findViewById(R.id.layoutContent);
					View imgContent = inflater.inflate(R.layout.item_chatlist_left_msg_img_content, null);
					contentFrame.removeAllViews();
					contentFrame.addView(imgContent, new FrameLayout.LayoutParams(
							ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
							Gravity.CENTER));
				}

				new SendingViewHolder(this, convertView);
			}

			view = convertView;

			final SendingViewHolder holder = (SendingViewHolder) view.getTag();
			
			// A reused row is refreshed only while its id is not marked in sendingIds.
			if (holder.key != null && holder.key.equals(messageId)) {
				Log.v(TAG, "getOtherImageMsgView: reuse");

				if (!isMarkedSending(message.messageId)) {
					updateOtherMessageState(message, holder);
				}
			} else {
				loadMessageAvatar(view, message);
				updateOtherMessageState(message, holder);
			}
			
			holder.key = messageId;
		}
			break;
		// Reached for -1 and any other unmatched type; a bare TextView is returned.
		default:
			Log.e(TAG, "getView： unknown view type " + viewType);
			view = new TextView(this.context);
			break;
		}

		// Placeholder, blocked and ignored rows have no time label, and the bare TextView has none
		// to find.
		if (viewType == TYPE_RECORDING || viewType == TYPE_BLOCKED || viewType == IGNORE_ITEM_VIEW_TYPE) {
			// skip
		} else {
			// For date display

			final TextView msgTime = (TextView) view.findViewById(R.id.textViewMsgTime);

			boolean showTime = false;
			// A label shows when the key is remembered, at position 0, or when this item is at
			// least 300 seconds after the previous one. For example, with the previous item at
			// 1000, an item at 1250 hides its label and one at 1400 shows it and remembers its
			// key.
			final long ts = getTimestampAt(position);

			// key changed if update its status, so here we use list to record
			// which item should show timestamp
			String key = getItemKey(getItem(position));
			if (key != null) {
				if (timeLabelShown.contains(key)) {
					showTime = true;
				}
			}

			// Items without a real timestamp never show a label.
			if (ts == Long.MAX_VALUE) {
				msgTime.setVisibility(View.GONE);
			} else if (showTime) {
				msgTime.setText(ServerTime.formatMinutes(ts));
				msgTime.setVisibility(View.VISIBLE);
			} else {

				if (position == 0) {
					msgTime.setText(ServerTime.formatMinutes(ts));
					msgTime.setVisibility(View.VISIBLE);

					if (key != null) {
						timeLabelShown.add(key);
					}
				} else {
					long diff = ts - getTimestampAt(position - 1);

					// Timestamps are in seconds, as the currentTimeMillis()/1000 comparisons
					// elsewhere show, so 300 is five minutes.
					if (diff < 300) { // not show timelabel within 5 mininuts
						msgTime.setVisibility(View.GONE);
					} else {
						msgTime.setText(ServerTime.formatMinutes(ts));
						msgTime.setVisibility(View.VISIBLE);

						if (key != null) {
							timeLabelShown.add(key);
						}
					}
				}
			}
		}

		// Listeners are attached on every bind, because a recycled view may now show a different
		// item.
		if (view != null) {
			
			View layoutAvatar = view.findViewById(R.id.layoutAvatar);
			
			if (layoutAvatar != null) {
				layoutAvatar.setOnClickListener(new ChatItemClickListener(this, viewType, data));
			}
			
			final View layoutError = view.findViewById(R.id.layoutError);
			
			if (layoutError != null) {
				if (data instanceof Message) {
					layoutError.setOnClickListener(new SelectionClickListener(this, data));
				} else if (data instanceof Notice) {
					layoutError.setOnClickListener(new AssistantClickListener(this, data));
				}
			}
			
			final View layoutContent = view.findViewById(R.id.layoutContent);

			if (layoutContent != null) {
				
				layoutContent.setOnLongClickListener(new ItemLongClickListener(this, data));

				if (viewType == TYPE_MY_AUDIO || viewType == TYPE_OTHER_VOICE_SELF) {
					// Voice rows get a VoiceClickListener with the row type, so own and incoming
					// voice use the same listener class.
					layoutContent.setOnClickListener(new VoiceClickListener(this, (Message) data, viewType));
				} else if (viewType == TYPE_OTHER_IMAGE_SELF) {
					
					final Message message = (Message) data;
					layoutContent.setOnClickListener(new ImageClickListener(this, message, view));
				} else if (viewType == TYPE_MY_IMAGE) {
					
					final Message message = (Message) data;
					layoutContent.setOnClickListener(new FallbackImageClickListener(this, message, view));
				} else if (viewType == TYPE_NOTICE_REQUEST_LOCATION) {
					final Notice notice = (Notice) data;
					
					// Request rows handle their ignore and accept buttons instead of a content
					// click.
					view.findViewById(R.id.layoutIgnore).setOnClickListener(new MarkReadClickListener(this, notice));
					view.findViewById(R.id.layoutAccept).setOnClickListener(new ResendClickListener(this, notice));
				} else if (viewType == TYPE_NOTICE_RESPONSE_LOCATION) {
					layoutContent.setOnClickListener(new ProfileClickListener(this, data));
				}
			}
		}

		return view;
	}

	
	@Override
	public final int getViewTypeCount() {
		// Must cover every TYPE_ value returned by getItemViewType.
		return viewTypeCount;
	}

	@Override
	public final boolean hasStableIds() {
		// False because getItemId returns positions and items move when re-sorted.
		return false;
	}

	@Override
	public final boolean isEmpty() {
		return getCount() == 0;
	}

	@Override
	public final boolean isEnabled(int position) {
		return true;
	}
	
	/** 去掉当前的播放状态标记 */
	public final void clearPlayingState() {
		// Clearing the id then refreshing makes updatePlayingState stop the animation on every
		// visible voice row.
		playingMessageId = null;
		
		notifyDataSetChanged();
	}
	
	public final void addPendingMessage(Message message) {
		// A repeated pending id is ignored entirely, so the message is not added a second time.
		if (!pendingIds.contains(message.messageId)) {
			pendingIds.add(message.messageId);
			addMessage(message); // add to conversation list
		}
	}

	/** 录音时临时显示的消息 */
	public final void addRecordingMessage() {
		// The placeholder is appended directly rather than through insertByTime. Its
		// Long.MAX_VALUE timestamp keeps it after every later insert.
		if (this.recordingMessage == null) {
			this.recordingMessage = new TimestampHolder(this);
			this.recordingMessage.timestamp = Long.MAX_VALUE; // 放到最后
			
			if (this.messages == null) {
				this.messages = new ArrayList(10);
			}
			
			this.messages.add(this.recordingMessage);
		} else {
			Log.e(TAG, "addRecordingMsg: last recordingMsg is NOT removed");
		}
	}

	public final void removeRecordingMessage() {
		// Does nothing when no placeholder exists.
		if (messages != null && recordingMessage != null) {
			messages.remove(recordingMessage);
			recordingMessage = null;
		}
	}
	
	/**
	 * Returns the later of now in seconds and the last item's timestamp, skipping Long.MAX_VALUE.
	 * At now 1000, a last item at 1200 gives 1200, one at 900 gives 1000, and a recording
	 * placeholder gives 1000.
	 */
	public final long getLastTimestamp() {
		final long lo = System.currentTimeMillis() / 1000;
		long t = lo;

		if (getCount() > 0) {
			t = getTimestampAt(getCount() - 1);
			if (t == Long.MAX_VALUE) {
				t = lo;
			}
		}

		return t >= lo ? t : lo;
	}
	
	/**
	 * Timestamp of the first item, or Long.MAX_VALUE when the adapter is empty.
	 */
	public final long getFirstTimestamp() {
		long t = Long.MAX_VALUE;
		if (getCount() > 0) {
			t = getTimestampAt(0);
		}
		return t;
	}
}
