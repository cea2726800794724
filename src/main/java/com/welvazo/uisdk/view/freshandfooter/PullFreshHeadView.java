/*
 * Drives a pull-to-refresh header as a small state machine. The header is measured once, hidden by
 * a top padding of minus its height, and revealed by raising that padding as the user drags. Touch
 * events fed in through onTouchMove (for lists) or onScrollTouch (for scroll views) move it
 * between done, pull-to-refresh, release-to-refresh and refreshing, with the drag scaled by
 * actionMultiplyFactor; releasing past the threshold calls the refresh listener. startRefreshing
 * shows the header at once from code, and refresh returns it to done with an animation. Touch
 * handling does nothing until a refresh listener has been set and pulling is enabled.
 */
package com.welvazo.uisdk.view.freshandfooter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welvazo.sdk.animation.TimedValueAnimator;
import com.welvazo.sdk.util.TimeUtils;
import com.welvazo.uisdk.DrawableRes;
import com.welvazo.uisdk.IdRes;
import com.welvazo.uisdk.LayoutRes;
import com.welvazo.uisdk.StringRes;
import com.welvazo.uisdk.view.LoadingView;

public class PullFreshHeadView extends LinearLayout {

	private static final int STATE_PULL_TO_REFRESH = 1;
	private static final int STATE_RELEASE_TO_REFRESH = 0;

	private static final int STATE_REFRESHING = 2;
	private static final int STATE_DONE = 3;
	private static final int STATE_NONE = 4;

	LinearLayout headerContainer;

	private ImageView arrowImage;
	TextView statusText;
	private TextView timeText;

	private ImageView refreshButton;
	private LoadingView loadingView;

	/**
	 * Natural height of the header layout, measured in initView. Every padding calculation is
	 * offset by it, so padding -headerHeight hides the header and padding 0 shows all of it.
	 */
	private int headerHeight;
	private int headerWidth;

	protected int state = -1;

	private RotateAnimation flipUpAnimation;
	private RotateAnimation flipDownAnimation;

	private ListView listView;
	private RefreshListener refreshListener;
	
	/**
	 * 实际移动距离与手势移动的速率比
	 */
	final static float actionMultiplyFactor = 2.5F;

	/**
	 * 是否启用下拉刷新功能。
	 */
	private boolean enabled = true;

	/**
	 * Long.MIN_VALUE marks that no update time has been recorded yet; while it holds, the time
	 * text is left empty.
	 */
	long lastUpdateTime = Long.MIN_VALUE;
	/**
	 * Set by setRefreshListener even for a null listener. Both touch handlers do nothing until it
	 * is true.
	 */
	private boolean hasRefreshListener;
	/**
	 * Set when the pull crosses into release-to-refresh, so that the next switch back to
	 * pull-to-refresh plays the arrow's flip-down animation.
	 */
	private boolean arrowFlipped;
	/**
	 * A gesture is tracked only once touchActive is set. That needs the list (scrollOffset) or
	 * this view (getScrollY) to be at the top; touchStartY is the Y where tracking began.
	 */
	private boolean touchActive;
	private int touchStartY;
	/**
	 * First visible list position, supplied by PullFreshListView.onScroll. A pull starts being
	 * tracked only when it is 0.
	 */
	private int scrollOffset;
	
	/**
	 * The running padding animation, kept so that a new animation or any direct offset change can
	 * stop it first.
	 */
	private TimedValueAnimator paddingAnimator = null;

	boolean showArrow = true;
	boolean showStatusText = true;
	private boolean scrolling = false;

	public PullFreshHeadView(Context context) {
		super(context);
		initView(context);
	}

