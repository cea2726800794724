package com.welvazo.catchyou.view.wrapper;

/**
 * Receives a pull view's state changes, sent only when the state differs from before.
 */
public interface OnPullStateChangedListener {
    /**
     * Callback method to be invoked when the pull state of a header or footer view changes.
     * @param fromState the previous state of the view
     * @param currentState the current state of the view
     */
    public void onPullStateChanged(int fromState, int currentState);
}
