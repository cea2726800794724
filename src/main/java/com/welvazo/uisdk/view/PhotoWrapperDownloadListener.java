/*
 * Handles download events for one PhotoWrapper. Progress updates the photo's load fraction and
 * redraws the album. Success decodes the downloaded file into the photo. Failure retries through
 * loadImage2 until the attempt count passes two.
 */
package com.welvazo.uisdk.view;

import android.graphics.Bitmap;
import android.util.Log;

import com.welvazo.sdk.http.WebImageListener;
import com.welvazo.sdk.util.BitmapUtil;

final class PhotoWrapperDownloadListener implements WebImageListener
{
	final PhotoWrapper photo;
	
    PhotoWrapperDownloadListener(PhotoWrapper photo) 
	{
		this.photo = photo;
	}

	@Override
    public final void onProgress(int totalbyte, int downloadbyte)
    {
		// This is the fraction of bytes received; for example, 512 of 2048 gives 0.25.
		photo.loadProgress = ((float)downloadbyte) / totalbyte;
		photo.album.postInvalidate();
    }
    
    @Override
    public final void onFailure(String uri)
    {
    	Log.d("PhotoAlbumView", "onDownloadCancel()");
    	photo.downloader = null;
    }
    
    @Override
    public final void onResult(boolean success, String uri, String localPath, Object data, boolean usePlaceholder)
    {
    	Log.d("PhotoAlbumView", "onDownloadFinish()");
    	photo.downloader = null;
    	if (success)
    	{
    		// Any bitmap the downloader decoded is recycled, and the photo is decoded again from
    		// localPath instead.
    		if (data != null && data instanceof Bitmap)
    		{
    			Log.e("PhotoAlbumView", "onDownloadFinish(): Don't load image automatically please~");
    			((Bitmap)data).recycle();
    			data = null;
    		}
    		
    		if (data != null)
    		{
    			Log.e("PhotoAlbumView", "onDownloadFinish(): unknown error occured");
    		}
    		
    		photo.bitmap = BitmapUtil.decodeFile(localPath);
    		photo.onImageLoaded2();
    	}
    	else
    	{
    		// loadImage2 increments downloadCount, so starting from zero the count reaches 1, 2
    		// and 3 over three attempts, and the third failure gives up.
    		if (photo.downloadCount > 2)
    		{
    			Log.e("PhotoAlbumView", "onDownloadFinish(): download failed. give up");
    			photo.downloadFailed = true;
    		}
    		else
    		{
    			Log.e("PhotoAlbumView", "onDownloadFinish(): download failed. will download again");
    			photo.loadImage2();
    		}
    	}
    }
}
