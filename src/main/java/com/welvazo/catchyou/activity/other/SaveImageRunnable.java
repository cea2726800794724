/*
 * Copies a cached image to a new .jpg path off the main thread, then posts a result toast to the
 * main thread through ShowToastTask.
 */
package com.welvazo.catchyou.activity.other;

import android.media.MediaScannerConnection;

import com.welvazo.app.AppInfo;
import com.welvazo.catchyou.R;
import com.welvazo.util.FileUtil;

import java.io.File;

final class SaveImageRunnable
  implements Runnable
{
  final ImageDetailActivity activity;
  private final String sourcePath;
  
  SaveImageRunnable(ImageDetailActivity imageDetailActivity, String path)
  {
    activity = imageDetailActivity;
    sourcePath = path;
  }
  
  @Override
  public final void run()
  {
    File f = new File(FileUtil.newImagePath(".jpg"));
    String toast;
    if (FileUtil.copyFile(new File(sourcePath), f)) {
      toast = activity.getResources().getString(R.string.image_saved_as, new Object[] { f.getPath() });
      
      // Scanning registers the new file with the media store so galleries can list it; it runs
      // only after a successful copy.
      MediaScannerConnection.scanFile(activity.getApplicationContext(), new String[] { f.toString() }, null, null);
    }
    else {
      toast = activity.getResources().getString(R.string.failed_to_save_image);
    }
    // Toasts touch the UI, so the message is sent to the main thread rather than shown here.
    AppInfo.runOnMainThread(new ShowToastTask(this, toast));
  }
}
