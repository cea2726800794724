package com.welvazo.uisdk.view.wheelview;

/**
 * Told after a wheel's current item changed; gets the item it had before.
 */
public interface OnWheelChangedListener {
    void onChanged(int oldValue);
}
