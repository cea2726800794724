/*
 * Filter used as WebImageView2.downloadCallback. It receives the finished FileInfo and returns
 * whatever the owner's sendResultMessage returns.
 */
package com.welvazo.sdk.http;

import com.welvazo.sdk.callback.Filter;
import com.welvazo.sdk.file.FileInfo;

final class ProgressListenerAdapter implements Filter {

  final WebImageView2 owner;

  ProgressListenerAdapter(WebImageView2 image) {
    this.owner = image;
  }

  @Override
  public final boolean accept(Object object) {
    FileInfo info = (FileInfo) object;
    return this.owner.sendResultMessage(info);
  }
}
