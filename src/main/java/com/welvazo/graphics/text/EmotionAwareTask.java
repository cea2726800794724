/*
 * Replaces the text of an EmotionAwareEditText with its emotion builder's spanned output, then
 * puts the cursor back, moving it past any image span it would fall inside.
 */
package com.welvazo.graphics.text;

import android.text.SpannableString;
import android.util.Log;

final class EmotionAwareTask implements Runnable
{

	EmotionAwareTask(EmotionAwareEditText emotionAwareEditText)
	{
		editText = emotionAwareEditText;
	}

	@Override
	public final void run()
	{
		Log.v("EmotionAwareEditText", "convertToEmotionIfNeeded: start");
		// Saved before setText so the resulting afterTextChanged sees the same characters and
		// schedules nothing.
		editText.lastContent = editText.getText().toString();
		// Read before setText replaces the text, so the end of the selection can be restored.
		int selectionEnd = editText.getSelectionEnd();
		// Working from toString drops spans from earlier passes; each run rebuilds them from the
		// plain characters.
		CharSequence text = editText.emotionBuilder.process(editText.getContext(), editText.getText().toString());
		editText.setText(text);
		if (text != null)
		{
			// Keep the cursor out of the inside of an emotion span
			positionCursor:
			{
				if (text instanceof SpannableString)
				{
					Log.v("EmotionAwareEditText", (new StringBuilder()).append("positionCursor: last selection ").append(selectionEnd).toString());
					SpannableString spannable = (SpannableString) text;
					Object[] spans = spannable.getSpans(0, spannable.length(), Object.class);
					if (spans == null)
					{
						break positionCursor;
					}
					for (int j = 0; j < spans.length; j++)
					{
						Object span = spans[j];
						int spanStart = spannable.getSpanStart(span);
						int spanEnd = spannable.getSpanEnd(span);
						Log.v("EmotionAwareEditText", (new StringBuilder()).append("positionCursor: span [").append(spanStart).append("-")
								.append(spanEnd).append(")").toString());
						if (selectionEnd == spanStart)
						{
							break;
						}
						// A cursor at 5 inside an image span [3-7) goes to 7, one at 3 stays, and
						// the first span meeting either case ends the loop.
						if (selectionEnd > spanStart && selectionEnd < spanEnd)
						{
							Log.i("EmotionAwareEditText", (new StringBuilder()).append("positionCursor: cursor within emotion[").append(spanStart)
									.append("-").append(spanEnd).append("), adjust to ").append(spanEnd).toString());
							selectionEnd = spanEnd;
							break;
						}
					}
				}
				editText.setSelection(selectionEnd);
			}
		}
		// Clearing the handle lets the watcher see that nothing is queued.
		editText.pendingTask = null;
		Log.v("EmotionAwareEditText", "convertToEmotionIfNeeded: done");
	}

	final EmotionAwareEditText editText;
}
