package com.welvazo.catchyou.map.view;

import android.content.Context;
import android.view.ViewGroup;

import com.welvazo.catchyou.model.User;
import com.welvazo.map.impl.SwitchableMapLayout;
import com.welvazo.map.model.BitmapListener;
import com.welvazo.map.model.IdleListener;
import com.welvazo.map.model.MapStateListener;
import com.welvazo.uisdk.view.WebImageView;

/**
 * A map layout showing users by their avatars at their locations, used to snapshot a user's place.
 */
public class UserLocationLayout extends SwitchableMapLayout {

	/**
	 * Avatar side in dp.
	 */
	private static final int AVATAR_SIZE = 48;

	/**
	 * Camera move to a focused user, in ms.
	 */
	private static final long FOCUS_DURATION = 500;

	public UserLocationLayout(Context context) {
		super(context);
	}

	public final void setIdleListener(IdleListener listener) {
		setStatus(listener);
	}

	/**
	 * A user without a visible location is not shown.
	 */
	public final void addUser(User user) {
		if (user == null || user.getEvent() == null) {
			return;
		}
		WebImageView avatar = new WebImageView(getContext());
		int size = (int) (AVATAR_SIZE * getResources().getDisplayMetrics().density);
		avatar.setLayoutParams(new ViewGroup.LayoutParams(size, size));
		avatar.loadImage(user.getAvatarUrl());
		setLocationView(avatar, user.getEvent());
	}

	/**
	 * Moves the camera to the user; the listener hears when the move ends.
	 */
	public final void focusUser(User user, MapStateListener listener) {
		if (user == null || user.getEvent() == null) {
			if (listener != null) {
				listener.onEnd();
			}
			return;
		}
		onLocationUpdate(user.getEvent(), FOCUS_DURATION, listener);
	}

	public final void snapshot(BitmapListener listener, boolean fromSelfPerspective) {
		onCameraUpdate(listener, fromSelfPerspective);
	}
}
