/*
 * Renren variant of SocialInfoActivity. Fills the id row from AccountManager.getSecret and the
 * name row from getCredential, showing the not-bound text for either one when it is null. Reports
 * social type 2 and saves null account ids on unbind.
 */
package com.welvazo.catchyou.activity.system;

import android.os.Bundle;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.R;

public class RenrenInfoActivity extends SocialInfoActivity {

	@Override
	protected final boolean isBound() {

		// Bound if either check is positive; only then does the base class offer the unbind
		// confirmation.
		return AccountManager.getAccountState() > 0 || AccountManager.checkCredentials() > 0;
	}

	@Override
	protected final int getSocialType() {

		return 2;
	}

	@Override
	protected final void unbind() {

		AccountManager.saveAccountIds(null, null, null);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setTitle(R.string.renren_info_title);

		idItem.setTitle(R.string.renren_info_renren_id);
		nameItem.setTitle(R.string.renren_info_renren_name);

		String id = AccountManager.getSecret();
		// The two rows are checked separately, so one can show a value while the other shows the
		// not-bound text.
		if (id == null) {

			idItem.setValue(R.string.renren_info_not_bound);

		} else {

			idItem.setValue(id);
		}

		String name = AccountManager.getCredential();
		if (name == null) {

			nameItem.setValue(R.string.renren_info_not_bound);

		} else {

			nameItem.setValue(name);
		}
	}
}
