/*
 * Builds and binds the rows of a friends list on top of EmptyAwareAdapter, and fills the text
 * shown when the list is empty. createDataView inflates a row once, caches its widgets in a
 * FriendViewHolder stored as the view's tag, hides every optional section, and lets createListener
 * adjust the fresh row. On each call it then points the holder at the User for that position and
 * hands the holder to bindListener. fillEmptyView picks its message from the state of the attached
 * SearchView.
 */
package com.welvazo.catchyou.activity.my.friends;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.model.User;
import com.welvazo.catchyou.util.WebImageUtil;
import com.welvazo.catchyou.view.SettingSimpleTextItemView;
import com.welvazo.catchyou.view.SettingSwitchItemView;
import com.welvazo.sdk.ContextHolder;
import com.welvazo.sdk.callback.Filter;
import com.welvazo.sdk.push.EmptyAwareAdapter;
import com.welvazo.sdk.util.ResourceUtil;
import com.welvazo.sdk.util.ViewUtil;
import com.welvazo.uisdk.view.MyToggleButton;
import com.welvazo.uisdk.view.SearchView;
import com.welvazo.uisdk.view.WebImageView;

public final class FriendListAdapter
  extends EmptyAwareAdapter
{
  /**
   * Read only when a row is inflated, so changing it affects newly created rows, not recycled
   * ones.
   */
  private int layoutResId = R.layout.activity_my_friends_base_adapter_item;
  Filter bindListener = null;
  SearchView searchView = null;
  Filter createListener = null;
  
  @Override
  public final View createDataView(int position, View convertView)
  {
    if (convertView == null) {
      convertView = ViewUtil.inflate(ContextHolder.appContext, this.layoutResId);
      FriendViewHolder holder = new FriendViewHolder();
      holder.titleLayout = ((LinearLayout)convertView.findViewById(R.id.linearLayoutTitle));
      holder.titleView = ((TextView)convertView.findViewById(R.id.textViewTitle));
      holder.avatarView = ((WebImageView)convertView.findViewById(R.id.imageViewAvatar));
      // The reset runs once per inflated row, before any URL is loaded into the avatar.
      WebImageUtil.reset(holder.avatarView);
      holder.nameView = ((TextView)convertView.findViewById(R.id.textViewName));
      holder.timeLayout = ((LinearLayout)convertView.findViewById(R.id.linearLayoutTime));
      holder.timeIcon = ((ImageView)convertView.findViewById(R.id.imageViewTime));
      holder.timeView = ((TextView)convertView.findViewById(R.id.textViewTime));
      holder.openToggle = ((MyToggleButton)convertView.findViewById(R.id.toggleButtonOpen));
      holder.selectIcon = ((ImageView)convertView.findViewById(R.id.imageViewSelect));
      holder.settingLayout = ((LinearLayout)convertView.findViewById(R.id.linearLayoutSetting));
      holder.openSwitchItem = ((SettingSwitchItemView)convertView.findViewById(R.id.settingSwitchItemViewOpen));
      holder.openTimeItem = ((SettingSimpleTextItemView)convertView.findViewById(R.id.settingSimpleTextItemViewOpenTime));
      // 8 is View.GONE, so every optional section starts hidden; createListener or bindListener
      // must make visible whichever sections a screen uses.
      holder.setTitleLayoutVisibility(8);
      holder.setTimeLayoutVisibility(8);
      holder.setOpenToggleVisibility(8);
      holder.setSelectIconVisibility(8);
      holder.setSettingLayoutVisibility(8);
      convertView.setTag(holder);
      // The holder is already set as the tag, so the listener receives the same object that later
      // binds use; this runs once per inflated row, not once per bind.
      if (this.createListener != null) {
        this.createListener.accept((FriendViewHolder)convertView.getTag());
      }
    }
    
    // A recycled view whose tag is missing or is not a FriendViewHolder is not reused; an empty
    // placeholder view is returned instead.
    Object holderObj = convertView.getTag();
    if (holderObj == null) {
      return ViewUtil.createEmptyView(ContextHolder.appContext);
    }
    if (!(holderObj instanceof FriendViewHolder)) {
      return ViewUtil.createEmptyView(ContextHolder.appContext);
    }
    
    FriendViewHolder holder = (FriendViewHolder)holderObj;
    holder.position = position;
    holder.userInfo = ((User)getItemAt(position));
    // Binding is delegated entirely to bindListener. Without a listener, or when getItemAt yields
    // no User, the row is cleared to no avatar and the placeholder name, even if a User exists.
    if ((holder.userInfo != null) && (this.bindListener != null))
    {
      this.bindListener.accept(holder);
    }
    else {
      holder.setAvatarUrl(null);
      holder.setName(null);
    }
    
    return convertView;
  }
  
  @Override
  public final View fillEmptyView(TextView textView) {
    // Example: with the search expanded and the query "bob", the formatted no-result message
    // contains "bob". An expanded search with an empty query, or a search still animating, gives
    // empty text. A collapsed search or no SearchView gives the no-users message.
    if (this.searchView != null) {
      if (this.searchView.isAnimating()) {
        textView.setText("");
      }
      else if (this.searchView.isExpanded()) {
        String keyword = this.searchView.getQueryText();
        if ((keyword == null) || (keyword.length() <= 0)) {
          textView.setText("");
        }
        else
          textView.setText(ResourceUtil.getFormattedResource(R.string.my_friends_search_no_result, new Object[] { keyword }));
      }
      else { textView.setText(R.string.my_friends__no_users);
      }
    }
    else {
      textView.setText(R.string.my_friends__no_users);
    }
    return textView;
  }
  
  /**
   * Restores the default row layout; rows already inflated keep the layout they were created with.
   */
  public final void resetItemLayout() {
    this.layoutResId = R.layout.activity_my_friends_base_adapter_item;
  }
  
  public final void setBindListener(Filter bindListener) {
    this.bindListener = bindListener;
  }
  
  public final void setSearchView(SearchView searchView) {
    this.searchView = searchView;
  }
  
  public final void setCreateListener(Filter createListener) {
    this.createListener = createListener;
  }
}
