/*
 * Shows the user's friends in a pull-to-refresh, searchable list, with a slide-down switch between
 * all friends and a special-focus list. loadFriends syncs the switch and title, then runs
 * FriendsListLoadTask. requestFriendsList asks ContactRepository for the list, and
 * requestingFriends keeps a second request from starting. startLocating stamps the refresh time
 * and uploads the location. updateEmptyView swaps between the list and an empty-state scroll view
 * and carries over any refresh in progress. onPause snapshots the login status and user id, and
 * onResume compares them to choose between a full reset, a timed refresh and a deferred reload.
 */
package com.welvazo.catchyou.activity.friend;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.base.NaviBarActivity;
import com.welvazo.catchyou.activity.friend.adapter.FriendsListAdapter;
import com.welvazo.catchyou.activity.my.MyActivity;
import com.welvazo.catchyou.activity.my.MyFriendsSpecialAddActivity;
import com.welvazo.catchyou.util.AppBroadcasts;
import com.welvazo.catchyou.map.LocationResultHandler;
import com.welvazo.catchyou.map.LocationUploader;
import com.welvazo.catchyou.contacts.ContactRepository;
import com.welvazo.sdk.animation.ViewValueAnimation;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.api.RequestHandle;
import com.welvazo.sdk.callback.Filter;
import com.welvazo.sdk.callback.TriFilter;
import com.welvazo.sdk.util.ActivityNavigator;
import com.welvazo.sdk.util.ActivityTracker;
import com.welvazo.sdk.util.AttributeTool;
import com.welvazo.sdk.util.DelayedCallback;
import com.welvazo.sdk.util.DensityUtil;
import com.welvazo.sdk.util.Logger;
import com.welvazo.sdk.util.ToastUtils;
import com.welvazo.uisdk.dialog.ConfirmDialog;
import com.welvazo.uisdk.view.SlippingView;
import com.welvazo.uisdk.view.freshandfooter.PullFreshScrollView;
import com.welvazo.uisdk.view.freshandfooter.PullFreshSearchListView;

import java.util.ArrayList;

public class FriendsListActivity extends NaviBarActivity implements View.OnClickListener {
    View naviBarView = null;
    ImageView logoView = null;
    PullFreshSearchListView friendsListView = null;
    View switchLayout = null;
    View switchBackground = null;
    RelativeLayout switchButton = null;
    LinearLayout switchContent = null;
    LinearLayout switchAllButton = null;
    TextView switchAllText = null;
    LinearLayout switchSpecialButton = null;
    TextView switchSpecialText = null;
    ImageView switchArrow = null;
    PullFreshScrollView emptyScrollView = null;
    ImageView emptyArrow = null;
    TextView emptyArrowText = null;
    ImageView emptyHintImage = null;
    TextView emptyHintText = null;
    TextView emptyHintSubText = null;
    TextView emptyHintText2 = null;
    TextView emptyHintText3 = null;
    Button emptyFavAddButton = null;
    LinearLayout hideBarButton = null;
    TextView hideBarText = null;

    /**
     * True shows all friends and false shows the special-focus list. This mode drives the title,
     * the switch colours, the empty-state hints and what loadFriends shows.
     */
    boolean allFriendsMode = true;
    FriendsListAdapter adapter = new FriendsListAdapter(this);

    ArrayList pendingList = null;

    BroadcastReceiver gpsReceiver = null;
    BroadcastReceiver friendChangeReceiver = null;

    /**
     * delayedCallback wraps loadListener. startLocating stamps its lastCallTime with the current
     * time.
     */
    TriFilter loadListener = new FriendsListLoadListener(this);
    DelayedCallback delayedCallback = new DelayedCallback(loadListener);

    /**
     * Set when a friend-change broadcast arrives while another activity is in front. onResume
     * consumes it by reloading.
     */
    boolean friendsChanged = false;
    boolean manualRefresh = false;
    /**
     * Stamped by startLocating. onResume refreshes again once more than 600000 ms (ten minutes)
     * have passed since then.
     */
    long lastRefreshTime = 0;

    LocationResultHandler locationHandler = new FriendsListLocatingCallback(this);
    /**
     * Guards requestFriendsList against overlapping requests. It is set there and cleared by
     * startLocating.
     */
    boolean requestingFriends = false;
    /**
     * userId and gpsState are snapshots taken in onPause. onResume and updateHintView compare them
     * with the current values.
     */
    String userId = null;
    int gpsState = 0;
    ApiCallback friendsRequestCallback = new FriendsListRequestCallback(this);

