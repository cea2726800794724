/*
 * Implements BiFilter so that every pair of arguments passed to accept is rejected. The stored
 * activity is never read by the filter.
 */
package com.welvazo.catchyou.test;

import com.welvazo.sdk.callback.BiFilter;

final class AlwaysFalseFilter implements BiFilter {

    final WeiboTest2Activity activity;

    AlwaysFalseFilter(final WeiboTest2Activity arg1) {
        super();
        activity = arg1;

    }


    @Override
    public final boolean accept(final Object first, final Object second) {

        return false;

    }


}
