/*
 * Shared base for friend matching screens: a subclass gathers ids and calls submitSearch with its
 * search type, which sends them with a FriendAddByBaseMatchSubscriber. handleMatchResult takes a
 * MatchMapTask reply, loads the current friend ids, lets the subclass fill the adapter via
 * loadResults, and shows a summary of total matches and matches left out. The list is visible only
 * while the adapter has items, and onUserClicked opens a profile by an item's matchValue.
 */
package com.welvazo.catchyou.activity.friend;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.base.NaviBarActivity;
import com.welvazo.catchyou.activity.friend.adapter.FriendAddByWeiboAdapter;
import com.welvazo.catchyou.activity.friend.adapter.FriendItem;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.api.match.MatchIdsRequest;
import com.welvazo.catchyou.api.match.MatchMapTask;
import com.welvazo.catchyou.dao.UserDao;
import com.welvazo.catchyou.util.Navigator;
import com.welvazo.catchyou.view.UserListView;
import com.welvazo.sdk.util.ActivityNavigator;
import com.welvazo.sdk.util.ToastUtils;
import com.welvazo.uisdk.dialog.LoadingIndicator;
import com.welvazo.uisdk.view.SearchView;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * abstract class provide basic function to find friends according to different search type such as address
 * book and social media
 *
 */

public abstract class FriendAddByBaseActivity extends NaviBarActivity {

    View naviBarView;
    SearchView searchView;
    UserListView userList;

    /**
     * Picks the source name in the summary: 1, 2 and 4 each map to a string, and any other value
     * leaves it empty.
     */
    protected int searchType = 0;

    ListView listView = null;

    /**
     * Subclasses fill this adapter in loadResults, and its item count decides the list's
     * visibility.
     */
    FriendAddByWeiboAdapter adapter = new FriendAddByWeiboAdapter();

    protected LoadingIndicator loader = new LoadingIndicator(this);

    /**
     * Last server reply, read by subclasses in loadResults.
     */
    protected MatchMapTask matchResult = null;

    /**
     * Friend ids reloaded before each loadResults; while null, isUnboundUser accepts every
     * non-null id.
     */
    HashSet existingUserIds = null;

    /**
     * handle the match result returned by the server
     */
    static void handleMatchResult(FriendAddByBaseActivity activity, MatchMapTask result) {
        // The reply is stored even when null or empty.
        activity.matchResult = result;

        if (activity.matchResult != null && activity.matchResult.matches != null && activity.matchResult.matches.size() != 0) {
            // Friend ids are reloaded for every reply, so filtering uses the current friend list.
            activity.existingUserIds = UserDao.getFriendIds();
            activity.loadResults();

            int size = activity.matchResult.matches.size();
            int count = activity.adapter.getCount();

            // No item survived loadResults: the list is hidden and no summary is shown.
            if (count == 0) {
                activity.hideProgress();
                activity.listView.setVisibility(View.GONE);
            } else {
                // Matches that did not become items, e.g. 10 matches and 7 items give 3; the clamp
                // keeps it at 0 if the adapter holds more items than matches.
                int friendCount = size - count;
                if (friendCount < 0) {
                    friendCount = 0;
                }

                String source;
                switch (activity.searchType) {
                    case 1:
                        source = activity.getString(R.string.friend_add_by_base_contacts);
                        break;
                    case 2:
                        source = activity.getString(R.string.friend_add_by_base_sina_weibo);
                        break;
                    case 4:
                        source = activity.getString(R.string.friend_add_by_base_renren);
                        break;
                    default:
                        source = "";
                        break;
                }

                // The summary receives total matches, source name and left-out count, in that
                // order.
                String message = activity.getString(R.string.friend_add_by_base_xx_users_using_catchyou_from_xx_and_some_r_in_ur_friendlist,
                        size, source, friendCount);
                ErrorMessenger.showText(activity, message);
            }
        } else {
            activity.hideProgress();
            activity.listView.setVisibility(View.GONE);
        }

        // Runs on every path, so after a reply the list's visibility matches the adapter.
        activity.refreshEmptyView();
    }

    static void access$1200() {}

    /**
     * Fills the adapter from matchResult; handleMatchResult calls it only when matchResult has at
     * least one match.
     */
    protected abstract void loadResults();

    final void refreshEmptyView() {
        if (adapter.getItemCount() > 0) {
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.GONE);
        }
    }

    /**
     * set the field that need to search
     */
    protected final void setSearchType(int type) {
        this.searchType = type;
    }

    protected final void onUserClicked(FriendItem item) {
        // A null item shows a toast instead of opening a profile.
        if (item == null) {
            ToastUtils.showToast("点击了空用户");
        } else {
            // Opens the profile by matchValue and searchType, with displayName; the item's userId
            // is not passed.
            Navigator.openProfileWithMatch(this, item.matchValue, item.searchType, item.displayName);
        }
    }

    /**
     * send the id list to the server for matching
     */
    protected final void submitSearch(ArrayList<String> matchIds, int searchType) {
        // The request carries the ids and the search type as matchBy; no loader is shown here, so
        // callers show their own.
        MatchIdsRequest request = new MatchIdsRequest();
        request.matchIds = matchIds;
        request.matchBy = searchType;

        ErrorMessenger.matchRelation(request, new FriendAddByBaseMatchSubscriber(this));
    }

    /**
     * A null id is never unbound; otherwise the id counts as unbound unless it is in
     * existingUserIds.
     */
    protected final boolean isUnboundUser(String userId) {
        if (userId != null) {
            return (existingUserIds == null) ? true : !existingUserIds.contains(userId);
        }

        return false;
    }

    @Override
    protected final boolean allowSlideRight() {
        ActivityNavigator.finishWithTransition(this);
        return true;
    }

    /**
     * Dismisses the loader and sets the list's visibility from the adapter count.
     */
    protected final void hideProgress() {
        loader.dismiss();

        refreshEmptyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_add_by_base);

        setBackNavigation();

        listView = (ListView) findViewById(R.id.listView);
        listView.setVisibility(View.GONE);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new FriendAddByBaseItemClickListener(this));

        naviBarView = findViewById(R.id.viewGroupNaviBar);

        searchView = (SearchView) findViewById(R.id.searchView);
        userList = (UserListView) findViewById(R.id.userListView);

        listView.setVisibility(View.VISIBLE);
        userList.setVisibility(View.GONE);

        userList.setOnItemClickCallback(new FriendAddByBaseResultListener(this));

        searchView.clearInputFocus();
        searchView.setTimestamp(2000L);
        float offset = getResources().getDimension(R.dimen.activity_navi_bar_height);
        searchView.setSlideView(naviBarView, offset);
        searchView.setHintResource(R.string.search_friend);
        searchView.setActivity(this);
        searchView.setListener(new FriendAddByBaseViewListener(this));
        userList.setSearchView(searchView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismisses the loader so it does not outlive the activity.
        loader.dismiss();
    }
}
