/*
 * Shows a list of users on an interactive map. setData stores the list, and refreshUsers rebuilds
 * usersById and drops every marker. It shows a no-friend prompt when at most one distinct user is
 * left, then either moves the camera to the focus user or, when needRefocus is set, redraws users
 * in place. displayUser gives each placeable user a marker built from an avatar view, kept in two
 * maps so a marker click resolves to a user id. The focused user also gets a popup with chat and
 * info buttons and an accuracy circle; a touch down hides these and sets needRefocus.
 */
package com.welvazo.catchyou.amapv2.view.branch;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.amapv2.MapUtils;
import com.welvazo.catchyou.amapv2.view.MapFloatingViewContainer;
import com.welvazo.catchyou.amapv2.view.MapViewContainer;
import com.welvazo.catchyou.amapv2.view.overlay.CircleOverlay;
import com.welvazo.catchyou.map.LocationInfo;
import com.welvazo.catchyou.map.LocationManager2;
import com.welvazo.catchyou.model.User;
import com.welvazo.catchyou.util.ServerTime;
import com.welvazo.catchyou.util.WebImageUtil;
import com.welvazo.uisdk.view.WebImageView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 'View' for users' locations.
 */
public class UserLocationContainer extends MapViewContainer
{
	/**
	 * Compared in displayUser to decide which user gets the popup view; changeFocusedUser replaces
	 * it and clears the old popup buttons and circle.
	 */
	String focusedUserId = null;
	/**
	 * Non-null while a circle is on overlayLayout; showAccuracyCircle does nothing while it is
	 * set, so clearAccuracyCircle must run before a new circle can be drawn.
	 */
	CircleOverlay accuracyCircle = null;
	/**
	 * Set by initView. While true, refreshUsers redraws users instead of moving the camera, and
	 * each idle setScrolling redraws users and the circle. Only changeFocusedUser clears it.
	 */
	boolean needRefocus = false;

	/**
	 * Current user ID of the active user of the app.
	 */
	String selfUserId = null;

	/**
	 * The listener notified when the focused user changes.
	 */
	ContainerHost listener = null;

	private LocationInfo myLocation = null;

	/**
	 * All the friends information.
	 */
	private List users = null;

	/**
	 * Cached friends information in a map.
	 */
	private Map usersById = new HashMap();

	/**
	 * User location description field.
	 */
	private View locationDescView = null;
	private TextView locationDescText = null;
	private TextView locationTimeText = null;

	/**
	 * Hint field notifying that not any friend is available, prompt the user to access the friend page.
	 */
	private View noFriendView = null;

	/**
	 * Map of markers indexed by user ID.
	 */
	private Map markersByUserId = new HashMap();

	/**
	 * Map of user IDs indexed by marker instances.
	 */
	private Map userIdByMarker = new HashMap();

	/**
	 * Popup view of the focused user, reused by displayUser as the convert view. It is set to null
	 * whenever it is removed from the map, so the next display inflates and wires a new one.
	 */
	View focusedUserView = null;

	public UserLocationContainer(Context context)
	{
		super(context);
		init();
	}

