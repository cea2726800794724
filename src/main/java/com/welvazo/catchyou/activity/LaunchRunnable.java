package com.welvazo.catchyou.activity;

/**
 * 在主线程中执行启动页的后续跳转
 */
final class LaunchRunnable implements Runnable {

    /**
     * 所属活动类
     */
    final LaunchActivity activity;

    LaunchRunnable(LaunchActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Reveals the buttons unless the guide page takes over.
        activity.showGuideOrButtons();
    }
}
