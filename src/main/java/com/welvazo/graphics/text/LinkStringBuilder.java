/*
 * Marks web and ftp links in text with URLSpans. One shared instance is created lazily under a
 * class lock and searches for three scheme prefixes; each match runs to the next space.
 */
package com.welvazo.graphics.text;

import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LinkStringBuilder extends ContentStringBuilder
{
	private static LinkStringBuilder instance = null;

	/**
	 * Every caller gets the same object, so views that add it share one builder.
	 */
	public static LinkStringBuilder getInstance()
	{
		LinkStringBuilder linkStringBuilder;
		synchronized (LinkStringBuilder.class)
		{
			if (instance == null)
			{
				instance = new LinkStringBuilder();
			}
			linkStringBuilder = instance;
		}

		return linkStringBuilder;
	}

	private LinkStringBuilder()
	{
		prefixes = null;
		textView = null;
		// Only these three prefixes start a link; text without a scheme is not marked.
		prefixes = new ArrayList();
		prefixes.add("http://");
		prefixes.add("https://");
		prefixes.add("ftp://");
		sortByLength(prefixes);
	}

	@Override
	public final List getTokens()
	{
		return prefixes;
	}

	@Override
	public final SpannableString buildSpans(CharSequence content, String token, SpannableString spanStr)
	{
		boolean hasUrl = false;
		String wholeString = content.toString();
		int prefixIndex = 0;
		int contentLength = wholeString.length();
		do
		{
			int startIndex = wholeString.indexOf(token, prefixIndex);
			if (startIndex < 0)
			{
				break;
			}
			String urlString = "";
			// A link runs up to the next space or the end of the text
			int endIndex = wholeString.indexOf(' ', startIndex);
			// Only a space ends a link, so trailing punctuation or a line break before the next
			// space becomes part of the URL.
			if (endIndex < 0)
			{
				urlString = wholeString.substring(startIndex);
				if (spanStr == null)
				{
					spanStr = new SpannableString(content);
				}
				spanStr.setSpan(new URLSpan(urlString), startIndex, urlString.length() + startIndex, 33);
			}
			else
			{
				urlString = wholeString.substring(startIndex, endIndex);
				if (spanStr == null)
				{
					spanStr = new SpannableString(content);
				}
				spanStr.setSpan(new URLSpan(urlString), startIndex, urlString.length() + startIndex, 33);
			}
			// The URL is at least as long as the prefix, so each pass moves the search forward.
			prefixIndex = startIndex + urlString.length();
			hasUrl = true;
		} while (prefixIndex < contentLength);

		if (hasUrl && textView != null)
		{
			textView.setMovementMethod(LinkMovementMethod.getInstance());
		}
		return spanStr;
	}

	private List prefixes = null;
	private TextView textView = null;

}
