/*
 * TextWatcher that refreshes the owning InputBaseActivity's length counter on every text change;
 * the before and after callbacks do nothing.
 */
package com.welvazo.catchyou.activity.base;

import android.text.Editable;
import android.text.TextWatcher;

final class InputTextWatcher implements TextWatcher {

	final InputBaseActivity activity;
	
	InputTextWatcher(InputBaseActivity activity){
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		activity.updateSizeIndicator();
	}
	
}
