/*
 * Delivers a WebImageView2's messages to its listener on the Looper of the thread that constructed
 * the owner. What 0 carries a FileInfo result and what 1 carries a Progress update.
 */
package com.welvazo.sdk.http;

import android.os.Handler;
import android.os.Message;

import com.welvazo.sdk.file.FileInfo;
import com.welvazo.sdk.progress.Progress;

final class ImageViewHandler extends Handler {

  final WebImageView2 owner;

  ImageViewHandler(WebImageView2 item) {

    owner = item;
  }

  @Override
  public final void handleMessage(Message msg) {
    if (msg.what == 0) {

      // alread got the result
      owner.currentUrl = null;

      // Clearing currentUrl lets a later loadImage of the same URL start a new load instead of
      // being ignored as already running.
      if (msg.obj instanceof FileInfo) {
        FileInfo info = (FileInfo) msg.obj;
        if (owner.listener != null)
          owner.listener.onResult(info.isExists(), info.getWebUrl(), info.getWholePath(), info.getData(), info.isSuccessWhenLoad());
      }

    } else if (msg.what == 1) {

      if (msg.obj instanceof Progress) {
        Progress progress = (Progress) msg.obj;
        if (owner.listener != null)
          owner.listener.onProgress(progress.total, progress.done);
      }
    }
  }
}
