/*
 * Base for builders that mark tokens in text with spans. process walks the tokens from getTokens
 * and calls buildSpans for each, passing one SpannableString through the calls; subclasses create
 * it on their first match, and when nothing matches the input is returned as given.
 */
package com.welvazo.graphics.text;

import android.content.Context;
import android.text.SpannableString;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class ContentStringBuilder
{

	public ContentStringBuilder()
	{
	}

	public final CharSequence process(Context context, CharSequence content)
	{
		if (context == null || content == null)
		{
			return content;
		}

		List tokens = getTokens();
		if (tokens == null || tokens.isEmpty())
		{
			return content;
		}

		int contentLength = content.length();
		SpannableString spans = null;
		for (Iterator iterator = tokens.iterator(); iterator.hasNext();)
		{
			String token = (String) iterator.next();
			if (token == null)
			{
				continue;
			}
			// Stop at the first token longer than the content
			if (token.length() > contentLength)
			{
				break;
			}
			spans = buildSpans(content, token, spans);
		}

		if (spans != null)
		{
			content = spans;
		}

		return content;
	}

	public abstract List getTokens();

	/**
	 * Sorts the list in place with TokenComparator; a null or empty list is left alone.
	 */
	public static void sortByLength(List list)
	{
		if (list == null || list.isEmpty())
		{
			return;
		}
		else
		{
			Collections.sort(list, new TokenComparator());
			return;
		}
	}

	public abstract SpannableString buildSpans(CharSequence content, String token, SpannableString spanStr);
}
