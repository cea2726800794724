package com.welvazo.sdk.util;

/**
 * Mismatches never throw; each method returns false and records a log marker, so callers must
 * check the result.
 */
public final class AssertTool {

	/**
	 * This function asserts whether given 2 values equal.
	 * 
	 * @param obj0
	 *            : The 1st value
	 * @param obj1
	 *            : The 2nd value
	 * @param name
	 *            : name of the assert
	 * @return whether params are equal.
	 */
	public final static boolean assertEquals(final int obj0, final int obj1,
			final String name) {
		// The int and long overloads compare primitive values directly.
		if (obj0 == obj1) {
			return true;
		}
		new StringBuilder(String.valueOf(name)).append(" is not the same:")
				.append(obj0).append("-").append(obj1).toString();
		Logger.logMarker();
		return false;
	}

	/**
	 * This function asserts whether given 2 values equal.
	 * 
	 * @param obj0
	 *            : The 1st value
	 * @param obj1
	 *            : The 2nd value
	 * @param name
	 *            : name of the assert
	 * @return whether params are equal.
	 */
	public final static boolean assertEquals(final long obj0, final long obj1,
			final String name) {
		if (obj0 == obj1) {
			return true;
		}
		new StringBuilder(String.valueOf(name)).append(" is not the same:")
				.append(obj0).append("-").append(obj1).toString();
		Logger.logMarker();
		return false;
	}

	/**
	 * This function asserts whether given 2 objects equal. Two null objects
	 * are equal.
	 * 
	 * @param obj0
	 *            : The 1st object
	 * @param obj1
	 *            : The 2nd object
	 * @param name
	 *            : name of the assert
	 * @return whether params are equal.
	 */
	public final static boolean assertEquals(final Equatable obj0,
			final Equatable obj1, final String name) {
		// Two nulls are equal and a single null is not; isEqualTo is only called with both sides
		// non-null.
		if (obj0 == null) {
			if (obj1 == null)
				return true;
			new StringBuilder(String.valueOf(name)).append(" is not the same:")
					.append(obj0).append("-").append(obj1).toString();
			Logger.logMarker();
			return false;
		}
		if (obj1 == null) {
			new StringBuilder(String.valueOf(name)).append(" is not the same:")
					.append(obj0).append("-").append(obj1).toString();
			Logger.logMarker();
			return false;
		}
		// Equality is whatever obj0.isEqualTo decides; Equatable does not require symmetry, so
		// argument order can matter.
		boolean result = obj0.isEqualTo(obj1);
		if (!result) {
			new StringBuilder(String.valueOf(name)).append(" is not the same:")
					.append(obj0).append("-").append(obj1).toString();
			Logger.logMarker();
		}
		return result;
	}

	/**
	 * @param obj0
	 * @param obj1
	 * @param name
	 * @return
	 */
	public final static boolean assertEquals(final String obj0,
			final String obj1, final String name) {
		if (obj0 == null) {
			if (obj1 == null)
				return true;
			else {
				new StringBuilder(String.valueOf(name)).append(
						" is not the same:").append(obj0).append("-")
						.append(obj1).toString();
				Logger.logMarker();
				return false;
			}
		}

		if (obj1 == null) {
			new StringBuilder(String.valueOf(name)).append(" is not the same:")
					.append(obj0).append("-").append(obj1).toString();
			Logger.logMarker();
			return false;
		}

		// Compares content with equals, not reference identity, and is case-sensitive.
		boolean result = obj0.equals(obj1);
		if (!result) {
			new StringBuilder(String.valueOf(name)).append(" is not the same:")
					.append(obj0).append("-").append(obj1).toString();
			Logger.logMarker();
		}
		return result;
	}

}