	public UserLocationContainer(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public UserLocationContainer(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Get the view for a user. If a convert view is available, use it to reduce construction.
	 */
	private View getUserView(String userId, View convertView)
	{
		// This local shadows the focusedUserView field; the field is never written here, and
		// callers assign the returned view themselves.
		View focusedUserView = convertView;
		if (focusedUserView == null)
		{
			Log.v("UserLocationContainer", "getView: constructing new view");
			focusedUserView = inflate(getContext(), R.layout.view_popup_user_location, null);
		}

		/**
		 * Update the data kept in this focus view, from the input user.
		 */
		WebImageView imageView = (WebImageView) focusedUserView.findViewById(R.id.imageViewAvatar);
		// When the id is not in usersById, the image is neither reset nor loaded, so a convert
		// view keeps whatever avatar it showed before.
		User acquiredUser = (User) usersById.get(userId);
		if (acquiredUser != null)
		{
			WebImageUtil.reset(imageView);
			imageView.loadImage(acquiredUser.getAvatarUrl());
		}

		return focusedUserView;
	}

	/**
	 * Animate the chat and info buttons of a user view: collapse them if shown, else expand them.
	 */
	void toggleUserButtons(View view)
	{
		if (view != null)
		{
			View chatButton = view.findViewById(R.id.buttonChat);
			View requestButton = view.findViewById(R.id.buttonInfo);
			if (chatButton != null && requestButton != null)
			{
				// Measured with unspecified specs so that sizes exist even for buttons that are
				// GONE and were never laid out; the animations below use these sizes and pivots.
				chatButton.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				requestButton.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

				// The chat button's visibility alone decides the direction for both buttons:
				// visible means collapse with listeners attached, otherwise expand without
				// listeners.
				if (chatButton.getVisibility() == VISIBLE)
				{
					int chatWidth = chatButton.getMeasuredWidth();
					int chatHeight = chatButton.getMeasuredHeight();
					// Integer division happens before the float conversion, so a width of 45 gives
					// a pivot of 22.0, not 22.5.
					float chatCenterX = chatWidth / 2;
					float chatCenterY = chatHeight / 2;
					Animation chatAnim = new RotateRightAnimation(this, chatWidth, chatCenterX, chatCenterY);
					chatAnim.setDuration(300);
					chatAnim.setInterpolator(new AccelerateInterpolator());
					chatAnim.setFillBefore(true);
					chatAnim.setAnimationListener(new HideViewOnAnimationEnd(this, chatButton));
					chatButton.startAnimation(chatAnim);

					int requestWidth = requestButton.getMeasuredWidth();
					int requestHeight = requestButton.getMeasuredHeight();
					float requestCenterX = requestWidth / 2;
					float requestCenterY = requestHeight / 2;
					Animation requestAnim = new RotateLeftAnimation(this, requestWidth, requestCenterX, requestCenterY);
					requestAnim.setDuration(300);
					requestAnim.setInterpolator(new AccelerateInterpolator());
					requestAnim.setFillBefore(true);
					requestAnim.setAnimationListener(new HideViewOnAnimationEndListener(this, requestButton));
					requestButton.startAnimation(requestAnim);
				}
				else
				{
					// Both buttons are made visible before their enter animations start; their
					// sizes were already measured above.
					chatButton.setVisibility(VISIBLE);
					requestButton.setVisibility(VISIBLE);

					int chatWidth = chatButton.getMeasuredWidth();
					int chatHeight = chatButton.getMeasuredHeight();
					float chatCenterX = chatWidth / 2;
					float chatCenterY = chatHeight / 2;
					Animation chatAnim = new RotateInAnimation(this, chatWidth, chatCenterX, chatCenterY);
					chatAnim.setDuration(300);
					chatAnim.setInterpolator(new DecelerateInterpolator());
					chatAnim.setFillBefore(true);
					chatButton.startAnimation(chatAnim);

					int requestWidth = requestButton.getMeasuredWidth();
					int requestHeight = requestButton.getMeasuredHeight();
					float requestCenterX = requestWidth / 2;
					float requestCenterY = requestHeight / 2;
					Animation requestAnim = new RotateBackAnimation(this, requestWidth, requestCenterX, requestCenterY);
					requestAnim.setDuration(300);
					requestAnim.setInterpolator(new DecelerateInterpolator());
					requestAnim.setFillBefore(true);
					requestButton.startAnimation(requestAnim);
				}
			}
		}
	}

	/**
	 * Show a specific user in a view and add the view to the map.
	 * But this method may only update a cached view if the user already has a cached view.
	 */
	private void displayUser(User user)
	{
		if (user == null)
			return;

		// toLocationInfo returns null for a user with no id or no location, so such users are
		// never placed.
		LocationInfo locationInfo = toLocationInfo(user);
		if (locationInfo == null)
		{
			Log.e("UserLocationContainer", "displayUser: null locationInfo[FATAL ERROR]");
			return;
		}

		String userId = user.userId;
		if (userId == null)
		{
			Log.e("UserLocationContainer", "displayUser: null userID[FATAL ERROR]");
			return;
		}

		// When isLatLngVisible rejects the position, the cached marker is hidden rather than
		// removed, so a later display can show it again. If this is the focused user, the popup is
		// removed and the field cleared, forcing a rebuild next time.
		if (!isLatLngVisible(locationInfo.getLatLng()))
		{
			Marker oldMarker = (Marker) markersByUserId.get(userId);
			if (oldMarker != null)
			{
				oldMarker.setVisible(false);
			}

			if (focusedUserId != null && focusedUserId.equals(userId))
			{
				removeOverlay(focusedUserView);
				focusedUserView = null;
			}
			
			return;
		}

		Log.v("UserLocationContainer", "displayUser: " + locationInfo);

		/**
		 * Update the user marker. If no cached marker available, create a new one.
		 */
		updateUserMarker(userId, false);

		/**
		 * If the user is the focused user, update its overlay on the map.
		 * If the view is not cached, create a new one.
		 */
		if (userId.equals(focusedUserId))
		{
			/**
			 * No cached view, construct a new view.
			 */
			if (focusedUserView == null)
			{
				MapFloatingViewContainer overlayLayout = this.overlayLayout;

				/**
				 * Construct a new view.
				 */
				focusedUserView = getUserView(userId, null);
				if (focusedUserView == null)
				{
					Log.e("UserLocationContainer", "displayUser: null focusedUserView[FATAL ERROR]");
					return;
				}

				if (focusedUserView != null)
				{
					// Click listeners are attached only when the popup is first built; the reuse
					// branch keeps the listeners set here.
					View locationButton = focusedUserView.findViewById(R.id.layoutUserAvatar);
					if (locationButton != null)
					{
						locationButton.setOnClickListener(new ResetLocationClickListener(this));
					}

					View buttonChat = focusedUserView.findViewById(R.id.buttonChat);
					View buttonInfo = focusedUserView.findViewById(R.id.buttonInfo);
					if (buttonChat != null)
					{
						buttonChat.setOnClickListener(new SendLocationClickListener(this));
					}
					
					if (buttonInfo != null)
					{
						buttonInfo.setOnClickListener(new RequestLocationClickListener(this));
					}
				}

				// The popup's avatar is set pressed and selected, while updateUserMarker sets
				// marker avatars to neither.
				highlightAvatar(focusedUserView);

				/**
				 * Add the view to the map.
				 */
				addOverlay(focusedUserView, locationInfo.getLatLng());
			}

			/**
			 * Reuse the cached focus view and update its contents.
			 */
			else
			{
				// Reuse path: passing the same view only reloads the avatar. The overlay is then
				// moved to the user's current position.
				View convertView = focusedUserView;
				MapFloatingViewContainer overlayLayout = this.overlayLayout;
				focusedUserView = getUserView(userId, convertView);

				highlightAvatar(focusedUserView);

				updateOverlayLatLng(focusedUserView, locationInfo.getLatLng());

				// Posted rather than run inline, so ShowViewRunnable runs on a later turn of the
				// UI thread's message queue.
				post(new ShowViewRunnable(this));
			}
		}
	}

	/**
	 * Change the focused user of this screen.
	 * 
	 * @param newUserId	The iD of the new user.
	 */
	void changeFocusedUser(String newUserId, boolean updateMap)
	{
		Log.v("UserLocationContainer", "changeFocusedUser: " + newUserId);
		needRefocus = false;

		// Choosing the already-focused user only clears needRefocus. Nothing is redrawn and the
		// listener is not notified.
		if (focusedUserId == null || !focusedUserId.equals(newUserId))
		{
			String oldUserId = focusedUserId;
			focusedUserId = newUserId;

			// Runs before focusedUserView is replaced, so it hides the buttons of the previous
			// user's popup.
			hideUserButtons(focusedUserView);
			clearAccuracyCircle();

			// With updateMap, the camera moves to the new user and UpdateUserLocationRunnable is
			// passed as the callback. If that user has no location, the camera stays put and
			// nothing else is drawn here. Without updateMap, the description, all users and the
			// circle are redrawn at once.
			if (updateMap)
			{
				String userId = focusedUserId;
				UpdateUserLocationRunnable task = new UpdateUserLocationRunnable(this);

				LocationInfo loc = getUserLocation(userId);
				if (loc != null)
				{
					LatLng latLng = loc.getLatLng();
					if (latLng != null)
					{
						mapView.moveCameraTo(latLng, task);
					}
				}
			}
			else
			{
				showFloatingLocationDesc(focusedUserId);

				bringOverlaysToFront();

				showAccuracyCircle(focusedUserId);
			}

			/**
			 * Notify listener.
			 */
			if (listener != null)
			{
				// Reached on both branches, including the one where no location was found and the
				// camera did not move.
				listener.showMessage(focusedUserId);
			}
		}
	}

	/**
	 * Every caller treats null as "cannot place this user".
	 */
	private static LocationInfo toLocationInfo(User user)
	{
		if (user == null || user.userId == null || user.location == null)
			return null;

		return new LocationInfo(user.location);
	}

	/**
	 * Markers are removed from the map and both marker maps cleared before usersById is refilled,
	 * so no marker survives for a user missing from the new list. When ids repeat, the later entry
	 * wins.
	 */
	private void refreshUsers(String currentUserId)
	{
		usersById.clear();
		for (Iterator i = markersByUserId.values().iterator(); i.hasNext();)
		{
			((Marker) i.next()).remove();
		}
		markersByUserId.clear();
		userIdByMarker.clear();

		if (users != null)
		{
			for (Iterator i = users.iterator(); i.hasNext();)
			{
				User next = (User) i.next();
				usersById.put(next.userId, next);
			}

			// Counts distinct ids after duplicates collapse. One entry (for example only the
			// current user) or none shows the prompt. It is inflated once and stays until a larger
			// list removes it.
			if (usersById.size() <= 1)
			{
				if (noFriendView == null)
				{
					noFriendView = inflate(getContext(), R.layout.view_prompt_on_no_open_friend, null);
					noFriendView.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);

					noFriendView.setOnClickListener(new OpenFriendsAddClickListener(this));
					registerOverlay(noFriendView);
					// Coordinates come from the container's current size and the prompt's measured
					// height; a 1080x1600 container and a 100 px prompt give (540, 900).
					addView(noFriendView, getWidth() / 2, getHeight() / 2 + noFriendView.getMeasuredHeight());

					MapUtils.slideIn(noFriendView);
				}
			}
			else
			{
				if (noFriendView != null)
				{
					removeOverlay(noFriendView);
					noFriendView = null;
				}
			}

			// Normally the camera moves to currentUserId with RefreshLocationRunnable as its
			// callback. When initView has set needRefocus, the camera is left alone and the users
			// are only redrawn.
			if (!needRefocus)
			{
				focusUser(currentUserId, new RefreshLocationRunnable(this));
			}
			else
			{
				bringOverlaysToFront();
			}
		}
		else
		{
			Log.e("UserLocationContainer", "notifyDataSetChanged: null data");
		}
	}

	/**
	 * Update an user's marker in the map. The user may not be the currently focus user.
	 */
	private void updateUserMarker(String userId, boolean removeOld)
	{
		LocationInfo loc = getUserLocation(userId);
		if (loc != null)
		{
			Marker marker = (Marker) markersByUserId.get(userId);
			// A new marker is built when none is cached or when removeOld forces one; otherwise
			// the cached marker is only made visible again.
			if (marker == null || removeOld)
			{
				MapFloatingViewContainer overlayLayout = this.overlayLayout;
				View view = getUserView(userId, null);
				if (view != null)
				{
					View avatarLayout = view.findViewById(R.id.layoutUserAvatar);

					if (avatarLayout != null)
					{
						avatarLayout.setPressed(false);
						avatarLayout.setSelected(false);
					}
				}

				// The new marker is added before the old one is removed. Both maps then link the
				// id and the new marker.
				marker = addMarkerFromView(view, loc.getLatLng());

				/**
				 * Remove the old marker, which the new one replaces.
				 */
				Marker oldMarker = (Marker) markersByUserId.get(userId);
				if (oldMarker != null)
				{
					oldMarker.remove();
				}

				markersByUserId.put(userId, marker);
				userIdByMarker.put(marker, userId);
			}

			/**
			 * Show the marker.
			 */
			marker.setVisible(true);
		}
	}

	/**
	 * Highlight an avatar layout.
	 */
	private static void highlightAvatar(View convertView)
	{
		if (convertView != null)
		{
			View avatarLayout = convertView.findViewById(R.id.layoutUserAvatar);
			if (avatarLayout != null)
			{
				avatarLayout.setPressed(true);
				avatarLayout.setSelected(true);
			}
		}
	}

	/**
	 * Destroy the old accuracy circle and show a new one for the location info.
	 */
	void showAccuracyCircle(String userId)
	{
		if (aMap == null)
		{
			Log.e("UserLocationContainer", "displayAccuracyCircle: null aMap");
			return;
		}

		// Does nothing while a circle exists. changeFocusedUser and a touch down clear it first,
		// so each focus change draws a fresh circle.
		if (accuracyCircle == null)
		{
			LocationInfo loc = getUserLocation(userId);
			if (loc != null)
			{
				clearAccuracyCircle();

				/**
				 * Create a new one.
				 */
				float radius = loc.getAccuracy();
				// The radius is the location's accuracy value as LocationInfo gives it. The stroke
				// is 2 dp in pixels, so a density of 3.0 gives 6 px.
				accuracyCircle = new CircleOverlay()
						.setCenter(loc.getLatLng())
						.setRadius(radius)
						.setFillColor()
						.clearStroke()
						.setStrokeWidth((int) (getResources().getDisplayMetrics().density * 2));

				/**
				 * Add a simple zoom in enter animation to the circle.
				 */
				Animation enterAnim = new ZoomAnimation(this, radius);
				enterAnim.setDuration(300);
				enterAnim.setInterpolator(new DecelerateInterpolator());
				accuracyCircle.setEnterAnimation(enterAnim);

				// Added to overlayLayout, the same layout that clearAccuracyCircle removes it
				// from.
				overlayLayout.addItem(accuracyCircle);
			}
		}
	}

	/**
	 * Only users from the last setData are known; any other id yields null.
	 */
	private LocationInfo getUserLocation(String userId)
	{
		if (userId == null)
			return null;

		User user = (User) usersById.get(userId);
		return toLocationInfo(user);
	}

	/**
	 * Hide all the buttons inside a user view.
	 */
	private static void hideUserButtons(View view)
	{
		if (view != null)
		{
			View chatButton = view.findViewById(R.id.buttonChat);
			View requestButton = view.findViewById(R.id.buttonInfo);
			if (chatButton != null && requestButton != null)
			{
				chatButton.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				requestButton.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

				// Unlike toggleUserButtons, this hides at once: running toggle animations are
				// cleared, then both buttons are set GONE without animation.
				if (chatButton.getVisibility() == VISIBLE)
				{
					chatButton.clearAnimation();
					requestButton.clearAnimation();

					chatButton.setVisibility(GONE);
					requestButton.setVisibility(GONE);
				}
			}
		}
	}

	/**
	 * Common initialization.
	 */
	private void init()
	{
		// The self id is read once here, so setData's default focus and reportLocation use the
		// account from construction time.
		setGesturesEnabled(true);
		setClickable(true);

		selfUserId = AccountManager.getUserId();
	}

	/**
	 * Clear the old accuracy circle.
	 */
	private void clearAccuracyCircle()
	{
		if (accuracyCircle != null)
		{
			overlayLayout.removeItem(accuracyCircle);
			accuracyCircle = null;
		}
	}

	@Override
	public final void onGesture(MotionEvent event)
	{
		super.onGesture(event);

		// On every touch down, the popup's buttons are hidden and the popup is set GONE but not
		// removed. The circle is dropped, and initView sets needRefocus so the next idle scroll
		// redraws without refocusing.
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN)
		{
			if (focusedUserView != null)
			{
				hideUserButtons(focusedUserView);
				focusedUserView.setVisibility(GONE);
			}

			clearAccuracyCircle();

			initView();
		}
	}

