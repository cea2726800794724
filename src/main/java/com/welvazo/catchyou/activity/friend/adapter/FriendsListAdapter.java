/*
 * Adapter for the friend list: createDataView builds or reuses one row per User and binds the
 * name, the avatar, and either location details or a not-available notice into a
 * FriendsListViewHolder, and fillEmptyView picks the empty-state text from the search state of the
 * attached list view. Each row's holder is set as the tag on the row, on the map layout and on the
 * chat icon, so three shared click listeners can find the bound User from whichever view was
 * clicked. Rows are recycled, so each bind sets text and visibility again for every location
 * field. Until setListView is called, only the plain no-friends empty text is shown.
 */
package com.welvazo.catchyou.activity.friend.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.friend.ProfileActivity;
import com.welvazo.catchyou.model.LocationRecord;
import com.welvazo.catchyou.model.User;
import com.welvazo.catchyou.util.ServerTime;
import com.welvazo.catchyou.util.WebImageUtil;
import com.welvazo.sdk.ContextHolder;
import com.welvazo.sdk.push.EmptyAwareAdapter;
import com.welvazo.sdk.util.DensityUtil;
import com.welvazo.sdk.util.ResourceUtil;
import com.welvazo.sdk.util.ViewUtil;
import com.welvazo.uisdk.view.SlippingView;
import com.welvazo.uisdk.view.WebImageView;
import com.welvazo.uisdk.view.freshandfooter.PullFreshSearchListView;

/**
 * 好友列表的数据适配器
 */
