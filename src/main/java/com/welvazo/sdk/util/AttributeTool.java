/*
 * Static helpers that change a view's layout params and push them back with setLayoutParams; each
 * returns false for a null view, and the margin setter also returns false on any failure.
 */
package com.welvazo.sdk.util;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

public final class AttributeTool {

	public final static boolean setTopMargin(View view, int topMargin) {
		if (view == null) {
			Log.d("AttributeTool.SetMargin", "NULL pointer.");
			return false;
		}
		try {
			// Sits inside the try, so a view with no layout params, or with params that carry no
			// margins, makes this throw and the method return false.
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view
					.getLayoutParams();
			lp.topMargin = topMargin;
			view.setLayoutParams(lp);
			return true;
		} catch (Exception e) {
			Log.d("AttributeTool.SetMagin",
					"Exception:" + e.getMessage());
			return false;
		}
	}

	public final static boolean setSize(View view, int width, int height,
			boolean requestLayout) {
		if (view == null) {
			Log.d("AttributeTool.SetSize", "NULL pointer.");
			return false;
		}

		android.view.ViewGroup.LayoutParams lp = view.getLayoutParams();
		// A view not yet attached may have no params, so a WRAP_CONTENT pair is created and both
		// sides are then overwritten.
		if (lp == null) {
			lp = new android.view.ViewGroup.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		lp.width = width;
		lp.height = height;
		view.setLayoutParams(lp);
		if (requestLayout) {
			view.requestLayout();
		}
		return true;
	}

	public static boolean setDimension(View view, int value, boolean setWidth,
			boolean layout) {
		if (view == null) {
			Log.d("AttributeTool.SetSize", "NULL pointer.");
			return false;
		}
		android.view.ViewGroup.LayoutParams lp = view
				.getLayoutParams();
		// Only the requested side is set; with fresh params the other side stays WRAP_CONTENT, and
		// with existing params it keeps its value.
		if (lp == null) {
			lp = new android.view.ViewGroup.LayoutParams(
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			if (setWidth) {
				lp.width = value;
			}else {
				lp.height = value;
			}
		}else {
			if (setWidth) {
				lp.width = value;
			}else {
				lp.height = value;
			}
		}
		view.setLayoutParams(lp);
		if (layout) {
			view.requestLayout();
		}
		return true;
	}

}