    private boolean switchExpanded = false;
    /**
     * The switch panel's height in dp. onCreate converts it to px and uses it as a negative top
     * margin to hide the panel, and both slide animations use it again.
     */
    private int switchOffsetDp = 70;
    float slideRatio = 0.2f;
    /**
     * Marks the special-add screen's result, so onActivityResult reacts only to that screen.
     */
    int requestCode = 128978162;

    private int updateHintView(boolean forceUpdate) {
        int currState = AccountManager.getLoginStatus();
        // Status 1 shows the hidden hint and status 2 shows the GPS-closed hint. Any other status
        // hides the bar (visibility 8 is GONE, 0 is VISIBLE).
        if (currState == 1) {
            hideBarText.setText(R.string.home_hidden_hint);
            hideBarButton.setVisibility(0);
        } else if (currState == 2) {
            hideBarText.setText(R.string.home_gps_closed_hint);
            hideBarButton.setVisibility(0);
        } else {
            hideBarButton.setVisibility(8);
        }
        // A forced call from onResume notifies the adapter only if the status changed since the
        // onPause snapshot. Example: gpsState is 2 at pause and 2 at resume, so there is no
        // notify. A non-forced call always notifies.
        if (!forceUpdate || currState != gpsState) {
            adapter.notifyDataSetChanged();
        }
        return currState;
    }

    public static void showStateDialog(Activity activity, Filter filter) {
        // The filter is used only for status 1. Status 2 shows a dialog whose action opens the
        // location settings, and any other status does nothing.
        int state = AccountManager.getLoginStatus();
        if (state == 1) {
            MyActivity.confirmShow(activity, filter);
        } else if (state == 2) {
            ConfirmDialog dialog = new ConfirmDialog(activity, R.string.dialog_gps_closed_title, R.string.dialog_gps_closed_content, new LocationSettingsOpener(activity));
            dialog.setPositiveText(R.string.dialog_gps_closed_ok);
            dialog.show();
        }
    }

    static void reloadFriends(FriendsListActivity activity) {
        activity.loadFriends((Filter) null);
    }

    static void showErrorAndRequest(FriendsListActivity activity, String message) {
        Logger.logDelayMarker();
        ToastUtils.showToast(message);
        activity.requestFriendsList();
    }

    static void updateListData(FriendsListActivity activity, ArrayList list, String hintText) {
        activity.setListData(list, false, hintText);
    }

    static void updateNaviTitle(FriendsListActivity activity, boolean showLogo) {
        // With the logo shown, all-friends mode draws the logo drawable in the navi bar at the
        // dimen sizes, while special mode uses the title text. The separate logoView is hidden in
        // both cases.
        if (showLogo) {
            if (activity.allFriendsMode) {
                activity.setNaviBarStyle(R.drawable.home_logo,
                        (int) activity.getResources().getDimension(R.dimen.activity_friend_list_logo_width),
                        (int) activity.getResources().getDimension(R.dimen.activity_friend_list_logo_height));
            } else {
                activity.setTitle(R.string.friends_list_special_focus);
            }
            activity.logoView.setVisibility(8);
        } else {
            if (activity.allFriendsMode) {
                // Clears the logo style, then updateTitle restores the logoView and title for the
                // current mode.
                activity.setNaviBarStyle(-1, 0, 0);
            }
            activity.updateTitle();
        }
    }

    private void loadFriends(Filter filter) {
        // The switch and title are synced before the asynchronous task starts, so the header
        // matches allFriendsMode at once. Most callers pass a null filter.
        updateSwitchState();
        new FriendsListLoadTask(this, filter).execute(new Void[0]);
    }

    private void setListData(ArrayList arrayList, boolean updateView, String hintText) {
        adapter.setItemsWithData(arrayList, hintText);
        // Passing true sets the adapter on the list view again, which makes the list rebind.
        // resetListData uses this, while updateListData only swaps the adapter's data.
        if (updateView) {
            friendsListView.setAdapter(adapter);
        }
    }

    final void refreshList() {
        // An empty adapter means the list view is hidden, so the empty view's refresh is
        // triggered. The list refresh is skipped while its search view is shown.
        if (adapter.getItemCount() == 0) {
            emptyScrollView.triggerRefresh();
        } else if (!friendsListView.isSearchShown()) {
            friendsListView.refresh();
        }
    }

