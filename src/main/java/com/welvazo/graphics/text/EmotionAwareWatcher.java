/*
 * Debounces edits in an EmotionAwareEditText: without an emotion builder it only logs; otherwise
 * each change that differs from the last converted text cancels the queued EmotionAwareTask and
 * posts a fresh one 500 ms ahead.
 */
package com.welvazo.graphics.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

final class EmotionAwareWatcher implements TextWatcher
{

	EmotionAwareWatcher(EmotionAwareEditText emotionAwareEditText)
	{
		editText = emotionAwareEditText;
	}

	@Override
	public final void afterTextChanged(Editable editable)
	{
		Log.v("EmotionAwareEditText", (new StringBuilder()).append("afterTextChanged: ").append(editable).toString());
		if (editText.emotionBuilder == null)
		{
			Log.e("EmotionAwareEditText", "convertToEmotionIfNeeded: No EmotionStringBuilder");
			return;
		}
		String content = editText.getText().toString();
		Log.v("EmotionAwareEditText", (new StringBuilder()).append("convertToEmotionIfNeeded: last ").append(editText.lastContent)
				.append(", current ").append(content).toString());
		// Matching the recorded text means the change came from the task's own setText, which
		// stops a conversion loop.
		if (content == null || content.equals(editText.lastContent))
		{
			return;
		}
		if (editText.pendingTask != null)
		{
			Log.i("EmotionAwareEditText", "convertToEmotionIfNeeded: cancel last");
			// The old task leaves the view's queue so only the newest edit's task runs.
			editText.removeCallbacks(editText.pendingTask);
			editText.pendingTask = null;
		}
		editText.pendingTask = new EmotionAwareTask(editText);
		editText.postDelayed(editText.pendingTask, 500L);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after)
	{
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count)
	{
	}

	final EmotionAwareEditText editText;
}
