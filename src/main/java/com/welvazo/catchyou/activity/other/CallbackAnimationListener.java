/*
 * Runs an optional Condition when an animation ends, so callers of fadeView can chain a step after
 * the fade. The Condition's return value is ignored, and start and repeat events do nothing.
 */
package com.welvazo.catchyou.activity.other;

import android.view.animation.Animation;

import com.welvazo.sdk.callback.Condition;

final class CallbackAnimationListener
  implements Animation.AnimationListener
{
  final GuidePageActivity activity;
  
  CallbackAnimationListener(GuidePageActivity guidePageActivity, Condition condition)
  {
    activity = guidePageActivity;
    callback = condition;
  }
  
  private final Condition callback;
  /**
   * A null callback turns the end event into a no-op, which is how fadeView calls without a
   * follow-up step work.
   */
  @Override
  public final void onAnimationEnd(Animation animation) { if (callback != null) {
      callback.check();
    }
  }
  
  @Override
  public final void onAnimationRepeat(Animation animation) {}
  
  @Override
  public final void onAnimationStart(Animation animation) {}
}
