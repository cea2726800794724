/*
 * When the bottom bar animation started by GuideSetupRunnable ends, fades the guide's content view
 * from transparent to opaque; fadeView also makes it visible, since onCreate left it gone.
 */
package com.welvazo.catchyou.activity.other;

import android.view.animation.Animation;

final class FadeInContentListener
  implements Animation.AnimationListener
{
  final GuidePageActivity activity;
  
  FadeInContentListener(GuidePageActivity a)
  {
    activity = a;
  }
  
  @Override
  public final void onAnimationEnd(Animation animation)
  {
    activity.fadeView(activity.contentView, 0.0F, 1.0F, null);
  }
  
  @Override
  public final void onAnimationRepeat(Animation animation) {}
  
  @Override
  public final void onAnimationStart(Animation animation) {}
}
