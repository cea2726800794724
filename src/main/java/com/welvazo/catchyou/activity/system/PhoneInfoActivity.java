/*
 * Phone variant of SocialInfoActivity. Shows the bound number, hides the name row, reports social
 * type 1 for the unbind request, and clears the stored number by writing the Long.MIN_VALUE
 * marker.
 */
package com.welvazo.catchyou.activity.system;

import android.os.Bundle;
import android.view.View;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.R;
import com.welvazo.sdk.util.phone.CountryCodeFormatter;

public class PhoneInfoActivity extends SocialInfoActivity {

	@Override
	protected final boolean isBound() {

		// Bound if either check is positive; only then does the base class offer the unbind
		// confirmation.
		return AccountManager.checkCredentials() > 0 || AccountManager.checkBindInfo() > 0;
	}

	@Override
	protected final int getSocialType() {

		return 1;
	}

	@Override
	protected final void unbind() {

        // Long.MIN_VALUE is the same marker that onCreate tests for the not-bound text.
        AccountManager.bindPhone(Long.MIN_VALUE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setTitle(R.string.phone_info_title);
		idItem.setTitle(R.string.phone_info_phone_number);
		idItem.setBackgroundResource(R.drawable.border);

		nameItem.setVisibility(View.GONE);

		long phone = AccountManager.getPhone();
		// Long.MIN_VALUE means no phone is stored; any other value is shown through
		// CountryCodeFormatter.
		if (phone == Long.MIN_VALUE) {

			idItem.setValue(R.string.phone_info_not_bound);

		} else {

			idItem.setValue(CountryCodeFormatter.format(phone));
		}
	}
}
