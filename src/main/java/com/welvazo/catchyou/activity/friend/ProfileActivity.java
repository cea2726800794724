/*
 * Shows one user's profile, chosen by the "user_id" extra, and lets the viewer act on their
 * relation with that user. onCreate binds the views and reads the extras. It then loads a cached
 * User from UserDao, starts a remote profile request and calls refreshView. refreshView rebuilds
 * the screen from userProfile, matchType, requestContent and requestId in one of three layouts:
 * own profile, friend (isFlagActive) or stranger. Menu, dialog and button actions send relation
 * requests through RequestHelper or ErrorMessenger, and most of them show loadingDialog and keep
 * the handle in pendingTask. The results arrive in separate callback classes that receive this
 * activity. A receiver for friend relation changes is registered in onResume and unregistered in
 * onPause.
 */
package com.welvazo.catchyou.activity.friend;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.my.MyFriendsActivity;
import com.welvazo.catchyou.activity.tag.TagListActivity;
import com.welvazo.catchyou.amapv2.activity.MapActivity;
import com.welvazo.catchyou.amapv2.view.branch.CentralLocationContainer;
import com.welvazo.catchyou.api.ApiClient;
import com.welvazo.catchyou.api.ErrorMessenger;
import com.welvazo.catchyou.api.protocol.base.EmptyResponse;
import com.welvazo.catchyou.api.profile.ConfigTask;
import com.welvazo.catchyou.api.RequestHelper;
import com.welvazo.catchyou.api.match.MatchMessageRequest;
import com.welvazo.catchyou.api.match.RequestActionRequest;
import com.welvazo.catchyou.api.match.NoteRequest;
import com.welvazo.catchyou.notice.request.UserIdRequest;
import com.welvazo.catchyou.dao.TagDao;
import com.welvazo.catchyou.dao.UserDao;
import com.welvazo.catchyou.model.User;
import com.welvazo.catchyou.util.AppBroadcasts;
import com.welvazo.catchyou.util.Navigator;
import com.welvazo.catchyou.util.ServerTime;
import com.welvazo.catchyou.util.WebImageUtil;
import com.welvazo.catchyou.view.SettingTextItemView;
import com.welvazo.sdk.api.RequestHandle;
import com.welvazo.sdk.callback.TriFilter;
import com.welvazo.sdk.database.CursorReader;
import com.welvazo.sdk.db.ExternalDatabase;
import com.welvazo.sdk.util.ActivityNavigator;
import com.welvazo.sdk.util.AppVersionTool;
import com.welvazo.sdk.util.AssertTool;
import com.welvazo.sdk.util.DelayedCallback;
import com.welvazo.sdk.util.Logger;
import com.welvazo.sdk.util.ResourceUtil;
import com.welvazo.sdk.util.ToastUtils;
import com.welvazo.uisdk.dialog.ConfirmDialog;
import com.welvazo.uisdk.dialog.InputDialog;
import com.welvazo.uisdk.dialog.LoadingIndicator;
import com.welvazo.uisdk.dialog2.PopupMoreDialog;
import com.welvazo.uisdk.view.WebImageView;
import com.welvazo.uisdk.view.freshandfooter.PullFreshScrollView;

public class ProfileActivity extends MapActivity implements View.OnClickListener {
    /**
     * How the user was matched, read from the KEY_MATCH_BY extra and 0 when absent. refreshView
     * maps 1, 2 and 4 to a social icon and hides the social row for any other value.
     * sendFriendRequest sends it unchanged as matchBy.
     */
    int matchType = 0;
    private String socialName = null;
    private String requestContent = null;
    /**
     * Id of a pending friend request, from the KEY_REQUEST_ID extra. While it is non-null, a
     * stranger profile shows ignore and accept buttons, and respondFriendRequest sends it with an
     * accept. clearRequestId drops it, so the next refreshView shows the add-friend button
     * instead.
     */
    String requestId = null;

    /**
     * Id of the profile shown, from the user_id extra. Every request here is keyed by it, and when
     * it is null onCreate neither reads the cache nor asks the server.
     */
    protected String userId = null;
    protected String userName = null;
    /**
     * Current profile. It starts as the UserDao copy, can be replaced by a fetched result in
     * onProfileLoaded and is reread by loadProfileUser. Most view updates skip their work while it
     * is null.
     */
    public User userProfile = null;

    private CentralLocationContainer mapViewContainer2 = null;
    long lastRefreshTime = 0;
    /**
     * Registered in showMap and unregistered in unregisterAppearReceiver, so it is only active
     * between onResume and onPause.
     */
    BroadcastReceiver appearReceiver = new ProfileUpdateReceiver(this);

    protected Bundle savedState = null;

    protected View mapLayout;
    protected View userAvatarLayout;

    private View mapContainerLayout;
    private ImageView mapMaskImage;
    private ImageView talkImage;
    private ImageView avatarBaseImage;
    private WebImageView avatarImage;
    private ImageView starImage;

    private LinearLayout flagLayout;
    private ImageView flagImage;
    private TextView flagNameText;
    private TextView flagTimeText;

    private LinearLayout socialLayout;
    private ImageView socialImage;
    private TextView socialText;
    private TextView contentText;

    private LinearLayout friendLayout;
    SettingTextItemView locationSettingItem;
    private Button locationInviteButton;
    private TextView mySettingTitleText;

    SettingTextItemView authoritySettingItem;
    SettingTextItemView remindNearbySettingItem;

