/*
 * Handles clicks on the bottom menu. While the save button is visible, it looks up the
 * downloader's cached file for originUrl. If a file is cached, it hides the button, shows the
 * ellipsis progress and copies the file in the background; if not, it shows a failure toast. Every
 * click restarts the 3000 ms auto-hide.
 */
package com.welvazo.catchyou.activity.other;

import android.view.View;

import com.welvazo.app.AppInfo;
import com.welvazo.catchyou.R;
import com.welvazo.sdk.util.ToastUtils;

final class MenuToggleClickListener
  implements View.OnClickListener
{
  final ImageDetailActivity activity;
  
  MenuToggleClickListener(ImageDetailActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    if (activity.saveButton.getVisibility() == 0) {
      String sourcePath = null;
      if (activity.originUrl != null) {
        sourcePath = AppInfo.getFileDownloader().getCachedPath(activity.originUrl);
      }
      if (sourcePath != null) {
        activity.saveButton.setVisibility(8);
        activity.ellipsisProgress.setVisibility(0);
        
        AppInfo.runInBackground(new SaveImageRunnable(activity, sourcePath));
      }
      else {
        ToastUtils.showToast(activity.getResources().getString(R.string.failed_to_save_image));
      }
    }
    activity.scheduleHideMenu(3000L);
  }
}
