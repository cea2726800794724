/*
 * Static string helpers: an MD5 hex digest and a check for strings made only of spaces.
 */
package com.welvazo.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class StringUtil {
    /**
     * 计算MD5摘要并返回十六进制字符串，算法不可用时返回hashCode
     */
    public static String md5(String data) {
        if (data == null) {
            return null;
        }
        String result = null;
        try {
            MessageDigest digest = MessageDigest
                    .getInstance("MD5");
            // getBytes uses the platform default charset, so the digest of non-ASCII text depends
            // on it.
            digest.update(data.getBytes());
            final byte[] resultByte = digest.digest();
            final StringBuilder sb = new StringBuilder();
            for (int i = 0; i < resultByte.length; i++) {
                // Masking with 0xFF maps each signed byte to 0 to 255, and a single hex digit gets
                // a leading zero. So 0x0A gives "0a", and the digest is always 32 characters.
                final String str = Integer.toHexString(0xFF & resultByte[i]);
                if (str.length() == 1) {
                    sb.append('0');
                }
                sb.append(str);
            }
            result = sb.toString();
        } catch (NoSuchAlgorithmException e) {
            result = String.valueOf(data.hashCode());
        }
        return result;
    }
    /**
     * 判断传入的字符串是否为空<br>
     * 如果传入的s为null，或者空字符串，或者空格，返回true，
     * 否则返回false
     */
    public static boolean isBlank(String s) {
        if (s == null) {
            return true;
        }

        final int len = s.length();
        // Only the space character counts as blank: an empty string gives true, a tab gives false.
        for (int i = 0; i < len; i++) {
            if (s.charAt(i) != ' ') {
                return false;
            }
        }
        return true;
    }
}
