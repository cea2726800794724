/*
 * Builds the rows of the conversation list, turning each GroupNotice into a row with an avatar,
 * name, preview, unread badge and time. createDataView inflates or reuses a row and caches its
 * views in a ChatItemHolder. It then fills the row and attaches an ItemClickListener;
 * MessageListItemView rows also get state and delete listeners. fillEmptyView picks the empty-list
 * text from the search state of the list given to setListView. voicePlayer is shared with
 * ItemClickListener, and deleteConversation removes a row and refreshes.
 */
package com.welvazo.catchyou.activity.message.chat;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.message.view.CatchyouTextView;
import com.welvazo.catchyou.model.GroupNotice;
import com.welvazo.catchyou.model.User;
import com.welvazo.catchyou.util.ServerTime;
import com.welvazo.catchyou.util.WebImageUtil;
import com.welvazo.catchyou.view.AbsGlideView;
import com.welvazo.catchyou.view.MessageListItemView;
import com.welvazo.sdk.push.EmptyAwareAdapter;
import com.welvazo.sdk.util.ResourceUtil;
import com.welvazo.uisdk.view.WebImageView;
import com.welvazo.uisdk.view.freshandfooter.PullFreshSearchListView;

public final class MessageAdapter extends EmptyAwareAdapter {
    private Context context = null;
    PullFreshSearchListView listView = null;
    /**
     * Set from outside; when non-null and expanded, ItemClickListener collapses it instead of
     * navigating, and stopVoicePlayer collapses it on request.
     */
    public AbsGlideView voicePlayer = null;

    public MessageAdapter(Activity activity) {
        super(activity);
        this.context = activity;
    }

