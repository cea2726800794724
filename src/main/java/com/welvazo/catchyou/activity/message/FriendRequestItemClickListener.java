/*
 * Opens a profile when a friend-request row is tapped. The notice is looked up after subtracting
 * the list's header count. Type 65537 opens the profile from the notice itself, 65538 and 65539
 * open it by userId, and other types do nothing.
 */
package com.welvazo.catchyou.activity.message;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.welvazo.catchyou.model.Notice;
import com.welvazo.catchyou.util.Navigator;

final class FriendRequestItemClickListener implements AdapterView.OnItemClickListener {
  final FriendRequestActivity activity;

  FriendRequestItemClickListener(FriendRequestActivity friendRequestActivity) {
    this.activity = friendRequestActivity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    Log.v("NaviBarMapActivity", new StringBuilder().append("onItemClick: ").append(position).toString());
    // The list position counts header views but the adapter does not. Example: with one header,
    // tapping list position 3 reads adapter item 2.
    Notice notice = (Notice)this.activity.requestAdapter.getItem(position - this.activity.listView.getHeaderViewsCount());
    switch (notice.type) {
    default:
      break;
    case 65537:
      Navigator.openProfile(this.activity, notice);
      Log.i("NaviBarMapActivity", new StringBuilder().append("onItemClick: ").append(notice).toString());
      break;
    case 65538:
    case 65539:
      Navigator.openProfileById(this.activity, notice.userId);
    }
  }
}
