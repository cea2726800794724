/*
 * Filter used as WebImageView2.resultCallback. It forwards each Progress to the owner's
 * sendProgressMessage, which always returns true.
 */
package com.welvazo.sdk.http;

import com.welvazo.sdk.callback.Filter;
import com.welvazo.sdk.progress.Progress;

final class ResultListenerAdapter implements Filter {

  final WebImageView2 owner;

  ResultListenerAdapter(WebImageView2 item) {
    this.owner = item;
  }

  @Override
  public final boolean accept(Object object) {
    Progress progress = (Progress) object;
    return this.owner.sendProgressMessage(progress);
  }
}
