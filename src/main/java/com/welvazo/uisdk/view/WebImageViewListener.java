/*
 * Handles the loader's events for one WebImageView. A decoded bitmap is shown only if it belongs
 * to the requested URL and differs from the one on screen. Other successes without an image show
 * the failed drawable, and failures show the error drawable. Every progress, failure and result
 * event is then passed to the view's user listener, if one is set.
 */
package com.welvazo.uisdk.view;

import android.graphics.Bitmap;
import android.util.Log;

import com.welvazo.sdk.http.WebImageListener;
import com.welvazo.sdk.util.BitmapUtil;
import com.welvazo.sdk.util.Logger;

import java.util.Date;

final class WebImageViewListener implements WebImageListener 
{
	final WebImageView imageView;
	
	WebImageViewListener(WebImageView imageView) 
	{
		this.imageView = imageView;
	}

	@Override
    public final void onProgress(int downloadbyte, int totalbyte)
    {
    	if (this.imageView.userListener != null)
    	{
    		this.imageView.userListener.onProgress(downloadbyte, totalbyte);
    	}
    }
    
    @Override
    public final void onFailure(String imageUrl)
    {
    	if (this.imageView.userListener != null)
    	{
    		this.imageView.userListener.onFailure(imageUrl);
    	}
    	
    	if (this.imageView.debug) 
    	{
    		Log.d("WebImageView", new Date().toString()+":"+"Download cancel-"+imageUrl);
    	}
    }
    
    @Override
    public final void onResult(boolean success, final String uri, String localPath, Object data, boolean hasImage)
    {
    	if (success)
    	{
    		boolean isBitmap = true;
    		Bitmap bitmap = null;
    		
    		if (data == null || (!(data instanceof Bitmap)) )
    		{
    			isBitmap = false;
    		}
    		else
    		{
    			bitmap = (Bitmap)data;
    		}
    		
    		if (isBitmap)
    		{
    			// A bitmap for any URL other than the latest request is recycled instead of shown.
    			if (this.imageView.requestedUrl == null 
    					|| (!this.imageView.requestedUrl.equals(uri)) )
    			{
    				Logger.logError("####WebImageView: wrong url");
    				if (!bitmap.isRecycled()) bitmap.recycle(); 
    			}
    			else
    			{
    				if (this.imageView.currentUrl != null 
        					&& this.imageView.currentUrl.equals(uri))
        			{
        				//same current image, ignore
        				if (this.imageView.debug)
        				{
        					String text = "setImageBitmap:SAME:"+this.imageView.currentUrl;
        					Logger.logMarker();
        				}
        			}
        			else
        			{
        				// A positive cornerRadius shows a rounded copy made by
        				// BitmapUtil.toRoundCornerBitmap instead of the bitmap itself.
        				if (this.imageView.cornerRadius <= 0)
        				{
        					this.imageView.setImageBitmap(bitmap);
        				}
        				else
        				{
        					this.imageView.setImageBitmap(BitmapUtil.toRoundCornerBitmap(bitmap, this.imageView.cornerRadius));
        				}
        				
        				//setImageBitmap() clears currentUrl, so it is set afterwards
        				this.imageView.currentUrl = uri;
        				if (this.imageView.debug)
        				{
        					String text = "setImageBitmap:"+this.imageView.currentUrl;
        					Logger.logMarker();
        				}
        			}
    			}
    		}
    		else
    		{
    			// Success with no bitmap and hasImage false shows the failed drawable. With
    			// hasImage true, as when loadImage replays the current URL, the view is left
    			// unchanged.
    			if (!hasImage)
    			{
    				this.imageView.setImageResource(this.imageView.getFailedResId());
    			}
    		}
    	}
    	else
    	{
    		this.imageView.setImageResource(this.imageView.getErrorResId());
    	}
    	
    	// This runs after the view is updated, on both the success and failure paths.
    	if (this.imageView.userListener != null)
    	{
    		this.imageView.userListener.onResult(success, uri, localPath, data, hasImage);
    	}
    }
}
