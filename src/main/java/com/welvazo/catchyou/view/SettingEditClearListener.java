/*
 * Click handler for the clear control of a setting edit item; it empties the item's value text.
 */
package com.welvazo.catchyou.view;

import android.view.View;

final class SettingEditClearListener implements View.OnClickListener {
	final SettingEditItemView view;

	SettingEditClearListener(SettingEditItemView view) {
		this.view = view;
	}

	public final void onClick(View v) {
		this.view.setValueText("");
	}
}
