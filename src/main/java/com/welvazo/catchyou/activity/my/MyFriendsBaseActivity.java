/*
 * Shared base for the friend-list screens. Subclasses supply loadFriends and bindItem; the base
 * wires a pull-to-refresh list to one FriendListAdapter, loads items at creation and on each
 * resume, and runs a sequential submit loop. submitChanges collects the users that pass
 * shouldSubmit, submitNextFriend hands them to submitFriend one at a time, and when the index runs
 * past the end, onSubmitSuccess dismisses progress, broadcasts and finishes. showSubmitError
 * offers a retry that names the friend in flight.
 */
package com.welvazo.catchyou.activity.my;

import android.os.Bundle;
import android.view.View;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.base.NaviBarActivity;
import com.welvazo.catchyou.activity.my.friends.FriendListAdapter;
import com.welvazo.catchyou.activity.my.friends.FriendViewHolder;
import com.welvazo.catchyou.model.User;
import com.welvazo.catchyou.contacts.ContactRepository;
import com.welvazo.catchyou.util.AppBroadcasts;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.util.ActivityNavigator;
import com.welvazo.sdk.util.Logger;
import com.welvazo.sdk.util.ToastUtils;
import com.welvazo.uisdk.dialog.ConfirmDialog;
import com.welvazo.uisdk.dialog.LoadingIndicator;
import com.welvazo.uisdk.view.freshandfooter.PullFreshListView;

import java.util.ArrayList;

public abstract class MyFriendsBaseActivity extends NaviBarActivity {

    /**
     * The adapter's items are the single source that submitChanges, showLetterHeader and onDestroy
     * all read.
     */
    protected FriendListAdapter adapter = new FriendListAdapter();
    protected PullFreshListView listView;

    protected boolean editing = false;
    /**
     * selectedFriends, submitIndex and currentFriend together hold the submit loop's state;
     * submitIndex always points at the next unsent entry.
     */
    protected ArrayList<User> selectedFriends = null;
    protected int submitIndex = 0;
    User currentFriend = null;

    /**
     * Static entry point that lets helper callbacks replace the adapter's items.
     */
    static void setFriends(MyFriendsBaseActivity activity, ArrayList list) {
        activity.adapter.setItems(list);
    }

    /**
     * No-op in the base; subclasses send one request per user, with submitCallback as its
     * callback.
     */
    protected void submitFriend(User user) {
    }

    protected ApiCallback submitCallback = new FriendsBaseRequestCallback(this);

    protected LoadingIndicator progress = new LoadingIndicator(this);

    /**
     * The base selects nothing, so submitChanges closes the screen without sending any request
     * unless a subclass overrides this.
     */
    protected boolean shouldSubmit(User user) {
        return false;
    }

    protected void onSubmitSuccess() {
        progress.dismiss();
        ToastUtils.showToast(R.string.my_friend_base_succeed_to_submit);
        // Notifies other screens that friend relations changed before this one closes.
        AppBroadcasts.sendFriendRelationChangedWithFlag(-1, null, true);
        finishActivity();
    }

    protected final void submitChanges() {
        // Resetting first means a retried submit starts from scratch instead of resuming at the
        // old index.
        selectedFriends = null;
        submitIndex = 0;
        currentFriend = null;

        ArrayList<User> friends = adapter.getItems();
        if (friends != null) {
            selectedFriends = new ArrayList<User>();

            for (User user : friends) {
                if (shouldSubmit(user)) {
                    selectedFriends.add(user);
                }
            }

            // An empty selection closes the screen without showing progress or contacting the
            // server.
            if (selectedFriends.size() == 0) {
                selectedFriends = null;
                finishActivity();
                return;
            }

            progress.show(R.string.my_friend_base_submitting_to_server);
            submitNextFriend();

        } else {
            finishActivity();
        }
    }

    protected final void submitNextFriend() {
        User next = null;
        // Example: with 3 selected users, calls send indexes 0, 1 and 2, leaving submitIndex at 3;
        // the next call finds no user and goes to onSubmitSuccess.
        if (selectedFriends != null && submitIndex >= 0 && submitIndex < selectedFriends.size()) {
            next = selectedFriends.get(submitIndex);
            submitIndex++;
        }

        if (next == null) {
            onSubmitSuccess();
        } else {
            // The user in flight is remembered so showSubmitError can name it.
            currentFriend = next;
            submitFriend(next);
        }
    }

