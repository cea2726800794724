/*
 * Multipart request body that reports upload progress. writeTo wraps the target stream in
 * ProgressOutputStream, which feeds running byte counts to the ThrottledTask, and reportProgress
 * hands it the total content length.
 */
package com.welvazo.sdk.http;

import java.io.IOException;
import java.io.OutputStream;

import com.welvazo.sdk.push.ThrottledTask;

public final class ProgressHttpEntity extends org.apache.http.entity.mime.MultipartEntity {

  private final ThrottledTask progressListener;

  public ProgressHttpEntity(ThrottledTask listener) {
    super();
    progressListener = listener;
  }

  public final void reportProgress() {
    if (progressListener != null)
      progressListener.setPendingValue((int) getContentLength());
  }

  @Override
  public final void writeTo(OutputStream outStream) throws IOException {
    super.writeTo(new ProgressOutputStream(outStream, progressListener));
  }
}
