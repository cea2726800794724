/*
 * Receives the four outcomes of a Weibo authorization through interface g and reports them to a
 * Handler. Each callback does nothing once the owning WeiboAuthManager's callbacksEnabled is
 * false. The two error callbacks and the no-argument callback post a message with what = -1,
 * carrying the error object when there is one. The Bundle callback builds a session from
 * access_token and expires_in, then saves it through WeiboSession and passes it with the handler
 * to ResultDispatcher.fetchFriendIds. When session.a() returns false, it posts what = -1 with a
 * text object instead.
 */
package com.welvazo.weibo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.welvazo.friends.ResultDispatcher;
import com.weibo.sdk.android.g;
import com.weibo.sdk.android.k;
import com.weibo.sdk.android.l;

final class WeiboAuthCallback implements g {
    private final Activity activity;
    private final Handler handler;
    
    final WeiboAuthManager owner;

    WeiboAuthCallback(WeiboAuthManager owner, Activity activity, Handler handler) {
        this.owner = owner;
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void a(l error) {
        if (!owner.callbacksEnabled) {
            return;
        }
        Message message = new Message();
        message.what = -1;
        message.obj = error;
        handler.sendMessage(message);
    }

    @Override
    public void a(k dialogError) {
        if (!owner.callbacksEnabled) {
            return;
        }
        Message message = new Message();
        message.what = -1;
        message.obj = dialogError;
        handler.sendMessage(message);
    }

    @Override
    public void a() {
        if (!owner.callbacksEnabled) {
            return;
        }
        // No obj is set here, so this message carries a null obj.
        Message message = new Message();
        message.what = -1;
        handler.sendMessage(message);
    }

    @Override
    public void a(Bundle values) {
        if (!owner.callbacksEnabled) {
            return;
        }
        // expires_in is read as a String and passed unconverted to the a_2 constructor.
        String accessToken = values.getString("access_token");
        String expiresIn = values.getString("expires_in");
        com.weibo.sdk.android.a_2 session = new com.weibo.sdk.android.a_2(accessToken, expiresIn);
        if (session.a()) {
            WeiboSession.saveCredential(session);
            ResultDispatcher.fetchFriendIds(session, handler);
        } else {
            Message message = new Message();
            message.what = -1;
            message.obj = "Session\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd";
            handler.sendMessage(message);
        }
    }

}