	public PullFreshHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * paddingTop uses the same terms as setHeaderOffset: 0 is hidden and headerHeight is fully
	 * shown. If the header already sits at the target, the listener's end callback runs at once
	 * with a null animation and nothing is animated. Otherwise any running animation is stopped,
	 * and a new short one is run on the parent view (or on the container when the parent is not a
	 * View). It goes from the current top padding to the target and reports values through a
	 * HeadPaddingListener for this view.
	 */
	private void animatePaddingTo(final int paddingTop, Animation.AnimationListener listener) {
		final int startPadding = headerContainer.getPaddingTop();
		final int endPadding = paddingTop - headerHeight;
		
		if (startPadding == endPadding) {
			if (listener != null) {				
				listener.onAnimationEnd(null);  
			}
			return;
		}
		
		String debugMessage = "startPaddingAnimation:" + startPadding + " -> " + endPadding;
		
		if (paddingAnimator != null) {
			paddingAnimator.stop();
			paddingAnimator = null;
		}
		
		ViewParent parent = getParent();
		View targetView = (parent != null && parent instanceof View) ? (View)parent : headerContainer;
		TimedValueAnimator animator = new TimedValueAnimator(targetView, startPadding, endPadding);
		animator.useShortDuration();
		animator.setValueListener(new HeadPaddingListener(this));
		animator.setAnimationListener(listener);
		animator.start();
		paddingAnimator = animator;
	}
	
	private void initView(Context context) {
		if (isInEditMode()) {
			return;
		}
		
		headerContainer = (LinearLayout) LayoutInflater.from(context).inflate(LayoutRes.pullFreshHead, null);
		arrowImage = (ImageView) headerContainer.findViewById(IdRes.headArrow);
		arrowImage.setMinimumWidth(70);
		arrowImage.setMinimumHeight(50);
		statusText = (TextView) headerContainer.findViewById(IdRes.headStatus);
		timeText = (TextView) headerContainer.findViewById(IdRes.headTime);

		refreshButton = (ImageView) headerContainer.findViewById(IdRes.headRefreshButton);
		loadingView = (LoadingView) headerContainer.findViewById(IdRes.headLoading);

		// showArrow is forced off here, so the arrow and the time text start GONE, and later arrow
		// updates are skipped while it stays false.
		showArrow = false;
		if (showArrow) {
			arrowImage.setVisibility(View.VISIBLE);
			timeText.setVisibility(View.VISIBLE);
		} else {
			arrowImage.setVisibility(View.GONE);
			timeText.setVisibility(View.GONE);
		}

		// Measure the header up front so its height is known before layout
		View content = headerContainer;
		ViewGroup.LayoutParams p = content.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		// Width and height specs are unbounded (height is exact only if the layout params give a
		// positive height), so the measured height is the header's natural height.
		int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, p.width);
		int lpHeight = p.height;
		int childHeightSpec;
		if (lpHeight > 0) {
			childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			childHeightSpec = MeasureSpec.makeMeasureSpec(0,
					MeasureSpec.UNSPECIFIED);
		}
		content.measure(childWidthSpec, childHeightSpec);

		headerHeight = headerContainer.getMeasuredHeight();
		headerWidth = headerContainer.getMeasuredWidth();

		// Offset 0 sets the top padding to -headerHeight, which hides the header until a pull or
		// refresh reveals it.
		setHeaderOffset(0);

		headerContainer.invalidate();

		String widthText = "width:" + headerWidth + " height:" + headerHeight;

