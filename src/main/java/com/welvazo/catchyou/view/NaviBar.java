/*
 * Drives a navigation bar that lives in the activity's own layout. Each method looks up a fixed
 * view id in the activity and changes that view, so the bar only has an effect once the activity's
 * content holding those ids is set. Buttons are built by createNaviButton and placed by
 * attachToNaviSlot into the left or right slot, replacing what was there. The centre shows either
 * the title text or an image; setTitle, setTitleRes and setCenterImage each hide the centre frame
 * or the title text. The only state kept is the activity.
 */
package com.welvazo.catchyou.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvazo.catchyou.R;
import com.welvazo.sdk.util.AttributeTool;
import com.welvazo.sdk.util.Logger;

public final class NaviBar {
	Activity activity;

	public NaviBar(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Clears the slot before adding, so calling setLeftButton twice leaves one button. A null
	 * view, which comes from a negative icon id, just empties the slot. Nothing happens if the
	 * slot id is not found.
	 */
	private void attachToNaviSlot(View view, int slotId) {
		if (activity != null) {
			ViewGroup viewGroup = (ViewGroup) activity.findViewById(slotId);
			if (viewGroup != null) {
				viewGroup.removeAllViews();
				if (view != null) {
					viewGroup.addView(view);
				}
			}
		}
	}

	/**
	 * Returns null when iconId is negative, which callers use to clear a slot. The icon is sized
	 * to navi_bar_img_size and centred inside a square LinearLayout of navi_bar_img_out_size, and
	 * that layout is the view that receives touches.
	 */
	private View createNaviButton(int iconId, final View.OnClickListener clickListener) {
		View viewButton = null;
		if (iconId >= 0) {
			final ImageView imageView = new ImageView(activity);
			int dimension = (int) activity.getResources().getDimension(R.dimen.navi_bar_img_size);
			AttributeTool.setSize(imageView, dimension, dimension, false);
			imageView.setScaleType(ScaleType.CENTER_INSIDE);
			imageView.setImageResource(iconId);
			LinearLayout buttonLayout = new LinearLayout(activity);
			int outDimension = (int) activity.getResources().getDimension(R.dimen.navi_bar_img_out_size);
			AttributeTool.setSize(buttonLayout, outDimension, outDimension, false);
			buttonLayout.addView(imageView, new LinearLayout.LayoutParams(dimension, dimension));
			buttonLayout.setGravity(Gravity.CENTER);
			viewButton = buttonLayout;

			// The press listener only toggles the icon's pressed state and returns false, so the
			// click listener still gets the click. Without a click listener the button gets
			// neither press feedback nor clicks.
			if (clickListener != null) {
				buttonLayout.setOnTouchListener(new NaviBarPressListener(this, imageView));
				buttonLayout.setOnClickListener(clickListener);
			}
		}
		return viewButton;
	}

	/**
	 * Unlike the other setters this adds without clearing, so each call stacks one more image in
	 * the bottom layout.
	 */
	public final void addBottomImage(int resId, ViewGroup.LayoutParams params) {
		RelativeLayout layout = (RelativeLayout) (this.activity.findViewById(R.id.relativeLayoutTitleBottom));
		if (layout != null) {
			layout.setVisibility(View.VISIBLE);
			ImageView imageview = new ImageView(this.activity);
			imageview.setScaleType(ScaleType.CENTER_INSIDE);
			imageview.setImageResource(resId);
			layout.addView(imageview, params);

		}
	}

	public final ViewGroup getNaviBar() {
		return (ViewGroup) activity.findViewById(R.id.relativeLayoutNaviBar);
	}

	public final void setBackgroundDefault() {
		View views = activity.findViewById(R.id.relativeLayoutNaviBar);
		if (views != null) {
			views.setBackgroundResource(R.drawable.navi_bar2);
		}
	}

	public final void setBackgroundTransparent() {
		View view = activity.findViewById(R.id.relativeLayoutNaviBar);
		if (view != null) {
			view.setBackgroundResource(R.drawable.navi_bar_transparent);
		}
	}

	/**
	 * The same width and height go both to AttributeTool.setSize and to the FrameLayout params.
	 * The title text is set to GONE rather than hidden in place, so it takes no space.
	 */
	public final void setCenterImage(int resId, int width, int height) {
		TextView textView = ((TextView) activity.findViewById(R.id.textViewNaviBarTitle));
		if (textView != null) {
			textView.setVisibility(View.GONE);
		}
		FrameLayout frameLayout = ((FrameLayout) activity.findViewById(R.id.frameLayoutNaviBarCenter));
		if (frameLayout != null) {
			frameLayout.setVisibility(View.VISIBLE);
			frameLayout.removeAllViews();
			ImageView imageView = new ImageView(activity);
			AttributeTool.setSize(imageView, width, height, true);
			imageView.setScaleType(ScaleType.CENTER_INSIDE);
			imageView.setImageResource(resId);
			frameLayout.addView(imageView, new FrameLayout.LayoutParams(width, height));
		}
	}

	public final void setLeftButton(int resId, final View.OnClickListener clickListener) {
		if (activity != null) {
			attachToNaviSlot(createNaviButton(resId, clickListener), R.id.relativeLayoutNaviBarLeft);
		}
	}

	public final void setRightButton(int resId, final View.OnClickListener clickListener) {
		if (activity != null) {
			attachToNaviSlot(createNaviButton(resId, clickListener), R.id.relativeLayoutNaviBarRight);
		}
	}

	/**
	 * A null title gives empty text. If the title view is missing, only Logger.logDelayMarker is
	 * called, but the centre frame is still hidden.
	 */
	public final void setTitle(CharSequence title) {
		TextView textView = ((TextView) activity.findViewById(R.id.textViewNaviBarTitle));
		if (textView != null) {
			textView.setVisibility(View.VISIBLE);
			if (title != null) {
				textView.setText(title);
			} else {
				textView.setText("");
			}
		} else {
			Logger.logDelayMarker();
		}
		FrameLayout frameLayout = ((FrameLayout) activity.findViewById(R.id.frameLayoutNaviBarCenter));
		if (frameLayout != null) {
			frameLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Both centre views get the same listener, since either one may be the visible one. Throws
	 * NullPointerException if either id is missing from the layout.
	 */
	public final void setTitleClickListener(View.OnClickListener listener) {
		activity.findViewById(R.id.frameLayoutNaviBarCenter).setOnClickListener(listener);
		activity.findViewById(R.id.textViewNaviBarTitle).setOnClickListener(listener);
	}

	/**
	 * A negative titleRes clears the text, and any other value must be a valid string resource id.
	 * Unlike setTitle, this does not make the text view visible, so after setCenterImage the title
	 * stays GONE.
	 */
	public final void setTitleRes(int titleRes) {
		if (activity != null) {
			TextView textView = ((TextView) activity.findViewById(R.id.textViewNaviBarTitle));
			if (textView != null) {
				if (titleRes >= 0) {
					textView.setText(titleRes);
				} else {
					textView.setText("");
				}
			}
			FrameLayout frameLayout = ((FrameLayout) activity.findViewById(R.id.frameLayoutNaviBarCenter));
			if (frameLayout != null) {
				frameLayout.setVisibility(View.GONE);
			}
		}
	}
}
