/*
 * Keeps a setting edit item's clear control in step with its text. Every text change triggers
 * updateClearVisibility, while the before and after hooks do nothing.
 */
package com.welvazo.catchyou.view;

import android.text.Editable;
import android.text.TextWatcher;

final class SettingEditTextWatcher implements TextWatcher {
	final SettingEditItemView view;

	SettingEditTextWatcher(SettingEditItemView view) {
		this.view = view;
	}

	public final void afterTextChanged(Editable s) {
	}

	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		this.view.updateClearVisibility();
	}
}
