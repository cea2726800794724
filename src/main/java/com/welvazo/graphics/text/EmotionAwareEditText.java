/*
 * Edit field that turns emotion tokens into images after a typing pause, using one
 * EmotionStringBuilder. Both constructors attach an EmotionAwareWatcher, and the watcher and
 * EmotionAwareTask read and write the package-private fields directly.
 */
package com.welvazo.graphics.text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EmotionAwareEditText extends EditText
{

	public EmotionAwareEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		lastContent = null;
		emotionBuilder = null;
		pendingTask = null;
		initWatcher();
	}

	public EmotionAwareEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		lastContent = null;
		emotionBuilder = null;
		pendingTask = null;
		initWatcher();
	}

	private void initWatcher()
	{
		addTextChangedListener(new EmotionAwareWatcher(this));
	}

	String lastContent = null;
	EmotionStringBuilder emotionBuilder = null;
	Runnable pendingTask = null;

}
