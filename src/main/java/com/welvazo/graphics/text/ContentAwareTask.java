/*
 * Runs every builder of a ContentAwareEditText over its current plain text, puts the spanned
 * result back and restores the cursor, moving it out of the middle of a span.
 */
package com.welvazo.graphics.text;

import android.text.SpannableString;
import android.util.Log;

import java.util.Iterator;

final class ContentAwareTask implements Runnable
{

	ContentAwareTask(ContentAwareEditText contentAwareEditText)
	{
		editText = contentAwareEditText;
	}

	@Override
	public final void run()
	{
		Log.v("ContentAwareEditText", "getAwareOfContentIfNeeded: start");
		// Recorded before setText so that the afterTextChanged fired by setText sees the same
		// characters and does not queue another pass.
		editText.lastContent = editText.getText().toString();
		// setText replaces the whole text, so the cursor is read first and set again afterwards.
		int selectionStart = editText.getSelectionStart();
		// Working from toString drops spans already present; every pass rebuilds them from the
		// plain characters.
		CharSequence text = editText.getText().toString();
		if (editText.contentBuilders != null && !editText.contentBuilders.isEmpty())
		{
			for (Iterator iterator = editText.contentBuilders.iterator(); iterator.hasNext();)
			{
				ContentStringBuilder builder = (ContentStringBuilder) iterator.next();
				if (builder instanceof EmotionStringBuilder)
				{
					((EmotionStringBuilder) builder).setEmotionSize((int) editText.getTextSize());
				}
				// Each builder receives the previous builder's output, so spans from earlier
				// builders are kept.
				text = builder.process(editText.getContext(), text);
			}
		}
		editText.setText(text);
		if (text != null)
		{
			// Keep the cursor out of the inside of a span
			positionCursor:
			{
				if (text instanceof SpannableString)
				{
					Log.v("ContentAwareEditText", (new StringBuilder()).append("positionCursor: last selection ").append(selectionStart).toString());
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
						Log.v("ContentAwareEditText", (new StringBuilder()).append("positionCursor: span [").append(spanStart).append("-")
								.append(spanEnd).append(")").toString());
						// With a span at [3-7), a cursor at 5 moves to 7, while one at 3 or 7
						// stays; the first span meeting either case ends the loop.
						if (selectionStart == spanStart)
						{
							break;
						}
						if (selectionStart > spanStart && selectionStart < spanEnd)
						{
							Log.i("ContentAwareEditText", (new StringBuilder()).append("positionCursor: cursor within [").append(spanStart)
									.append("-").append(spanEnd).append("), adjust to ").append(spanEnd).toString());
							selectionStart = spanEnd;
							break;
						}
					}
				}
				editText.setSelection(selectionStart);
			}
		}
		// Clearing the handle tells the watcher that no run is queued.
		editText.pendingTask = null;
		Log.v("ContentAwareEditText", "getAwareOfContentIfNeeded: done");
	}

	final ContentAwareEditText editText;
}