    private TextView feedbackText;
    private View feedbackLayout;

    private LinearLayout strangerLayout;
    private Button strangerLeftButton;
    private Button strangerRightButton;
    private TextView strangerHintText;

    public PullFreshScrollView scrollView;

    /**
     * Request codes passed to startActivityForResult from onClick. onActivityResult matches them
     * to decide which settings row to refresh.
     */
    final int authorityRequestCode = 28264512;

    final int nearbyRequestCode = 725993456;
    /**
     * requestProfile writes the time of each profile request into requestTimer.lastCallTime; the
     * timer itself wraps loadListener.
     */
    TriFilter loadListener = new ProfileFocusCallback(this);
    public DelayedCallback requestTimer = new DelayedCallback(loadListener);
    /**
     * Handle of the latest request from requestProfile, cancelled in onDestroy.
     */
    protected RequestHandle currentRequest = null;

    /**
     * Filled lazily by isSelf on its first call and reused after that.
     */
    private String loginUserId = null;

    public ProfileActivity() {
        super();
    }

    /**
     * Static so other screens can open the same dialog. The title names the user only when
     * profileUser is given and has a display name; otherwise a generic title is used. The typed
     * text, at most 100 characters, goes to PermissionRequestListener together with userId and the
     * activity.
     */
    public static void showLocationRequestDialog(final Activity activity,
            final String userId, final User profileUser) {
        String userName = null;
        if (profileUser != null) {
            userName = profileUser.getDisplayName();
        }
        final InputDialog dialog = new InputDialog(activity);
        if (userName == null) {
            dialog.setTitle(R.string.txt_request_to_view_location);
        } else {
            dialog.setTitle(activity.getString(
                    R.string.txt_request_to_view_location_of, userName));
        }
        dialog.setMaxLength(100);
        dialog.setListener(new PermissionRequestListener(userId,
                activity));
        dialog.show();
    }

    void showMoreMenu(final View view) {
        // Without a loaded profile only a toast appears. The menu title shows the numeric
        // remoteId.
        if (userProfile == null) {
            ToastUtils.showToast(R.string.profile_failed_to_friend_info);
        } else {
            final PopupMoreDialog menu = new PopupMoreDialog(this);
            menu.setTitle(getString(R.string.profile_user_id_is,
                    Long.valueOf(userProfile.remoteId)));
            int blacklistItem;
            // isRelationActive true gives the remove-from-blacklist label and false gives the add
            // label, so the same menu position toggles the blacklist.
            if (userProfile.isRelationActive()) {
                blacklistItem = R.string.remove_from_black_list;
            } else {
                blacklistItem = R.string.add_to_black_list;
            }
            // With a relation the list has six items; without one it has four, in a different
            // order. Any handler that goes by position has to branch on isFlagActive the same way
            // this code does.
            menu.setItems(userProfile.isFlagActive()
                    ? new int[] { R.string.profile_set_note,
                            userProfile.isHidden() ? R.string.cancel_mark
                                    : R.string.mark,
                            R.string.remove_friend, blacklistItem,
                            R.string.go_to_homepage, R.string.cancel }
                    : new int[] { R.string.add_friend, blacklistItem,
                            R.string.go_to_homepage, R.string.cancel });
            // ProfileItemClickListener receives the clicked position and must read it against
            // whichever of the two item arrays was set.
            menu.setItemClickListener(menuItemClickListener);
            menu.showAtView(view);
        }
    }

    /**
     * Posts the note to relation/note. ProfileNoteRequestCallback gets the same note text so it
     * can apply it once the server replies.
     */
    void updateNote(final String note) {
        loadingDialog.show(R.string.profile_add_note);
        final NoteRequest request = new NoteRequest();
        request.userId = userId;
        request.note = note;
        pendingTask = RequestHelper.request("relation/note", request,
                new ProfileNoteRequestCallback(this, note), new EmptyResponse());
    }

    /**
     * Only accepting talks to the server: it posts action 1 with userId and requestId to
     * relation/response and leaves the result to ResponseRelationCallback. Declining sends nothing
     * and just closes the screen with the slide transition.
     */
    void respondFriendRequest(final boolean accept) {
        if (accept) {
            loadingDialog
                    .show(R.string.profile_processing_friend_request);
            final RequestActionRequest request = new RequestActionRequest();
            request.userId = userId;
            request.requestId = requestId;
            if (accept) {
                request.action = 1;
            } else {
                request.action = 0;
            }
            RequestHelper.request("relation/response", request,
                    new ResponseRelationCallback(this, accept),
                    new EmptyResponse());
        } else {
            ActivityNavigator.finishWithTransition(this);
        }
    }

    private void setTitleText(final String titleText) {
        if (titleText != null) {
            setTitle(titleText);
        }
    }

    /**
     * Returns true only when the response carries settings with data that AssertTool.assertEquals
     * reports as different from userProfile. A null response, null settings or settings without
     * data all give false, so onProfileLoaded keeps the current profile in those cases.
     */
    boolean checkProfileResult(final ConfigTask response) {
        boolean invalid = false;
        if (response != null && response.settings != null) {
            if (response.settings.hasData()) {
                final boolean equals = AssertTool.assertEquals(
                        response.settings, userProfile, "user");
                final String text = "用户资料获取成功:" + equals;
                Logger.logMarker();
                if (!equals) {
                    invalid = true;
                }
            }
        }
        return invalid;
    }