    static void resetListData(FriendsListActivity activity, ArrayList list) {
        activity.setListData(list, true, null);
    }

    static void startLocating(FriendsListActivity activity, boolean manual) {
        activity.lastRefreshTime = System.currentTimeMillis();
        activity.manualRefresh = manual;
        activity.friendsChanged = false;
        // requestingFriends is cleared along with the time stamps, so the next requestFriendsList
        // is not blocked by an earlier request.
        activity.delayedCallback.lastCallTime = System.currentTimeMillis();
        activity.requestingFriends = false;
        LocationUploader.upload(activity.locationHandler, true);
    }

    final void updateTitle() {
        if (allFriendsMode) {
            // All-friends mode shows the logo image with an empty title. Special mode shows the
            // title text and hides the logo.
            setTitle("");
            logoView.setVisibility(0);
        } else {
            setTitle(R.string.friends_list_special_focus);
            logoView.setVisibility(8);
        }
    }

    static void retryRequestFriends(FriendsListActivity activity) {
        Logger.logDelayMarker();
        activity.requestFriendsList();
    }

    final void requestFriendsList() {
        if (requestingFriends) {
            Logger.logWithObject(this, "Already request friends list");
        } else {
            requestingFriends = true;
            friendsListView.setHeaderStatusText(R.string.friend_list_head_getting_list);
            // The handle is given to the list view, which then holds the in-flight request.
            RequestHandle handle = ContactRepository.startFriendsRequest(friendsRequestCallback);
            friendsListView.setPendingCallback(handle);
        }
    }

    // Reload right away when in front, otherwise on the next resume.
    static void onFriendsChanged(FriendsListActivity activity) {
        boolean isTop = ActivityTracker.isCurrentActivity(activity);
        String message = "##### friend change: " + isTop;
        Logger.logMarker();
        if (isTop) {
            activity.loadFriends((Filter) null);
            activity.friendsChanged = false;
        } else {
            activity.friendsChanged = true;
        }
    }

    final void toggleSwitch() {
        // A tap while expanded collapses the switch. Otherwise the switch expands, syncs its
        // buttons and animates the panel from 1 + slideRatio (1.2) down to 0 over 500 ms, keeping
        // the final position.
        if (switchExpanded) {
            collapseSwitch();
        } else if (!switchExpanded) {
            switchExpanded = true;
            switchBackground.setVisibility(0);
            switchArrow.setImageResource(R.drawable.navibar_switch_arrow2);
            updateSwitchState();
            int offset = DensityUtil.dpToPx(this, switchOffsetDp);
            ViewValueAnimation animation = new ViewValueAnimation(switchContent, 1.0f + slideRatio, 0.0f);
            animation.setUpdateListener(new FriendsListSlideAnimator(this, offset));
            animation.setDuration(500);
            animation.setFillAfter(true);
            switchContent.startAnimation(animation);
        }
    }

    private void updateSwitchState() {
        updateTitle();
        if (allFriendsMode) {
            switchAllButton.setSelected(true);
            switchSpecialButton.setSelected(false);
            switchAllText.setTextColor(Color.WHITE);
            switchSpecialText.setTextColor(Color.GRAY);
        } else {
            switchAllButton.setSelected(false);
            switchSpecialButton.setSelected(true);
            switchAllText.setTextColor(Color.GRAY);
            switchSpecialText.setTextColor(Color.WHITE);
        }
    }

    static int refreshHintView(FriendsListActivity activity) {
        return activity.updateHintView(false);
    }

    private void collapseSwitch() {
        // Does nothing when already collapsed, so onClick can call it before every mode change.
        // The reverse animation runs from slideRatio (0.2) to 1.0.
        if (switchExpanded) {
            switchExpanded = false;
            switchBackground.setVisibility(8);
            switchArrow.setImageResource(R.drawable.navibar_switch_arrow);
            int offset = DensityUtil.dpToPx(this, switchOffsetDp);
            ViewValueAnimation animation = new ViewValueAnimation(switchContent, slideRatio, 1.0f);
            animation.setUpdateListener(new FriendsListOffsetAnimator(this, offset));
            animation.setDuration(500);
            animation.setFillAfter(true);
            switchContent.startAnimation(animation);
        }
    }

