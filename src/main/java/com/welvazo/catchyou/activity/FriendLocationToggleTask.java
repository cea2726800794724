/*
 * When run, turns map gestures off while the side panel is open and back on while it is closed. If
 * the activity has no map container yet, it does nothing, so it may run before the map exists.
 */
package com.welvazo.catchyou.activity;

/**
 * 根据面板是否打开切换地图容器的展开状态
 */
final class FriendLocationToggleTask implements Runnable {

    /**
     * 所属活动类
     */
    final FriendLocationActivity activity;

    FriendLocationToggleTask(FriendLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.mapContainer != null) {
            if (activity.panelOpen) {
                activity.mapContainer.setGesturesEnabled(false);
            } else {
                activity.mapContainer.setGesturesEnabled(true);
            }
        }
    }
}
