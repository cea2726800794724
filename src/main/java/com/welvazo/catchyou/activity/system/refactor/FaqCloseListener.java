/*
 * Click listener for the FAQ left menu button; it finishes the activity hosting the FAQ fragment.
 */
package com.welvazo.catchyou.activity.system.refactor;

import android.view.View;

final class FaqCloseListener implements View.OnClickListener {
	final FAQFragment activity;

	FaqCloseListener(FAQFragment faqFragment) {
		this.activity = faqFragment;
	}

	@Override
	public final void onClick(View paramView) {
		this.activity.getActivity().finish();
	}

}
