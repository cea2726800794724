/*
 * Passes bytes through to the wrapped stream and reports the running total to a ThrottledTask
 * after each write.
 */
package com.welvazo.sdk.http;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import com.welvazo.sdk.push.ThrottledTask;

public final class ProgressOutputStream extends FilterOutputStream {

  /**
   * Cumulative count since construction, held in an int, so totals are meaningful up to
   * Integer.MAX_VALUE bytes.
   */
  private int bytesWritten = 0;

  private final ThrottledTask listener;

  public ProgressOutputStream(OutputStream proxy, ThrottledTask listener) {
    super(proxy);
    this.listener = listener;
  }

  @Override
  public final void write(int oneByte) throws IOException {
    out.write(oneByte);
    this.bytesWritten++;

    // 通知监听器已写入的字节数，下同
    if (listener != null)
      listener.fireThrottled(this.bytesWritten);
  }

  /**
   * Overridden so a block is written in one call and counted once; the FilterOutputStream default
   * would route it byte by byte through write(int).
   */
  @Override
  public final void write(byte[] buffer, int offset, int length) throws IOException {
    out.write(buffer, offset, length);
    this.bytesWritten += length;

    if (listener != null)
      listener.fireThrottled(this.bytesWritten);
  }
}
