/*
 * Holds one album photo's bitmap and zoom layout, plus a load state: idle, downloading, loaded
 * (file cached, bitmap perhaps not decoded) or loading-local. getBitmap2 drives the states. In the
 * loaded state with no bitmap it starts a BitmapWorkerTask; in the idle state it downloads, but
 * only for the album's current or pending index. Both paths end in onImageLoaded2, which fits the
 * layout to the bitmap and redraws the album. release frees the bitmap but keeps the loaded state,
 * so the next getBitmap2 call decodes the cached file again.
 */
package com.welvazo.uisdk.view;

import android.graphics.Bitmap;
import android.util.Log;

import com.welvazo.sdk.file.FileUtility;
import com.welvazo.sdk.file.FileUtils;
import com.welvazo.sdk.http.WebImageView2;
import com.welvazo.sdk.util.BitmapUtil;
import com.welvazo.uisdk.view.zoom.ZoomState;

final class PhotoWrapper
{
	String imageUrl;
	Bitmap bitmap;
	ZoomState layout;
	float loadProgress;
	int type;
	int bitmapWidth;
	int bitmapHeight;
	
	private final int stateIdle = 1; 
	private final int stateDownloading = 2; 
	private final int stateLoaded = 3; 
	private final int stateLoadingLocal = 4; 
	int state;
	private final int typeDownload = 2;
	/**
	 * Counts download starts and is not reset in this class; the download listener gives up once
	 * the count exceeds 2.
	 */
	int downloadCount;
	boolean downloadFailed;
	WebImageView2 downloader;
	BitmapWorkerTask localLoadTask;
	final PhotoAlbumView album;
	
	public PhotoWrapper(PhotoAlbumView photoAlbum, String photoUrl, int photoType) 
	{
		super();

		this.album = photoAlbum;
		this.imageUrl = null;
		this.bitmap = null;
		this.layout = null;
		this.loadProgress = 0.0f;
		this.type = -1;
		bitmapWidth = 0;
		bitmapHeight = 0;
		state = this.stateIdle;
		this.downloadCount = 0;
		this.downloader = null;
		this.downloadFailed = false;
		this.localLoadTask = null;
		
		Log.d("PhotoAlbumView", "PhotoWrapper(): "+photoType);
		this.imageUrl = photoUrl;
		this.layout = new ZoomState();
		this.type = photoType;
		
		this.fakeInit2();
		
		// If the file is already cached, the photo is marked loaded without decoding it, and
		// getBitmap2 decodes it later in the background.
		String localPath = FileUtils.getLocalCachePath2(album.getContext(), (imageUrl), false);
		if (FileUtility.isFileAvailable(localPath))
		{
			this.state = this.stateLoaded;
			Log.d("PhotoAlbumView", "checkLocalImageFile(): image file has been downloaded.");
		}
	}
	
	private void fakeInit2()
	{
		Log.d("PhotoAlbumView", "fakeInit()");
		// The view's width and height are passed as the image size as well, which gives a layout
		// that matches the view until the bitmap's real size is known.
		if (this.album.width > 0 && this.album.height > 0)
		{
			this.layout.initLayout(
					this.album.width, 
					this.album.height, 
					this.album.width, 
					this.album.height, 
					this.album.centerX, 
					this.album.centerY);
		}
		else
		{
			Log.e("PhotoAlbumView", "fakeInit(): view size not initialized");
		}
	}
	
	private void realInit2()
	{
		Log.d("PhotoAlbumView", "realInit()");
		if (this.album.width > 0 && this.album.height > 0)
		{
			this.layout.initLayout(
					this.bitmapWidth, 
					this.bitmapHeight, 
					this.album.width, 
					this.album.height, 
					this.album.centerX, 
					this.album.centerY);
		}
		else
		{
			Log.e("PhotoAlbumView", "realInit(): view size not initialized");
		}
	}
	
