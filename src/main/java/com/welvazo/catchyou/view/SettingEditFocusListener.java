/*
 * Recomputes whether a setting edit item's clear control is shown each time its field gains or
 * loses focus.
 */
package com.welvazo.catchyou.view;

import android.view.View;

final class SettingEditFocusListener implements View.OnFocusChangeListener {
	final SettingEditItemView view;

	SettingEditFocusListener(SettingEditItemView view) {
		this.view = view;
	}

	public final void onFocusChange(View v, boolean hasFocus) {
		this.view.updateClearVisibility();
	}
}
