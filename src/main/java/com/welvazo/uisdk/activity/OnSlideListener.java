/*
 * Callback asked whether a detected right slide should be consumed.
 */
package com.welvazo.uisdk.activity;

public interface OnSlideListener {
	//滑屏向右滑
	public boolean onSlideToRight();
}
