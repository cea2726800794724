/*
 * Filter that refreshes the activity only when its argument is true. It always returns false.
 */
package com.welvazo.catchyou.activity.my;

import com.welvazo.sdk.callback.Filter;

final class MyActivityToggleHandler implements Filter {

    final MyActivity activity;

    MyActivityToggleHandler(MyActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean accept(Object arg) {
        // The argument must be a non-null Boolean, since it is unboxed here.
        boolean value = (Boolean) arg;
        if (value) {
            activity.refreshView();
        }

        return false;
    }
}
