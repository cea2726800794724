/*
 * Weibo variant of SocialInfoActivity. The id row shows AccountManager.getAccountName and the name
 * row shows getAccessToken, each falling back to the not-bound text when null. Reports social type
 * 3 and saves null account info on unbind.
 */
package com.welvazo.catchyou.activity.system;

import android.os.Bundle;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.R;

public class WeiboInfoActivity extends SocialInfoActivity {

	@Override
	protected final boolean isBound() {

		// Bound if either check is positive; only then does the base class offer the unbind
		// confirmation.
		return AccountManager.getAccountState() > 0 || AccountManager.checkBindInfo() > 0;
	}

	@Override
	protected final int getSocialType() {

		return 3;
	}

	@Override
	protected final void unbind() {

		// Writes null for all three values through saveAccountInfo.
		AccountManager.saveAccountInfo(null, null, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setTitle(R.string.weibo_info_title);

		idItem.setTitle(R.string.weibo_info_weibo_id);
		nameItem.setTitle(R.string.weibo_info_weibo_name);

		String id = AccountManager.getAccountName();
		// The two rows are checked separately, so one can show a value while the other shows the
		// not-bound text.
		if (id == null) {

			idItem.setValue(R.string.weibo_info_not_bound);

		} else {

			idItem.setValue(id);
		}

		String name = AccountManager.getAccessToken();
		if (name == null) {

			nameItem.setValue(R.string.weibo_info_not_bound);

		} else {

			nameItem.setValue(name);
		}
	}
}
