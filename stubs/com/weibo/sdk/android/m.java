// Stand-in for the Weibo Android SDK's request parameters (obfuscated name com.weibo.sdk.android.m).
package com.weibo.sdk.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class m {

    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public void a(String key, String value) {
        values.put(key, value);
    }

    public void a(String key, long value) {
        values.put(key, String.valueOf(value));
    }

    public String b(String key) {
        return values.get(key);
    }

    public Map<String, String> values() {
        return values;
    }
}
