/*
 * Handles the go button by calling initIndicators, the same step taken when the pager reaches the
 * extra page past the guide.
 */
package com.welvazo.catchyou.activity.other;

import android.view.View;

final class GoButtonClickListener
  implements View.OnClickListener
{
  final GuidePageActivity activity;
  
  GoButtonClickListener(GuidePageActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View v)
  {
    activity.initIndicators();
  }
}
