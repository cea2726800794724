/*
 * Handles the Weibo share result by reading the first argument as a success flag; when it is true,
 * the invite screen finishes with its transition.
 */
package com.welvazo.catchyou.activity.system;

import com.welvazo.sdk.callback.BiFilter;
import com.welvazo.sdk.util.ActivityNavigator;

final class InviteWeiboCallback implements BiFilter {

	final InviteByWeiboActivity activity;

	InviteWeiboCallback(InviteByWeiboActivity activity) {
		
		this.activity = activity;
	}

	@Override
	public final boolean accept(Object t, Object u) {

		// t must be a non-null Boolean, or this line throws. The second argument is ignored and
		// the method returns false either way.
		boolean succ = (Boolean) t;

		if (succ) {

			ActivityNavigator.finishWithTransition(activity);
		}

		return false;
	}
}
