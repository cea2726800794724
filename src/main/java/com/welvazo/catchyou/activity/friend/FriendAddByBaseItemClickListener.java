/*
 * Turns a tap on a search-result row into a call to FriendAddByBaseActivity.onUserClicked, passing
 * the item held by the row's view holder.
 */
package com.welvazo.catchyou.activity.friend;

import android.view.View;
import android.widget.AdapterView;

import com.welvazo.catchyou.activity.friend.adapter.FriendAddByWeiboViewHolder;

/**
 * 搜索结果条目点击监听器
 */
final class FriendAddByBaseItemClickListener implements AdapterView.OnItemClickListener {

    final FriendAddByBaseActivity activity;

    FriendAddByBaseItemClickListener(FriendAddByBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object tag = view.getTag();

        // A row whose tag is missing or is not a FriendAddByWeiboViewHolder is ignored, and
        // onUserClicked is not called for it.
        if (tag == null || !(tag instanceof FriendAddByWeiboViewHolder)) {
            return;
        }

        FriendAddByWeiboViewHolder holder = (FriendAddByWeiboViewHolder) tag;
        activity.onUserClicked(holder.item);
    }
}
