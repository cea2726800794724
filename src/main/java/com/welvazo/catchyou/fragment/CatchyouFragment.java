/*
 * Base fragment that inflates a layout with a navigation bar (a title plus left and right menu
 * slots), a background container and a content root. Subclasses fill the content through
 * onCreateContent and can drop the bar by overriding showsNaviBar. The setters and getters use
 * views found in onCreateView, so they must run after it. It also builds share links from the
 * stored profile location and starts a map snapshot: createLocationSnapshot creates a
 * UserLocationHelper, and SnapshotComposer destroys it when the bitmap arrives.
 */
package com.welvazo.catchyou.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvazo.app.AppInfo;
import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.model.LocationRecord;
import com.welvazo.graphics.image.ImageConfig;
import com.welvazo.map.model.BitmapListener;

import java.util.Locale;

public class CatchyouFragment extends Fragment {
	private ViewGroup naviBar = null;
	private ViewGroup contentRoot = null;
	private FrameLayout backgroundContainer = null;
	private boolean showNaviBar = true;
	private TextView titleView = null;
	private FrameLayout leftMenu = null;
	private FrameLayout rightMenu = null;
	private DefaultLoadingFragment loadingFragment = null;
	/**
	 * Static, so every instance shares it; each onCreate re-enables it and overwrites its
	 * sizeUnit.
	 */
	public static final ImageConfig animationConfig = new ImageConfig();
	/**
	 * Package-visible so SnapshotComposer can destroy and clear it. createLocationSnapshot sets
	 * it, and it is cleared once a bitmap or a null arrives.
	 */
	UserLocationHelper snapshotHelper = null;

	/**
	 * Screen area in pixels divided by 40; a 1080 by 1920 display gives 2073600 / 40 = 51840.
	 */
	public static int calcSizeUnit(Context context) {
		final DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.widthPixels * metrics.heightPixels / 40;
	}

	public static String getShareLink() {
		return AppInfo.withRegisterId(buildShareUrl(), AccountManager.getRegisterId());
	}

	public static String buildShareUrl() {
		final LocationRecord user = AccountManager.getUserProfile();
		String url = null;
		if (user != null && user.location != null) {
			// Locale.US keeps a dot as the decimal separator whatever the device locale, and three
			// decimals round 31.23456 to "31.235".
			final String latitude = String.format(Locale.US, "%1$.3f", user.location.latitude);
			final String longitude = String.format(Locale.US, "%1$.3f", user.location.longitude);
			url = "http://app.example/helper/share/share.html"
					+ "#my_uid=" + AccountManager.getUserId()
					+ "&lat=" + latitude
					+ "&lng=" + longitude;
		} else {
			// Without a profile location, the link falls back to the bare site address.
			url = "http://app.example";
		}
		return url;
	}

	public final void addBackground(final View view) {
		backgroundContainer.addView(view, 0);
	}

	public boolean isOverlayEnabled() {
		return false;
	}

	protected boolean showsNaviBar() {
		return true;
	}

	public final void addContent(final View view) {
		contentRoot.addView(view);
	}

	public final void setTitle(final CharSequence text) {
		titleView.setText(text);
	}

	public final void setTitle(final int resId) {
		titleView.setText(resId);
	}

	public final ViewGroup getNaviBar() {
		return this.naviBar;
	}

	/**
	 * The icon is unclickable and mirrors its parent's pressed state, so the FrameLayout takes the
	 * click. A null listener keeps whatever listener was set before.
	 */
	public final void setLeftMenu(final View.OnClickListener listener) {
		final ImageView view = new ImageView(getActivity());
		view.setImageResource(R.drawable.nav_back);
		view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		leftMenu.removeAllViews();
		view.setClickable(false);
		view.setDuplicateParentStateEnabled(true);
		leftMenu.addView(view);
		if (listener != null) {
			leftMenu.setOnClickListener(listener);
		}
	}

	protected void onCreateContent(LayoutInflater inflater, ViewGroup container) {
	}

	/**
	 * A null view leaves the slot empty. The listener is attached only when a view is given, and a
	 * null listener keeps the previous one.
	 */
	public final void setRightMenu(final View view, final View.OnClickListener listener) {
		rightMenu.removeAllViews();
		if (view != null) {
			view.setClickable(false);
			view.setDuplicateParentStateEnabled(true);
			rightMenu.addView(view);
			if (listener != null) {
				rightMenu.setOnClickListener(listener);
			}
		}
	}

	public final ViewGroup getContentRoot() {
		return this.contentRoot;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		animationConfig.enabled = true;
		animationConfig.sizeUnit = calcSizeUnit(this.getActivity());
		// Read once here so that onCreateView knows whether to remove the bar.
		showNaviBar = showsNaviBar();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final ViewGroup view = (ViewGroup) inflater.inflate(R.layout.view_catchyou_fragment, container, false);
		naviBar = (ViewGroup) view.findViewById(R.id.layoutNaviBar);
		titleView = (TextView) view.findViewById(R.id.textViewTitle);
		leftMenu = (FrameLayout) view.findViewById(R.id.layoutLeftMenu);
		rightMenu = (FrameLayout) view.findViewById(R.id.layoutRightMenu);
		if (!showNaviBar) {
			view.removeView(naviBar);
		}

		backgroundContainer = (FrameLayout) view.findViewById(R.id.backgroundViewContainer);
		contentRoot = (ViewGroup) view.findViewById(R.id.contentRoot);
		// Runs after contentRoot is set, so subclasses can add views to it through addContent.
		onCreateContent(inflater, contentRoot);
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Lazily creates one loading dialog per fragment and reuses it afterwards.
	 */
	public final DefaultLoadingFragment getLoadingFragment() {
		if (loadingFragment == null) {
			loadingFragment = new DefaultLoadingFragment();
		}
		return loadingFragment;
	}

	public final void createLocationSnapshot(BitmapListener listener) {
		if (snapshotHelper != null) {
			Log.e("CatchyouFragment", "createLocationSnapshot: ongoing snapshot exist");
		}
		int width = this.backgroundContainer.getWidth();
		// Width is zero before the container has been laid out; in that case no snapshot starts
		// and the listener is never called.
		if (width <= 0) {
			Log.e("CatchyouFragment", "createLocationSnapshot: fatal error, illegal width");
			return;
		}
		// An existing helper is reused as is; a new one gets a square size of width by width.
		if (snapshotHelper == null) {
			final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(width, width);
			snapshotHelper = new UserLocationHelper(this, params);
		}
		snapshotHelper.snapshotUser(AccountManager.loadAccount(), new SnapshotComposer(this, listener));
	}
}
