/*
 * Makes the bottom menu visible as its slide-in starts, since the hide listener left it gone.
 * menuAnimating stays true until the slide ends, so taps cannot interrupt it.
 */
package com.welvazo.catchyou.activity.other;

import android.view.animation.Animation;

final class ShowMenuAnimationListener
  implements Animation.AnimationListener
{
  final ImageDetailActivity activity;
  
  ShowMenuAnimationListener(ImageDetailActivity imageDetailActivity)
  {
    activity = imageDetailActivity;
  }
  
  @Override
  public final void onAnimationEnd(Animation animation)
  {
    activity.menuAnimating = false;
  }
  
  @Override
  public final void onAnimationRepeat(Animation animation) {}
  
  @Override
  public final void onAnimationStart(Animation animation)
  {
    activity.bottomMenu.setVisibility(0);
    activity.menuAnimating = true;
  }
}
