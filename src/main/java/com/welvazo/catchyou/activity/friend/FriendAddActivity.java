/*
 * Lets the user search users by keyword and reach three friend sources: the address book row and
 * the rows tied to bindWeibo and bindRenren. onCreate wires the views, shows the source rows,
 * hides the user list and configures a SearchView with a FriendAddViewListener; keyword searches
 * go through submitSearch and report to FriendAddSearchSubscriber. Each row click checks an
 * AccountManager value and either runs the next step at once or shows a ConfirmDialog first.
 * onActivityResult passes every result to SocialLoginHelper, then may start a binding.
 */
package com.welvazo.catchyou.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.account.SocialLoginHelper;
import com.welvazo.catchyou.activity.base.NaviBarActivity;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.api.search.KeywordRequest;
import com.welvazo.catchyou.util.Navigator;
import com.welvazo.catchyou.view.UserListView;
import com.welvazo.sdk.api.ApiCallback;
import com.welvazo.sdk.api.RequestHandle;
import com.welvazo.sdk.callback.Condition;
import com.welvazo.sdk.util.ActivityNavigator;
import com.welvazo.uisdk.dialog.ConfirmDialog;
import com.welvazo.uisdk.dialog.LoadingIndicator;
import com.welvazo.uisdk.view.SearchView;

/**
 * activity for find friends to invite social relationship
 *
 */
public class FriendAddActivity extends NaviBarActivity implements View.OnClickListener {

    View naviBarView;
    SearchView searchView;//the view of user input search
    UserListView userList;

    LinearLayout stateViews;

    ImageView addressBookIcon;
    TextView addressBookText;
    ImageView weiboIcon;
    TextView weiboText;
    ImageView renrenIcon;
    TextView renrenText;

    /**
     * Handle of the running keyword search, or null when none is tracked; cancelSearch cancels and
     * clears it.
     */
    RequestHandle searchTask = null;
    /**
     * Arguments of the most recent submitSearch call.
     */
    boolean showProgress = false;
    String keyword = null;

    /**
     * Shown during a search only when showProgress is set; cancelSearch and onDestroy dismiss it.
     */
    LoadingIndicator progressDialog = new LoadingIndicator(this, true);
    ApiCallback searchCallback = new FriendAddSearchSubscriber(this);
    /**
     * weiboCallback is checked directly from the layoutWeibo row and handed to bindWeibo when
     * request 624523872 returns 348222365; renrenCallback has the same role for layoutRenren,
     * bindRenren and request 823554523.
     */
    Condition weiboCallback = new FriendAddInviteListener(this);
    Condition renrenCallback = new FriendAddOtherListener(this);
    /**
     * One helper serves both bindWeibo and bindRenren, and each of them sets its own result
     * listener on it right before starting the login.
     */
    SocialLoginHelper authHelper = new SocialLoginHelper(this, 2);

    /**
     * Static bridge to the private bindWeibo so other classes can start it.
     */
    static void bindWeibo(FriendAddActivity activity, Condition callback) {
        activity.bindWeibo(callback);
    }

    /**
     * cancel the running search and start a new one for the keyword
     */
    static void submitSearch(FriendAddActivity activity, String keyword, boolean showProgress) {
        // keyword must not be null; an empty keyword returns at once and leaves any running search
        // untouched.
        if (keyword.length() != 0) {
            // The previous request and its dialog are stopped first so that only the newest
            // search's handle is kept.
            activity.cancelSearch();

            activity.showProgress = showProgress;
            activity.keyword = keyword;

            if (activity.showProgress) {
                activity.progressDialog.show(R.string.friend_add_searching);
            }

            // Keeping the handle lets cancelSearch and onDestroy cancel this request; its results
            // go to searchCallback.
            activity.searchTask = ErrorMessenger.search(new KeywordRequest(keyword), activity.searchCallback);
        }
    }

    /**
     * Dismisses the dialog even when no search runs, then cancels the request with true and clears
     * the handle, so a second call only dismisses again.
     */
    final void cancelSearch() {
        progressDialog.dismiss();

        if (searchTask != null) {
            searchTask.cancel(true);
            searchTask = null;
        }
    }

    /**
     * bind Weibo to search friends
     */
    private void bindWeibo(Condition callback) {
        // The listener wraps the caller's callback and is given the login result by the helper.
        FriendAddAcceptListener listener = new FriendAddAcceptListener(this, callback);

        authHelper.setResultListener(listener);
        authHelper.startWeiboLogin();
    }

    final void bindRenren(Condition callback) {

        FriendAddConfirmListener listener = new FriendAddConfirmListener(this, callback);

        authHelper.setResultListener(listener);
        authHelper.startRenrenLogin();
    }

    /**
     * Each icon is unselected when its AccountManager value is positive and selected otherwise,
     * e.g. checkBindInfo() returning 0 selects renrenIcon. Running from onResume means a state
     * changed on another screen shows when this one returns.
     */
    final void refreshBindStatus() {
        if (AccountManager.getAccountState() > 0) {
            addressBookIcon.setSelected(false);
            addressBookText.setText(R.string.txt_add_friend_via_contacts);
        } else {
            addressBookIcon.setSelected(true);
            addressBookText.setText(R.string.txt_add_friend_via_contacts);
        }

        if (AccountManager.checkCredentials() > 0) {
            weiboIcon.setSelected(false);
            weiboText.setText(R.string.txt_add_friend_via_weibo);
        } else {
            weiboIcon.setSelected(true);
            weiboText.setText(R.string.txt_add_friend_via_weibo);
        }

        if (AccountManager.checkBindInfo() > 0) {
            renrenIcon.setSelected(false);
            renrenText.setText(R.string.txt_add_friend_via_renren);
        } else {
            renrenIcon.setSelected(true);
            renrenText.setText(R.string.txt_add_friend_via_renren);
        }
    }