    /**
     * Pre-fills the current relation note. When the profile exists but its profile part is null,
     * name becomes null and the generic title is used. With no profile at all, name stays empty
     * and the formatted title receives an empty name. Input is limited to one line of at most 10
     * characters, and ProfileNoteCallback receives it.
     */
    void showNoteDialog() {
        String note = "";
        if (userProfile != null) {
            note = userProfile.getRelationNote();
        }
        String name = "";
        if (userProfile != null) {
            final User user = userProfile;
            if (user.profile != null) {
                name = user.profile.nick;
            } else {
                name = null;
            }
        }
        final InputDialog dialog = new InputDialog(this);
        if (name == null) {
            dialog.setTitle(R.string.profile_add_note);
        } else {
            dialog.setTitle(getString(R.string.profile_add_note_for, name));
        }
        dialog.setMaxLength(10);
        dialog.setSingleLine();
        if (note != null) {
            dialog.setInputText(note);
        }
        dialog.setListener(new ProfileNoteCallback(this));
        dialog.show();
    }

    /**
     * Sends the typed message with matchType as matchBy. ProfileRelationRequestCallback handles
     * the reply.
     */
    void sendFriendRequest(final String message) {
        loadingDialog.show(R.string.profile_sending_friend_request);
        final MatchMessageRequest request = new MatchMessageRequest();
        request.userId = userId;
        request.message = message;
        request.matchBy = matchType;
        pendingTask = ErrorMessenger.requestRelation(request,
                new ProfileRelationRequestCallback(this));
    }

    /**
     * Unmarks the user through ErrorMessenger, the reverse of addSpecialFocus;
     * UnmarkRelationCallback handles the reply.
     */
    void cancelSpecialFocus() {
        loadingDialog.show(R.string.profile_cancel_special_focus);
        pendingTask = ErrorMessenger.unmarkRelation(new UserIdRequest(
                userId), new UnmarkRelationCallback(this));
    }

    /**
     * Marks the user through ErrorMessenger; the menu shows this option while isHidden is false.
     */
    void addSpecialFocus() {
        loadingDialog.show(R.string.profile_add_as_special_focus);
        pendingTask = ErrorMessenger.markRelation(new UserIdRequest(
                userId), new ProfileRelationMarkCallback(this));
    }

    /**
     * Takes the user off the blacklist. Unlike the other relation actions, it shows no loading
     * indicator and does not store the handle in pendingTask.
     */
    void updateRelation() {
        ErrorMessenger.unblockRelation(new UserIdRequest(userId),
                new UnblackRelationCallback(this));
    }

    /**
     * Only asks for confirmation. The blacklist request itself is left to ProfileDialogCallback,
     * which receives the dialog's answer.
     */
    void confirmBlacklist() {
        final ConfirmDialog dialog = new ConfirmDialog(this, -1, -1,
                new ProfileDialogCallback(this));
        dialog.setTitle(R.string.profile_blacklist_xx_or_not);
        dialog.setMessage(R.string.profile_msg_on_bliacklist);
        dialog.setPositiveText(R.string.add_to_black_list);
        dialog.show();
    }

    /**
     * Only asks for confirmation. Removing the friend is left to ProfileDismissListener.
     */
    void confirmUnfriend() {
        final ConfirmDialog dialog = new ConfirmDialog(this, -1, -1,
                new ProfileDismissListener(this));
        dialog.setTitle(R.string.profile_unfriend_or_not);
        dialog.setMessage(R.string.profile_msg_on_unfriend);
        dialog.setPositiveText(R.string.remove_friend);
        dialog.show();
    }

    /**
     * The title reuses the activity title that updateTitle set, so a long name appears truncated
     * here as well. A null title gives an empty name. The message, at most 100 characters, goes to
     * ProfileNameCallback.
     */
    void showAddFriendDialog() {
        final InputDialog dialog = new InputDialog(this);
        final CharSequence title = getTitle();
        dialog.setTitle(getString(R.string.profile_add_xx_as_friend,
                title == null ? "" : title.toString()));
        dialog.showHint();
        dialog.setMaxLength(100);
        dialog.setListener(new ProfileNameCallback(this));
        dialog.setSendText();
        dialog.show();
    }

    void goHome() {
        Navigator.openMainHome(this);
    }

    /**
     * Posts userId to relation/delete; ProfileRelationDeleteCallback handles the reply.
     */
    void removeFriend() {
        loadingDialog.show(R.string.profile_unfriending);
        pendingTask = RequestHelper.request("relation/delete",
                new UserIdRequest(userId), new ProfileRelationDeleteCallback(this),
                new EmptyResponse());
    }

    /**
     * Posts userId to relation/black; BlackRelationCallback handles the reply.
     */
    void addToBlacklist() {
        loadingDialog.show(R.string.profile_blacklist_somebody);
        pendingTask = RequestHelper.request("relation/black",
                new UserIdRequest(userId), new BlackRelationCallback(this),
                new EmptyResponse());
    }

    /**
     * Hides the map and resets the avatar base to the plain image. This replaces the pin selector
     * that refreshView sets while the map is shown.
     */
    private void hideAvatar() {
        mapLayout.setVisibility(View.GONE);
        avatarBaseImage.setImageResource(R.drawable.avatar_base);
    }

    /**
     * Once this runs, refreshView no longer shows the ignore and accept buttons for a stranger.
     */
    void clearRequestId() {
        requestId = null;
    }