public final class FriendsListAdapter
        extends EmptyAwareAdapter {
    /**
     * This stays null until setListView is called; fillEmptyView then falls back to the no-friends
     * text.
     */
    PullFreshSearchListView listView = null;
    /**
     * One listener per adapter is shared by all rows; each reads the user from the clicked view's
     * holder tag, so rows need no listener of their own.
     */
    View.OnClickListener chatClickListener = new ChatClickListener(this);//聊天按钮点击监听器
    View.OnClickListener rowClickListener = new RowClickListener(this);//列表项点击监听器
    View.OnClickListener mapClickListener = new MapClickListener(this);//地图按钮点击监听器

    public FriendsListAdapter(Activity activity) {
        super(activity);
    }

    /**
     * A null or empty value hides the view (GONE) so the row collapses; any other value makes it
     * VISIBLE again, because a recycled row may have been hidden by an earlier bind.
     */
    private static void setTextOrHide(TextView textView, String value) {
        if (value == null || value.length() == 0) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(value);
        }
    }

    @Override
    public final View createDataView(final int position, View convertView) {
        View result = null;
        final Activity activity = this.activity;
        final Object itemObject = this.getItem(position);
        // A null or non-User item gets a blank placeholder view instead of a row, so the holder
        // code below only ever sees a User.
        if (itemObject == null || !(itemObject instanceof User)) {
            result = ViewUtil.createEmptyView(activity);
        } else {
            final User user = (User) itemObject;//得到当前用户
            final View.OnClickListener rowClickListener = this.rowClickListener;
            final View.OnClickListener chatClickListener = this.chatClickListener;
            final View.OnClickListener mapClickListener = this.mapClickListener;
            // On this path convertView is reused as is; its holder tag is checked again further
            // down before any data is bound.
            result = convertView;
            //如果已有直接复用的列表项视图为空则新建一个
            if (result == null) {
                result = ViewUtil.inflate(activity, R.layout.activity_friends_list_item);//加载ListView列表项视图
                //初始化该列表项ViewHolder
                FriendsListViewHolder holder = new FriendsListViewHolder();
                holder.contentLayout = (LinearLayout) result.findViewById(R.id.linearLayoutContent);
                holder.avatar = (WebImageView) result.findViewById(R.id.imageViewAvatar);
                holder.avatar.getImageLoader().setAnimationEnabled(false);
                WebImageUtil.reset(holder.avatar);
                holder.nameText = (TextView) result.findViewById(R.id.textViewName);
                holder.atText = (TextView) result.findViewById(R.id.textViewAt);
                holder.placeText = (TextView) result.findViewById(R.id.textViewPlace);
                holder.stateText = (TextView) result.findViewById(R.id.textViewState);
                holder.distanceText = (TextView) result.findViewById(R.id.textViewDistanceAndTime);
                holder.mapLayout = (ViewGroup) result.findViewById(R.id.relativeLayoutMap);
                // The holder is tagged on the map layout and on the chat icon as well as on the
                // row, because each listener receives the clicked child view, not the row.
                holder.mapLayout.setTag(holder);
                holder.mapLayout.setOnClickListener(mapClickListener);
                holder.mapStatusIcon = (ImageView) result.findViewById(R.id.imageViewMapStatus);
                holder.slippingLayout = (LinearLayout) result.findViewById(R.id.linearLayoutSlipping);
                holder.chatIcon = result.findViewById(R.id.imageViewChat);
                holder.chatIcon.setTag(holder);
                holder.chatIcon.setOnClickListener(chatClickListener);
                result.setTag(holder);
                result.setOnClickListener(rowClickListener);
              /*检查是不是为滑动项，是的话设定其侧滑项的值*/
                if (result instanceof SlippingView) {
                    SlippingView slippingView = (SlippingView) result;
                    // The same 80 dp width, converted to pixels by DensityUtil, is used for both
                    // the slide view and the side view.
                    int sideWidth = DensityUtil.dpToPx(ContextHolder.appContext, 80.0f);
                    slippingView.setSlideView(holder.slippingLayout, sideWidth);
                    slippingView.setSideView(holder.mapLayout, sideWidth);
                    slippingView.setBackgroundResource(R.drawable.listview_selector);
                }
            }
            //如果是滑动项要保证其是合上的关闭状态
            if (result instanceof SlippingView) {
                SlippingView slippingView = (SlippingView) result;
                // A reused row may have been left slid open by an earlier swipe, so each bind
                // snaps it closed before showing the new user.
                slippingView.snapClosed();
            }
            //开始设定数据到该项，包括设定ViewHolder
            final Object viewTag = result.getTag();
            if (viewTag != null && viewTag instanceof FriendsListViewHolder) {
                FriendsListViewHolder holder = (FriendsListViewHolder) viewTag;
                holder.user = user;
                if (user != null) {
                    if (user.profile != null) {
                        // getDisplayName can return null; a fixed no-name string is then shown
                        // instead of leaving the old name.
                        String name = user.getDisplayName();
                        if (name == null) {
                            holder.nameText.setText(R.string.friends_list_adapter_no_name);
                        } else {
                            holder.nameText.setText(name);
                        }
                        String avatarUrl = user.getAvatarUrl();
                        // Both branches call loadImage, passing null when there is no URL, so the
                        // avatar is reloaded on every bind.
                        if (avatarUrl != null) {
                            holder.avatar.loadImage(avatarUrl);
                        } else {
                            holder.avatar.loadImage(null);
                        }
                    } else {
                        holder.nameText.setText(R.string.friends_list_adapter_no_name);
                        holder.avatar.loadImage(null);
                    }
                    // When hasLoginStatus is true, every location field is hidden except a
                    // not-available notice, and the map button is hidden too.
                    if (AccountManager.hasLoginStatus()) {
                        //不显示地址
                        setTextOrHide(holder.atText, null);
                        setTextOrHide(holder.placeText, null);
                        setTextOrHide(holder.stateText, activity.getString(R.string.friends_list_adapter_location_not_available));
                        setTextOrHide(holder.distanceText, null);
                        //隐藏地图框
                        holder.mapLayout.setVisibility(View.GONE);
                    } else {
                        //根据是否隐身和是否可被看到来设定地图框状态
                        boolean hasStatus = user.hasStatus();
                        boolean limited = user.isLimited();
                        // With a status set, the map button is hidden. Otherwise it is shown, and
                        // isLimited picks its icon: map_mask_visible for limited users,
                        // map_mask_hidden for all others.
                        if (hasStatus) {
                            holder.mapLayout.setVisibility(View.GONE);
                        } else {
                            holder.mapLayout.setVisibility(View.VISIBLE);
                            if (limited) {
                                holder.mapStatusIcon.setImageResource(R.drawable.map_mask_visible);
                            } else {
                                holder.mapStatusIcon.setImageResource(R.drawable.map_mask_hidden);
                            }
                        }
                        if (hasStatus) {
                            //通知用户没有地址
                            setTextOrHide(holder.atText, null);
                            setTextOrHide(holder.placeText, null);
                            // This notice is a literal string and not a resource, unlike the other
                            // texts in this method.
                            setTextOrHide(holder.stateText, "位置信息不可见");
                            setTextOrHide(holder.distanceText, null);
                        } else {
                            boolean hasPlace = false;//有没有地点描述
                            String placeDescription = null;
                            if (AccountManager.hasLoginStatus()) {
                                placeDescription = null;
                            } else {
                                //看用户有没有地址
                                if (user.location != null && user.isLimited()) {
                                    LocationRecord loc = user.location;
                                    placeDescription = loc.tagName;
                                    if (placeDescription != null) {
                                        placeDescription = placeDescription.trim();
                                    }
                                }
                            }
                            // A place name comes only from a limited user's location tag, after
                            // trimming: a tag of "  Home " shows as "Home", while a blank tag
                            // counts as no place and shows the unknown-location text.
                            hasPlace = placeDescription != null && placeDescription.length() > 0;
                            //如果没地点描述，显示位置未知
                            if (hasPlace) {
                                setTextOrHide(holder.placeText, placeDescription);
                            } else {
                                setTextOrHide(holder.placeText, activity.getString(R.string.friends_list_adapter_unknown_location));
                            }
                            //显示地址
                            String addressDescription = user.getAddress();
                            // A null or empty address hides the state text, and the AT label is
                            // always shown on this path.
                            setTextOrHide(holder.stateText, addressDescription);
                            //显示AT
                            setTextOrHide(holder.atText, activity.getString(R.string.friends_list_adapter_at));
                            //看有没有距离和时间
                            String distanceText = user.getDistanceText();
                            long timeStamp = user.getLocationStamp();
                            String timeText = null;
                            // Long.MIN_VALUE marks a missing location time; any other stamp is
                            // formatted, and the branches below treat the result as null, empty,
                            // or text.
                            if (timeStamp != Long.MIN_VALUE) {
                                timeText = ServerTime.getCalendar(timeStamp);
                            }
                            //根据有没有距离和时间来确定显示内容
                            if (distanceText == null) {
                                if (timeText == null) {
                                    setTextOrHide(holder.distanceText, activity.getString(R.string.friends_list_adapter_location_not_available));
                                } else if (timeText.length() == 0) {
                                    setTextOrHide(holder.distanceText, activity.getString(R.string.friends_list_adapter_unknown_distance));
                                } else {
                                    setTextOrHide(holder.distanceText, activity.getString(R.string.friends_list_adapter_unknown_distance) + " | " + timeText);
                                }
                            } else {
                                if (timeText == null) {
                                    setTextOrHide(holder.distanceText, distanceText + " | " + activity.getString(R.string.friends_list_adapter_unknown_time));
                                } else if (timeText.length() == 0) {
                                    setTextOrHide(holder.distanceText, distanceText);
                                } else {
                                    setTextOrHide(holder.distanceText, distanceText + " | " + timeText);
                                }
                            }
                        }
                    }
                }
            } else {
                // A reused view without a holder tag is swapped for a blank placeholder, so the
                // caller never receives a half-bound row.
                result = ViewUtil.createEmptyView(activity);
            }
        }
        return result;
    }

    @Override
    public final View fillEmptyView(TextView emptyView) {
        if (this.listView != null) {
            // While search is active the empty view stays blank; while the search bar is only
            // shown, the value from getEmptyData is formatted into the no-result text, and a null
            // or empty value leaves the view blank.
            if (this.listView.isSearchActive()) {
                emptyView.setText("");
                return emptyView;
            } else if (this.listView.isSearchShown()) {
                String value = this.getEmptyData();
                if (value == null || value.length() <= 0) {
                    emptyView.setText("");
                    return emptyView;
                } else {
                    emptyView.setText(ResourceUtil.getFormattedResource(R.string.friends_list_search_no_result, new Object[]{value}));//获取格式化的字符串
                    return emptyView;
                }
            }
        }
        // This is reached when no list view is attached, or when search is neither active nor
        // shown.
        emptyView.setText(R.string.friends_list_no_friends);//数据空的，显示没有好友
        return emptyView;
    }

    /**
     * Opens the location-request dialog from ProfileActivity for this user; MapClickListener calls
     * it for users that are not limited.
     */
    final void openProfile(User user) {
        ProfileActivity.showLocationRequestDialog(this.activity, user.userId, user);
    }

    public final void setListView(PullFreshSearchListView listView) {
        this.listView = listView;
    }
}
