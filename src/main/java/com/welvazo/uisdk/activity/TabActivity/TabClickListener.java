/*
 * Click handler for a tab indicator that passes its stored tab index to a Filter, which in the tab
 * host calls selectTab.
 */
package com.welvazo.uisdk.activity.TabActivity;

import android.view.View;

import com.welvazo.sdk.callback.Filter;

final class TabClickListener implements View.OnClickListener
{
    private final Filter listener;
    private final Integer tabIndex;
    
    final TabIndicatorView indicator;
    
    TabClickListener(TabIndicatorView indicator, Filter filter, Integer integer) {
        this.indicator = indicator;
        this.listener = filter;
        this.tabIndex = integer;
    }

    @Override
    public final void onClick(View obj) {
        // Without a listener a click does nothing, and the Filter's result is ignored.
        if (listener != null) {
            listener.accept(tabIndex);
        }
    }
}
