/*
 * Listener attached to the guide's slide animations. Its only constructor sets callback to null
 * and ignores the activity, so the end check never runs, and start, repeat and end events have no
 * effect.
 */
package com.welvazo.catchyou.activity.other;

import android.view.animation.Animation;

import com.welvazo.sdk.callback.Condition;

final class SimpleAnimationListener
  implements Animation.AnimationListener
{
  SimpleAnimationListener(GuidePageActivity guidePageActivity) { callback = null;
  }
  
  private final Condition callback;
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