    @Override
    public final View createDataView(int position, View convertView) {
        GroupNotice t = (GroupNotice) getItem(position);
        ChatItemHolder holder;
        // A null convertView means there is no row to recycle, so one is inflated and its views
        // are looked up once; a recycled row brings its holder back through its tag.
        if (convertView == null) {
            Log.v("MessageAdapter", "getViewNormal: failed to reuse");
            convertView = View.inflate(this.context, R.layout.item_message_listview, null);
            holder = new ChatItemHolder();
            holder.avatar = (WebImageView) convertView.findViewById(R.id.imageViewAvatar);
            holder.countText = (TextView) convertView.findViewById(R.id.textViewMessageCount);
            holder.nameText = (TextView) convertView.findViewById(R.id.textViewMessageName);
            holder.descText = (TextView) convertView.findViewById(R.id.textViewMessageDesc);
            holder.timeText = (TextView) convertView.findViewById(R.id.textViewTime);
            holder.avatarBase = (ImageView) convertView.findViewById(R.id.imageViewAvatarBase);
            convertView.setTag(holder);
            if (holder.descText instanceof CatchyouTextView) {
                ((CatchyouTextView) holder.descText).releaseHandler();
            }
        } else {
            holder = (ChatItemHolder) convertView.getTag();
        }
        // Binding is skipped when the item or holder is null, but the row is still returned.
        if (!(t == null || holder == null)) {
            String url = null;
            int id = -1;
            // Visibility is set again on every bind because a recycled row keeps the state of its
            // previous item; avatarBase stays visible only for group messages.
            holder.avatarBase.setVisibility(View.VISIBLE);
            if (!t.isGroupMessage()) {
                holder.avatarBase.setVisibility(View.INVISIBLE);
            }
            // An unread count of 0 hides the badge; unread 3 shows the badge with the text 3.
            if (t.unread == 0) {
                holder.countText.setVisibility(View.GONE);
            } else {
                holder.countText.setVisibility(View.VISIBLE);
                holder.countText.setText(String.valueOf(t.unread));
            }
            TextView textView = holder.nameText;
            // Notice rows get a fixed label per noticeMainType, and type 2 gets a label plus
            // userId. Group messages get the user's display name, or a label plus userId when
            // getUser is null. Private messages get a label plus groupId. This initial label
            // remains when none of these applies.
            String typeName = "这是一条穿越的消息";
            if (t.isMainType()) {
                switch (t.noticeMainType) {
                    case 1:
                        typeName = "好友申请";
                        break;
                    case 2:
                        typeName = "个人" + t.userId;
                        break;
                    case 3:
                        typeName = "地标推荐";
                        break;
                    case 4:
                        typeName = "附近提醒";
                        break;
                    case 5:
                        typeName = "捉友助手";
                        break;
                    default:
                        typeName = "未知通知";
                        break;
                }
            } else if (t.isGroupMessage()) {
                User user = t.getUser();
                if (user == null) {
                    typeName = "用户" + t.userId;
                } else {
                    typeName = user.getDisplayName();
                }
            } else if (t.isPrivateMessage()) {
                typeName = "群组IM" + t.groupId;
            }
            textView.setText(typeName);
            // CatchyouTextView receives the preview through setContentText; any other TextView
            // receives it through setText.
            if (holder.descText instanceof CatchyouTextView) {
                ((CatchyouTextView) holder.descText).setContentText(t.show);
            } else {
                holder.descText.setText(t.show);
            }
            // Only group messages with a known user produce an avatar URL; notice and
            // private-message rows go on with url null.
            if (!t.isMainType()) {
                if (t.isGroupMessage()) {
                    User user2 = t.getUser();
                    if (user2 != null) {
                        url = user2.getAvatarUrl();
                    }
                } else if (t.isPrivateMessage()) {
                }
            }
            // Without a URL a drawable is chosen: notice types 1, 3, 4 and 5 each get their own
            // icon, while type 2, unknown types and every non-notice row get the default round
            // avatar.
            if (url == null) {
                if (t.isMainType()) {
                    switch (t.noticeMainType) {
                        case 1:
                            id = R.drawable.icon_notice_friend_request;
                            break;
                        case 2:
                        default:
                            id = R.drawable.avatar_round_default;
                            break;
                        case 3:
                            id = R.drawable.icon_notice_location_remind;
                            break;
                        case 4:
                            id = R.drawable.icon_notice_location_notice;
                            break;
                        case 5:
                            id = R.drawable.icon_notice_system_notice;
                            break;
                    }
                } else {
                    id = R.drawable.avatar_round_default;
                }
                holder.avatar.setImageResource(id);
            } else {
                WebImageUtil.load(url, holder.avatar);
            }
            // The timestamp goes through ServerTime.formatMinutes to become the row's time label.
            holder.timeText.setText(ServerTime.formatMinutes(t.timestamp));
        }
        // Listeners are created again on every bind so that a recycled row acts on its current
        // item, not on the one it showed before.
        if (!(t == null || convertView == null)) {
            convertView.setOnClickListener(new ItemClickListener(this, t));
            if (convertView instanceof MessageListItemView) {
                MessageListItemView messageListItemView = (MessageListItemView) convertView;
                messageListItemView.setStateListener(new ItemViewAttachListener(this, messageListItemView));
                messageListItemView.setListener(new DeleteConversationTask(this, t));
                // resetState runs on every bind, after the new listeners are in place, so a reused
                // item view starts from its reset state.
                messageListItemView.resetState();
            }
        }
        return convertView;
    }

    @Override
    public final View fillEmptyView(TextView emptyView) {
        // Without a list view the plain no-message text is used. An active search shows empty
        // text. A shown but inactive search shows the no-result text formatted with getEmptyData,
        // or empty text when that is null or empty.
        if (this.listView != null) {
            if (this.listView.isSearchActive()) {
                emptyView.setText("");
                return emptyView;
            } else if (this.listView.isSearchShown()) {
                String dataName = getEmptyData();
                if (dataName == null || dataName.length() <= 0) {
                    emptyView.setText("");
                } else {
                    emptyView.setText(ResourceUtil.getFormattedResource(R.string.message_search_no_result, dataName));
                }
                return emptyView;
            }
        }
        emptyView.setText(R.string.message_no_message);
        return emptyView;
    }

    public final void stopVoicePlayer() {
        if (this.voicePlayer != null) {
            this.voicePlayer.collapse();
        }
    }

    /**
     * Takes the deleted conversation's row out of the list.
     */
    final void deleteConversation(GroupNotice notice) {
        // A null items list or a notice that is not in it changes nothing and skips the refresh.
        if (this.items != null && this.items.remove(notice)) {
            notifyDataSetChanged();
        }
    }

    /**
     * Until this is called, fillEmptyView ignores search state and always shows the no-message
     * text.
     */
    public final void setListView(PullFreshSearchListView PullFreshSearchListView) {
        this.listView = PullFreshSearchListView;
    }
}
