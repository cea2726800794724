/*
 * Hashes UTF-8 text with MD5 into lowercase hex, and joins string arrays with commas.
 */
package com.welvazo.net.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

/**
 * MD5工具类
 */
public final class Md5Utils {
	
    /**
     * Null, empty or whitespace-only input returns null instead of a digest.
     */
    public static String md5(String string) {
        if (string != null && string.trim().length() > 0) {
            try {
                return md5Hex(string.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e.getMessage(), e);
            }
        }
        return null;
    }
    
	private static String md5Hex(byte[] bs) {
		try {
			// 产生一个md5信息摘要
			MessageDigest md = MessageDigest.getInstance("MD5");
			StringBuffer sb = new StringBuffer();
			for (byte b : md.digest(bs)) {
				// Each byte is written as two hex digits, high nibble first, so 0x0A becomes "0a"
				// and the result is always 32 characters.
				sb.append(Integer.toHexString((b & 0xF0) >>> 4));
				sb.append(Integer.toHexString(b & 0xF));
			}
			return sb.toString();
		} catch (Exception e) {
            throw new RuntimeException(e.getMessage(), e);
		}
	}
	
    /**
     * Example: {"a","b"} gives "a,b", because the loop adds a comma after every element and the
     * last one is cut off. Null elements appear as "null", and a null or empty array returns null.
     */
    public static String join(String[] strings) {
        if (strings == null || strings.length == 0) {
            return null;
        }
        StringBuffer b = new StringBuffer();
        for (String s : strings) {
            b.append(s);
            b.append(',');
        }
        return b.substring(0, b.length() - 1);
    }
}
