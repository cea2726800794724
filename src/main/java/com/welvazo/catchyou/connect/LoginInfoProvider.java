/*
 * Builds the login message for the IM connection. For a registered account it fills userId and
 * token from AccountManager and deviceId from the app context; otherwise it returns null.
 */
package com.welvazo.catchyou.connect;

import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.connect.message.AuthLoginCSMsg;
import com.welvazo.sdk.ContextHolder;
import com.welvazo.sdk.socket.address.MessageFactory;
import com.welvazo.sdk.socket.message.OutgoingMessage;
import com.welvazo.sdk.util.DeviceInfo;

final class LoginInfoProvider implements MessageFactory {

  @Override
  public final OutgoingMessage create() {
    AuthLoginCSMsg message = null;
    if (AccountManager.isRegistered()) {
      message = new AuthLoginCSMsg();
      message.userId = AccountManager.getUserId();
      message.deviceId = DeviceInfo.getDeviceId2(ContextHolder.appContext);
      message.token = AccountManager.getToken();
    }
    return message;
  }
}