	public final void setListener(ContainerHost listener)
	{
		this.listener = listener;
	}

	@Override
	protected final void reportLocation(LocationInfo info)
	{
		super.reportLocation(info);
		this.myLocation = info;

		// info is only stored; the redraw uses the current user's entry in usersById, and nothing
		// is drawn before the map is ready.
		if (isMapReady())
			displayUser((User) usersById.get(selfUserId));
	}

	/**
	 * Display a location desc for this user.
	 */
	public final void showFloatingLocationDesc(String userId)
	{
		if (userId == null)
			return;

		User selectedUser = (User) usersById.get(userId);
		if (selectedUser == null || selectedUser.location == null)
			return;

		/**
		 * Get location information from the selected user.
		 */
		String locationDesc = null;
		String locationTime = null;
		// For the signed-in account, the location manager's last fix is preferred. Its time is
		// divided by 1000 before formatting, while the user's stored timestamp is passed
		// unchanged.
		if (userId.equals(AccountManager.getUserId()))
		{
			LocationInfo loc = LocationManager2.getInstance(getContext()).getLastLocation();
			if (loc != null)
			{
				locationDesc = loc.getFullAddress();
				locationTime = ServerTime.getCalendar(loc.getTime() / 1000L);
			}
		}

		// Used whenever the manager gave no address. The time is then also taken from the user, so
		// the description and time come from the same source.
		if (locationDesc == null)
		{
			locationDesc = selectedUser.getLocationLabel();
			locationTime = ServerTime.getCalendar(selectedUser.location.timestamp);
		}

		// With no description at all, nothing changes, and an existing view keeps its old text.
		if (locationDesc == null)
			return;

		/**
		 * Construct the location desc view and display on the screen top.
		 */
		if (locationDescView == null)
		{
			// The first call inflates, fills, places and slides in the view. Later calls refill,
			// remeasure and move the same view, so its y position follows its new height.
			locationDescView = inflate(getContext(), R.layout.view_floating_location_desc, null);
			locationDescText = (TextView) locationDescView.findViewById(R.id.textViewLocationDesc);
			locationTimeText = (TextView) locationDescView.findViewById(R.id.textViewLocationTime);

			locationDescText.setText(locationDesc);
			locationTimeText.setText(locationTime);

			locationDescView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
			Log.i("UserLocationContainer", "showFloatingLocationDesc: " + locationDescView.getMeasuredWidth() + " " + locationDescView.getMeasuredHeight());
			// Horizontally centred, with y at the measured height plus 10; a width of 1080 and a
			// height of 120 give (540, 130).
			addView(locationDescView, getWidth() / 2, locationDescView.getMeasuredHeight() + 10);
			registerOverlay(locationDescView);
			MapUtils.slideIn(locationDescView);
		}
		else
		{
			locationDescText.setText(locationDesc);
			locationTimeText.setText(locationTime);
			// The first measure caps the height at the container height, but this remeasure leaves
			// it unspecified.
			locationDescView.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST), MeasureSpec.UNSPECIFIED);
			Log.i("UserLocationContainer", "showFloatingLocationDesc: " + locationDescView.getMeasuredWidth() + " " + locationDescView.getMeasuredHeight());
			updateOverlayPosition(locationDescView, getWidth() / 2, locationDescView.getMeasuredHeight() + 10);
		}
	}

	/**
	 * Move the map to a user's location.
	 */
	public final void focusUser(final String userId, final Runnable delayedTask)
	{
		Log.v("UserLocationContainer", "focusUser: " + userId);

		LocationInfo loc = getUserLocation(userId);
		// With no cached location, the camera does not move and delayedTask is never handed on.
		if (loc != null)
		{
			LatLng latLng = loc.getLatLng();
			if (latLng != null)
			{
				// delayedTask and userId travel inside FocusUserRunnable, the callback given to
				// moveAndZoomTo.
				mapView.moveAndZoomTo(latLng, new FocusUserRunnable(this, delayedTask, userId));
			}
		}
	}

	/**
	 * Assign friends data to this screen and refresh the layout.
	 * 
	 * @param data
	 * @param focus		The ID of the user to show in a big profile view.
	 */
	public final void setData(List data, String focus)
	{
		// data must not be null, since its size is read here before anything else.
		Log.v("UserLocationContainer", "setData: size " + data.size() + " focus " + focus);

		this.users = data;

		if (focus == null)
		{
			Log.v("UserLocationContainer", "setData: default focused user as myself");
			focus = selfUserId;
		}

		refreshUsers(focus);
	}

	@Override
	public final void setScrolling(boolean isIdle)
	{
		super.setScrolling(isIdle);

		Log.v("UserLocationContainer", "onMapIdleStateChanged: isIdle " + isIdle);

		if (isIdle)
		{
			// Each idle redraw repeats while needRefocus stays set, because only changeFocusedUser
			// clears it.
			if (needRefocus)
			{
				bringOverlaysToFront();
				showAccuracyCircle(focusedUserId);
			}
		}
	}

	@Override
	protected final void onMapViewInitialized()
	{
		super.onMapViewInitialized();

		final Context context = getContext();

		/**
		 * Button at the bottom left.
		 */
		View locationButton = inflate(context, R.layout.map_view_around, null);
		locationButton.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		// Positions use the container's size at the time of this call; a 100 px wide button gets x
		// = 58.
		addView(locationButton, locationButton.getMeasuredWidth() / 2 + 8, getHeight() - 15);
		locationButton.setOnClickListener(new UserLocationClickListener(this));

		/**
		 * Update button at the bottom right.
		 */
		locationButton = inflate(getContext(), R.layout.map_view_update, null);
		ImageView imageViewUpdate = (ImageView) locationButton.findViewById(R.id.imageViewUpdate);
		imageViewUpdate.setImageResource(R.drawable.map_update_animation_list);
		// The cast relies on the animation-list resource set just above; the drawable is handed to
		// the click listener.
		final AnimationDrawable animationDrawable = (AnimationDrawable) imageViewUpdate.getDrawable();
		
		locationButton.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
		int buttonWidth = locationButton.getMeasuredWidth();
		// x equals the width minus half the button width minus 8, so 1080 and 96 give 1024.
		addView(locationButton, getWidth() - buttonWidth / 2 - 8, getHeight() - 15);
		locationButton.setOnClickListener(new StartLoadingClickListener(this, animationDrawable));
	}

	@Override
	protected final void onMapHidden()
	{
		super.onMapHidden();
		// Only the lookups are cleared here. The next updateUserMarker finds no cached marker and
		// builds a new one.
		markersByUserId.clear();
		userIdByMarker.clear();
	}

	public final void initView()
	{
		// The camera leaves the focused user (a gesture or "display all"): users are redrawn when it rests.
		needRefocus = true;
		// Removed and cleared so that the next showFloatingLocationDesc inflates and slides in a
		// new view.
		if (locationDescView != null)
		{
			removeOverlay(locationDescView);
			locationDescView = null;
		}
	}

	/**
	 * Returns nothing; it runs displayUser for every user with a placeable location, which hides
	 * off-screen markers and shows or updates the others.
	 */
	public final void bringOverlaysToFront()
	{
		if (aMap != null && users != null)
		{
			// users stays null until setData has been called.
			for (Iterator i = users.iterator(); i.hasNext();)
			{
				User user = (User) i.next();
				LocationInfo loc = toLocationInfo(user);
				if (loc != null && loc.getLatLng() != null)
				{
					displayUser(user);
				}
			}
		}
	}

	@Override
	public boolean onMarkerClick(Marker marker)
	{
		Log.i("UserLocationContainer", "onMarkerClick: " + marker);

		if (marker != null)
		{
			// Markers missing from userIdByMarker are ignored. True is returned in every case, so
			// the map treats each marker click as consumed.
			String userId = (String) userIdByMarker.get(marker);
			if (userId != null)
			{
				changeFocusedUser(userId, true);
			}
		}

		return true;
	}
}
