/*
 * Replaces each occurrence of every emotion token with an image span built from a bitmap the
 * provider supplies. Tokens come from the list given at construction; setEmotionSize fixes a
 * square icon size, while zero keeps each bitmap's own size.
 */
package com.welvazo.graphics.text;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EmotionStringBuilder extends ContentStringBuilder
{

	public EmotionStringBuilder(List emotionList, EmotionBitmapProvider emotionBitmapProvider)
	{
		emotions = null;
		provider = null;
		emotionSize = 0;
		if (emotionList == null || emotionBitmapProvider == null)
		{
			throw new IllegalArgumentException("arguments should not be null");
		}
		else
		{
			emotions = emotionList;
			provider = emotionBitmapProvider;
			// The caller's list is sorted in place, so its order changes.
			sortByLength(emotions);
			return;
		}
	}

	@Override
	public final SpannableString buildSpans(CharSequence content, String token, SpannableString spanStr)
	{
		int spanStart = 0;
		String wholeString = content.toString();
		int tokenLength = token.length();
		int contentLength = wholeString.length();
		List positions = new ArrayList(0);
		// Finds non-overlapping matches: in a:)b:) the token :) is found at 1, the search resumes
		// at 3 and finds 4, then reaches the end at 6.
		do
		{
			int index = wholeString.indexOf(token, spanStart);
			if (index < 0)
			{
				break;
			}
			Log.v("EmotionAwareStringBuilder",
					(new StringBuilder()).append("processEmotion: find ").append(token).append(" at ").append(index).toString());
			positions.add(Integer.valueOf(index));
			spanStart = index + tokenLength;
		} while (spanStart < contentLength);

		if (!positions.isEmpty())
		{
			// The bitmap is fetched once per token and each match gets its own drawable over it; a
			// null bitmap leaves this token unmarked and returns spanStr as received.
			Bitmap emotionBitmap = provider.getEmotionBitmap(token);
			if (emotionBitmap == null)
			{
				Log.e("EmotionAwareStringBuilder", "process: error getting bitmap");
			}
			else
			{
				// The SpannableString is created on the first match of any token and reused for
				// the rest.
				if (spanStr == null)
				{
					spanStr = new SpannableString(content);
				}
				for (Iterator iterator = positions.iterator(); iterator.hasNext();)
				{
					int start = ((Integer) iterator.next()).intValue();
					BitmapDrawable drawable = new BitmapDrawable(emotionBitmap);
					// Values above zero give a square icon; zero or less keeps the bitmap's own
					// width and height.
					if (emotionSize > 0)
					{
						drawable.setBounds(0, 0, emotionSize, emotionSize);
					}
					else
					{
						drawable.setBounds(0, 0, emotionBitmap.getWidth(), emotionBitmap.getHeight());
					}
					drawable.setGravity(119);
					spanStr.setSpan(new ImageSpan(drawable, 0), start, start + tokenLength, 33);
				}

			}
		}

		return spanStr;
	}

	public final void setEmotionSize(int emotionSize)
	{
		this.emotionSize = emotionSize;
	}

	@Override
	public final List getTokens()
	{
		return emotions;
	}

	private List emotions = null;
	private EmotionBitmapProvider provider = null;
	private int emotionSize = 0;

}
