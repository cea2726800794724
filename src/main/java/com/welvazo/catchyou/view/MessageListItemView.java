/*
 * A message list row that runs its own animations. onExpand and onCollapse measure the
 * layoutDelete child and animate the row over 300 ms with a linear curve, and onExpand also hides
 * the time label. resetState puts the row back in its resting state: animation cleared, visible,
 * wrap-content height, delete area hidden, time label shown. animateRemove animates the whole row,
 * starting from its current height. The AbsGlideView base declares the overridden calls and
 * decides when they run.
 */
package com.welvazo.catchyou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.welvazo.catchyou.R;

public class MessageListItemView extends AbsGlideView
{
    public MessageListItemView(Context context)
    {
        super(context);
    }

    public MessageListItemView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public MessageListItemView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    // shrinks the item's height to zero, then runs onEnd
    static void animateRemove(MessageListItemView view, Runnable onEnd)
    {
        // getHeight is the height from the last layout pass, so a row that has not been laid out
        // yet starts from 0.
        int height = view.getHeight();
        Animation animation = new HeightAnimation(view, height);
        animation.setDuration(300L);
        animation.setInterpolator(new DecelerateInterpolator());
        animation.setAnimationListener(new EndActionAnimationListener(view, onEnd));
        view.startAnimation(animation);
    }

    public final void setListener(Callback callback)
    {
        listener = callback;
    }

    /**
     * Stored by setListener for use by code outside this file. Nothing shown here reads it.
     */
    Callback listener = null;
    
    @Override
    public final void onExpand() 
    {
        View view = findViewById(R.id.layoutDelete);
        // measure(0, 0) passes two UNSPECIFIED specs of size 0. The measured width is therefore
        // the width the delete area wants with no limit, even while it is invisible.
        view.measure(0, 0);
        deleteWidth = view.getMeasuredWidth();
        ExpandAnimation expandAnimation = new ExpandAnimation(this, view);
        expandAnimation.setDuration(300L);
        expandAnimation.setInterpolator(new LinearInterpolator());
        // setFillBefore(true) applies the animation's first frame before it starts, so the row
        // does not flash its final state.
        expandAnimation.setFillBefore(true);
        startAnimation(expandAnimation);
        // The time label is hidden while the delete area is shown, and resetState makes it visible
        // again.
        findViewById(R.id.textViewTime).setVisibility(View.INVISIBLE);
        // A new click listener wraps this row on every expand and replaces the one from any
        // earlier expand.
        view.setOnClickListener(new ItemClickListener(this));
    }

    /**
     * The delete area's wanted width, refreshed by every onExpand and onCollapse. It is
     * package-visible and is not read in this file.
     */
    int deleteWidth = 0;
    
    @Override
    public final void onCollapse()
    {
        View view = findViewById(R.id.layoutDelete);
        view.measure(0, 0);
        deleteWidth = view.getMeasuredWidth();
        CollapseAnimation collapseAnimation = new CollapseAnimation(this, view);
        collapseAnimation.setDuration(300L);
        collapseAnimation.setInterpolator(new LinearInterpolator());
        collapseAnimation.setFillBefore(true);
        // The end listener receives both the row and the delete view. Any step after the collapse
        // is left to that listener.
        collapseAnimation.setAnimationListener(new HideAnimationListener(this, view));
        startAnimation(collapseAnimation);
    }

    @Override
    public final void resetState()
    {
        super.resetState();
        // Stops any expand, collapse or remove animation still attached, so a recycled row does
        // not carry a half-finished transform.
        clearAnimation();
        setVisibility(View.VISIBLE);
        android.view.ViewGroup.LayoutParams layoutparams = getLayoutParams();
        // Before the row has layout params, only its animation and visibility are reset. The
        // height, delete area and time label are reset once it has params.
        if (layoutparams != null)
        {
            layoutparams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            View view = findViewById(R.id.layoutDelete);
            android.view.ViewGroup.LayoutParams params2 = view.getLayoutParams();
            if (params2 != null)
                params2.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            // INVISIBLE keeps the delete area's space in layout, unlike GONE.
            view.setVisibility(View.INVISIBLE);
            findViewById(R.id.textViewTime).setVisibility(View.VISIBLE);
            requestLayout();
        }
    }
    
}
