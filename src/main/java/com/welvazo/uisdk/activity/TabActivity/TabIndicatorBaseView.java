/*
 * Abstract LinearLayout used as a tab's indicator. addTab calls bindTabListener so that a tap can
 * report the tab's id.
 */
package com.welvazo.uisdk.activity.TabActivity;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.welvazo.sdk.callback.Filter;

public abstract class TabIndicatorBaseView extends LinearLayout
{
    public TabIndicatorBaseView(Context context)
    {
        super(context);
    }

    public TabIndicatorBaseView(Context context, AttributeSet set)
    {
        super(context, set);
    }

    /**
     * Implementations must route their clicks to listener with tabId.
     */
    public abstract void bindTabListener(Filter listener, Integer tabId);
}
