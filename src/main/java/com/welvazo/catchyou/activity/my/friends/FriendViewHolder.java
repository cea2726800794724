/*
 * Holds the widgets of one friend row together with the position and User it is currently bound
 * to. Each widget update is wrapped in a null check, so rows whose layout lacks a widget can still
 * be driven through the same calls. updateFromUserInfo pushes the bound User's avatar URL and
 * display name into the row.
 */
package com.welvazo.catchyou.activity.my.friends;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvazo.catchyou.model.User;
import com.welvazo.catchyou.view.SettingSimpleTextItemView;
import com.welvazo.catchyou.view.SettingSwitchItemView;
import com.welvazo.uisdk.view.MyToggleButton;
import com.welvazo.uisdk.view.WebImageView;

public final class FriendViewHolder
{
  public LinearLayout titleLayout = null;
  public TextView titleView = null;
  public WebImageView avatarView = null;
  public TextView nameView = null;
  public LinearLayout timeLayout = null;
  public ImageView timeIcon = null;
  public TextView timeView = null;
  public MyToggleButton openToggle = null;
  public ImageView selectIcon = null;
  public LinearLayout settingLayout = null;
  public SettingSwitchItemView openSwitchItem = null;
  public SettingSimpleTextItemView openTimeItem = null;
  
  /**
   * Stays -1 until the adapter binds the holder to a position; the adapter overwrites it and
   * userInfo on every bind.
   */
  public int position = -1;
  public User userInfo = null;
  
  public final void setAvatarUrl(String avatarUrl) {
    if (this.avatarView != null) {
      this.avatarView.loadImage(avatarUrl);
    }
  }
  
  public final void setName(String name) {
    if (this.nameView != null) {
      // A null name shows a fixed placeholder text instead of leaving the previous row's name in a
      // recycled view.
      if (name == null) {
        this.nameView.setText("[无名]");
      }
      else
        this.nameView.setText(name);
    }
  }
  
  public final void setSelectIconSelected(boolean selected) {
    if (this.selectIcon != null) {
      this.selectIcon.setSelected(selected);
    }
  }
  
  public final void setTitleLayoutVisibility(int visibility) {
    if (this.titleLayout != null) {
      this.titleLayout.setVisibility(visibility);
    }
  }
  
  public final void setTimeLayoutVisibility(int visibility) {
    if (this.timeLayout != null) {
      this.timeLayout.setVisibility(visibility);
    }
  }
  
  public final void setTime(String time) {
    if (this.timeView != null) {
      // Null clears the text so a recycled row does not keep an old time.
      if (time == null) {
        this.timeView.setText("");
      }
      else
        this.timeView.setText(time);
    }
  }
  
  public final void setOpenToggleVisibility(int visibility) {
    if (this.openToggle != null) {
      this.openToggle.setVisibility(visibility);
    }
  }
  
  public final void setSelectIconVisibility(int visibility) {
    if (this.selectIcon != null) {
      this.selectIcon.setVisibility(visibility);
    }
  }
  
  public final void setSettingLayoutVisibility(int visibility) {
    if (this.settingLayout != null) {
      this.settingLayout.setVisibility(visibility);
    }
  }
  
  public final void updateFromUserInfo()
  {
    // With no User, the row is cleared the same way the adapter clears unbound rows.
    if (this.userInfo == null) {
      setAvatarUrl(null);
      setName(null);
    }
    else {
      setAvatarUrl(this.userInfo.getAvatarUrl());
      setName(this.userInfo.getDisplayName());
    }
  }
}
