/*
 * Wraps one scrollable content view in a vertical layout between a header and a footer pull view,
 * whose heights follow the finger once the content sits at its top or bottom edge. Touch events
 * pass through onInterceptTouchEvent and onTouchEvent into a GestureDetector. Its GestureListener
 * feeds scroll distances to scrollInternalBy, which first shrinks any open pull view, then either
 * grows the other pull view by half the drag or scrolls the content. On release, the open pull
 * view animates back to 0 or to its content height. Its state changes reach PullDownListener or
 * PullUpListener, which set the pending flags read here.
 */
package com.welvazo.catchyou.view.wrapper;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public abstract class AbsScrollableViewWrapper extends LinearLayout {

    /**
     * The header sits at layout index 0, and its layout height is its visible pull distance.
     */
    PullView headerView = null;
    protected View contentView = null;
    private FrameLayout contentContainer = null;
    PullView footerView = null;
    private GestureDetector gestureDetector = null;

    private MotionTracker motionTracker = new MotionTracker();

    /**
     * touching is true from the first onTouchEvent until up or cancel, and the pull listeners
     * ignore LOADED while it is set. GestureListener.onDown clears dragging at each gesture start,
     * and GestureListener moves nothing while dragging is false.
     */
    boolean touching = false;
    boolean dragging = false;
    /**
     * Holds the running settle animation; cancelAnimation and the final ScrollAnimation frame
     * reset it to null.
     */
    Animation animation = null;

    /**
     * Set by the pull listeners once a released pull view settles at its content height. While
     * either flag is set, no new pull is triggered, and a release keeps the view open at its
     * content height.
     */
    boolean pullDownPending = false;
    protected OnPullDownListener pullDownListener = null;
    boolean pullUpPending = false;
    protected OnPullUpListener pullUpListener = null;

    public AbsScrollableViewWrapper(Context context) {
        super(context);
        initViews();
    }

    public AbsScrollableViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * The animation is stored so cancelAnimation can stop it. Note that ScrollAnimation takes the
     * target height before the start height; it runs on the pull view for 300 ms at constant
     * speed.
     */
    private void animateViewHeight(int fromHeight, int toHeight, PullView view) {
        animation = new ScrollAnimation(this, toHeight, fromHeight, view);
        animation.setDuration(300);
        animation.setInterpolator(new LinearInterpolator());
        view.startAnimation(animation);
    }

    /**
     * Scroll layout internals by the specified distance.
     * Scroll operations will be chained tail-to-tail in the following sequence:
     * <ul>
     * <li>hide footer view / header view</li>
     * <li>show header view / footer view or scroll the content view</li>
     * </ul>
     *
     * @param x horizontal distance
     * @param y vertical distance
     * @return true if scrolled at least 1px
     */
    static boolean scrollInternalBy(AbsScrollableViewWrapper wrapper, int x, int y) {
        Log.v("AbsScrollableViewWrapper", "scrollInternalBy: " + x + " " + y);

        boolean scrolled = false;
        // Only vertical layouts are handled; in a horizontal layout nothing changes and the method
        // returns false.
        if (wrapper.getOrientation() == VERTICAL) {
            if (y > 0) {
                // Positive y is a downward finger move, which closes an open footer first. With a
                // footer of 30 and y of 50, the footer drops to 0 and the remaining 20 recurses
                // into the header or content branch.
                if (wrapper.isFooterVisible()) {
                    int fHeight = wrapper.footerView.getVisibleHeight();
                    if (fHeight < y) {
                        wrapper.changeFooterHeight(fHeight);
                        scrollInternalBy(wrapper, 0, y - fHeight);
                        scrolled = true;
                    } else {
                        wrapper.changeFooterHeight(y);
                        scrolled = true;
                    }
                } else {
                    // At the top edge the header grows by half the drag, so a y of 20 adds 10; a y
                    // of 1 rounds to 0 and changes nothing.
                    if (wrapper.hasReachedTop()) {
                        scrolled = wrapper.changeHeaderHeight(y / 2);
                    } else {
                        scrolled = wrapper.scrollContentBy(y);
                    }
                }
            } else if (y < 0) {
                // Upward moves mirror this: a header of 40 with a y of -60 closes the header and
                // recurses with -20.
                if (wrapper.isHeaderVisible()) {
                    int hHeight = wrapper.headerView.getVisibleHeight();
                    if (hHeight < -y) {
                        wrapper.changeHeaderHeight(-hHeight);
                        scrollInternalBy(wrapper, 0, y + hHeight);
                        scrolled = true;
                    } else {
                        wrapper.changeHeaderHeight(y);
                        scrolled = true;
                    }
                } else {
                    if (wrapper.hasReachedBottom()) {
                        // changeFooterHeight negates its argument, so a y of -20 grows the footer
                        // by 10.
                        scrolled = wrapper.changeFooterHeight(y / 2);
                    } else {
                        scrolled = wrapper.scrollContentBy(y);
                    }
                }
            }
        }
        return scrolled;
    }

    final boolean changeHeaderHeight(int by) {
        return headerView == null ? false : headerView.changeHeightBy(by);
    }

    /**
     * The sign is flipped, so a positive value shrinks the footer; both helpers return false when
     * there is no view or the height does not change.
     */
    final boolean changeFooterHeight(int by) {
        return footerView == null ? false : footerView.changeHeightBy(-by);
    }

    /**
     * In the layout editor no children are built. Otherwise both pull views start at height 0 and
     * each gets a listener that can set a pending flag.
     */
    private void initViews() {
        if (isInEditMode()) return;
        setOrientation(VERTICAL);
        setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        // Being clickable makes the base onTouchEvent return true, so the wrapper keeps receiving
        // a gesture it starts handling.
        setClickable(true);

        // init header view
        HeaderView newView = new HeaderView(this, getContext());
        if (headerView != null) { // previously added to the layout
            removeView(headerView);
            headerView = null;
        }
        headerView = newView;
        addView(headerView, 0,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 0));
        headerView.setStateListener(new PullDownListener(this));

        // init footer view
        FooterView fooView = new FooterView(this, getContext());
        if (footerView != null) { // previously added to the layout
            removeView(footerView);
            footerView = null;
        }
        footerView = fooView;
        addView(footerView,
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, 0));
        footerView.setStateListener(new PullUpListener(this));

        // init content holder
        contentContainer = new FrameLayout(getContext());
        // Index 1 places the container after the header and before the footer.
        addView(contentContainer, 1, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        gestureDetector = new GestureDetector(getContext(), new GestureListener(this));
    }

    private boolean isHeaderVisible() {
        return headerView != null && headerView.getVisibleHeight() > 0;
    }

    final boolean isFooterVisible() {
        return footerView != null && footerView.getVisibleHeight() > 0;
    }

    /**
     * Synchronizes on the wrapper; the pull views keep whatever height the last animation frame
     * gave them.
     */
    protected final void cancelAnimation() {
        synchronized (this) {
            if (animation != null) {
                animation.cancel();
                if (headerView != null) headerView.clearAnimation();
                if (footerView != null) footerView.clearAnimation();
                animation = null;
            }
        }
    }

    /**
     * Subclasses read contentView to find the view they scroll.
     */
    public final void setContentView(View view) {
        if (contentView != null) {
            contentContainer.removeView(contentView);
        }
        contentView = view;
        contentContainer.addView(contentView);
    }

    public abstract boolean scrollContentBy(int y);

    public abstract boolean hasReachedTop();

    public abstract boolean hasReachedBottom();

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // intercept the touch event if:
        // 1. the scrollable center view has reached the top
        // 2. the header view is being teased out from the top
        // 3. the scrollable center view has reached the bottom
        // 4. the footer view is being teased out from the bottom
        boolean result = false;
        // Both the tracker and the detector see each intercepted event, so onDown can clear
        // dragging and the drag direction is known before the checks below.
        motionTracker.track(ev);
        gestureDetector.onTouchEvent(ev);

        // Once either branch holds, dragging lets GestureListener move the pull views, and the
        // rest of the gesture is routed to onTouchEvent.
        if ((hasReachedTop() && motionTracker.movingDown) || headerView.getVisibleHeight() > 0) {
            Log.i("AbsScrollableViewWrapper", "onInterceptTouchEvent: intercept");
            result = dragging = true;
        } else if ((hasReachedBottom() && motionTracker.movingUp) || footerView.getVisibleHeight() > 0) {
            Log.i("AbsScrollableViewWrapper", "onInterceptTouchEvent: intercept");
            result = dragging = true;
        }

        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = false;

        // ensure all touch events will be sent here even if it will not be intercepted
        dragging = true;
        touching = true;

        // Stops any settle animation so the finger takes over from the current height.
        cancelAnimation();

        result = super.onTouchEvent(event);
        result = gestureDetector.onTouchEvent(event) || result; // pass the event to the gesture detector, and save result

        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP: // fall through
            case MotionEvent.ACTION_CANCEL:
                // This is cleared before animating, so a LOADED state reached by the animation is
                // accepted by the pull listeners.
                touching = false;
                motionTracker.reset();
                Log.v("AbsScrollableViewWrapper", "startSmoothLetGoAnimation");

                cancelAnimation();

                if (getOrientation() == VERTICAL) {
                    if (isHeaderVisible()) {
                        int curHeight = headerView.getVisibleHeight();
                        int desHeight = 0; // desHeight is the destination height

                        // Suppose the content height is 100. A pending load keeps the header at
                        // 100. A header pulled to 150, with a listener and no pull-up pending,
                        // settles at 100 and locks. Anything else collapses to 0 and unlocks.
                        if (pullDownPending) {
                            desHeight = headerView.getContentHeight();
                        } else if (headerView.getVisibleHeight() > headerView.getContentHeight() &&
                                pullDownListener != null && !pullUpPending && headerView.getContentHeight() > 0) {
                            desHeight = headerView.getContentHeight();
                            headerView.lock();
                        } else {
                            headerView.unlock();
                        }

                        animateViewHeight(curHeight, desHeight, headerView);
                    } else if (isFooterVisible()) {
                        int curHeight = footerView.getVisibleHeight();
                        int desHeight = 0;

                        // The footer follows the same rules, with the two pending flags swapped.
                        if (pullUpPending) {
                            desHeight = footerView.getContentHeight();
                        } else if (footerView.getVisibleHeight() > footerView.getContentHeight() &&
                                pullUpListener != null && !pullDownPending && footerView.getContentHeight() > 0) {
                            desHeight = footerView.getContentHeight();
                            footerView.lock();
                        } else {
                            footerView.unlock();
                        }

                        animateViewHeight(curHeight, desHeight, footerView);
                    }
                }
                break;

            default:
                break;
        }
        return result;
    }

    // children may not stop this wrapper from intercepting touch events
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        // Besides only logging, skipping super keeps the request from reaching the wrapper's own
        // parents.
        Log.i("AbsScrollableViewWrapper", "requestDisallowInterceptTouchEvent: " + disallowIntercept);
    }

}
