/*
 * Fetches the user's Weibo friends, sends their ids to the server for matching, and shows the
 * matched, unbound users as list items. onCreate checks credentials and calls
 * ResultDispatcher.fetchBilateral with the stored Weibo credential and a handler. weiboFriends
 * must hold the fetched list before onWeiboFriendsLoaded runs. That method builds
 * matchedFriendsMap and calls submitSearch. loadResults then joins matchResult with that map to
 * fill the adapter.
 */
package com.welvazo.catchyou.activity.friend;

import android.os.Bundle;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.friend.adapter.FriendItem;
import com.welvazo.sdk.util.ActivityNavigator;
import com.welvazo.sdk.util.ToastUtils;
import com.welvazo.weibo.WeiboSession;
import com.welvazo.friends.ResultDispatcher;
import com.welvazo.social.weibo.model.WeiboFriend;
import com.welvazo.uisdk.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FriendAddByWeiboActivity extends FriendAddByBaseActivity {
    /**
     * The fetched friends list. A null value makes both the load step and loadResults report
     * failure.
     */
    ArrayList weiboFriends = null;
    /**
     * Maps each submitted Weibo id to its WeiboFriend, so matched ids can be turned back into
     * display data.
     */
    HashMap matchedFriendsMap = null;

    /**
     * A null list shows the load-failure toast and an empty list the no-friends toast. Both hide
     * progress, and only a non-empty list reaches submitSearch.
     */
    static void onWeiboFriendsLoaded(FriendAddByWeiboActivity activity) {
        if (activity.weiboFriends == null) {
            activity.hideProgress();
            ToastUtils.showToast(R.string.friend_add_by_weibo_faile_to_get_weibo_friends);
        } else {
            if (activity.weiboFriends.size() != 0) {
                activity.loader.show(R.string.friend_add_by_base_getting_match_result_from_server);
                int size = activity.weiboFriends.size();
                activity.matchedFriendsMap = new HashMap(size);
                ArrayList ids = new ArrayList(size);
                // Null friends and friends with a null id are skipped. A repeated id goes into ids
                // twice, while the map keeps the later friend.
                for (WeiboFriend weiboFriend : (ArrayList<WeiboFriend>) activity.weiboFriends) {
                    if (weiboFriend != null && weiboFriend.getId() != null) {
                        String id = weiboFriend.getId();
                        ids.add(id);
                        activity.matchedFriendsMap.put(id, weiboFriend);
                    }
                }
                activity.submitSearch(ids, activity.searchType);
                return;
            }
            activity.hideProgress();
            ToastUtils.showToast(R.string.friend_add_by_weibo_no_weibo_friend);
        }
    }

    static void showReloginDialog(FriendAddByWeiboActivity activity) {
        // The title and message are set through the setters below rather than the constructor.
        ConfirmDialog dialog = new ConfirmDialog(activity, -1, -1, new FriendAddByWeiboListener(activity));
        dialog.setTitle(R.string.friend_add_by_weibo_login_to_weibo_again_or_not);
        dialog.setMessage(R.string.friend_add_by_weibo_msg_on_login_to_weibo_again);
        dialog.show();
    }

    static void finishWithResult(FriendAddByWeiboActivity activity) {
        // Sets this activity's fixed result code for the caller, then finishes with the
        // navigator's transition.
        activity.setResult(348222365);
        ActivityNavigator.finishWithTransition(activity);
    }

    @Override
    protected final void loadResults() {
        // Both fields must be set, meaning the friends were fetched and submitted. Otherwise the
        // failure toast is shown and progress is hidden.
        if (weiboFriends != null && matchedFriendsMap != null) {
            int l = matchResult.matches.size();
            ArrayList friends = new ArrayList(l);
            Iterator iterator = matchResult.matches.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String key = (String) entry.getKey();
                String userId = (String) entry.getValue();

                // Example: matches holds x→u1 and y→u2, but only x was submitted. Then only x can
                // become an item, and only if isUnboundUser(u1) is true.
                WeiboFriend weiboFriend = (WeiboFriend) matchedFriendsMap.get(key);
                if (weiboFriend != null && isUnboundUser(userId)) {
                    FriendItem item = new FriendItem();
                    item.name = weiboFriend.getName();
                    item.avatarUrl = weiboFriend.getAvatarUrl();
                    item.userId = userId;
                    // accountId keeps the Weibo id and userId keeps the matched app user id, so
                    // the item carries both sides of the match.
                    item.accountId = key;
                    item.searchType = searchType;
                    item.source = weiboFriend;
                    friends.add(item);
                }
            }

            adapter.setItems(friends);
            hideProgress();
        } else {
            ToastUtils.showToast(R.string.friend_add_by_weibo_faile_to_get_weibo_friends);
            hideProgress();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The search type must be set before fetching, because submitSearch and each built item
        // read searchType.
        setSearchType(2);
        setTitle(R.string.friend_add_by_weibo_title);

        // Without credentials, only a toast is shown. Nothing is fetched and the loader stays
        // hidden.
        if (AccountManager.checkCredentials() > 0) {
            loader.show(R.string.friend_add_by_weibo_getting_weibo_friends);
            ResultDispatcher.fetchBilateral(WeiboSession.loadCredential(), new FriendAddByWeiboHandler(this));
        } else {
            ToastUtils.showToast(R.string.friend_add_by_weibo_msg_on_weibo_not_bound);
        }
    }
}