		addView(headerContainer, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		// Both flips turn the arrow 180 degrees about its centre in 250 ms; fillAfter keeps the
		// end angle until the next animation.
		flipUpAnimation = new RotateAnimation(0, -180,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipUpAnimation.setInterpolator(new LinearInterpolator());
		flipUpAnimation.setDuration(250);
		flipUpAnimation.setFillAfter(true);

		flipDownAnimation = new RotateAnimation(-180, 0,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		flipDownAnimation.setInterpolator(new LinearInterpolator());
		flipDownAnimation.setDuration(250);
		flipDownAnimation.setFillAfter(true);

		// After init the header is idle, and the cleared listener flag keeps touches ignored until
		// setRefreshListener is called.
		state = STATE_DONE;
		hasRefreshListener = false;
	}

	int counter = 1;

	private void invokeRefreshListener() {
		if (refreshListener != null) {
			refreshListener.onRefresh();
			String debug = "onRefresh\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd  "
					+ (counter++) + "\ufffd\ufffd";
		}
	}

	/**
	 * Fills the updateTimeFormat string resource with the last update time, formatted as a date
	 * and 12-hour time.
	 */
	private void updateTimeText() {
		if (lastUpdateTime == Long.MIN_VALUE) {
			timeText.setText("");
		} else {
			final String template = getContext().getString(StringRes.updateTimeFormat);
			String time = TimeUtils.format(lastUpdateTime, "yyyy-MM-dd h:mmaa");
			final String updateTimeText = String.format(template, time);
			timeText.setText(updateTimeText);
		}
	}

	/**
	 * Jumps straight to an offset with no animation. It clears any view animation and stops the
	 * padding animator so neither can override the change, then sets padding to offset -
	 * headerHeight. With headerHeight 60 and offset 40, padding is -20 and 40 px of the header
	 * show.
	 */
	private void setHeaderOffset(int offset) {
		headerContainer.clearAnimation();
		
		if (paddingAnimator != null) {
			paddingAnimator.stop();
			paddingAnimator = null;
		}
		
		headerContainer.setPadding(0, offset - headerHeight, 0, 0);	
	}

	/**
	 * Marks the pull finished and animates the header back out of sight.
	 */
	private void finishPull() {
		state = STATE_DONE;
		showDone(true);
	}

	/**
	 * With isPulling, the header animates up to full height from wherever the drag left it;
	 * otherwise, when the refresh was started from code, it jumps there.
	 */
	private void showRefreshing(boolean isPulling) {
		if (isPulling) {
			animatePaddingTo(headerHeight, null);
		}
		else {
			setHeaderOffset(headerHeight);
		}
		loadingView.start();
		if (showArrow) {
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
		}
		if (showStatusText) {
			statusText.setText(StringRes.refreshingStatus);
		}
		String debugMessage = "REFRESHING \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd  " + (counter++)
				+ "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd ...REFRESHING:" + isPulling;
	}

	// Switches to the refreshing state after the user released the header
	private void enterRefreshing() {
		// The state is set before the listener runs, so isRefreshing() already reports true inside
		// onRefresh.
		state = STATE_REFRESHING;
		showRefreshing(true);
		invokeRefreshListener();
	}

	/**
	 * The animated path keeps the done text while the header slides away and hands the end of the
	 * animation to a HeadAnimationListener. The immediate path hides the header and clears the
	 * text at once.
	 */
	private void showDone(boolean isPulling) {
		loadingView.stop();
		if (showArrow) {
			arrowImage.clearAnimation();
			arrowImage.setImageResource(DrawableRes.pullArrow);
		}
		if (showStatusText) {
			statusText.setText(StringRes.doneStatus);
		}
		
		if (isPulling) {
			animatePaddingTo(0, new HeadAnimationListener(this));
		}
		else {
			setHeaderOffset(0);
			if (showStatusText) {
				statusText.setText("");
			}
		}
		
		String debugMessage = "DONE \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd  " + (counter++)
				+ "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd- DONE ";
	}

	/**
	 * Updates the visuals to match state after a transition. Only REFRESHING and DONE move the
	 * header; the two pull states change only the arrow and text and leave the offset to the touch
	 * handler.
	 */
	private void updateHeaderByState() {
		String debug = "changeHeaderViewByState:" + state;
		switch (state) {
		case STATE_RELEASE_TO_REFRESH:
			loadingView.stop();
			if (showArrow) {
				arrowImage.setVisibility(View.VISIBLE);
				arrowImage.clearAnimation();
				arrowImage.startAnimation(flipUpAnimation);
			}
			if (showStatusText) {
				statusText.setVisibility(View.VISIBLE);
				statusText.setText(StringRes.releaseStatus);
			}
			
			debug = "RELEASE_To_REFRESH \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd  " + (counter++)
					+ "\ufffd\ufffd12\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd \ufffd\ufffd\ufffd\ufffd";
			break;
		case STATE_PULL_TO_REFRESH:
			loadingView.stop();
			if (showArrow) {
				arrowImage.clearAnimation();
				arrowImage.setVisibility(View.VISIBLE);
				// 是由RELEASE_To_REFRESH状态转变来的
				if (arrowFlipped) {
					arrowFlipped = false;
					arrowImage.clearAnimation();
					arrowImage.startAnimation(flipDownAnimation);
				}
			}
			else {
				// Without the arrow, the flag is simply cleared so no stale flip carries over.
				arrowFlipped = false;
			}
			if (showStatusText) {
				statusText.setVisibility(View.VISIBLE);
			}
			
			debug = "PULL_To_REFRESH \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd  " + (counter++)
					+ "\ufffd\ufffd13  changeHeaderViewByState()";
			break;
		case STATE_REFRESHING:
			showRefreshing(false);
			break;
		case STATE_DONE:
			showDone(false);
			break;
		}
	}

	private void logListViewSelection() {
		String debug = "setListViewSelection: " + listView + ":0";
	}

	public final void setStatusText(int resId) {
		statusText.setText(resId);
	}

	/**
	 * The listener goes on the refresh button image, not on the arrow.
	 */
	public final void setArrowClickListener(android.view.View.OnClickListener listener) {
		refreshButton.setOnClickListener(listener);
	}

	public final void setListView(ListView view) {
		// startRefreshing uses this to scroll back to the first row; it may stay null.
		listView = view;
	}

	public final void setRefreshListener(RefreshListener listener) {
		refreshListener = listener;
		hasRefreshListener = true;
	}

	public final void setPullEnabled(boolean val) {
		enabled = val;
	}

	public final boolean isRefreshing() {
		return state == STATE_REFRESHING;
	}

	/**
	 * Called by PullFreshListView with every touch event; it always returns true. Let d = currentY
	 * - touchStartY and headerHeight = 60. A d from 1 to 149 gives pull-to-refresh with offset
	 * d/2.5; d >= 150 (150/2.5 = 60) gives release-to-refresh; d <= 0 goes back to done. Releasing
	 * in release-to-refresh then starts a refresh, while releasing in pull-to-refresh falls back
	 * to done.
	 */
	public final boolean onTouchMove(MotionEvent event) {
		if (enabled && hasRefreshListener) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: // 按下去
				// Tracking begins only at the list top, and not while a gesture is already being
				// tracked.
				if ((scrollOffset == 0) && !touchActive) {
					touchActive = true;
					touchStartY = (int) event.getY();
					
					String debugMessage = "ACTION_DOWN \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd  " + (counter++) + "\ufffd\ufffd1";
				}
				break;
			case MotionEvent.ACTION_UP: // 松开
				// During a refresh a release changes nothing. Tracking is reset in every case.
				if (state != STATE_REFRESHING && state != STATE_NONE) {
					if (state == STATE_PULL_TO_REFRESH) {
						finishPull();
					}
					if (state == STATE_RELEASE_TO_REFRESH) {
						enterRefreshing();
					}
				}

				touchActive = false;
				arrowFlipped = false;
				break;
			case MotionEvent.ACTION_MOVE: // 拖动时
				int currentY = (int) event.getY();
				// A move can also start tracking, so a drag that reaches the list top mid-gesture
				// starts the pull from the Y where it got there.
				if (!touchActive && (scrollOffset == 0)) {
					touchActive = true;
					touchStartY = currentY;
					
					String debugMessage = "ACTION_MOVE \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd  " + (counter++) + "\ufffd\ufffd4";
				}
				// The checks below are separate ifs run in order, so one event can pass through
				// several states. For example, from done a move with d > 0 becomes
				// pull-to-refresh, and the same event then sets the header offset.
				if (state != STATE_REFRESHING && touchActive && state != STATE_NONE) {
					if (state == STATE_RELEASE_TO_REFRESH) { // 松开刷新
						logListViewSelection();

						if ((currentY - touchStartY)/actionMultiplyFactor < headerHeight
								&& (currentY - touchStartY) > 0) {
							state = STATE_PULL_TO_REFRESH;
							updateHeaderByState();
							
							String debugMessage = "changeHeaderViewByState() \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd  "
									+ (counter++) + "\ufffd\ufffd5";

						}
						// 一下子推到顶了
						else if ((currentY - touchStartY) <= 0) {
							state = STATE_DONE;
							updateHeaderByState();
							
							String debugMessage = "ACTION_MOVE RELEASE_To_REFRESH 2  changeHeaderViewByState \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd  "
									+ (counter++) + "\ufffd\ufffd6";
						}
					}

					if (state == STATE_PULL_TO_REFRESH) { // 下拉刷新
						logListViewSelection();
						if ((currentY - touchStartY)/actionMultiplyFactor >= headerHeight) {
							state = STATE_RELEASE_TO_REFRESH;
							arrowFlipped = true;
							
							String debugMessage = "changeHeaderViewByState \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd  " + (counter++)
									+ "\ufffd\ufffd\ufffd\ufffd7";
							updateHeaderByState();
							
							debugMessage = "changeHeaderViewByState \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd  " + (counter++)
									+ "\ufffd\ufffd\ufffd\ufffd7";

						} else if ((currentY - touchStartY) <= 0) {
							state = STATE_DONE;
							updateHeaderByState();
							
							String debugMessage = "ACTION_MOVE changeHeaderViewByState PULL_To_REFRESH 2 \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd  "
									+ (counter++) + "\ufffd\ufffd8";
						}

					}
					if (state == STATE_DONE) {
						if ((currentY - touchStartY) > 0) {
							state = STATE_PULL_TO_REFRESH;
							
							String debugMessage = "ACTION_MOVE DONE changeHeaderViewByState \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd  "
									+ (counter++) + "\ufffd\ufffd\ufffd\ufffd9";
							updateHeaderByState();
							
							debugMessage = "ACTION_MOVE DONE changeHeaderViewByState \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd  "
									+ (counter++) + "\ufffd\ufffd\ufffd\ufffd9";
						}
					}
					// 更新headView的size
					if (state == STATE_PULL_TO_REFRESH) {
						// The header follows the finger at 1/2.5 speed: d = 100 with headerHeight
						// 60 gives offset 40 and top padding -20.
						setHeaderOffset((int) ((currentY - touchStartY)/actionMultiplyFactor));

						String debugMessage = String.valueOf(-headerHeight + (currentY - touchStartY)/actionMultiplyFactor)
								+ "ACTION_MOVE PULL_To_REFRESH 3  \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd  "
								+ (counter++) + "\ufffd\ufffd10";
					}
					// 更新headView的paddingTop
					if (state == STATE_RELEASE_TO_REFRESH) {
						// Past the threshold the offset exceeds headerHeight, so the top padding
						// turns positive: d = 200 gives offset 80 and padding 20, pushing the
						// header content down.
						setHeaderOffset((int) ((currentY - touchStartY)/actionMultiplyFactor));
						
						String debugMessage = "ACTION_MOVE PULL_To_REFRESH 4 \ufffd\ufffd\ufffd\ufffd\ufffd\ufffd  "
								+ (counter++) + "\ufffd\ufffd11";
					}
				}
				break;
			}
		}
		// 已处理了
		return true;
	}

