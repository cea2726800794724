/*
 * Starts a refresh when the friend-request list is pulled. It posts a TimestampRequest to
 * notice/unread_friend_request and parses the reply with FriendRequestParser.
 * FriendRequestRefreshCallback then ends the refresh.
 */
package com.welvazo.catchyou.activity.message;

import com.welvazo.catchyou.api.RequestHelper;
import com.welvazo.catchyou.notice.parser.FriendRequestParser;
import com.welvazo.catchyou.notice.parser.TimestampRequest;
import com.welvazo.uisdk.view.freshandfooter.RefreshListener;

final class FriendRequestRefreshListener implements RefreshListener {
  final FriendRequestActivity activity;

  FriendRequestRefreshListener(FriendRequestActivity friendRequestActivity) {
    this.activity = friendRequestActivity;
  }

  @Override
  public final void onRefresh() {
    RequestHelper.request("notice/unread_friend_request", new TimestampRequest(), new FriendRequestRefreshCallback(this), new FriendRequestParser());
  }
}