    /**
     * Opens FriendAddByWeiboActivity with request code 624523872, which onActivityResult checks.
     */
    static void openAddressBook(FriendAddActivity activity) {
        ActivityNavigator.startActivityForResult(activity, FriendAddByWeiboActivity.class, null, 624523872);
    }

    /**
     * Opens FriendAddByRenrenActivity with request code 823554523, which onActivityResult checks.
     */
    static void inviteOther(FriendAddActivity activity) {
        ActivityNavigator.startActivityForResult(activity, FriendAddByRenrenActivity.class, null, 823554523);
    }

    static void handleDialogConfirm(FriendAddActivity activity) {
        Navigator.openRegisterPhone(activity, 2);
    }

    /**
     * A right slide finishes the screen with the ActivityNavigator transition and reports true.
     */
    @Override
    protected final boolean allowSlideRight() {
        ActivityNavigator.finishWithTransition(this);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result reaches the login helper first, whatever its code; only the two codes below
        // are handled here afterwards.
        authHelper.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 624523872:
                // Only this result code starts bindWeibo; any other result from that screen, a
                // cancel included, does nothing.
                if (resultCode == 348222365) {
                    bindWeibo(weiboCallback);
                }
                break;

            case 823554523:
                // Same rule for the inviteOther screen: only this result code starts bindRenren.
                if (resultCode == 293645185) {
                    bindRenren(renrenCallback);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutAddressBook: {
                // A positive account state opens the address book screen directly; otherwise the
                // dialog's FriendAddRefreshListener handles the answer.
                if (AccountManager.getAccountState() > 0) {
                    ActivityNavigator.startActivity(this, FriendAddByAddressBookActivity.class);
                } else {
                    ConfirmDialog dialog = new ConfirmDialog(this, -1, -1, new FriendAddRefreshListener(this));
                    dialog.setTitle(R.string.friend_add_bind_mobile_phone_or_not);
                    dialog.setMessage(R.string.friend_add_msg_on_bind_mobile_phone);
                    dialog.show();
                }
                break;
            }
            case R.id.layoutWeibo: {
                Condition acceptCallback = weiboCallback;

                // With credentials present the callback is checked at once; otherwise the same
                // callback goes to the dialog's FriendAddActionListener.
                if (AccountManager.checkCredentials() > 0) {
                    if (acceptCallback != null)
                        acceptCallback.check();
                } else {
                    ConfirmDialog dialog = new ConfirmDialog(this, -1, -1, new FriendAddActionListener(this, acceptCallback));
                    dialog.setTitle(R.string.friend_add_bind_weibo_or_not);
                    dialog.setMessage(R.string.friend_add_msg_on_bind_weibo);
                    dialog.show();
                }
                break;
            }
            case R.id.layoutRenren: {
                Condition confirmCallback = renrenCallback;

                // Same flow as the row above, keyed on checkBindInfo() and using
                // FriendAddBackListener.
                if (AccountManager.checkBindInfo() > 0) {
                    if (confirmCallback != null)
                        confirmCallback.check();
                } else {
                    ConfirmDialog dialog = new ConfirmDialog(this, -1, -1, new FriendAddBackListener(this, confirmCallback));
                    dialog.setTitle(R.string.friend_add_bind_renren_or_not);
                    dialog.setMessage(R.string.friend_add_msg_on_bind_renren);
                    dialog.show();
                }
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend_add);
        setTitle(R.string.friend_add);

        setNaviBarLeftButton(R.drawable.nav_back, new FriendAddClickListener(this));

        naviBarView = findViewById(R.id.viewGroupNaviBar);

        searchView = (SearchView) findViewById(R.id.searchView);
        userList = (UserListView) findViewById(R.id.listView);

        stateViews = (LinearLayout) findViewById(R.id.linearLayoutStateViews);

        addressBookIcon = (ImageView) findViewById(R.id.imageViewAddressBook);
        addressBookText = (TextView) findViewById(R.id.textViewAddressBook);

        weiboIcon = (ImageView) findViewById(R.id.imageViewWeibo);
        weiboText = (TextView) findViewById(R.id.textViewWeibo);

        renrenIcon = (ImageView) findViewById(R.id.imageViewRenren);
        renrenText = (TextView) findViewById(R.id.textViewRenren);

        findViewById(R.id.layoutAddressBook).setOnClickListener(this);
        findViewById(R.id.layoutWeibo).setOnClickListener(this);
        findViewById(R.id.layoutRenren).setOnClickListener(this);
        findViewById(R.id.layoutWeChat).setOnClickListener(this);
        findViewById(R.id.layoutMoment).setOnClickListener(this);

        // The screen starts with the source rows visible and the search results list hidden.
        stateViews.setVisibility(View.VISIBLE);
        userList.setVisibility(View.GONE);

        userList.setOnItemClickCallback(new FriendAddUserResultListener(this));

        searchView.clearInputFocus();
        searchView.setTimestamp(2000L);
        // getDimension returns pixels, so the bar view is passed with its height in pixels as the
        // slide offset.
        float offset = getResources().getDimension(R.dimen.activity_navi_bar_height);
        searchView.setSlideView(naviBarView, offset);
        searchView.setHintResource(R.string.txt_enter_name_or_id_to_find_friends);
        searchView.setActivity(this);
        searchView.setListener(new FriendAddViewListener(this));
        userList.setSearchView(searchView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismisses both indicators and cancels any tracked search before the screen goes away.
        progressDialog.dismiss();
        authHelper.hideProgress();


        cancelSearch();
    }

    @Override
    protected void onResume() {
        super.onResume();

        refreshBindStatus();
    }
}
