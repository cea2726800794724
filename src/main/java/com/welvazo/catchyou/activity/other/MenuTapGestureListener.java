/*
 * Toggles the bottom menu on confirmed single taps over the image, ignoring taps while a menu
 * animation runs. A visible menu is hidden at once. A hidden one slides up from one own height
 * below, and a new auto-hide is scheduled 3000 ms later. The tap is always passed on to the
 * superclass.
 */
package com.welvazo.catchyou.activity.other;

import android.content.Context;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;

import com.welvazo.view.gesture.ImageGestureDetector;

final class MenuTapGestureListener
  extends ImageGestureDetector
{
  final ImageDetailActivity activity;
  
  MenuTapGestureListener(ImageDetailActivity activity, Context context)
  {
    super(context);
    this.activity = activity;
  }
  
  @Override
  public final boolean onSingleTapConfirmed(MotionEvent e)
  {
    if (!activity.menuAnimating) {
      if (!activity.menuHidden) {
        activity.hideBottomMenu();
      } else if (activity.menuHidden) {
        // Cleared before the animation so the state matches where the menu is heading.
        activity.menuHidden = false;
        TranslateAnimation animation = new TranslateAnimation(1, 0.0F, 1, 0.0F, 1, 1.0F, 1, 0.0F);
        
        animation.setDuration(300L);
        animation.setFillBefore(true);
        
        ShowMenuAnimationListener listener = new ShowMenuAnimationListener(activity);
        animation.setAnimationListener(listener);
        
        activity.bottomMenu.startAnimation(animation);
        activity.scheduleHideMenu(3000L);
      }
    }
    return super.onSingleTapConfirmed(e);
  }
}
