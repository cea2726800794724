/*
 * A Condition that, when checked, moves focus to the next setting edit item and always returns
 * true.
 */
package com.welvazo.catchyou.view;

import com.welvazo.sdk.callback.Condition;

final class SettingEditFocusNextListener implements Condition {
	final SettingEditItemView owner;
	private final SettingEditItemView nextView;

	SettingEditFocusNextListener(SettingEditItemView owner, SettingEditItemView nextView) {
		this.owner = owner;
		this.nextView = nextView;
	}

	public final boolean check() {
		this.nextView.requestFocus();
		return true;
	}
}
