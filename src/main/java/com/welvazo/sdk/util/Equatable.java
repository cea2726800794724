package com.welvazo.sdk.util;

/**
 * This interface is for an object to implement if it want assert to work with
 * the class AssertTool.
 */
public interface Equatable {

	/**
	 * isEqualTo is to be called by AssertTool with the object it wants to
	 * be compared.
	 * 
	 * @param obj
	 *            is the object to be compared to
	 * @return returns a boolean indicating whether this object equals the
	 *         provided object.
	 */
	boolean isEqualTo(Object obj);
}
