/*
 * Receives the header's state changes and sets the wrapper's pullDownPending when the header
 * reaches LOADED after the finger is lifted and a pull-down listener is registered.
 */
package com.welvazo.catchyou.view.wrapper;

import android.util.Log;

final class PullDownListener implements OnPullStateChangedListener {

	final AbsScrollableViewWrapper wrapper;

    PullDownListener(AbsScrollableViewWrapper parent) {
        wrapper = parent;
    }

    @Override
    public final void onPullStateChanged(int previousState, int currentState) {
        if(currentState == PullView.STATE_LOADED && !wrapper.touching &&
                wrapper.pullDownListener != null) {
            // A pull in either direction that is still pending blocks a new one.
            if(wrapper.pullDownPending || wrapper.pullUpPending) {
                Log.i("AbsScrollableViewWrapper", "onPullStateChanged: last job not done yet");
            } else {
                Log.i("AbsScrollableViewWrapper", "onPullStateChanged: trigger pull down");

                wrapper.pullDownPending = true;
            }
        }
    }
}
