/*
 * Debounces edits in a ContentAwareEditText: each change cancels any queued ContentAwareTask and
 * posts a new one 500 ms later, so the builders run once typing pauses. Typing three characters
 * 100 ms apart leaves only the task from the third key, which runs 500 ms after it.
 */
package com.welvazo.graphics.text;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

final class ContentAwareWatcher implements TextWatcher
{

	ContentAwareWatcher(ContentAwareEditText contentAwareEditText)
	{
		editText = contentAwareEditText;
	}

	@Override
	public final void afterTextChanged(Editable editable)
	{
		Log.v("ContentAwareEditText", (new StringBuilder()).append("afterTextChanged: ").append(editable).toString());
		if (editText.contentBuilders == null || editText.contentBuilders.isEmpty())
		{
			Log.e("ContentAwareEditText", "getAwareOfContentIfNeeded: no contentAwareStringBuilder");
			return;
		}
		String content = editText.getText().toString();
		Log.v("ContentAwareEditText", (new StringBuilder()).append("getAwareOfContentIfNeeded: last ").append(editText.lastContent)
				.append(", current ").append(content).toString());
		if (content == null)
		{
			return;
		}
		// Text equal to what the last task recorded means the change came from that task's own
		// setText, so nothing is queued.
		if (content.equals(editText.lastContent))
		{
			Log.v("ContentAwareEditText", "getAwareOfContentIfNeeded: content unchanged");
			return;
		}
		if (editText.pendingTask != null)
		{
			Log.i("ContentAwareEditText", "getAwareOfContentIfNeeded: cancel on going task");
			// The queued run is removed before the handle is replaced, so only one task is ever
			// pending.
			editText.removeCallbacks(editText.pendingTask);
			editText.pendingTask = null;
		}
		editText.pendingTask = new ContentAwareTask(editText);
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

	final ContentAwareEditText editText;
}
