/*
 * Click handler for the loading dialog's cancel button; it dismisses the given
 * DefaultLoadingFragment.
 */
package com.welvazo.catchyou.fragment;

import android.view.View;

final class DismissOnClickListener implements View.OnClickListener {
	final DefaultLoadingFragment fragment;
	DismissOnClickListener(DefaultLoadingFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public final void onClick(final View v) {
		fragment.dismiss();
	}
}
