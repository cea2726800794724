/*
 * Parses a decimal long, returning -1 for null or malformed input.
 */
package com.welvazo.sdk.util;

public final class LongParser {

	public static long parseLong(String string) {
		try {
			return Long.valueOf(string);
		} catch (Exception e) {
			return -1;
		}
	}

}
