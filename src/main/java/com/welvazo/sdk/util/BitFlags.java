/*
 * Tests whether flags shares any bit with flag; a flag of 0 gives false.
 */
package com.welvazo.sdk.util;

public final class BitFlags {
	public static boolean hasFlag(int flags, int flag) {
		return (flags & flag) != 0;
	}
}
