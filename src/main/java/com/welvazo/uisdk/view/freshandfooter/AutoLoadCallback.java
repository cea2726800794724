/*
 * Condition that LoadMoreFooter uses to load the next page automatically: check() runs the
 * footer's click handling with a null view and always returns false.
 */
package com.welvazo.uisdk.view.freshandfooter;

import android.view.View;

import com.welvazo.sdk.callback.Condition;

final class AutoLoadCallback implements Condition {

    final LoadMoreFooter owner;

    AutoLoadCallback(LoadMoreFooter loadmorefooter) {
        super();
        this.owner = loadmorefooter;
    }

    @Override
    public final boolean check() {
        owner.onFooterClick((View) null);
        return false;
    }
}