    private void onLocationClicked() {
        Logger.logDelayMarker();
        // The viewer's own login status is checked first, so when it is set the state dialog
        // appears even on the viewer's own profile.
        if (AccountManager.hasLoginStatus()) {
            FriendsListActivity.showStateDialog(this, new ProfileConfirmListener(
                    this));
        } else if (isSelf()) {
            Navigator.openFriendLocation(this, userId);
        } else if (userId != null && userProfile != null) {
            if (userProfile.hasStatus()) {
                ConfirmDialog.show(ProfileActivity.this,
                        getString(R.string.profile_opposing_user_location_not_visible), null);
            } else if (!userProfile.isLimited()) {
                ConfirmDialog.show(ProfileActivity.this,
                        getString(R.string.profile_opposing_user_not_allow_to_view_location), getString(R.string.profile_msg_on_opposing_user_not_allow_to_view_location));
            } else if (!userProfile.isVisibleNearby()) {
                ConfirmDialog.show(ProfileActivity.this,
                        getString(R.string.profile_msg_on_opposing_user_location_invalid), null);
            } else {
                Navigator.openFriendLocation(this, userId);
            }
        } else {
            ToastUtils.showToast(R.string.invalid_user);
        }
    }

    /**
     * Fetches the profile again with ResponseSuccessCallback instead of the ProfileLoadSubscriber
     * path. The handle is not stored in currentRequest.
     */
    void reloadProfile() {
        ErrorMessenger.getUserProfile(new UserIdRequest(userId),
                new ResponseSuccessCallback(this));
    }

    /**
     * Display names longer than 10 characters become their first 7 characters plus three dots. For
     * example, the 12-character "abcdefghijkl" becomes "abcdefg...", which is 10 characters. Names
     * of 10 characters or fewer are kept whole.
     */
    final void updateTitle() {
        String titleText = null;
        if (userProfile != null) {
            titleText = userProfile.getDisplayName();
            if (titleText != null) {
                if (titleText != null) {
                    if (titleText.length() <= 10) {
                        // Do nothing.
                    } else {
                        titleText = new StringBuilder(
                                titleText.substring(0, 7)).append("...")
                                .toString();
                    }
                }
            }
        }
        // Without a profile name, it falls back to the name extra and then to the fixed
        // unknown-name string, so titleText is set from here on.
        if (titleText == null) {
            if (userName == null) {
                titleText = ResourceUtil
                        .getStringResource(R.string.profile_unknown_name);
            } else {
                titleText = userName;
            }
        }
        if (titleText != null) {
            // The viewer's own profile gets a fixed suffix after the name.
            if (isSelf()) {
                setTitleText(new StringBuilder(titleText).append(" (我)")
                        .toString());
            } else {
                setTitleText(titleText);
            }
        }
    }

    private void updateStarVisibility() {
        // The star shows only for another user whose profile reports isHidden, the same flag that
        // makes the menu offer to cancel the mark.
        if (!isSelf() && userProfile != null && userProfile.isHidden()) {
            starImage.setVisibility(View.VISIBLE);
        } else {
            starImage.setVisibility(View.GONE);
        }
    }

    protected void requestProfile(final boolean invalidate) {
        // Records the call time before sending. The invalidate flag travels with
        // ProfileLoadSubscriber, and the handle is kept so onDestroy can cancel it.
        requestTimer.lastCallTime = System.currentTimeMillis();
        final UserIdRequest request = new UserIdRequest();
        request.userId = userId;
        currentRequest = ErrorMessenger.getUserProfile(request,
                new ProfileLoadSubscriber(this, invalidate));
    }

    protected void onProfileLoaded(final boolean invalidate,
            final Object promise) {
        // With invalidate true, a ConfigTask result replaces userProfile and redraws the screen
        // only when checkProfileResult reports a difference. With invalidate false, only a
        // Throwable is handled, and it is shown as a profile load error.
        if (invalidate) {
            if (promise != null && promise instanceof ConfigTask) {
                final ConfigTask result = (ConfigTask) promise;
                if (checkProfileResult(result)) {
                    userProfile = result.settings;
                    refreshView();
                }
            }
        } else {
            // Handle failed task here.
            if (promise != null && promise instanceof Throwable) {
                ErrorMessenger.showError(activity, R.string.msg_fail_profile_user,
                        (Throwable) promise);
            }
        }
    }

    @Override
    protected boolean allowSlideRight() {
        // Finishes with the slide transition and returns true, so a right swipe always closes this
        // screen.
        ActivityNavigator.finishWithTransition(this);
        return true;
    }

    protected void showMap() {
        // Called from onResume; it registers appearReceiver for friend relation changes.
        AppBroadcasts.registerFriendRelationChanged(appearReceiver);
    }

    protected void unregisterAppearReceiver() {
        AppBroadcasts.unregisterFriendRelationChanged(appearReceiver);
    }

    protected User loadProfileUser() {
        // Rereads the user from UserDao and overwrites userProfile, even with null if the cache
        // has no entry.
        userProfile = UserDao.getUser(userId);
        return userProfile;
    }

    public boolean isSelf() {
        // The login id is looked up once and cached. The result is false whenever either id is
        // null.
        if (loginUserId == null) {
            loginUserId = AccountManager.getUserId();
        }
        return loginUserId != null && loginUserId.equals(userId);
    }

