/*
 * Routes a tap on a conversation row of MessageAdapter. An expanded voice player takes the tap
 * first and is collapsed. Otherwise a group-message row opens its chat, and a notice row opens the
 * activity for its noticeMainType. A private-message row does nothing.
 */
package com.welvazo.catchyou.activity.message.chat;

import android.util.Log;
import android.view.View;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.message.CatchyouAssistantActivity;
import com.welvazo.catchyou.activity.message.FriendRequestActivity;
import com.welvazo.catchyou.activity.message.LocationNoticeActivity;
import com.welvazo.catchyou.activity.message.LocationRecommendActivity;
import com.welvazo.catchyou.model.GroupNotice;
import com.welvazo.catchyou.util.Navigator;
import com.welvazo.sdk.util.ActivityNavigator;
import com.welvazo.sdk.util.ToastUtils;

final class ItemClickListener implements View.OnClickListener {
    private final GroupNotice item;
    final MessageAdapter adapter;

    ItemClickListener(MessageAdapter adapter, GroupNotice item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        Log.v("MessageAdapter", "onClick: " + view);
        // Collapsing the player consumes the tap, so no navigation happens while audio is
        // expanded; a second tap is needed.
        if (adapter.voicePlayer != null && adapter.voicePlayer.isExpanded()) {
            adapter.voicePlayer.collapse();
        } else if (this.item.isGroupMessage()) {
            Navigator.openChatById(adapter.activity, this.item.userId);
        } else if (!this.item.isPrivateMessage()) {
            // Type 2 has no case and falls to default, which shows the invalid-user toast; for
            // example noticeMainType 3 opens LocationRecommendActivity.
            switch (this.item.noticeMainType) {
                case 1:
                    ActivityNavigator.startActivity(adapter.activity, FriendRequestActivity.class);
                    return;
                case 3:
                    ActivityNavigator.startActivity(adapter.activity, LocationRecommendActivity.class);
                    return;
                case 4:
                    ActivityNavigator.startActivity(adapter.activity, LocationNoticeActivity.class);
                    return;
                case 5:
                    ActivityNavigator.startActivity(adapter.activity, CatchyouAssistantActivity.class);
                    return;
                default:
                    ToastUtils.showToast((int) R.string.invalid_user);
                    return;
            }
        }
    }
}
