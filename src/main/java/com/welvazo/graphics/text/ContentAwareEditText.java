/*
 * Edit field that rewrites its own text through a list of ContentStringBuilders once the user
 * pauses typing. Each constructor attaches a ContentAwareWatcher, which schedules a
 * ContentAwareTask; both read and write the package-private fields here, so the builder list, last
 * processed text and pending task are state shared by the three classes.
 */
package com.welvazo.graphics.text;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class ContentAwareEditText extends EditText
{

	public ContentAwareEditText(Context context)
	{
		super(context);
		contentBuilders = null;
		lastContent = null;
		builder = null;
		pendingTask = null;
		initWatcher();
	}

	public ContentAwareEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		contentBuilders = null;
		lastContent = null;
		builder = null;
		pendingTask = null;
		initWatcher();
	}

	public ContentAwareEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		contentBuilders = null;
		lastContent = null;
		builder = null;
		pendingTask = null;
		initWatcher();
	}

	private void initWatcher()
	{
		addTextChangedListener(new ContentAwareWatcher(this));
	}

	/**
	 * Builders run in the order they were added; one already in the list by equals is not added
	 * twice.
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

	List contentBuilders = null;
	String lastContent = null;
	private ContentStringBuilder builder = null;
	Runnable pendingTask = null;

}
