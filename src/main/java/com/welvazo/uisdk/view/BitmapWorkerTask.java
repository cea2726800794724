/*
 * Decodes a photo's cached image file on an AsyncTask background thread and hands the bitmap to
 * its PhotoWrapper. When the task finishes, the wrapper's task field is cleared so that a later
 * getBitmap2 call can start a new task.
 */
package com.welvazo.uisdk.view;

import android.os.AsyncTask;
import android.util.Log;

import com.welvazo.sdk.file.FileUtility;
import com.welvazo.sdk.file.FileUtils;
import com.welvazo.sdk.util.BitmapUtil;

final class BitmapWorkerTask extends AsyncTask
{
	final PhotoWrapper photo;
	
	public BitmapWorkerTask(PhotoWrapper photo) 
	{
		super();
		this.photo = photo;
	}

	@Override
    protected final Object doInBackground(Object...params) 
    {
    	Log.d("PhotoAlbumView", "BitmapWorkerTask(): doInBackground");
    	if (photo.imageUrl == null)
    	{
    		Log.e("PhotoAlbumView", "BitmapWorkerTask(): imageUrl is null[THIS SHOULD NOT HAPPEN]");
    	}
    	else
    	{
    		String localPath = FileUtils.getLocalCachePath2(this.photo.album.getContext(), (photo.imageUrl), false);
    		
    		if (FileUtility.isFileAvailable(localPath))
    		{
    			photo.bitmap = BitmapUtil.decodeFile(localPath);
    			// This runs on the background thread; onImageLoaded2 redraws with postInvalidate,
    			// which Android allows from outside the UI thread.
    			photo.onImageLoaded2();
    		}
    	}
        return null;
    }
    
    @Override
    protected final void onPostExecute(Object result)
    {
    	photo.localLoadTask = null;
    }
}
