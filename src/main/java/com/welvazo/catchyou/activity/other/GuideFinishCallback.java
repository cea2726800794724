/*
 * Runs after the guide content has faded out. If the guide was opened with showSystemAbout set, it
 * calls finishWithTransition; otherwise it calls applyDefaultTransition. In both cases
 * applyUpTransition follows, and the method returns false.
 */
package com.welvazo.catchyou.activity.other;

import com.welvazo.catchyou.util.Navigator;
import com.welvazo.sdk.callback.Condition;
import com.welvazo.sdk.util.ActivityNavigator;

final class GuideFinishCallback
  implements Condition
{
  final GuidePageActivity activity;
  
  GuideFinishCallback(GuidePageActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final boolean check()
  {
    if (activity.showSystemAbout) {
      ActivityNavigator.finishWithTransition(activity);
    }
    else
    {
      Navigator.applyDefaultTransition(activity);
    }
    Navigator.applyUpTransition(activity);
    return false;
  }
}
