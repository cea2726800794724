/*
 * List adapter for friend-request notices. Each row shows the sender's nick, avatar and a
 * minutes-formatted server time, then a description chosen by the notice type. getView inflates
 * item_friend_request_list only for a new row and caches its subviews in a FriendRequestViewHolder
 * kept as the view's tag. The items list starts null, and while it is null the adapter reports
 * zero rows.
 */
package com.welvazo.catchyou.activity.message;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.model.Notice;
import com.welvazo.catchyou.util.ServerTime;
import com.welvazo.catchyou.util.WebImageUtil;
import com.welvazo.uisdk.view.WebImageView;

import java.util.List;

final class FriendRequestAdapter extends BaseAdapter {
  final FriendRequestActivity activity;
  /**
   * Built from the context passed to the constructor, which may differ from the activity field.
   */
  LayoutInflater inflater = null;
  /**
   * Holds Notice objects, and getView casts each item to Notice.
   */
  List items = null;

  public FriendRequestAdapter(FriendRequestActivity friendRequestActivity, Context context) {
    this.activity = friendRequestActivity;
    this.inflater = LayoutInflater.from(context);
  }

  /**
   * Shows the matched-by icon for types 1, 2 and 4 and hides it for 0 or any other value.
   * Visibility is set to VISIBLE (0) first because a recycled row may have hidden it. For example,
   * matchType 3 falls to the default branch and ends GONE (8).
   */
  private static void setMatchIcon(ImageView imageView, int matchType) {
    imageView.setVisibility(0);
    switch (matchType) {
    case 0:
      imageView.setVisibility(8);
      break;
    case 1:
      imageView.setImageResource(R.drawable.icon_address_book);
      break;
    case 2:
      imageView.setImageResource(R.drawable.icon_weibo);
      break;
    case 4:
      imageView.setImageResource(R.drawable.icon_renren);
      break;
    default:
      imageView.setVisibility(8);
      break;
    }
  }

  @Override
  public final int getCount() {
    int i;
    // A null list counts as zero rows.
    if (this.items == null)
      i = 0;
    else
      i = this.items.size();
    return i;
  }

  @Override
  public final Object getItem(int position) {
    Object item;
    // A null list yields a null item, and a position outside the list throws from get.
    if (this.items == null)
      item = null;
    else
      item = this.items.get(position);
    return item;
  }

  @Override
  public final long getItemId(int position) {
    // The position serves as the id, so ids shift when the list changes.
    return position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    FriendRequestViewHolder holder;
    if (convertView == null) {
      // Inflating with a null parent means the list's layout parameters are not applied to the row
      // root.
      convertView = this.inflater.inflate(R.layout.item_friend_request_list, null);
      holder = new FriendRequestViewHolder(this);
      holder.timeView = ((TextView)convertView.findViewById(R.id.textViewTime));
      holder.avatarView = ((WebImageView)convertView.findViewById(R.id.imageViewAvatar));
      holder.nameView = ((TextView)convertView.findViewById(R.id.textViewUserName));
      holder.messageDescView = ((TextView)convertView.findViewById(R.id.textViewMessageDesc));
      holder.messageContentView = ((TextView)convertView.findViewById(R.id.textViewMessageContent));
      holder.messageContentLayout = convertView.findViewById(R.id.layoutMessageContent);
      holder.matchByIcon = ((ImageView)convertView.findViewById(R.id.imageViewMatchBy));
      convertView.setTag(holder);
      // The avatar view is reset when the row is first inflated.
      WebImageUtil.reset(holder.avatarView);
    } else {
      // A recycled row reuses the holder saved as its tag.
      holder = (FriendRequestViewHolder)convertView.getTag();
    }

    // The cast requires every item to be a Notice.
    Notice notice = (Notice)getItem(position);
    int type = notice.type;
    holder.nameView.setText(notice.nick);
    // Without an avatar the view is reset, so a recycled row does not keep the previous user's
    // image.
    if ((notice.avatar != null))
      holder.avatarView.loadImage(notice.avatar.getNormalUrl());
    else
      WebImageUtil.reset(holder.avatarView);
    holder.timeView.setText(ServerTime.formatMinutes(notice.timestamp));
    String str;

    // Any other type leaves the description, message area and icon as the recycled row last had
    // them.
    switch (type) {

    // Type 65538 hides the message area and icon. It shows the accepted string when action is 1,
    // and the ignored string for any other action.
    case 65538:
      holder.messageContentLayout.setVisibility(8);
      holder.matchByIcon.setVisibility(8);
      if (notice.getAction() == 1)
        holder.messageDescView.setText(R.string.your_friend_request_accepted);
      else {
        holder.messageDescView.setText(R.string.your_friend_request_ignored);
      }
      break;

    // Type 65537 shows the message area with the notice's message.
    case 65537:
      holder.messageContentLayout.setVisibility(0);
      str = notice.getMessage();
      // A null or empty message is replaced by the default_friend_request_msg string.
      if ((str == null) || (str.length() <= 0))
        str = this.activity.getString(R.string.default_friend_request_msg);
      holder.messageContentView.setText(str);
      holder.messageDescView.setText(R.string.friend_request_to_you);
      setMatchIcon(holder.matchByIcon, notice.getMatchBy());
      break;

    // Type 65539 shows the new_friend_in text and the match icon, with no message area.
    case 65539:
      holder.messageContentLayout.setVisibility(8);
      holder.messageDescView.setText(R.string.new_friend_in);
      setMatchIcon(holder.matchByIcon, notice.getMatchBy());
      break;
    }

    return convertView;
  }
}
