/*
 * Tracks the bottom menu's hide animation. menuAnimating is true while the animation runs, so taps
 * are ignored. At the end the menu is set gone, because the animation does not fill after and the
 * view would otherwise spring back into place.
 */
package com.welvazo.catchyou.activity.other;

import android.view.animation.Animation;

final class HideMenuAnimationListener
  implements Animation.AnimationListener
{
  final ImageDetailActivity activity;
  
  HideMenuAnimationListener(ImageDetailActivity imageDetailActivity)
  {
    activity = imageDetailActivity;
  }
  
  @Override
  public final void onAnimationEnd(Animation animation)
  {
    activity.bottomMenu.setVisibility(8);
    activity.menuAnimating = false;
  }
  
  @Override
  public final void onAnimationRepeat(Animation animation) {}
  
  @Override
  public final void onAnimationStart(Animation animation)
  {
    activity.menuAnimating = true;
  }
}
