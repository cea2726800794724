/*
 * Applies each animated value, truncated to int, to a view through AttributeTool.setDimension with
 * the flags false and true; the activity argument is not kept.
 */
package com.welvazo.catchyou.activity.other;

import android.view.View;

import com.welvazo.sdk.animation.ViewUpdateListener;
import com.welvazo.sdk.util.AttributeTool;

final class BottomOffsetListener
  implements ViewUpdateListener
{
  BottomOffsetListener(GuidePageActivity activity) {}
  
  @Override
  public final void onUpdate(float value, View view)
  {
    AttributeTool.setDimension(view, (int)value, false, true);
  }
}
