/*
 * Condition whose check starts a refresh of the activity's scroll view through triggerRefresh and
 * then always returns false.
 */
package com.welvazo.catchyou.activity.my;

import com.welvazo.sdk.callback.Condition;

final class MyActivityActionCallback implements Condition {

    final MyActivity activity;

    MyActivityActionCallback(MyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean check() {
        activity.scrollView.triggerRefresh();
        return false;
    }
}
