/*
 * A FrameLayout that lays out only its first child, at the top-left corner with the child's
 * measured size. It ignores gravity, margins and padding, and it does not lay out any further
 * children.
 */
package com.welvazo.catchyou.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

public class LayoutAnimatorView extends FrameLayout
{
    private boolean enabled = false;
    private int layoutPasses = 0;

    public LayoutAnimatorView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public LayoutAnimatorView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        // The counter is never reset; it only counts layout passes. The child is always laid out
        // at its measured height.
        ++layoutPasses;
        // getChildAt returns null when there are no children, so an empty view lays out nothing.
        View child = getChildAt(0);
        if (child != null)
        {
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            Log.v("LayoutAnimatorView", "onLayout: child " + width + " " + height);
            child.layout(0, 0, width, height);
        }
    }
}
