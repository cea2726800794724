/*
 * Filter that turns an indicator tap into selectTab(tabId, true) on the host, so tapping the
 * current tab fires onTabReselected.
 */
package com.welvazo.uisdk.activity.TabActivity;

import com.welvazo.sdk.callback.Filter;

final class TabSelectListener implements Filter
{
    final MainTabHostBaseActivity host;

    TabSelectListener(MainTabHostBaseActivity host) {
        this.host = host;
    }

    @Override
    public final boolean accept(Object argument) {
        // A non-Integer argument throws here. A null argument is ignored, and the result is always
        // false.
        Integer tabId = (Integer)argument;
        if (tabId != null) {
            host.selectTab(tabId.intValue(), true);
        }
        return false;
    }

}
