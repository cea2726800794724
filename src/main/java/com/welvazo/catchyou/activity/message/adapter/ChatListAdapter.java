/*
 * Abstract list adapter that shows a time-ordered conversation of Message2 and Notice items as
 * chat rows, and leaves click handling to subclasses through the three abstract callbacks. Items
 * live in one list that addItem keeps in ascending timestamp order. getItemViewType maps each item
 * to one of eight row kinds (sent or received text, image and voice, plus two location notice
 * kinds), and getView binds the matching ChatListItemView. Per-message UploadState objects are
 * keyed by message id in a synchronized map and created on first use; they carry the sent-message
 * timestamp, the upload progress and the flag that drives the voice animation across rebinds.
 * Every mutator calls notifyDataSetChanged except prependMessages and startPlayingVoice.
 */
package com.welvazo.catchyou.activity.message.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvazo.android.media.ilbc.CAFiLBCPlayer;
import com.welvazo.app.AppInfo;
import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.message.ChatActivity;
import com.welvazo.catchyou.activity.message.view.CatchyouTextView;
import com.welvazo.catchyou.activity.message.view.ChatListItemView;
import com.welvazo.catchyou.dao.UserDao;
import com.welvazo.catchyou.fragment.CatchyouFragment;
import com.welvazo.catchyou.model.Message2;
import com.welvazo.catchyou.model.Notice;
import com.welvazo.catchyou.model.User;
import com.welvazo.catchyou.util.ServerTime;
import com.welvazo.graphics.image.ImageOptions;
import com.welvazo.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class ChatListAdapter extends BaseAdapter {

	final static String TAG = "ChatListAdapter";
	
	/**
	 * Covers view types 0 to 7 from getItemViewType; the -1 error type is not counted.
	 */
	final static int VIEW_TYPE_COUNT = 8;
	
	Context context = null;
	
	/**
	 * Mixed list of Message2 and Notice objects, read by index in getItem, findMessageById and
	 * getView.
	 */
	private List messages = new LinkedList();
	/**
	 * 头像options
	 */
	private ImageOptions imageOptions = null;
	
	/**
	 * 缩略图圆角半径
	 */
	private int cornerRadius = 0;
	/**
	 * Avatar edge in pixels, also used as the width and height of the circular avatar options.
	 */
	private int avatarSize = 0;
	
	/**
	 * 消息分组时间间隔
	 */
	private final long timeGroupInterval = 300; //5min
	
	/**
	 * 时间戳可见的消息ID
	 */
	private List timeVisibleIds = new ArrayList();
	
	/**
	 * extra state for message
	 */
	private Map extraStates = new HashMap();
	
	/**
	 * Message whose voice is playing, or null; set by startPlayingVoice and cleared by
	 * stopPlayingVoice.
	 */
	private Message2 playingMessage = null;
	
	/**
	 * Unit labels for formatDuration, read once from resources in the constructor.
	 */
	private final String dayUnit;
	
	private final String hourUnit;
	
	private final String minuteUnit;
	
	public ChatListAdapter(Context context) {
		this.context = context;
		// Thumbnail corner radius of 12 dp converted to pixels; at density 2.0 this is 24.
		cornerRadius = (int) (context.getResources().getDisplayMetrics().density * 12);
		avatarSize = CatchyouFragment.calcSizeUnit(context);
		if (imageOptions == null) {
			imageOptions = new ImageOptions();
			imageOptions.circle = true;
			imageOptions.width = imageOptions.height = avatarSize;
		}
		dayUnit = context.getString(R.string.day);
		hourUnit = context.getString(R.string.hour);
		minuteUnit = context.getString(R.string.minute);
	}

	/**
	 * Any index outside the list gives Long.MIN_VALUE, so position -1, the row before the first,
	 * reads as having no predecessor.
	 */
	private long getTimestampAt(int position) {
		long timestamp = Long.MIN_VALUE;
		if (position < getCount() && position >= 0) {
			Object o = getItem(position);
			timestamp = getItemTimestamp(o);
		}
		
		return timestamp;
	}
	
	/**
	 * Formats a span in seconds as days and hours when at least one day remains, else as hours and
	 * minutes. For example, 3720 gives 1 hour 2 minutes, and 90061 gives 1 day 1 hour.
	 */
	private String formatDuration(final long duration) {
		int hours;
		int minutes;
		int remindSeconds;
		int day;
		
		day = (int) (duration / 86400);
		remindSeconds = (int) (duration - day * 86400);
		hours = remindSeconds / 3600;
		remindSeconds = (int) (duration - hours * 3600);
		minutes = (int) (remindSeconds / 60);
		
		if (day > 0) {
			return new StringBuilder().append(day).append(" ").append(dayUnit).append(" ").append(hours).append(" ").append(hourUnit).toString();
		}
		return new StringBuilder().append(hours).append(" ").append(hourUnit).append(" ").append(minutes).append(" ").append(minuteUnit).toString();

	}
	
	
	/**
	 * Maps a send status to the row indicator: -1 shows the error, 1, 5 and 6 hide the spinner, 2
	 * and 4 show it, and 3 shows blocked. Any other value is logged and hides the spinner.
	 */
	private static void updateMessageSendState(int s, ChatListItemView itemView) {
		switch (s) {
		case -1:
			itemView.showError();
			break;
		case 1:
		case 5:
		case 6:
			itemView.hideLoading();
			break;
		case 2:
			// Case 2 hides the progress bar and then falls through to show the spinner of case 4.
			itemView.hideProgress();
		case 4:
			itemView.showLoading();
			break;
		case 3:
			itemView.showBlocked();
			break;
		default:
			Log.e(TAG, "updateMessageSendState: fatal error with message state " + s);
			// default no loading
			itemView.hideLoading();
			break;
		}
	}
	
	/**
	 * Sizes the thumbnail from the message's image dimensions, then asks the shared loader for the
	 * bitmap. A bitmap returned at once is shown directly; otherwise a blank image of thumbnail
	 * size holds the place until ImageLoadCallback delivers the picture.
	 */
	private void loadImage(Message2 message, final ChatListItemView itemView) {
		ImageView ivImage = itemView.imageViewContent;
		if (ivImage == null) {
			Log.e(TAG, "loadImage: fatal error, null image view");
			return;
		}
		int[] imgSize = message.getImageSize();
		if (imgSize == null) {
			Log.e(TAG, "getThumbSize: fatal error, failed to get image size from message");
			imgSize = new int[] {
				-1, -1
			};
		}
		// Missing dimensions arrive here as -1 by -1, and a null result from the scaler selects
		// the 100 by 100 default.
		int[] thumbSize = ImageUtils.computeScaledSize(context, imgSize[0], imgSize[1]);
		if (thumbSize == null) {
			thumbSize = new int[] {
				100, 100
			};
			Log.e(TAG, "loadImage: fatal error, failed to get thumb size, default as 100X100");
		}
		String imageUrl = message.getImageUrl();
		// A local image URL takes precedence over the one derived from the image field. Without
		// either, the method returns before setting an image or a click listener.
		if (imageUrl == null) {
			imageUrl = ImageUtils.getImageUrl(message.getImage());
			if (imageUrl == null) {
				Log.e(TAG, "loadImage: fatal error, falied to get image url");
				return;
			}
		}
		final ImageOptions options = new ImageOptions();
		options.roundRadius = cornerRadius;
		options.width = thumbSize[0];
		options.height = thumbSize[1];
		Bitmap bitmap = AppInfo.getImageLoader().load(imageUrl, options, new ImageLoadCallback(this, itemView, ivImage, message));
		if (bitmap != null) {
			ivImage.setImageBitmap(bitmap);
		} else {
			ImageUtils.setBlankImage(thumbSize[0], thumbSize[1], ivImage);
		}
		// Set on every bind so a recycled row reports the message it now shows.
		ivImage.setOnClickListener(new MessageClickListener(this, message));
	}
	
	private static void loadText(Object o, ChatListItemView itemView) {
		CatchyouTextView textView = itemView.textViewContent;
		if (textView == null) {
			Log.e(TAG, "loadText: null textView");
		}
		
		// Clearing first means an item that is neither a message nor a notice ends with empty text
		// instead of the recycled row's old text.
		textView.setText("");
		
		if (o instanceof Message2) {
			Message2 message = (Message2) o;
			textView.setContentText(message.content);
		} else if (o instanceof Notice) {
			Notice notice = (Notice) o;
			textView.setContentText(notice.getMessage());
		}
	}
	
	/**
	 * Sent messages take the start time of their UploadState, which the first call creates;
	 * received messages and notices use their own timestamp field. Null or unknown items give
	 * Long.MIN_VALUE, which addItem rejects.
	 */
	private long getItemTimestamp(Object o) {
		long timestamp = Long.MIN_VALUE;
		if (o == null) {
			Log.e(TAG, "getItemTimestamp: fatal error, null item object");
		} else if (o instanceof Message2) {
			Message2 message = (Message2) o;
			if (message.isSenderKnown()) {
				UploadState extraState = getOrCreateExtraState(message);
				if (extraState != null) {
					return extraState.startTime;
				}
			}
			timestamp = message.timestamp;
		} else if (o instanceof Notice) {
			Notice notice = (Notice) o;
			timestamp = notice.timestamp;
		} else {
			Log.e(TAG, "getItemTimestamp: fatal error, item object " + o);
		}
		
		return timestamp;
	}
	
	/**
	 * Creates and stores a state on first use, so callers get a non-null UploadState. The put
	 * happens under the same map lock that getExtraState and updateMessageState use.
	 */
	private UploadState getOrCreateExtraState(Message2 message) {
		UploadState extraState = getExtraState(message.messageId);
		// 创建文本和图片消息对应的extra state，以获取消息发送时间
		if (extraState == null) {
			extraState = new UploadState(message);
			// save to map
			String id = message.messageId;
			synchronized (extraStates) {
				extraStates.put(id, extraState);
			}
		}
		return extraState;
	}
	
	/**
	 * Scans from the end of the list and returns the last Message2 with that id; notices and null
	 * entries are skipped.
	 */
	private Message2 findMessageById(String messageId) {
		if (messages == null || messages.isEmpty() || messageId == null) {
			return null;
		}
		
		for (int i = messages.size() - 1; i >= 0; i--) {
			Object o = messages.get(i);
			if (o == null || !(o instanceof Message2)) {
				continue;
			}
			Message2 msg = (Message2) o;
			if (messageId.equals(msg.messageId)) {
				return msg;
			}
		}
		
		return null;
	}
	
	/**
	 * Gets extra state information with specified message id
	 * @param messageId
	 * @return
	 */
	private UploadState getExtraState(String messageId) {
		UploadState state = null;
		synchronized (extraStates) {
			state = (UploadState) extraStates.get(messageId);
		}
		return state;
	}
	
	/**
	 * 获取消息队列中第一条的时间戳与当前时间（秒）中的较大者
	 * @return
	 */
	public final long getLatestTimestamp() {
		// On an empty list the first timestamp is Long.MIN_VALUE, so the current time in seconds
		// wins.
		return Math.max(getTimestampAt(0), System.currentTimeMillis() / 1000);
	}
	
	/**
	 * Stores upload progress in the message's state and redraws; getView shows it on sent image
	 * rows while their status is 4.
	 */
	public final void updateProgress(Message2 message, float progress) {
		if (message.messageId == null) {
			Log.e(TAG, "updateState: fatal error, null message id");
		} else {
			UploadState extraState = getOrCreateExtraState(message);
			extraState.progress = progress;
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 将notice移到list末尾，移除原来相同的notice
	 * @param notice
	 */
	public final void refreshNotice(Notice notice) {
		// remove drops only the first entry equal to the notice, and the notice is then appended
		// at the end whatever its timestamp.
		if (messages != null) {
			messages.remove(notice);
			messages.add(notice);
			notifyDataSetChanged();
		}
	}
	
	/**
	 * 在队列中添加新项，保持时间递增顺序
	 * @param o 消息或者通知
	 */
	public final void addItem(Object o) {
		if (o == null) {
			return;
		}
		// For sent messages this also creates the UploadState, which fixes their timestamp before
		// the item is placed.
		long timestamp = getItemTimestamp(o);
		
		if (timestamp == Long.MIN_VALUE) {
			Log.e(TAG, "getItemTimestamp: fatal error, invalid timestamp");
			return;
		}
		
		if (o instanceof Message2) {
			Message2 message = (Message2) o;
			// Received messages get a state here too; it later holds their voice-playing flag.
			getOrCreateExtraState(message);
		}
		// Walks back from the end past later items and inserts after the first item that is not
		// later. For timestamps 10, 20, 30 and a new item at 25, the loop stops at index 1 and
		// inserts at 2. An equal timestamp goes after the existing ones, and an empty list leaves
		// i at -1 so the item goes to index 0.
		int i = messages.size() - 1;
		for (; i >= 0; --i) {
			Object obj = messages.get(i);
			// 跳过时间戳大于新插入项的项，插入到第一个不大于它的项之后
			long injectTimestamp = getItemTimestamp(obj);
			if (injectTimestamp > timestamp) {
				continue;
			} else {
				break;
			}
		}
		messages.add(i + 1, o);
		notifyDataSetChanged();
	}
	
	/**
	 * 更新消息发送状态
	 * @param localId 本地id
	 * @param serverId 服务器id
	 * @param status 消息状态
	 */
	public final void updateMessageState(String localId, String serverId, int status) {
		// Finds the message by local id, else by server id. When a server id is given and differs,
		// its state and pinned-time entry move to the new key before the message is renamed, so
		// later lookups by server id find all three.
		if (localId == null && serverId == null) {
			Log.e(TAG, "updateState: fatal error, null message id");
			return;
		}
		
		Message2 foundMessage = null;
		// 1, 先根据localId查找
		// try to use localId first, then serverId to find message in local cache.  
		if (localId != null) {
			foundMessage = findMessageById(localId);
		}
		
		// 2, 在根据serverId查找
		if (foundMessage == null && serverId != null) {
			foundMessage = findMessageById(serverId);
		}
		
		if (foundMessage == null) {
			Log.e(TAG, "updateState: fatal error, missing message with local id " + localId + " server id " + serverId);
			return;
		}

		if (serverId != null && !serverId.equals(foundMessage.messageId)) {
			// get old message id
			String oldId = foundMessage.messageId;
			
			// find cache
			UploadState us = null;
			// Remove and re-put under one lock, so no reader sees the state missing under both
			// keys.
			synchronized (extraStates) {
				// 替换消息在本地缓存的地方
				us = (UploadState) extraStates.remove(oldId);
				// 存到缓存中
				if (us != null) {
					extraStates.put(serverId, us);
				}
			}
			
			// 替换time在timeVisibleId中的位置
			if (timeVisibleIds.contains(foundMessage.messageId)) {
				// The new id is added before the old one is removed, so the renamed message keeps
				// its pinned time label.
				timeVisibleIds.add(serverId);
				timeVisibleIds.remove(foundMessage.messageId);
			}
			
			// 将messageId更换
			foundMessage.messageId = serverId;
		}
		
		// The status is applied whichever id matched.
		foundMessage.messageStatus = status;
		
		notifyDataSetChanged();
	}
	
	/**
	 * 批量在队列前面插入消息
	 * @param msgList
	 */
	public final void prependMessages(List msgList) {
		// Inserts the batch at the head in the given order, without sorting, creating states or
		// calling notifyDataSetChanged. The ascending order that addItem keeps holds only if the
		// batch is ascending and no later than the current first item.
		if (msgList != null && ! msgList.isEmpty()) {
			messages.addAll(0, msgList);
		}
	}
	
	/**
	 * 获取消息队列中第一条的时间戳信息
	 * @return
	 */
	public final long getFirstTimestamp() {
		return getTimestampAt(0);
	}
	
	public final Message2 getPlayingMessage() {
		return playingMessage;
	}
	
	/**
	 * Starts the animation on the given view directly and sets the state flag so later rebinds of
	 * this row keep animating; no list refresh is triggered.
	 */
	public final void startPlayingVoice(View voiceLayout, Message2 message) {
		ChatListItemView.startVoicePlayingAnimation(voiceLayout);
		UploadState extraState = getOrCreateExtraState(message);
		if (extraState != null) {
			extraState.finished = true;
			playingMessage = message;
		} else {
			Log.e(TAG, "onStartPlayingVoice: fatal error, null extraState");
		}
	}
	
	/**
	 * Clears the flag and refreshes, so the row's animation stops on its next bind.
	 */
	public final void stopPlayingVoice() {
		if (playingMessage != null) {
			UploadState extraState = getOrCreateExtraState(playingMessage);
			extraState.finished = false;
			playingMessage = null;
			notifyDataSetChanged();
		} else {
			Log.v(TAG, "onStopPlayingVoice: no voice is in playing");
		}
	}
	
	@Override
	public int getCount() {
		return (messages == null) ? 0 : messages.size();
	}

	@Override
	public Object getItem(int position) {
		return (messages == null) ? null : messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so ids shift whenever items are inserted before a row.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	/**
	 * Returns -1 for null or unrecognised items, and getView renders those as an empty TextView.
	 */
	@Override
	public int getItemViewType(int position) {
		// init type to error
		int type = -1;
		
		Object obj = getItem(position);
		
		if (obj == null) {
			Log.e(TAG, "getItemViewType: fatal error, null item object");
			return type;
		}
		
		// check local type first
		if (obj instanceof Message2) {
			Message2 message = (Message2) obj;
			// A sender-known message becomes a sent row of type 0 to 2; any other becomes a
			// received row of type 3 to 5.
			if (message == null || message.contentType == null) {
				Log.e(TAG, "getMessageItemViewType: fatal error with message " + message);
			} else if (message.isSenderKnown()) {
				// send
				if (message.isText()) {
					type = 0;
				} else if (message.isImage()) {
					type = 1;
				} else if (message.isAudio()) {
					type = 2;
				} else {
					Log.e(TAG, "getMessageItemViewType: fatal error with content_type " + message.contentType);
				}
			} else {
				// received
				if (message.isText()) {
					type = 3;
				} else if (message.isImage()) {
					type = 4;
				} else if (message.isAudio()) {
					type = 5;
				} else {
					Log.e(TAG, "getMessageItemViewType: fatal error with content_type " + message.contentType);
				}
			}
		} else if (obj instanceof Notice) {
			// 可能有多个消息类型需要根据广播类型来填充item
			final Notice notice = (Notice) obj;
			if (notice == null) {
				Log.e(TAG, "getNoticeItemViewType: fatal error, null notice");
				return type;
			}
			// upper 16 bits are the notice main type
			final int notice_t = notice.type >>> 16;
			final int notice_s = notice.getSubType();
			// check notice main type
			if (notice_t == 2) {
				if (notice_s == 1) {	// location request for friend
					return 6;
				} else if (notice_s == 2) {	// location reply for friend
					return 7;
				}
			}
			
			// Main type 5 notices reuse the text layouts, as sent or received depending on who
			// sent them.
			if (notice_t == 5) {
				if (notice.isSendByMe()) {
					type = 0;
				} else {
					type = 3;
				}
			} else {
				Log.e(TAG, "getNoticeItemViewType: fatal error with notice main type " + notice_t + " sub type " + notice_s);
			}
		} else {
			Log.e(TAG, "getItemViewType: fatal error with item object " + obj);
		}
		
		return type;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		
		int viewType = getItemViewType(position);
		Log.v(TAG, "getView: position " + position + " viewType " + viewType);
		// -1 equals Android's ignore view type, so these placeholder views are not recycled into
		// later getView calls.
		if (viewType == -1) {
			return new TextView(context);
		}
			
		// to check whether view can be (sent/received) recycled
		ChatListItemView itemView = null;

		if (convertView == null) {
			// item layout code: 0x2X for sent items, 0x3X for received items and notices
			int layout = -1;
			switch (viewType) {
			case 0:
				layout = 33;
				break;
			case 1:
				layout = 34;
				break;
			case 2:
				layout = 35;
				break;
			case 3:
				layout = 49;
				break;
			case 4:
				layout = 50;
				break;
			case 5:
				layout = 51;
				break;
			case 6:
				layout = 52;
				break;
			case 7:
				layout = 53;
				break;
			default:
				break;
			}

			itemView = new ChatListItemView(context, layout);
			v = itemView;
		} else {
			// ListView recycles views per view type, so a recycled row already has the layout for
			// this type.
			itemView = (ChatListItemView) convertView;
			v = itemView;
		}
		
		Object o = getItem(position);
		long thisTimestamp = getItemTimestamp(o);
		// get previous item's timestamp
		long prevTimestamp = getTimestampAt(position - 1);
		
		String currentId = null;
		if (o instanceof Message2) {
			Message2 message = (Message2) o;
			currentId = message.messageId;
		} else if (o instanceof Notice) {
			Notice n = (Notice) o;
			currentId = n.messageId;
		}
		
		// The time label shows when the id is pinned, when there is no previous item, or when the
		// gap to the previous item is at least 300 seconds. With a previous time of 1000 and a
		// current time of 1250 it hides; at 1300 it shows. The MIN_VALUE test comes first, so the
		// subtraction never overflows.
		if (timeVisibleIds.contains(currentId)) {
			itemView.textViewTime.setText(ServerTime.formatMinutes(thisTimestamp));
			itemView.textViewTime.setVisibility(View.VISIBLE);
		} else if (prevTimestamp == Long.MIN_VALUE || (thisTimestamp - prevTimestamp) >= timeGroupInterval) {
			// this time minus last time larger than min
			itemView.textViewTime.setText(ServerTime.formatMinutes(thisTimestamp));
			itemView.textViewTime.setVisibility(View.VISIBLE);
			// Only the item at position 0 is pinned, so after older messages are prepended it
			// keeps its label even within 300 seconds of its new predecessor.
			if (position == 0 && currentId != null && !timeVisibleIds.contains(currentId)) {
				timeVisibleIds.add(currentId);
			}
		} else {
			itemView.textViewTime.setVisibility(View.GONE);
		}
		
		// avatar
		if (itemView.hasAvatar()) {
			String url = null;
			if (o != null) {
				if (o instanceof Message2) {
					Message2 message = (Message2) o;
					if (message.isSenderKnown()) {
						url = ImageUtils.getImageUrl(AccountManager.loadAccount().getAvatar());
					} else { // 显示聊天对象的头像
						// check user dao
						if (message.userId != null) {
							User user = UserDao.getUser(message.userId);
							if (user != null) {
								url = ImageUtils.getImageUrl(user.getAvatar());
							}
						}
					}
				} 
				if (o instanceof Notice) {
					Notice notice = (Notice) o;
					if (notice.avatar != null) {
						url = ImageUtils.getImageUrl(notice.avatar);
					} else {
						// check user dao
						if (notice.userId != null) {
							User user = UserDao.getUser(notice.userId);
							if (user != null) {
								url = ImageUtils.getImageUrl(user.getAvatar());
							}
						}
					}
				}
			}
			if (url == null) {
				Log.e(TAG, "updateAvatar: fatal error, failed to get avatar from " + o);
			} else {
				if (itemView.imageViewAvatar != null) {
					// The circular avatar options are shared by all rows. A bitmap returned at
					// once is shown directly; otherwise the default round avatar shows until the
					// callback fills it in.
					Bitmap bitmap  = AppInfo.getImageLoader().load(url, imageOptions, new ImageLoadCallback2(this, v, itemView.imageViewAvatar));
					if (bitmap != null) {
						itemView.imageViewAvatar.setImageBitmap(bitmap);
					} else {
						itemView.imageViewAvatar.setImageResource(R.drawable.avatar_round_default);
					}
					String userId = null;
					if (o != null) {
						if (o instanceof Message2) {
							Message2 message = (Message2) o;
							if (message.isSenderKnown()) {
								userId = AccountManager.loadAccount().userId;
							} else {
								userId = message.userId;
							}
						} else if (o instanceof Notice) {
							Notice notice = (Notice) o;
							userId = notice.userId;
						}
					}
					// add click listener
					itemView.imageViewAvatar.setOnClickListener(new UrlClickListener(this, userId));
				}
			}
		}
		
		switch (viewType) {
		case 0: // text send
		{
			// message send state
			if (o instanceof Message2) {
				Message2 message = (Message2) o;
				updateMessageSendState(message.messageStatus, itemView);
			} else if (o instanceof Notice) {
				Notice notice = (Notice) o;
				updateMessageSendState(notice.getSendStatus(), itemView);
			}
			
			loadText(o, itemView);
		}
			break;
		case 1: // image send
		{
			Message2 message = (Message2) o;
			updateMessageSendState(message.messageStatus, itemView);
			
			// While the status is 4 the row shows the upload progress stored by updateProgress.
			if (message.messageStatus == 4) {
				UploadState extraState = getOrCreateExtraState(message);
				if (extraState != null) {
					itemView.setProgress(extraState.progress);
				}
			}
			loadImage(message, itemView);
		}
			break;
		case 2:	// voice send
		case 5:	// voice receive
		{	
			Message2 message = (Message2) o;
			String audioUrl = message.getAudioUrl();
			
			TextView textView = itemView.textViewVoiceDuration;
			// A stored positive duration wins; otherwise an absolute local path is read for its
			// length. For a remote URL without a duration the label is not changed here.
			long duration = message.getAudioDuration();
			if (duration > 0) {
				textView.setText(ChatActivity.formatDuration(duration));
			} else if (FileUtil.isAbsolutePath(audioUrl)) {
				boolean file = (audioUrl == null) ? false : new File(audioUrl).exists();
				if (file) {
					duration = CAFiLBCPlayer.getTotalTime(audioUrl);
					if (duration <= 0) {
						textView.setText(R.string.failed_to_read_file);
					} else {
						textView.setText(ChatActivity.formatDuration(duration));
					}
				} else {
					Log.e(TAG, "loadVoice: fatal error, failed to get voice duration");
					textView.setText("");
				}
			}
			// Bubble width is the duration divided by 60000, so 30000 gives 0.5; a duration of
			// zero or less gives a width of zero or less.
			float width = duration * 1.0f / 60000.0f;
			itemView.setVoiceLength(width);
			
			// Local files show the send status. Remote audio is requested from the downloader,
			// which returns a path if the file is already downloaded and null while it downloads;
			// the AdapterRefreshListener redraws the list when the download finishes, so this
			// branch runs again and gets the path.
			if (FileUtil.isAbsolutePath(audioUrl)) {
				updateMessageSendState(message.messageStatus, itemView);
			} else {
				audioUrl = AppInfo.getFileDownloader().requestDownload(audioUrl, new AdapterRefreshListener(this));
				if (audioUrl == null) {
					itemView.showLoading();
					Log.v(TAG, "loadVoice: in downloading");
				} else {
					itemView.hideLoading();
					Log.v(TAG, "loadVoice: already downloaded to " + audioUrl);
				}
			}
			
			UploadState extraState = getOrCreateExtraState(message);
			if (extraState != null) {
				final boolean b = extraState.finished;
				if (b) {
					itemView.startVoiceAnimation();
				} else {
					itemView.stopVoiceAnimation();
				}
			} else {
				Log.e(TAG, "loadVoice: fatal error, null extraState");
			}
			
			// Clicks are wired only once a playable path exists.
			if (audioUrl != null) {
				itemView.layoutContent.setOnClickListener(new VoiceClickListener(this, message, audioUrl));
			}
		}
			break;
		case 3: // text receive
		{
			itemView.hideLoading();
			loadText(o, itemView);
		}
			break;
		case 4: // image receive
		{
			Message2 message = (Message2) o;
			
			itemView.hideLoading();
			loadImage(message, itemView);
		}
			break;
		case 6: // quest location
		{
			final Notice notice = (Notice) o;
			itemView.hideLoading();
			itemView.textViewName.setText(UserDao.getNoteOrNick(notice.userId));
			String msg = notice.getMessage();
			// check whether msg is available
			if (msg != null && msg.trim().length() > 0) {
				itemView.textViewMessage.setVisibility(View.VISIBLE);
				itemView.textViewMessage.setText(msg);
			} else {
				itemView.textViewMessage.setVisibility(View.GONE);
			}
			
			// Action 1 shows how long location access stays allowed (0 not allowed, -1 unlimited,
			// else the seconds formatted), 0 shows the ignored state, and any other value shows
			// the accept and ignore buttons.
			int action = notice.getAction();
			if (action == 1) { // agree
				User user = UserDao.getUser(notice.userId);
				if (user == null) {
					Log.e(TAG, "loadLocationRequest: fatal error, failed to get user with id " + notice.userId);
					itemView.hideLocationActions();
				} else {
					long remain = user.getRemainingAllow();
					Log.v(TAG, "loadLocationRequest: " + remain);
					final String time = remain == 0 ? context.getString(R.string.not_allowed) : (remain == -1 ? context.getString(R.string.txt_unlimited) : formatDuration(remain));
					itemView.showOpenTime(time);
				}
			} else if (action == 0) { // ignore
				itemView.showIgnored();
			} else {
				itemView.showLocationAction();
			}
			
			// One listener serves both buttons and is attached only while the action layout is
			// visible.
			if (itemView.layoutAction.getVisibility() == View.VISIBLE) {
				ActionClickListener l = new ActionClickListener(this, itemView, notice);
				itemView.layoutIgnore.setOnClickListener(l);
				itemView.layoutAccept.setOnClickListener(l);
			}
		}
			break;
		case 7: // reply location
		{
			final Notice notice = (Notice) o;
			
			itemView.hideLoading();
			itemView.textViewName.setText(UserDao.getNoteOrNick(notice.userId));
			User user = UserDao.getUser(notice.userId);
			if (user != null) {
				// Same encoding as the request row: 0 means not allowed, -1 unlimited, anything
				// else is a formatted span.
				long remain = user.getRemainingBlock();
				if (remain == 0) {
					itemView.textViewOpenTime.setText(R.string.not_allowed);
				} else if (remain == -1) {
					itemView.textViewOpenTime.setText(R.string.txt_unlimited);
				} else {
					itemView.textViewOpenTime.setText(formatDuration(remain));
				}
			} else {
				itemView.textViewOpenTime.setText("");
			}
			
			itemView.layoutContent.setOnClickListener(new ItemClickListener(this, notice));
		}
			break;
		}
		
		return v;
	}

	/**
	 * Message item clicked
	 * @param message
	 */
	public abstract void onMessageClicked(Message2 message);
	
	/**
	 * avatar is clicked
	 * @param userId
	 */
	public abstract void onAvatarClicked(String userId);
	
	/**
	 * Called by VoiceClickListener with the message, the audio path resolved when the row was
	 * bound, and the tapped view.
	 */
	public abstract void onVoiceClicked(Message2 voiceMessage, String audioUrl, View clickedView);
	
}
