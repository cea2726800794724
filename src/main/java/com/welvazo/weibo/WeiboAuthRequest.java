/*
 * Overrides the inherited a method to build an authorization address and hand it to a Filter
 * instead of the g listener. The address is field b, then "?", then the query that b_2.a encodes
 * from client_id (field c), response_type token, redirect_uri (field d), display mobile and, when
 * available, access_token. setListener must be called before a runs; otherwise an error text goes
 * to b_2.a instead.
 */
package com.welvazo.weibo;

import android.content.Context;

import com.welvazo.sdk.callback.Filter;
import com.weibo.sdk.android.g;
import com.weibo.sdk.android.m;

public final class WeiboAuthRequest extends com.weibo.sdk.android.e {
    
    Filter listener = null;

    @Override
    public final void a(Context context, m params, g listener) {
        m weiboParams = new m();
        weiboParams.a("client_id", this.c);
        weiboParams.a("response_type", "token");
        weiboParams.a("redirect_uri", this.d);
        weiboParams.a("display", "mobile");

        // access_token is added only when field e is non-null and its a() returns true; the value
        // comes from e.b().
        if (e != null && e.a()) {
            weiboParams.a("access_token", e.b());
        }

        String url = new StringBuilder(String.valueOf(this.b)).append("?").append(com.weibo.sdk.android.c.b_2.a(weiboParams)).toString();
        
        // A non-zero result means the INTERNET permission isn't granted, since PERMISSION_GRANTED
        // is 0. In that case no address reaches the listener, and the next check passes an error
        // text to b_2.a.
        if (context.checkCallingOrSelfPermission("android.permission.INTERNET") != 0) {
            url = null;
        } 
        
        if (context.checkCallingOrSelfPermission("android.permission.INTERNET") != 0) {
            com.weibo.sdk.android.c.b_2.a(context, "Error", "Application requires permission to access the Internet");
        } else {
            // Inside this method, this.listener is the Filter field, not the g parameter of the
            // same name.
            if (this.listener != null) {
                this.listener.accept(url);
            } else {
                com.weibo.sdk.android.c.b_2.a(context, "Error", "\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd");
            }
        }
        
    }

    public final void setListener(Filter listener) {
        this.listener = listener;
    }
}