    final void updateEmptyView() {
        int count = adapter.getItemCount();
        // A refresh running in either view is carried over, so the view that ends up visible keeps
        // showing it.
        boolean b = emptyScrollView.isRefreshing();
        if (friendsListView.isRefreshing()) {
            b = true;
        }
        if (count == 0) {
            emptyScrollView.setVisibility(0);
            friendsListView.setVisibility(8);
            if (b) {
                emptyScrollView.startRefreshing(false);
            }
            // In all-friends mode the empty view shows the arrow and the extra hints. In special
            // mode it shows the add button that leads to the special-add screen.
            if (allFriendsMode) {
                emptyArrow.setVisibility(0);
                emptyArrowText.setVisibility(0);
                emptyHintImage.setImageResource(R.drawable.empty_tip_list);
                emptyHintText.setText(R.string.friends_list_empty_hint1);
                emptyHintSubText.setText(R.string.friends_list_empty_hint21);
                emptyHintText2.setVisibility(0);
                emptyHintText3.setVisibility(0);
                emptyFavAddButton.setVisibility(8);
            } else {
                emptyArrow.setVisibility(8);
                emptyArrowText.setVisibility(8);
                emptyHintImage.setImageResource(R.drawable.empty_tip_fav);
                emptyHintText.setText(R.string.friends_list_empty_fav_hint1);
                emptyHintSubText.setText(R.string.friends_list_empty_fav_hint2);
                emptyHintText2.setVisibility(8);
                emptyHintText3.setVisibility(8);
                emptyFavAddButton.setVisibility(0);
            }
        } else {
            String hint = "updateDataListHint:" + count;
            Logger.logMarker();
            emptyScrollView.setVisibility(8);
            friendsListView.setVisibility(0);
            if (b) {
                friendsListView.startRefreshing(false);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads with SpecialFocusAddCallback whenever the special-add screen returns, whatever
        // resultCode it gives.
        if (requestCode == this.requestCode) {
            loadFriends(new SpecialFocusAddCallback(this));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.imageViewLogo:
            case R.id.relativeLayoutSwitchButton:
                toggleSwitch();
                break;
            case R.id.linearLayoutSwitchAll:
                collapseSwitch();
                // The mode is set before loadFriends, because updateSwitchState inside it reads
                // allFriendsMode.
                allFriendsMode = true;
                loadFriends(null);
                break;
            case R.id.linearLayoutSwitchSpecial:
                collapseSwitch();
                allFriendsMode = false;
                loadFriends(null);
                break;
            case R.id.linearLayoutSwitchBk:
                collapseSwitch();
                break;
            case R.id.buttonEmptyFavAdd:
                ActivityNavigator.startActivityForResult(this, MyFriendsSpecialAddActivity.class, null, requestCode);
                break;
            case R.id.linearLayoutHideBar:
                showStateDialog(this, new FriendsListBooleanCallback(this));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friends_list);
        // The view lookups follow updateTitle because updateTitle already needs logoView.
        clearNaviBar();
        setNaviBarButton(R.drawable.nav_invite, new FriendsListUploadClickListener(this));
        setNaviBarLeftButton(R.drawable.nav_map, new FriendsListOpenClickListener(this));
        setNaviBarRightButton(new FriendsListRefreshClickListener(this));
        logoView = (ImageView) findViewById(R.id.imageViewLogo);
        logoView.setOnClickListener(this);
        updateTitle();

        naviBarView = findViewById(R.id.viewGroupNaviBar);
        friendsListView = (PullFreshSearchListView) findViewById(R.id.listViewMain);
        switchLayout = findViewById(R.id.layoutSwitch);
        switchBackground = findViewById(R.id.linearLayoutSwitchBk);
        switchButton = (RelativeLayout) findViewById(R.id.relativeLayoutSwitchButton);
        switchContent = (LinearLayout) findViewById(R.id.linearLayoutSwitchContent);
        switchAllButton = (LinearLayout) findViewById(R.id.linearLayoutSwitchAll);
        switchAllText = (TextView) findViewById(R.id.textViewSwitchAll);
        switchSpecialButton = (LinearLayout) findViewById(R.id.linearLayoutSwitchSpecial);
        switchSpecialText = (TextView) findViewById(R.id.textViewSwitchSpecial);
        switchArrow = (ImageView) findViewById(R.id.imageViewSwitchArrow);
        emptyScrollView = (PullFreshScrollView) findViewById(R.id.scrollViewNullData);
        emptyScrollView.setVisibility(8);
        emptyArrow = (ImageView) findViewById(R.id.imageViewEmptyArrow);
        emptyArrowText = (TextView) findViewById(R.id.textViewEmptyArrow);
        emptyHintImage = (ImageView) findViewById(R.id.imageViewEmptyHint);
        emptyHintText = (TextView) findViewById(R.id.textViewEmptyHint1);
        emptyHintSubText = (TextView) findViewById(R.id.textViewEmptyHint21);
        emptyHintText2 = (TextView) findViewById(R.id.textViewEmptyHint22);
        emptyHintText3 = (TextView) findViewById(R.id.textViewEmptyHint23);
        emptyFavAddButton = (Button) findViewById(R.id.buttonEmptyFavAdd);
        emptyFavAddButton.setOnClickListener(this);
        hideBarButton = (LinearLayout) findViewById(R.id.linearLayoutHideBar);
        hideBarText = (TextView) findViewById(R.id.textViewHideBar);
        hideBarButton.setOnClickListener(this);
        int offset = DensityUtil.dpToPx(this, switchOffsetDp);
        // Pushes the switch panel up by its own height, so it starts hidden above the list until
        // toggleSwitch slides it down.
        AttributeTool.setTopMargin(switchContent, -offset);
        switchBackground.setVisibility(8);
        switchBackground.setOnClickListener(this);
        friendsListView.attachActivity(this);
        friendsListView.setSearchOffset(R.string.friends_list_hint_on_search);
        // The switch layout becomes a search header of the list view, which offsets it by the navi
        // bar height.
        friendsListView.addSearchHeaderView(switchLayout);
        float naviBarHeight = getResources().getDimension(R.dimen.activity_navi_bar_height);
        friendsListView.setSearchHeaderOffset(naviBarView, naviBarHeight);
        friendsListView.setExternalListener(new FriendsListSearchCallback(this));
        adapter.setListView(friendsListView);
        friendsListView.setAdapter(adapter);
        switchButton.setOnClickListener(this);
        switchAllButton.setOnClickListener(this);
        switchSpecialButton.setOnClickListener(this);
        friendsListView.setRefreshListener(new FriendsListTopRefreshListener(this));
        emptyScrollView.setRefreshListener(new FriendsListBottomLoadListener(this));
        // Runs after the adapter and both refresh listeners are attached, so the first refresh
        // goes through whichever view matches the adapter's count.
        refreshList();
        friendsListView.setOnScrollListener(new FriendsListScrollListener(this));
        // Both receivers registered here are unregistered in onDestroy.
        gpsReceiver = AppBroadcasts.registerTabClick(0, new FriendsListBackCallback(this));
        friendChangeReceiver = new FriendsListReceiver(this);
        AppBroadcasts.registerFriendChange(friendChangeReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppBroadcasts.unregister(gpsReceiver);
        if (friendChangeReceiver != null) {
            // friendChangeReceiver is set to null after unregistering, so a repeated onDestroy
            // skips it. gpsReceiver has no such null check.
            AppBroadcasts.unregister(friendChangeReceiver);
            friendChangeReceiver = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        SlippingView.findOpenedSibling(friendsListView);
        // These snapshots are what onResume compares against to detect a status change or an
        // account switch.
        gpsState = AccountManager.getLoginStatus();
        userId = AccountManager.getUserId();
        friendsListView.refreshSearchView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateHintView(true);
        // userId stays null until the first onPause, so the first resume after onCreate takes the
        // reset branch below, as does a change of account.
        if (userId != null && userId.equals(AccountManager.getUserId())) {
            long now = System.currentTimeMillis();
            // Example: paused at t and resumed at t plus eleven minutes, the gap exceeds 600000 ms
            // and the list refreshes. At t plus five minutes, it reloads only if a friend change
            // was deferred.
            if (now - lastRefreshTime > 600000) {
                refreshList();
            } else if (friendsChanged) {
                loadFriends(null);
                friendsChanged = false;
            }
        } else {
            // Clears the list and shows the empty state before reloading, so the previous
            // account's friends are not shown while loading.
            setListData(null, true, null);
            updateEmptyView();
            loadFriends(null);
        }
    }
}
