/*
 * Turns JSON text from the server into InboundMessage objects. The static parseResponse serves
 * dispatch replies: it reads cmd as an integer and maps only cmd 0, to ServerConfigSCMsg. parse
 * serves the live connection: it requires ver 1 while strictVersion is set, reads cmd as a string,
 * maps each known name to a message class, and passes the connection to the login and error
 * messages. In both methods a non-zero error_code yields ScJsonErrorMessage whatever the cmd. A
 * handleMessage returning false, malformed JSON or any exception yields null.
 */
package com.welvazo.catchyou.connect;

import com.welvazo.catchyou.connect.message.AuthLoginSCMsg;
import com.welvazo.catchyou.connect.message.ContentSCMsg;
import com.welvazo.catchyou.connect.message.GroupIdSCMsg;
import com.welvazo.catchyou.connect.message.GroupInfoSCMsg;
import com.welvazo.catchyou.connect.message.GroupInviteSCMsg;
import com.welvazo.catchyou.connect.message.GroupMemberSCMsg;
import com.welvazo.catchyou.connect.message.GroupMembersSCMsg;
import com.welvazo.catchyou.connect.message.GroupQuerySCMsg;
import com.welvazo.catchyou.connect.message.MessageContentSCMsg;
import com.welvazo.catchyou.connect.message.MessageListSCMsg;
import com.welvazo.catchyou.connect.message.MessageStateSCMsg;
import com.welvazo.catchyou.connect.message.NoOpSCMsg;
import com.welvazo.catchyou.connect.message.ResponseOkSCMsg;
import com.welvazo.catchyou.connect.message.ServerConfigSCMsg;
import com.welvazo.catchyou.connect.message.TimeSyncSCMsg;
import com.welvazo.catchyou.connect.message.base.ReceivedSocketMessage;
import com.welvazo.catchyou.connect.message.base.ScJsonErrorMessage;
import com.welvazo.sdk.socket.IMConnection;
import com.welvazo.sdk.socket.message.InboundMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析消息
 */
public final class ImMessageParser extends com.welvazo.sdk.socket.MessageParser {

  /**
   * While true, parse drops every message whose ver is not 1.
   */
  private boolean strictVersion = true;

  /**
   * The connection is reachable later as connection, which parse hands to AuthLoginSCMsg and
   * ScJsonErrorMessage.
   */
  public ImMessageParser(IMConnection manager) {
    super(manager);
  }

  /**
   * Example: {"ver":1,"cmd":5} passes the cmd check but matches no case, so the result is null. No
   * version check is made here.
   */
  public static InboundMessage parseResponse(String message) {
    ReceivedSocketMessage server_message = null;
    try {
      JSONObject json = null;
      try {
        json = new JSONObject(message);
      } catch( JSONException e ) {
        return null;
      }
      // A missing ver becomes -1 and is passed on unchecked.
      int ver = json.optInt("ver", -1);
      int cmd = json.optInt("cmd", Integer.MIN_VALUE);
      // Integer.MIN_VALUE marks a cmd that is absent or not an integer; such input ends with null.
      if (cmd == Integer.MIN_VALUE) {
        return null;
      }
      // A missing error_code counts as success.
      int errorcode = json.optInt("error_code", 0);
      if (errorcode == 0) {
        switch (cmd) {
        case 0:
          server_message = new ServerConfigSCMsg(ver, String.valueOf(cmd));
          break;
        default:
          server_message = null;
          break;
        }
        if (server_message != null) {
          // handleMessage fills the message from the JSON, and a false return discards it.
          if (!server_message.handleMessage(json)) {
            server_message = null;
          }
        }
      } else {
        String errorMessage = json.optString("error_message", null);
        server_message = new ScJsonErrorMessage(ver, String.valueOf(cmd), errorcode, errorMessage,
            null);
        // The return value is ignored here, so an error message is returned even when its fields
        // fail to load.
        server_message.handleMessage(json);
      }
    } catch( Exception e ) {
      server_message = null;
    }
    return server_message;
  }

  @Override
  public final InboundMessage parse(String message) {
    ReceivedSocketMessage server_message = null;
    try {
      JSONObject json = null;
      try {
        json = new JSONObject(message);
      } catch( JSONException e ) {
        return null;
      }
      // A missing ver gives -1, which fails the check below while strictVersion is true.
      int ver = json.optInt("ver", -1);
      // 验证协议版本号
      if (this.strictVersion && ver != 1) {
        return null;
      }
      // Here cmd is a dotted name such as "auth.login", not the integer used by parseResponse.
      String cmd = json.optString("cmd", null);
      // 判断命令是否为空
      if (cmd == null) {
        return null;
      }
      int errorcode = json.optInt("error_code", 0);
      if (errorcode == 0) {
        // An unlisted name leaves server_message null, so null is returned.
        if (cmd.equals("auth.login")) {
          server_message = new AuthLoginSCMsg(ver, cmd, connection);
        } else if (cmd.equals("message.content")) {
          server_message = new MessageContentSCMsg(ver, cmd);
        } else if (cmd.equals("message.state")) {
          server_message = new MessageStateSCMsg(ver, cmd);
        } else if (cmd.equals("message.history")) {
          server_message = new MessageListSCMsg(ver, cmd);
        } else if (cmd.equals("group.create")) {
          server_message = new GroupIdSCMsg(ver, cmd);
        } else if (cmd.equals("group.info")) {
          server_message = new GroupInfoSCMsg(ver, cmd);
        } else if (cmd.equals("group.join")) {
          server_message = new GroupInviteSCMsg(ver, cmd);
        } else if (cmd.equals("group.member.join")) {
          server_message = new GroupMembersSCMsg(ver, cmd);
        } else if (cmd.equals("group.leave")) {
          server_message = new GroupQuerySCMsg(ver, cmd);
        } else if (cmd.equals("group.member.leave")) {
          server_message = new GroupMemberSCMsg(ver, cmd);
        } else if (cmd.equals("system.notice")) {
          server_message = new ContentSCMsg(ver, cmd);
        } else if (cmd.equals("system.where.are.you")) {
          server_message = new ResponseOkSCMsg(ver, cmd);
        } else if (cmd.equals("system.disconnect")) {
          server_message = new NoOpSCMsg(ver, cmd);
        } else if (cmd.equals("system.heartbeat")) {
          server_message = new TimeSyncSCMsg(ver, cmd);
        }
        if (server_message != null) {
          if (!server_message.handleMessage(json)) {
            server_message = null;
          }
        }
      } else {
        String errorMessage = json.optString("error_message", null);
        // Unlike parseResponse, which passes null, this error message gets the live connection.
        server_message = new ScJsonErrorMessage(ver, cmd, errorcode, errorMessage, connection);
        server_message.handleMessage(json);
      }
    } catch( Exception e ) {
      // Any exception from a constructor or handler is swallowed and reported as null.
      server_message = null;
    }
    return server_message;
  }
}