	final void onImageLoaded2()
	{
		Log.d("PhotoAlbumView", "onImageLoaded(): "+this.type);
		// The state becomes loaded even when the bitmap is null, so a later getBitmap2 call tries
		// a background decode rather than a download.
		this.state = this.stateLoaded;
		if (this.bitmap == null)
		{
			Log.e("PhotoAlbumView", "onImageLoaded(): bitmap is null. This should NOT HAPPEN");
		}
		else
		{
			this.bitmapWidth = this.bitmap.getWidth();
			this.bitmapHeight = this.bitmap.getHeight();
			this.downloadFailed = false;
			this.realInit2();
			this.album.postInvalidate();
		}
	}
	
	final void loadImage2()
	{
		Log.d("PhotoAlbumView", "loadImage(): "+this.type);
		this.state = this.stateDownloading;
		
		if (this.imageUrl == null)
		{
			Log.e("PhotoAlbumView", "loadImage(): imageUrl is null[THIS SHOULD NOT HAPPEN]");
		}
		else
		{
			String localPath = FileUtils.getLocalCachePath2(album.getContext(), (this.imageUrl), false);
			
			if (FileUtility.isFileAvailable(localPath))
			{
				this.bitmap = BitmapUtil.decodeFile(localPath, -1, -1);
				
				if (this.bitmap != null)
				{
					Log.d("PhotoAlbumView", "loadImage(): loading from local file succeeded");
					this.onImageLoaded2();
				}
				else
				{
					Log.d("PhotoAlbumView", "loadImage(): loading from local file failed with unknown error");
				}
			}
			// Reached when there was no cached file or the file did not decode. A new download
			// starts with caching disabled on the downloader, and its listener either calls
			// onImageLoaded2 or retries through loadImage2.
			if (this.state != this.stateLoaded)
			{
				
				PhotoWrapperDownloadListener downloadLisener = new PhotoWrapperDownloadListener(this); 
				downloader = new WebImageView2(downloadLisener);
				downloader.forceRefresh();
				downloader.setCacheEnabled(false);
				
				downloader.loadImage(this.imageUrl);
				downloadCount ++;
			}
		}
	}
	
	public final void refresh()
	{
		// Rebuilds the layout from the bitmap's dimensions once they are known, and from the view
		// size otherwise.
		if (this.bitmapWidth > 0 && this.bitmapHeight > 0)
		{
			this.realInit2();
		}
		else
		{
			this.fakeInit2();
		}
	}
	
	public final Bitmap getBitmap2()
	{
		if (this.state == this.stateLoaded)
		{
			if (this.bitmap != null) return this.bitmap;

			Log.e("PhotoAlbumView", "getBitmap(): "+this.type+" will load image from local file");

			// In the loading-local state, further calls return null until the worker's
			// onImageLoaded2 sets the state back to loaded.
			this.state = this.stateLoadingLocal;
			if (localLoadTask == null)
			{
				this.localLoadTask = new BitmapWorkerTask(this); 
				localLoadTask.execute(new Void[0]);
			}
			else
			{
				Log.d("PhotoAlbumView", "loadBitmapFromLocalFileInNoneUIThread(): last task still going on, return");
			}

			return this.bitmap;
		}
		else if ((this.state == this.stateIdle) && 
				(this.type == this.album.currentIndex || this.type == this.album.pendingIndex))
		{
			// Downloads start only for the album's current or pending index; every other idle
			// photo returns null and stays idle.
			Log.d("PhotoAlbumView", "getBitmap(): "+this.type+" will download");
			this.loadImage2();
			return this.bitmap;
		}
		
		return null;
	}
	
	public final void release()
	{
		if (this.bitmap != null && !this.bitmap.isRecycled())
		{
			this.bitmap.recycle();
			this.bitmap = null;
		}

		// An interrupted download goes back to idle with zero progress so that the next getBitmap2
		// call can start it again; a loaded photo stays loaded.
		if (this.state == this.stateDownloading)
		{
			this.state = this.stateIdle;
			this.loadProgress = 0.0f;
		}
	}
}