    public final void refreshView() {
        // Safe to call repeatedly. Each call sets visibility, text and listeners for every
        // section, so the screen depends only on the current fields and not on earlier calls.
        Logger.logMarker();
        updateTitle();

        if (userProfile != null) {
            // A null avatar URL is passed through as null, which loads no picture.
            final String avatarUrl = userProfile.getAvatarUrl();
            if (avatarUrl == null) {
                avatarImage.loadImage((String) null);
            } else {
                avatarImage.loadImage(avatarUrl);
            }
        }
        // The map stays hidden for another user unless a profile is loaded, isFlagActive is true
        // and isRelationActive is false. Even then it appears only when isVisibleNearby is true.
        if (!isSelf()
                && (userProfile == null || !userProfile.isFlagActive() || userProfile
                        .isRelationActive())) {
            hideAvatar();
        } else if (userProfile != null && userProfile.isVisibleNearby()) {
            mapLayout.setVisibility(View.VISIBLE);
            initMapView(mapViewContainer2);

            avatarBaseImage
                    .setImageResource(R.drawable.avatar_base_pin_selector);
            // Pin the avatar at the user's location on the map.
            if (mapViewContainer2 != null) {
                // Dereferences userProfile.location.location without a null check, so a profile
                // that reports isVisibleNearby must carry a location.
                mapViewContainer2.addViewAtLocation(userAvatarLayout,
                        userProfile.location.location.latitude,
                        userProfile.location.location.longitude);
            } else {
                Logger.logError("######### Map view is null!");
            }
        } else {
            hideAvatar();
        }

        // Picks the social source icon from matchType; socialText is always set as well, with an
        // empty string when no name was passed.
        switch (matchType) {
        case 1:
            socialLayout.setVisibility(View.VISIBLE);
            socialImage.setImageResource(R.drawable.icon_address_book);
            break;
        case 2:
            socialLayout.setVisibility(View.VISIBLE);
            socialImage.setImageResource(R.drawable.icon_weibo);
            break;
        case 4:
            socialLayout.setVisibility(View.VISIBLE);
            socialImage.setImageResource(R.drawable.icon_renren);
            break;
        default:
            socialLayout.setVisibility(View.GONE);
            break;
        }
        if (socialName == null) {
            socialText.setText("");
        } else {
            socialText.setText(socialName);
        }
        // The request message shows only to another user, only when one was passed in, and only
        // while that user is not yet a friend (isFlagActive false).
        if (requestContent == null || isSelf()) {
            contentText.setVisibility(View.GONE);
        } else {
            if (userProfile != null && userProfile.isFlagActive()) {
                contentText.setVisibility(View.GONE);
            } else {
                contentText.setVisibility(View.VISIBLE);
                contentText.setText(requestContent);
            }
        }

        if (isSelf()) {
            showOwnProfile();
        } else {
            // Friend layout: shows the talk button, star, flag and location rows. It also shows
            // the remaining-allow text and the on/off state of the nearby reminder.
            if (userProfile != null && userProfile.isFlagActive()) {
                Logger.logMarker();
                scrollView
                        .setBackgroundColor(getResources().getColor(
                                R.color.activity_content_bk));
                flagLayout.setVisibility(View.VISIBLE);
                friendLayout.setVisibility(View.VISIBLE);
                strangerLayout.setVisibility(View.GONE);

                talkImage.setVisibility(View.VISIBLE);
                updateStarVisibility();
                updateFlagView();
                updateLocationView();

                if (userProfile != null) {
                    final String authorityText = userProfile
                            .getRemainingAllowText();
                    authoritySettingItem.setValueText(authorityText);
                    if (userProfile.isRelationOn()) {
                        remindNearbySettingItem
                                .setValue(R.string.profile_on);

                    } else {
                        remindNearbySettingItem
                                .setValue(R.string.profile_off);
                    }
                }
            } else {
                // Stranger layout on a darker background. The two buttons are reused with
                // different text and listeners in three states: blacklisted, pending request, or
                // plain stranger.
                Logger.logMarker();
                scrollView
                        .setBackgroundColor(getResources().getColor(
                                R.color.activity_content_black_bk));
                flagLayout.setVisibility(View.GONE);
                friendLayout.setVisibility(View.GONE);
                strangerLayout.setVisibility(View.VISIBLE);

                talkImage.setVisibility(View.GONE);
                starImage.setVisibility(View.GONE);

                // Blacklisted user: one button, which takes the user off the blacklist through
                // ProfileActionClickListener.
                if (userProfile != null && userProfile.isRelationActive()) {
                    strangerLeftButton.setVisibility(View.VISIBLE);
                    strangerRightButton.setVisibility(View.GONE);

                    strangerLeftButton
                            .setText(R.string.profile_move_out_of_blacklist);
                    strangerHintText
                            .setText(R.string.profile_hint_on_move_out_of_blacklist);
                    strangerLeftButton
                            .setOnClickListener(new ProfileActionClickListener(
                                    this));
                } else {
                    // Pending friend request: the left button ignores it and the right button
                    // accepts it.
                    if (requestId != null) {
                        strangerLeftButton.setVisibility(View.VISIBLE);
                        strangerRightButton.setVisibility(View.VISIBLE);

                        strangerLeftButton
                                .setText(R.string.profile_ignore);
                        strangerRightButton
                                .setText(R.string.profile_pass_validation);
                        strangerHintText
                                .setText(R.string.profile_hint_on_pass_validation);
                        strangerLeftButton
                                .setOnClickListener(new ProfileDisableClickListener(
                                        this));
                        strangerRightButton
                                .setOnClickListener(new ProfileEnableClickListener(
                                        this));
                    } else {
                        // No relation and no pending request: only the add-friend button is shown.
                        strangerLeftButton.setVisibility(View.GONE);
                        strangerRightButton.setVisibility(View.VISIBLE);

                        strangerRightButton
                                .setText(R.string.profile_add_friend);
                        strangerHintText
                                .setText(R.string.profile_hint_on_add_friend);
                        strangerRightButton
                                .setOnClickListener(new ProfileRefreshClickListener(
                                        this));
                    }
                }
            }
        }
    }

