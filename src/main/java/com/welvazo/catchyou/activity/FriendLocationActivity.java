/*
 * Shows friends' locations on a map, next to a list panel that slides inside a horizontal scroll
 * view. onCreate reads an optional "userid" extra, wires the listeners and asks the map container
 * to run loadVisibleFriends once the map is ready. loadVisibleFriends puts the account's own
 * profile first, gives the list and the pending userId to the map, then clears that id.
 * togglePanel flips panelOpen and scrolls by three quarters of panelWidth, handing its task to the
 * scroll view. A friend-relation receiver exists only when no userid was given, and onDestroy
 * unregisters it.
 */
package com.welvazo.catchyou.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.amapv2.activity.MapActivity;
import com.welvazo.catchyou.amapv2.view.branch.UserLocationContainer;
import com.welvazo.catchyou.dao.UserDao;
import com.welvazo.catchyou.model.AccountProfile;
import com.welvazo.catchyou.model.User;
import com.welvazo.catchyou.contacts.ContactRepository;
import com.welvazo.catchyou.util.AppBroadcasts;
import com.welvazo.catchyou.view.EnhancedHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class FriendLocationActivity extends MapActivity {
    /**
     * Id from the intent extra. Non-null means one friend's location is shown. It is passed to the
     * map only on the first load and is nulled right after.
     */
    private String userId = null;

    EnhancedHorizontalScrollView scrollView = null;
    View detailPanel = null;
    View slidePanel = null;
    /**
     * True while the list panel is open. togglePanel flips it, and onBackPressed reads it.
     */
    boolean panelOpen = false;
    /**
     * Base for the scroll distance in togglePanel. A width of 400 gives a scroll of 300 px.
     */
    int panelWidth = 0;
    int panelOffset = 0;

    private ListView friendListView = null;
    FriendLocationAdapter friendAdapter = null;
    /**
     * Starts empty rather than null, so the display-all handler sees size 0 until the first load.
     */
    List<User> visibleFriends = new ArrayList<User>(0);
    UserLocationContainer mapContainer = null;
    LayoutInflater inflater;
    BroadcastReceiver locationReceiver = null;
    boolean showingSingleUser = false;
    private TextView countView = null;
    /**
     * Cleared by the first togglePanel call.
     */
    boolean initialState = true;

    void togglePanel(final Runnable runnable) {
        // No panel means nothing to slide, so the task is dropped as well.
        if (slidePanel == null) {
            return;
        }

        initialState = false;

        // A nonzero scroll offset counts as open even if the flag says closed, so the else branch
        // below scrolls back.
        if (scrollView.getScrollX() != 0) {
            // in drawer mode
            if (!panelOpen) {
                panelOpen = true;
            }
        }

        if (!panelOpen) {
            // open the drawer... display list
            panelOpen = !panelOpen;

            // A positive distance opens the panel. With panelWidth 400 this scrolls by 300, and
            // the task goes to smoothScrollThen with it.
            scrollView.smoothScrollThen((int) (panelWidth * 0.75), runnable);
        } else {
            // close the drawer... display map
            panelOpen = !panelOpen;

            // A negative distance of the same size returns toward the map.
            scrollView.smoothScrollThen(-(int) (panelWidth * 0.75), runnable);
        }
    }

    /**
     * Toggles the panel with a FriendLocationToggleTask as the follow-up. MapTouchListener and
     * onBackPressed call this.
     */
    final void showMap() {
        togglePanel(new FriendLocationToggleTask(this));
    }

    @Override
    public void onBackPressed() {
        // While the panel is open, back toggles it instead of leaving the screen.
        if (panelOpen) {
            showMap();
        }
        else {
            super.onBackPressed();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_slide_friend_location);

        final Intent intent = getIntent();
        if (intent != null) {
            final Bundle extras = intent.getExtras();
            if (extras != null) {
                userId = extras.getString("userid");
            }
        }

        scrollView = (EnhancedHorizontalScrollView) findViewById(R.id.enhancedHorizontalScrollView);
        scrollView.setHorizontalFadingEdgeEnabled(false);
        scrollView.setVerticalFadingEdgeEnabled(false);

        final ViewGroup container = (ViewGroup) findViewById(R.id.container);

        // The layout listener gets the container view so it can measure after layout.
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new FriendLocationLayoutListener(this, container));

        scrollView.setScrollListener(new FriendLocationScrollListener(this));

        inflater = LayoutInflater.from(this);

        // The title names the requested friend, or the signed-in account when no id was given.
        if (userId != null) {
            setTitleForUser(userId);
        } else {
            setTitleForUser(AccountManager.getUserId());
        }

        setNaviBarButton(R.drawable.nav_friends, new FriendLocationBackListener(this));

        int navIcon = R.drawable.nav_list;

        // In single-friend mode the left button shows a back icon instead of the list icon.
        if (userId != null) {
            // 显示单个好友： 设置成返回样式，关闭按钮
            navIcon = R.drawable.nav_back;
            showingSingleUser = true;
        }

        setNaviBarLeftButton(navIcon, new FriendLocationCloseListener(this));

        countView = (TextView) findViewById(R.id.textViewCount);
        findViewById(R.id.layoutDisplayAll).setOnClickListener(new FriendLocationAllClickListener(this));

        friendListView = (ListView) findViewById(R.id.listViewVisibleFriend);
        friendAdapter = new FriendLocationAdapter(this);
        friendListView.setAdapter(friendAdapter);

        friendListView.setOnItemClickListener(new FriendItemClickListener(this));

        mapContainer = (UserLocationContainer) findViewById(R.id.mapViewContainer);
        mapContainer.setListener(new FriendLocationMapCallback(this));
        mapContainer.setOnTouchListener(new MapTouchListener(this));

        // The map view must be set up before runWhenMapReady is queued.
        initMapView(mapContainer);

        mapContainer.runWhenMapReady(new RefreshFriendsRunnable(this));

        // Only the all-friends view registers for relation changes, so a single-friend view is not
        // refreshed.
        if (userId == null) {
            // 只显示一个人的时候不需要随时更新
            locationReceiver = new FriendLocationReceiver(this);
            AppBroadcasts.registerFriendRelationChanged(locationReceiver);
        }
    }

    public final void loadVisibleFriends() {
        // May return null, which is replaced with an empty list below.
        visibleFriends = ContactRepository.getContactsIfAllowed();

        if (visibleFriends == null) {
            visibleFriends = new ArrayList<User>();
        }

        final AccountProfile me = AccountManager.loadAccount();

        // The own profile is always at index 0, so three friends give a count of 4.
        visibleFriends.add(0, me);

        mapContainer.setData(visibleFriends, userId);
        // Cleared after one use. Later reloads from FriendLocationMapCallback.reset then pass null
        // and focus no single user.
        userId = null;

        // 更新显示人数
        countView.setText(getString(R.string.count_visible_friend,
                visibleFriends.size()));
        friendAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The receiver exists only in all-friends mode, and is nulled so a second call does
        // nothing.
        if (locationReceiver != null) {
            AppBroadcasts.unregisterReceiver(locationReceiver);
            locationReceiver = null;
        }
    }

    @Override
    protected void onPause() {
        // Stops map location updates before the activity pauses.
        mapContainer.unregisterLocationListener();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * A null id gives an empty title and a log entry. The own id gives the "me" string. Any other
     * id uses its note or nickname, or an empty title when neither exists.
     */
    public final void setTitleForUser(final String userId) {
        if (userId == null) {
            setTitle("");
            Log.e("FriendLocationActivity", "setNaviBarTitle: null userID");
            return;
        }

        final String userName;

        if (userId.equals(AccountManager.getUserId())) {
            userName = getString(R.string.me);
            setTitle(getString(R.string.location_of, userName));
            return;
        }

        userName = UserDao.getNoteOrNick(userId);

        if (userName != null) {
            setTitle(getString(R.string.location_of, userName));
        } else {
            setTitle("");
            Log.e("FriendLocationActivity", "setNaviBarTitle: null use name for id " + userId);
        }
    }
}
