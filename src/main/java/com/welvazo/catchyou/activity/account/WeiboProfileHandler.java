/*
 * Handler for the Weibo profile load. A message with a positive what and a WeiboFriend object
 * passes the friend to onWeiboProfileLoaded. Anything else shows the failed-to-get-Weibo-profile
 * login error together with message.obj.
 */
package com.welvazo.catchyou.activity.account;

import android.os.Handler;
import android.os.Message;

import com.welvazo.catchyou.R;
import com.welvazo.social.weibo.model.WeiboFriend;

final class WeiboProfileHandler extends Handler
{
	final SocialLoginHelper activity;
	
	WeiboProfileHandler (SocialLoginHelper helper)
	{
		// The no-argument Handler constructor binds to the creating thread's Looper, so this must
		// be built on a thread that has one.
		super ();
		activity = helper;
	}
	@Override
	public final void handleMessage (Message message)
	{
		int what = message.what;
		// A what of 1 with a WeiboFriend succeeds; a what of 0 or -1 always shows the error,
		// whatever obj holds.
		if (what > 0)
		{
			// instanceof is already false for null, so a null obj falls to the error branch.
			if (message.obj != null && message.obj instanceof WeiboFriend)
			{
				WeiboFriend friend = (WeiboFriend) message.obj;
				SocialLoginHelper.onWeiboProfileLoaded (activity, friend);
			}
			else
			{
				activity.showLoginError (activity.activity.getString (R.string.social_activity_tool_failed_to_get_weibo_profile), message.obj);
			}
		}
		else
		{
			activity.showLoginError (activity.activity.getString (R.string.social_activity_tool_failed_to_get_weibo_profile), message.obj);
		}
	}
}