    /**
     * Own-profile layout: removes the nav bar button and shows the feedback link with the app
     * version, underlined through Html.fromHtml. The authority row shows the number of rows in the
     * tag table.
     */
    protected void showOwnProfile() {
        Logger.logMarker();
        setNaviBarButton(-1, null);
        scrollView.setBackgroundColor(getResources().getColor(
                R.color.activity_content_bk));
        flagLayout.setVisibility(View.VISIBLE);
        friendLayout.setVisibility(View.VISIBLE);
        strangerLayout.setVisibility(View.GONE);

        mySettingTitleText.setVisibility(View.GONE);
        feedbackLayout.setVisibility(View.VISIBLE);
        final String feedbackLabel = new StringBuilder("<u>")
                .append(ResourceUtil.getStringResource(R.string.feedback))
                .append("(").append(AppVersionTool.getVersionName(this))
                .append(")").append("</u>").toString();
        feedbackText.setText(Html.fromHtml(feedbackLabel));

        int tagCount = 0;
        // Counts rows in the tag table. The count stays 0 when the database cannot be opened or
        // the cursor is null or empty, and the cursor is closed before the database.
        final ExternalDatabase db = TagDao.openDb();
        if (db.openReadable()) {
            final String sql = "SELECT count(*) as co FROM tag";
            final Cursor c = db.rawQuery(sql, (String[]) null);
            if (c != null) {
                if (c.moveToNext()) {
                    tagCount = CursorReader.getInt(c, "co", 0);
                }
                c.close();
            }
            db.close();
        }
        final String countLabel = new StringBuilder("tag_count:")
                .append(tagCount).toString();
        Logger.logMarker();
        authoritySettingItem.setValueText(String.valueOf(tagCount));

        if (userProfile != null) {
            talkImage.setVisibility(View.GONE);
            updateStarVisibility();
            updateFlagView();
            updateLocationView();
        }
    }

    /**
     * Another user's flag is replaced by the viewer's own hidden state whenever AccountManager
     * reports a non-zero login status. Login status 2 picks the location-service-off text, and any
     * other non-zero value picks the hiding text.
     */
    public final void updateFlagView() {
        flagNameText.setVisibility(View.VISIBLE);
        if (userProfile != null) {
            final int flag = AccountManager.getLoginStatus();
            if (AccountManager.isNonZero(flag) && !isSelf()) {
                // Show my own hidden state instead of the other user's flag.
                flagImage.setVisibility(View.GONE);
                if (flag == 2) {
                    flagNameText.setText(R.string.profile_msg_on_system_locating_service_off);
                } else {
                    flagNameText.setText(R.string.profile_msg_on_hiding);
                }
                flagTimeText.setText("");
            } else {
                flagImage.setVisibility(View.VISIBLE);
                // With hasStatus, only the last-seen time is shown and the location name is
                // hidden.
                if (userProfile.hasStatus()) {
                    flagImage.setImageResource(R.drawable.icon_time_orange);
                    flagNameText.setVisibility(View.GONE);
                    flagNameText.setText("");
                    final long time = userProfile.getLocationStamp();
                    // Long.MIN_VALUE marks a missing timestamp and leaves the time text empty
                    // instead of formatting it.
                    if (time == Long.MIN_VALUE) {
                        flagTimeText.setText("");
                    } else {
                        flagTimeText
                                .setText(getString(
                                        R.string.profile_last_appear_at,
                                        ServerTime.getCalendar(time)));
                    }
                } else {
                    // Otherwise it shows the flag icon with the location label, or the
                    // not-at-a-tag text when the label is null, and then the bare time.
                    flagImage.setImageResource(R.drawable.icon_flag_orange);
                    String location_flag_name = userProfile
                            .getLocationLabel();
                    if (location_flag_name == null) {
                        flagNameText
                                .setText(R.string.profile_not_at_location_tag);
                    } else {
                        flagNameText
                                .setText(ResourceUtil
                                        .getFormattedResource(
                                                R.string.profile_at_location_of,
                                                new Object[] { location_flag_name }));
                    }
                    final long time = userProfile.getLocationStamp();
                    final String secondText = new StringBuilder(
                            "######### tag time: ").append(time).toString();
                    Logger.logMarker();
                    if (time == Long.MIN_VALUE) {
                        flagTimeText.setText("");
                    } else {
                        flagTimeText.setText(ServerTime.getCalendar(time));
                    }
                }
            }
        }
    }

