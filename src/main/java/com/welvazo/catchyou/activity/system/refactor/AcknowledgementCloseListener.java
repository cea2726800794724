/*
 * Click listener for the acknowledgement screen's left menu button. It finishes the activity
 * hosting the fragment, which closes the whole screen.
 */
package com.welvazo.catchyou.activity.system.refactor;

import android.view.View;

final class AcknowledgementCloseListener implements View.OnClickListener {
    final AcknowledgementFragment activity;

    AcknowledgementCloseListener(AcknowledgementFragment fragment) {
        this.activity = fragment;
    }

    @Override
    public final void onClick(View paramView) {
        this.activity.getActivity().finish();
    }

}
