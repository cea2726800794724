/*
 * An ImageView that shows images by URL through a BitmapImageView loader. loadImage records the
 * requested URL and then does one of three things: shows the default drawable, replays the current
 * image, or passes a cached file's data straight to WebImageViewListener. That listener checks the
 * URL, sets the bitmap and forwards each event to an optional user listener. currentUrl names the
 * image on screen, and every direct setImage call clears it.
 */
package com.welvazo.uisdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.welvazo.catchyou.R;
import com.welvazo.sdk.file.FileInfo;
import com.welvazo.sdk.file.FileUtils;
import com.welvazo.sdk.http.BitmapImageView;
import com.welvazo.sdk.http.WebImageListener;
import com.welvazo.sdk.util.DensityUtil;
import com.welvazo.sdk.util.Logger;
import com.welvazo.uisdk.DrawableRes;

public class WebImageView extends ImageView 
{
	/**
	 * Drawables for no URL, a failed request and a result without an image; useDefaultDrawables
	 * swaps them for round avatar drawables.
	 */
	private int defaultResId = DrawableRes.image_default;
	private int errorResId = DrawableRes.image_failed;
	private int failedResId = DrawableRes.image_failed;
	public String currentUrl = null;
	String requestedUrl = null;
	
	WebImageListener userListener = null;
	WebImageListener loaderListener = new WebImageViewListener(this);
	int cornerRadius=0;
	
	/**
	 * This must stay after loaderListener. Field initializers run in order, so moving it above
	 * would give the loader a null listener.
	 */
	BitmapImageView imageLoader = new BitmapImageView(loaderListener);
	
	private boolean cancelOnHide = true;
	
	public boolean releaseOnDetach = true;
	
	//debug
	boolean debug = false;
	
	public int viewIndex = -1;
	
	private boolean autoSizeEnabled = true;
	
	public WebImageView(Context context)
	{
		super(context);
		this.readSizeAttributes(null);
	}

	public WebImageView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.readSizeAttributes(attrs);
	}

	public WebImageView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		this.readSizeAttributes(attrs);
	}
	
	private void readSizeAttributes(AttributeSet attrs)
	{
		// Skipped in the layout editor and when the view is built from code without attributes.
		// Otherwise the XML layout_width and layout_height are converted to pixels and given to
		// the loader before the first layout pass.
		if (this.isInEditMode()) return;
		if (attrs == null) return;
		String widthSource = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "layout_width");
		String heightSource = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "layout_height");
		
		int width = DensityUtil.parseSizeToPx(widthSource);
		int height = DensityUtil.parseSizeToPx(heightSource);
		
		this.imageLoader.setSize(width, height);
	}
	
	public final void useDefaultDrawables()
	{
		this.defaultResId = R.drawable.avatar_round_default;
		this.errorResId = R.drawable.avatar_failed_round;
		this.failedResId = R.drawable.avatar_failed_round;
	}

	final public void setUserListener(WebImageListener listener)
	{
		this.userListener = listener;
	}

	public final boolean loadImage(String url)
	{
		final int defaultResId = this.defaultResId;
		url = FileUtils.addHttpPrefix(url);
		
		// Recorded before any branch so that WebImageViewListener can drop results for any other
		// URL.
		this.requestedUrl = url;
		
		if (this.debug)
		{
			String text = "WebImageView:setNewImageSrc:"+this.viewIndex+":"+url;
			Logger.logMarker();
		}
		
		if (url == null)
		{
			this.imageLoader.cancelDownload(false);
			
			if (defaultResId > 0) this.setImageResource(defaultResId);
			if (this.debug) Logger.logMarker();
		}
		else if (url.equals(this.currentUrl))
		{
			// For the URL already on screen, any pending download is cancelled and the listener is
			// told of success with no data and hasImage true. The view therefore keeps its image,
			// and only the user listener hears about it.
			this.imageLoader.cancelDownload(false);

			this.loaderListener.onResult(true, this.currentUrl, null, null, true);
			if (this.debug) Logger.logMarker();
		}
		else
		{
			FileInfo fileInfo = FileUtils.newFileInfo(getContext(), url, true);
			
			// With no cached file, only the default drawable is shown. With one, its URL, path,
			// data and load flag go through the same listener path as a download result.
			if (fileInfo == null || !fileInfo.isExists())
			{
				if (defaultResId > 0) this.setImageResource(defaultResId);
			}
			else
			{
				this.loaderListener.onResult(true, 
						fileInfo.getWebUrl(), 
						fileInfo.getWholePath(), 
						fileInfo.getData(),
						fileInfo.isSuccessWhenLoad());
			}
		}
		
		return true;
	}

	final int getErrorResId()
	{
		return errorResId;
	}

	final int getFailedResId()
	{
		return failedResId;
	}

	public final BitmapImageView getImageLoader()
	{
		return this.imageLoader;
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		
		// With releaseOnDetach set, leaving the window cancels any download in progress.
		if (this.releaseOnDetach) 
		{
			String text = "onDetachedFromWindow:"+this.viewIndex;
			Logger.logNullMarker();
			this.imageLoader.cancelDownload(false);
		}
	}

	@Override
	protected void onSizeChanged(final int w, final int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);

		if (this.autoSizeEnabled)
		{
			// While autoSizeEnabled is set, the loader's size follows each layout size change and
			// replaces the size read from XML attributes.
			this.imageLoader.setSize(w, h);
		}
	}
	
	@Override
	public void setImageBitmap(Bitmap bm)
	{
		super.setImageBitmap(bm);
		// An image set directly no longer matches a URL. Clearing currentUrl makes the next
		// loadImage call for that URL load it again instead of replaying it.
		this.currentUrl = null;
	}
	
	@Override
	public void setImageDrawable(Drawable drawable)
	{
		super.setImageDrawable(drawable);
		this.currentUrl = null;
	}
	
	@Override
	public void setImageResource(int resId)
	{
		super.setImageResource(resId);
		this.currentUrl = null;
	}
	
	@Override
	public void setImageURI(Uri uri)
	{
		super.setImageURI(uri);
		this.currentUrl = null;
	}
	
	@Override
	public void setVisibility(int visibility)
	{
		super.setVisibility(visibility);

		// Hiding with INVISIBLE or GONE resets the loader while cancelOnHide is true; VISIBLE does
		// not.
		if (this.cancelOnHide && (visibility == View.INVISIBLE || visibility == View.GONE)) 
		{
			this.imageLoader.reset();
		}
	}
}
