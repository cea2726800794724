/*
 * Text view whose setContentText passes text through its ContentStringBuilders, in the order
 * added, before showing it. Processing happens at once on the calling thread, and plain setText
 * bypasses the builders. With no builders the text is shown unchanged.
 */
package com.welvazo.graphics.text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ContentAwareTextView extends TextView
{

	public ContentAwareTextView(Context context)
	{
		super(context);
		contentBuilders = null;
	}

	public ContentAwareTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		contentBuilders = null;
	}

	public ContentAwareTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		contentBuilders = null;
	}

	/**
	 * The list is created on first use and ignores a builder already present.
	 */
	public final void addContentBuilder(ContentStringBuilder contentStringBuilder)
	{
		if (contentBuilders == null)
		{
			contentBuilders = new ArrayList();
		}
		if (!contentBuilders.contains(contentStringBuilder))
		{
			contentBuilders.add(contentStringBuilder);
		}
	}

	public final void removeContentBuilder(ContentStringBuilder contentStringBuilder)
	{
		if (contentBuilders != null)
		{
			contentBuilders.remove(contentStringBuilder);
		}
	}

	public final void setContentText(CharSequence text)
	{
		CharSequence result = text;
		if (contentBuilders != null && !contentBuilders.isEmpty())
		{
			for (Iterator iterator = contentBuilders.iterator(); iterator.hasNext();)
			{
				ContentStringBuilder builder = (ContentStringBuilder) iterator.next();
				// Emotion icons follow the view's current text size in pixels, read again on each
				// call.
				if (builder instanceof EmotionStringBuilder)
				{
					((EmotionStringBuilder) builder).setEmotionSize((int) getTextSize());
				}
				// Each builder works on the previous one's result, keeping spans added earlier.
				result = builder.process(getContext(), result);
			}
		}

		setText(result);
	}

	private List contentBuilders = null;

}
