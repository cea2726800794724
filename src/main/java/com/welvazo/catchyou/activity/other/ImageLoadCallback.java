/*
 * Reports image loading to ImageDetailActivity. Progress updates set and show the progress view,
 * and on finish a non-null bitmap hides that view and goes to the viewer. Every ProgressInfo is
 * cast to LoadRequest. shouldStop always returns false, so loading is never cancelled from here,
 * and start, stop and error do nothing, leaving the progress view as it was.
 */
package com.welvazo.catchyou.activity.other;

import com.welvazo.app.progress.ProgressInfo;
import com.welvazo.app.progress.ProgressListener;
import com.welvazo.graphics.image.LoadRequest;

final class ImageLoadCallback
  extends ProgressListener
{
  final ImageDetailActivity activity;
  
  ImageLoadCallback(ImageDetailActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final boolean shouldStop(ProgressInfo info) { return false; }
  @Override
  public final void onProgress(ProgressInfo request) {
    LoadRequest loadRequest = (LoadRequest)request;
    if (loadRequest != null) {
      activity.progressView.setProgress(loadRequest.getProgress());
      activity.progressView.setVisibility(0);
    }
  }
  
  @Override
  public final void onFinish(ProgressInfo request) {
    LoadRequest loadRequest = (LoadRequest)request;
    if ((loadRequest != null) && (loadRequest.getBitmap() != null)) {
      activity.progressView.setVisibility(8);
      activity.imageViewer.setOriginalBitmap(loadRequest.getBitmap());
    }
  }
  
  @Override
  public final void onStart(ProgressInfo info) {}
  
  @Override
  public final void onStop(ProgressInfo info) {}
  
  @Override
  public final void onError(ProgressInfo info) {}
}
