/*
 * Runs on the main thread with a match result. It matches the result against the fragment's friend
 * set into data and dismisses the loading dialog. It then splits the people into three lists,
 * sorts each by name and refreshes the list. Null or empty data only shows a failure toast.
 */
package com.welvazo.catchyou.activity.friend.refactor;

import android.widget.Toast;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.api.match.MatchMapTask;
import com.welvazo.util.ListSorter;

import java.util.List;

final class UpdateFriendListRunnable implements Runnable {
	final FetchResultRunnable owner;
	private final MatchMapTask result;
	UpdateFriendListRunnable(FetchResultRunnable owner,MatchMapTask result){
		this.owner=owner;
		this.result=result;
	}

    @Override
    public void run() {
        owner.owner.fragment.data = owner.owner.fragment.matchFriends(result.matches,
                owner.owner.fragment.friendSet);
        owner.owner.fragment.getLoadingFragment().dismiss();
        // The dialog is already dismissed at this point, so it does not stay up when no friends
        // came back.
        if (owner.owner.fragment.data == null || owner.owner.fragment.data.isEmpty()) {
            Toast.makeText(owner.owner.fragment.getActivity(),
                    R.string.failed_to_fetch_social_friends, Toast.LENGTH_SHORT).show();
            return;
        }
        // The order of checks decides the bucket: an added person goes to alreadyFriends even if
        // they have a user id, a non-added person with an id goes to usingFriends, and anyone else
        // goes to notUsingFriends. The lists are appended to here, not cleared.
        for (FriendItem item : (List<FriendItem>) owner.owner.fragment.data) {
            if (item.added) {
                owner.owner.fragment.alreadyFriends.add(item);
            } else if (item.userId != null) {
                owner.owner.fragment.usingFriends.add(item);
            } else {
                owner.owner.fragment.notUsingFriends.add(item);
            }
        }
        ListSorter.sort(owner.owner.fragment.alreadyFriends, new AddedFriendsSortKey(this));
        ListSorter.sort(owner.owner.fragment.usingFriends, new InvitableFriendsSortKey(this));
        ListSorter.sort(owner.owner.fragment.notUsingFriends, new OtherFriendsSortKey(this));

        owner.owner.fragment
                .refreshList(true, true, 1);
    }
}
