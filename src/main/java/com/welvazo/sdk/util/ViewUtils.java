/*
 * View lookups that return null when the id is missing or the view has another type, plus a helper
 * that attaches an Enter-key Condition to a text field.
 */
package com.welvazo.sdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvazo.sdk.callback.Condition;

public final class ViewUtils {

	public static ProgressBar findProgressBar(Activity context, int resId) {
		View view = context.findViewById(resId);
		if (view == null) {
			return null;
		}
		if (!(view instanceof ProgressBar)) {
			return null;
		}
		return (ProgressBar) view;
	}

	public static TextView findTextView(Dialog view, int viewId) {
		View findViewById = view.findViewById(viewId);
		if (findViewById == null) {
			return null;
		}
		if (!(findViewById instanceof TextView)) {
			return null;
		}
		return (TextView) findViewById;
	}

	public static void setEnterListener(EditText editText,
			Condition callback) {
		// A view holds one key listener, so this replaces any earlier one; a null callback yields
		// a listener that never consumes keys.
		editText.setOnKeyListener(new EnterKeyListener(callback));
	}

}
