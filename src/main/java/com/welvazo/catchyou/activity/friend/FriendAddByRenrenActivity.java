/*
 * Loads the user's Renren friends, sends their uids to the server for matching, and turns the
 * matches into list items. onCreate sets the search type and, if binding info is present, starts
 * RenrenApi.loadFriends with a subscriber. friendsResult must already hold the loaded result when
 * onRenrenFriendsLoaded runs. That method then fills matchedFriendsMap and calls submitSearch.
 * loadResults later joins the server's matchResult with that map, so both fields must be set
 * before it can build anything.
 */
package com.welvazo.catchyou.activity.friend;

import android.os.Bundle;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.friend.adapter.FriendItem;
import com.welvazo.sdk.util.ActivityNavigator;
import com.welvazo.sdk.util.ToastUtils;
import com.welvazo.social.renren.RenrenApi;
import com.welvazo.social.renren.model.RenrenFriend;
import com.welvazo.social.renren.model.RenrenFriendsResult;
import com.welvazo.uisdk.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FriendAddByRenrenActivity extends FriendAddByBaseActivity {
    /**
     * Holds the loaded friends. While it is null, both onRenrenFriendsLoaded and loadResults show
     * the load-failure toast.
     */
    RenrenFriendsResult friendsResult = null;
    /**
     * Maps each submitted Renren uid to its RenrenFriend, so a matched uid in loadResults can be
     * turned back into name and avatar.
     */
    HashMap matchedFriendsMap = null;

    static void showReloginDialog(FriendAddByRenrenActivity activity) {
        // The title and message come from the two setters below. Only the listener is given here.
        ConfirmDialog dialog = new ConfirmDialog(activity, -1, -1, new FriendAddByRenrenRetryListener(activity));
        dialog.setTitle(R.string.friend_add_by_renren_login_to_renren_again_or_not);
        dialog.setMessage(R.string.friend_add_by_renren_msg_on_login_to_renren_again);
        dialog.show();
    }

    static void onRenrenFriendsLoaded(FriendAddByRenrenActivity activity) {
        // A null result or a null friend list counts as a load failure. An empty list gets its own
        // no-friends toast.
        if (activity.friendsResult != null && activity.friendsResult.getFriends() != null) {
            if (activity.friendsResult.getFriends().size() != 0) {
                activity.loader.show(R.string.friend_add_by_base_getting_match_result_from_server);
                ArrayList list = activity.friendsResult.getFriends();
                int size = list.size();
                activity.matchedFriendsMap = new HashMap(size);
                ArrayList ids = new ArrayList(size);
                // Entries that are null or have a null uid are skipped. If every entry is skipped,
                // an empty id list is still submitted. A uid that appears twice is added to ids
                // twice, while the map keeps the later friend.
                for (RenrenFriend renrenFriend : (ArrayList<RenrenFriend>) list) {
                    if (renrenFriend != null && renrenFriend.uid != null) {
                        String id = renrenFriend.uid;
                        ids.add(id);
                        activity.matchedFriendsMap.put(id, renrenFriend);
                    }
                }
                activity.submitSearch(ids, activity.searchType);
                return;
            }
            activity.hideProgress();
            ToastUtils.showToast(R.string.friend_add_by_renren_no_renren_friend);
        } else {
            activity.hideProgress();
            ToastUtils.showToast(R.string.friend_add_by_renren_failed_to_get_renren_friends);
        }
    }

    static void finishWithResult(FriendAddByRenrenActivity activity) {
        // Sets this activity's fixed result code for the caller, then finishes with the
        // navigator's transition.
        activity.setResult(293645185);
        ActivityNavigator.finishWithTransition(activity);
    }

    @Override
    protected final void loadResults() {
        // Example: uids a, b and c are submitted and matches holds a→u1 and c→u2. Then b yields
        // nothing, and c yields nothing when isUnboundUser(u2) is false, which leaves one item for
        // a.
        if (friendsResult != null && matchedFriendsMap != null) {
            int l = matchResult.matches.size();
            ArrayList friends = new ArrayList(l);
            Iterator i = matchResult.matches.entrySet().iterator();
            while (i.hasNext()) {
                Map.Entry entry = (Map.Entry) i.next();
                String key = (String) entry.getKey();
                String userId = (String) entry.getValue();

                RenrenFriend renrenFriend = (RenrenFriend) matchedFriendsMap.get(key);
                // Skips server keys that were never submitted, and users that isUnboundUser
                // rejects.
                if (renrenFriend != null && isUnboundUser(userId)) {
                    FriendItem item = new FriendItem();
                    item.name = renrenFriend.name;
                    item.avatarUrl = renrenFriend.avatarUrl;
                    item.userId = userId;
                    // accountId keeps the Renren uid, while userId keeps the app user id the
                    // server matched it to.
                    item.accountId = key;
                    item.searchType = searchType;
                    item.source = renrenFriend;
                    friends.add(item);
                }
            }

            adapter.setItems(friends);
            hideProgress();
        } else {
            ToastUtils.showToast(R.string.friend_add_by_renren_failed_to_get_renren_friends);
            hideProgress();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The search type is set before loading, because submitSearch and each FriendItem read
        // searchType.
        setSearchType(4);
        setTitle(R.string.friend_add_by_renren_title);

        // Without binding info, only a toast is shown. The loader is never started and no friends
        // are requested.
        if (AccountManager.checkBindInfo() > 0) {
            loader.show(R.string.friend_add_by_renren_getting_renren_frineds);
            RenrenApi.instance.loadFriends(new FriendAddByRenrenSubscriber(this));
        } else {
            ToastUtils.showToast(R.string.friend_add_by_renren_msg_on_renren_not_bound);
        }
    }
}
