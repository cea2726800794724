/*
 * Frame layout that shows a full-size highlight image over its children while a touch is down, and
 * hides it on release or cancel. Touches are only watched in onInterceptTouchEvent; whether to
 * intercept is left to FrameLayout's own answer.
 */
package com.welvazo.catchyou.amapv2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.welvazo.catchyou.R;

public class HighlightLayout extends FrameLayout
{
	private ImageView imageView = null;
	public HighlightLayout(final Context context, final AttributeSet attrs, final int defStyle)
	{
		super(context, attrs, defStyle);
		initView();
	}
	
	public HighlightLayout(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		initView();
	}
	
	private void initView()
	{
		// The image is created hidden and stretched to fill the whole layout.
		imageView = new ImageView(getContext());
		imageView.setImageResource(R.drawable.map_mask_highlight);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setVisibility(View.GONE);
		final LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(imageView, params);
		// Raising it here covers only the children present now; views added later stack above it,
		// which is why ACTION_DOWN raises it again.
		bringChildToFront(imageView);
	}
	
	@Override
	public boolean onInterceptTouchEvent(final MotionEvent e)
	{
		// Used only as a label for the verbose log line.
		String action = "other";
		switch (e.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				action = "down";
				break;
			case MotionEvent.ACTION_UP:
				action = "up";
				break;
			case MotionEvent.ACTION_MOVE:
				action = "move";
				break;
			case MotionEvent.ACTION_CANCEL:
				action = "cancel";
				break;
			default:
				break;
		}
		Log.v("HighlightLayout", "onInterceptTouchEvent: " + action + " " + e.getPointerCount());
		// getAction is not masked, so the extra-finger pointer down and up events match no case
		// and leave the highlight as it is.
		switch (e.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				if (imageView != null)
				{
					imageView.setVisibility(View.VISIBLE);
					bringChildToFront(imageView);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (imageView != null)
				{
					imageView.setVisibility(View.GONE);
				}
		}
		return super.onInterceptTouchEvent(e);
	}
}
