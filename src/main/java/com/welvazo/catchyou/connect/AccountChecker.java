/*
 * Allows a connection only while AccountManager reports a registered account; the passed value is
 * ignored.
 */
package com.welvazo.catchyou.connect;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.sdk.callback.Filter;

final class AccountChecker implements Filter {

  @Override
  public final boolean accept(Object value) {
    // 只有已经注册的账号才可以连接上去
    return AccountManager.isRegistered();
  }
}