    protected final void showSubmitError() {
        progress.dismiss();
        // Title and message resources are passed as -1 and then set explicitly below.
        ConfirmDialog confirmDialog = new ConfirmDialog(this, -1, -1, new FriendsBaseActionCallback(this));
        confirmDialog.setTitle(R.string.my_friend_base_submit_again_or_not);
        if (currentFriend == null) {
            confirmDialog.setMessage(R.string.my_friend_base_error_occured);
        } else {
            confirmDialog.setMessage(getString(R.string.my_friend_base_error_occured_on_submiting_changes_of_xx, currentFriend.getDisplayName()));
        }
        confirmDialog.show();
    }

    @Override
    protected final boolean allowSlideRight() {
        ActivityNavigator.finishWithTransition(this);
        return true;
    }

    public void finishActivity() {
        ActivityNavigator.finishWithTransition(this);
    }

    protected final void loadFriendsAsync() {
        new FriendsReloadTask(this).execute();
    }

    public abstract ArrayList<User> loadFriends();

    /**
     * Default item handler only logs; MyFriendsNearByAddActivity overrides it to toggle selection.
     */
    public void onItemBound(FriendViewHolder viewHolder) {
        Logger.logMarker();
    }

    public abstract void bindItem(FriendViewHolder viewHolder);

    public boolean canAddFriend() {
        return true;
    }

    public void onAddClick() {
    }

    /**
     * Asks the repository to fetch the friends from the server, with results delivered to
     * FriendsListCallback.
     */
    public void reloadFriends() {
        ContactRepository.startFriendsRequest(new FriendsListCallback(this));
    }

    /**
     * Subclasses set editing before super.onCreate, which calls this: editing shows cancel and
     * confirm buttons, otherwise back and add.
     */
    protected void setupNavBar() {
        if (editing) {
            // show done button
            setNaviBarLeftButton(R.drawable.nav_cancel, new FriendsBaseClickListener(this));
            setNaviBarButton(R.drawable.nav_sure, new FriendsLoadClickListener(this));
        } else {
            setNaviBarLeftButton(R.drawable.nav_back, new FriendsRetryClickListener(this));
            setNaviBarButton(R.drawable.nav_add, new FriendsCheckClickListener(this));
        }
    }

    /**
     * Shows a letter header only on the first row of each initial. Example: initials A, A, B at
     * positions 0–2 show "A" at 0, nothing at 1 and "B" at 2. The comparison uses the raw initial
     * char; upper-casing applies only to the displayed text.
     */
    protected final void showLetterHeader(FriendViewHolder viewHolder) {
        User user = viewHolder.userInfo;
        if (user != null) {
            int position = viewHolder.position;
            char curr = user.getInitial();

            boolean show = true;
            if (position > 0) {
                User last = (User) adapter.getItemAt(position - 1);
                if (last != null && last.getInitial() == curr) {
                    show = false;
                }
            }

            if (show) {
                viewHolder.setTitleLayoutVisibility(View.VISIBLE);
                String txt = new StringBuilder().append(curr).toString().toUpperCase();
                if (viewHolder.titleView != null) {
                    if (txt == null) {
                        viewHolder.titleView.setText("");
                    } else {
                        viewHolder.titleView.setText(txt);
                    }
                }
            } else {
                viewHolder.setTitleLayoutVisibility(View.GONE);
            }
        } else {
            viewHolder.setTitleLayoutVisibility(View.GONE);
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_friends_base);

        setupNavBar();

        listView = (PullFreshListView) this.findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setRefreshListener(new FriendsRefreshListener(this));
        listView.setOnItemClickListener(new FriendsItemClickListener(this));
        // Layout reset and bind listener are set before the first load so the loaded rows use
        // them.
        adapter.resetItemLayout();

        adapter.setBindListener(new FriendsItemSelectHandler(this));
        // Loads at creation; onResume also starts a load task, so the first start runs both.
        loadFriendsAsync();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Selection marks stored as extras on the listed users are cleared when the screen is
        // destroyed.
        ArrayList<User> friends = adapter.getItems();
        if (friends != null) {
            for (User user : friends) {
                if (user != null) {
                    user.clearExtras();
                }
            }
        }
        // The loading dialog is dismissed so it does not outlive the activity.
        progress.dismissDialog();
    }

    @Override
    protected void onResume() {
        super.onResume();
        new FriendsLoadTask(this).execute();
    }

}