	public final void setScrollOffset(int offset) {
		scrollOffset = offset;
	}

	/**
	 * Runs the same state machine as onTouchMove, for PullFreshScrollView. Tracking starts when
	 * this view's own getScrollY() is 0, and padding is set on the container directly, without
	 * stopping a running padding animation. Always returns false.
	 */
	public final boolean onScrollTouch(MotionEvent event) {
		if (enabled && hasRefreshListener) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: // 按下去
				if (this.getScrollY() == 0 && !touchActive) {
					touchActive = true;
					touchStartY = (int) event.getY();
				}
				break;
			case MotionEvent.ACTION_UP: // 松开
				if (state != STATE_REFRESHING && state != STATE_NONE) {
					if (state == STATE_PULL_TO_REFRESH) {
						finishPull();
					}
					if (state == STATE_RELEASE_TO_REFRESH) {
						enterRefreshing();
					}
				}
				touchActive = false;
				arrowFlipped = false;
				break;
			case MotionEvent.ACTION_MOVE: // 拖动时
				int currentY = (int) event.getY();
				if (!touchActive && this.getScrollY() == 0) {
					touchActive = true;
					touchStartY = currentY;
				}
				if (state != STATE_REFRESHING && touchActive && state != STATE_NONE) {
					if (state == STATE_RELEASE_TO_REFRESH) {
						scrolling = true;
						if ((currentY - touchStartY)/actionMultiplyFactor < headerHeight
								&& (currentY - touchStartY) > 0) {
							state = STATE_PULL_TO_REFRESH;
							updateHeaderByState();
						} else if ((currentY - touchStartY) <= 0) {
							state = STATE_DONE;
							updateHeaderByState();
						}
					}
					if (state == STATE_PULL_TO_REFRESH) {
						scrolling = true;
						if ((currentY - touchStartY)/actionMultiplyFactor >= headerHeight) {
							state = STATE_RELEASE_TO_REFRESH;
							arrowFlipped = true;
							updateHeaderByState();
						} else if ((currentY - touchStartY) <= 0) {
							state = STATE_DONE;
							updateHeaderByState();
						}

					}
					if (state == STATE_DONE) {
						// Leaving done here requires d/2.5 > 0, which for an integer d is the same
						// as d > 0.
						if ((currentY - touchStartY)/actionMultiplyFactor > 0) {
							state = STATE_PULL_TO_REFRESH;
							updateHeaderByState();
						}
					}
					// 更新headView的size
					if (state == STATE_PULL_TO_REFRESH) {
						// The same formula as setHeaderOffset: padding = d/2.5 - headerHeight.
						int pad = (int) (-headerHeight + (currentY - touchStartY)/actionMultiplyFactor);
						headerContainer.setPadding(0, pad, 0, 0);
					}
					// 更新headView的paddingTop
					if (state == STATE_RELEASE_TO_REFRESH) {
						int pad = (int) ((currentY - touchStartY)/actionMultiplyFactor - headerHeight);
						headerContainer.setPadding(0, pad, 0, 0);
					}
					if (scrolling) {
						scrolling = false;
					}
				}
				break;
			}
		}
		return false;
	}

	/**
	 * Returns false and does nothing when pulling is disabled or a refresh is already running.
	 * Otherwise it updates the time text and makes the header jump to full height with the loading
	 * view running. The listener is called only if invokeListener is true, and a non-empty list is
	 * scrolled to its first row so the header is visible.
	 */
	public final boolean startRefreshing(boolean invokeListener) {
		if (!enabled || state == STATE_REFRESHING) {
			return false;
		}

		String debugMessage = "changeToRefreshingState: call listener:" + invokeListener;

		updateTimeText();
		state = STATE_REFRESHING;
		updateHeaderByState();
		if (invokeListener) {
			invokeRefreshListener();
		}

		if (listView != null && listView.getChildCount() > 0) {
			listView.setSelection(0);
		}

		return true;
	}

	/**
	 * 更新时间文字并回到完成状态；为 true 时先记录当前时间。
	 */
	public final void refresh(boolean autoRefresh) {
		if (autoRefresh) {
			lastUpdateTime = System.currentTimeMillis();
		}
		updateTimeText();
		// Animates the header out even if it is already hidden; in that case the done callback
		// fires at once.
		finishPull();
	}

}
