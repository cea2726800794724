/*
 * Delayed task posted by scheduleHideMenu that hides the image screen's bottom menu when the timer
 * expires.
 */
package com.welvazo.catchyou.activity.other;

final class HideMenuRunnable
  implements Runnable
{
  final ImageDetailActivity activity;
  
  HideMenuRunnable(ImageDetailActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void run()
  {
    activity.hideBottomMenu();
  }
}
