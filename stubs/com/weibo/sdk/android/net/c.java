// Stand-in for the Weibo Android SDK's HTTP manager (obfuscated name com.weibo.sdk.android.net.c).
// No Weibo server is reached: the stand-in account's mutual friends are the ones the system property
// weibo.stub.friends names ("uid:name,uid:name", none by default), and friend lists come back as one
// page of them; other paths answer with an error reply in Weibo's JSON form.
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.m;

public class c {

    public static String a(String url, String method, m params, String pic) {
        if (url.contains("/friendships/friends/ids")) {
            return "{\"ids\":[],\"next_cursor\":0,\"previous_cursor\":0,\"total_number\":0}";
        }
        if (url.contains("/friendships/friends")) {
            StringBuilder users = new StringBuilder();
            int count = 0;
            for (String friend : System.getProperty("weibo.stub.friends", "").split(",")) {
                int colon = friend.indexOf(':');
                if (colon > 0) {
                    users.append(count++ > 0 ? "," : "").append("{\"idstr\":\"").append(friend.substring(0, colon))
                            .append("\",\"screen_name\":\"").append(friend.substring(colon + 1)).append("\"}");
                }
            }
            return "{\"users\":[" + users + "],\"next_cursor\":0,\"previous_cursor\":0,\"total_number\":" + count + "}";
        }
        return "{\"error\":\"not supported\",\"error_code\":10014,\"request\":\"" + url + "\"}";
    }
}