    public final void updateLocationView() {
        // Nothing changes while the profile is null. The viewer's own login status and the other
        // user's hasStatus both give the same unavailable state, without an arrow or an invite
        // button.
        if (userProfile != null) {
            if (AccountManager.hasLoginStatus()) {
                locationSettingItem
                        .setTitle(R.string.profile_location_not_available);
                locationSettingItem.setValueText(null);
                locationSettingItem.hideArrow();
                locationInviteButton.setVisibility(View.GONE);
            } else if (userProfile.hasStatus()) {
                locationSettingItem
                        .setTitle(R.string.profile_location_not_available);
                locationSettingItem.setValueText(null);
                locationSettingItem.hideArrow();
                locationInviteButton.setVisibility(View.GONE);
            } else {
                if (isSelf()) {
                    locationInviteButton.setVisibility(View.GONE);
                    locationSettingItem.setValueText(null);
                } else {
                    // isLimited true means the row can be tapped (it shows an arrow). Otherwise
                    // the invite button shows, letting the viewer request access through
                    // showLocationRequestDialog.
                    if (userProfile.isLimited()) {
                        locationInviteButton.setVisibility(View.GONE);
                        locationSettingItem.showArrow();
                    } else {
                        locationInviteButton.setVisibility(View.VISIBLE);
                        locationSettingItem.hideArrow();
                    }
                }

                String location = userProfile.getAddress();
                if (location != null && location.length() > 0) {
                    locationSettingItem.setTitle(location);
                } else {
                    locationSettingItem.setTitle(R.string.profile_unknown_location);
                }

                // Distance is shown only for other users. It falls back to the unknown-distance
                // text when getDistanceText returns null.
                if (!isSelf()) {
                    String distance = userProfile.getDistanceText();
                    if (distance == null) {
                        locationSettingItem
                                .setValueRes(R.string.profile_unknown_distance);
                    } else {
                        locationSettingItem.setValueText(distance);
                    }
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case authorityRequestCode:
            Logger.logMarker();
            final User profile = loadProfileUser();
            if (profile != null) {
                final String relationText = profile
                        .getRemainingAllowText();
                authoritySettingItem.setValueText(relationText);
            }
            break;
        case nearbyRequestCode:
            Logger.logMarker();
            final User profile2 = loadProfileUser();
            if (profile2 != null) {
                if (profile2.isRelationOn()) {
                    remindNearbySettingItem.setValue(R.string.profile_on);
                    final String valueText = userId + ":"
                            + profile2.isRelationOn() + ":开启";
                    Logger.logDelayMarker();
                } else {
                    remindNearbySettingItem.setValue(R.string.profile_off);
                    final String valueText = userId + ":"
                            + profile2.isRelationOn() + ":关闭";
                    Logger.logDelayMarker();
                }
            }
            break;
        }
    }

    @Override
    public void onClick(View view) {
        Log.i("", "onClick: activitys");
        // The map container, the map mask and the location row all lead to onLocationClicked and
        // its permission checks.
        switch (view.getId()) {
        case R.id.linearLayoutMapContainer:
        case R.id.imageViewMapMask:
            onLocationClicked();
            break;
        case R.id.imageViewTalk:
            if (userId != null) {
                Navigator.openChatById(ProfileActivity.this, userId);
            } else {
                ToastUtils.showToast(R.string.invalid_user);
            }
            break;
        case R.id.settingTextItemViewLocation:
            onLocationClicked();
            break;
        case R.id.buttonLocationInvite:
            showLocationRequestDialog(this, userId, userProfile);
            break;
        case R.id.settingTextItemViewAuthority:
            // The viewer's own profile opens the tag list. For another user it opens the authority
            // settings with user_id and expects a result under authorityRequestCode.
            if (isSelf()) {
                ActivityNavigator.startActivity(this,
                        TagListActivity.class);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("user_id", userId);
                ActivityNavigator.startActivityForResult(this,
                        AuthoritySettingActivity.class, bundle,
                        authorityRequestCode);
            }
            break;
        case R.id.settingTextItemViewRemindNearBy:
            // The viewer's own profile opens the friends list. For another user it opens the
            // nearby settings, whose result arrives under nearbyRequestCode.
            if (isSelf()) {
                ActivityNavigator.startActivity(this, MyFriendsActivity.class);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("user_id", userId);
                ActivityNavigator.startActivityForResult(this,
                        NearbySettingActivity.class, bundle, nearbyRequestCode);
            }
            break;
        case R.id.linearLayoutFeedback:
            Navigator.openFeedback(this);
            break;
        case R.id.imageViewAvatar:
            // Opens the full-size avatar from the profile's normal URL. A missing profile part or
            // avatar gives a toast instead.
            if (userProfile != null) {
                User user = userProfile;
                String url = null;
                if (user.profile != null && user.profile.avatar != null) {
                    url = user.profile.avatar.getNormalUrl();
                }
                if (url == null) {
                    ToastUtils.showToast(R.string.profile_null_avatar);
                } else {
                    Navigator.openImageDetail(this, null, url);
                }
            } else {
                ToastUtils.showToast(R.string.profile_invalid_user);
            }
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        savedState = savedInstanceState;

        scrollView = (PullFreshScrollView) findViewById(R.id.scrollView);
        scrollView.setPullEnabled(true);
        scrollView.setRefreshListener(new ProfileRefreshListener(this));

        Intent intent = getIntent();
        // A missing intent or missing extras leave userId null, so the screen shows only default
        // text.
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                userId = bundle.getString("user_id");
                userName = bundle.getString("name");
                matchType = bundle.getInt("KEY_MATCH_BY", matchType);
                socialName = bundle.getString("KEY_SOCIAL_NAME");
                requestContent = bundle.getString("KEY_CONTENT");
                requestId = bundle.getString("KEY_REQUEST_ID");
            }
        }

        setTitle(R.string.profile_title);
        setBackNavigation();
        setNaviBarButton(R.drawable.nav_more, new ProfileClickListener(this));

        mapViewContainer2 = (CentralLocationContainer) findViewById(R.id.mapViewContainer);

        mapContainerLayout = findViewById(R.id.linearLayoutMapContainer);
        mapLayout = findViewById(R.id.layoutMap);
        mapMaskImage = (ImageView) findViewById(R.id.imageViewMapMask);
        talkImage = (ImageView) findViewById(R.id.imageViewTalk);
        avatarBaseImage = (ImageView) findViewById(R.id.imageViewAvatarBase);
        avatarImage = (WebImageView) findViewById(R.id.imageViewAvatar);
        starImage = (ImageView) findViewById(R.id.imageViewStar);
        userAvatarLayout = findViewById(R.id.layoutUserAvatar);

        flagLayout = (LinearLayout) findViewById(R.id.linearLayoutFlag);
        flagImage = (ImageView) findViewById(R.id.imageViewFlag);
        flagNameText = (TextView) findViewById(R.id.textViewFlagName);
        flagTimeText = (TextView) findViewById(R.id.textViewFlagTime);

        socialLayout = (LinearLayout) findViewById(R.id.linearLayoutSocial);
        socialImage = (ImageView) findViewById(R.id.imageViewSocial);
        socialText = (TextView) findViewById(R.id.textViewSocial);
        contentText = (TextView) findViewById(R.id.textViewContent);

        friendLayout = (LinearLayout) findViewById(R.id.linearLayoutFriend);
        locationSettingItem = (SettingTextItemView) findViewById(R.id.settingTextItemViewLocation);
        locationInviteButton = (Button) findViewById(R.id.buttonLocationInvite);
        mySettingTitleText = (TextView) findViewById(R.id.textViewMySettingTitle);
        authoritySettingItem = (SettingTextItemView) findViewById(R.id.settingTextItemViewAuthority);
        remindNearbySettingItem = (SettingTextItemView) findViewById(R.id.settingTextItemViewRemindNearBy);

        strangerLayout = (LinearLayout) findViewById(R.id.linearLayoutStranger);
        strangerLeftButton = (Button) findViewById(R.id.buttonStrangerLeft);
        strangerRightButton = (Button) findViewById(R.id.buttonStrangerRight);
        strangerHintText = (TextView) findViewById(R.id.textViewStrangerHint);

        feedbackLayout = findViewById(R.id.linearLayoutFeedback);
        feedbackText = (TextView) findViewById(R.id.textViewFeedback);

        // Starting visibility before any data is known: no map, talk button, star, friend rows or
        // stranger rows.
        hideAvatar();
        talkImage.setVisibility(View.GONE);
        starImage.setVisibility(View.GONE);
        contentText.setVisibility(View.VISIBLE);
        friendLayout.setVisibility(View.GONE);
        strangerLayout.setVisibility(View.GONE);

        mapContainerLayout.setOnClickListener(this);
        mapMaskImage.setOnClickListener(this);
        talkImage.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        locationSettingItem.setOnClickListener(this);
        locationInviteButton.setOnClickListener(this);
        authoritySettingItem.setOnClickListener(this);
        remindNearbySettingItem.setOnClickListener(this);

        locationSettingItem.setIconResource(R.drawable.icon_location);
        locationSettingItem.setTitle((String) null);
        // The two setting rows change meaning: on the viewer's own profile they show tags and the
        // friend settings; for another user they show location permission and the nearby reminder.
        if (isSelf()) {
            authoritySettingItem.setIconResource(R.drawable.icon_flag);
            authoritySettingItem.setTitle(R.string.tag_title);
            remindNearbySettingItem.setIconResource(R.drawable.icon_friends);
            remindNearbySettingItem.setTitle(R.string.friend_setting);
            authoritySettingItem.setValueText((String) null);
        } else {
            authoritySettingItem.setIconResource(-1);
            authoritySettingItem.setTitle(R.string.allow_to_view_my_location);
            remindNearbySettingItem.setIconResource(-1);
            remindNearbySettingItem.setTitle(R.string.remind_nearby);
        }
        feedbackLayout.setOnClickListener(this);

        WebImageUtil.reset(avatarImage);
        // The cached copy is shown at once by refreshView, and the server result arrives later
        // through ProfileLoadSubscriber with invalidate false.
        if (userId != null) {
            userProfile = loadProfileUser();
            requestProfile(false);
        }
        refreshView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only the profile request in currentRequest and dismisses the loading indicator;
        // pendingTask is left as is.
        if (currentRequest != null) {
            currentRequest.cancel(true);
        }
        loadingDialog.dismiss();
    }

    /**
     * These initializers run during construction, before onCreate. They must stay in this textual
     * order, because loadingDialog reads cancelListener when it is created and would otherwise
     * receive null.
     */
    AdapterView.OnItemClickListener menuItemClickListener = new ProfileItemClickListener(
            this);
    DialogInterface.OnCancelListener cancelListener = new ProfileCancelListener(
            this);
    LoadingIndicator loadingDialog = new LoadingIndicator(this, cancelListener);
    /**
     * Holds the handle of the latest relation request started by the action methods.
     */
    RequestHandle pendingTask = null;

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with showMap in onResume, so relation-change broadcasts are not received while
        // the screen is paused.
        unregisterAppearReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showMap();
    }

}
