/*
 * Shows a list of photos one at a time, each a PhotoWrapper whose ZoomState layout decides which
 * part of its bitmap is visible. The view observes the current photo's layout, and every
 * notification triggers a redraw. On each draw, updateScrollOffset turns any pan past the layout's
 * horizontal limits into a pixel offset, which decides whether the previous or next photo is drawn
 * faded behind the current one. The scroll methods animate toward an edge or one view width beyond
 * it, recording the target in pendingIndex. onDraw commits that index through setCurrentItem2 once
 * the layout stops animating, which also rebinds the observer and trims loaded bitmaps. setPhotos2
 * must run before drawing or scrolling, because scroller stays null until a photo is bound.
 */
package com.welvazo.uisdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;

import com.welvazo.uisdk.StringRes;
import com.welvazo.uisdk.view.zoom.ZoomState;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class PhotoAlbumView extends View implements Observer {
		
	// constants
	private final int defaultSize = 30;
	private final String __TAG = "PhotoAlbumView";
	
	int width = 0;
	int height = 0;
	int centerX = 0;
	int centerY = 0;
	/**
	 * Stays -1 until setPhotos2 binds the first photo; afterwards it always indexes photos and
	 * names the photo whose layout is bound as scroller.
	 */
	int currentIndex = -1;
	/**
	 * Index the view will move to once the current animation ends; the scroll methods change it,
	 * onDraw applies it, and the page label already shows it during the animation.
	 */
	int pendingIndex = 0;
	private int preloadRange = 2;
	/**
	 * Raw list: every element is cast to PhotoWrapper on read, and setPhotos2 only ever fills it
	 * with PhotoWrapper instances.
	 */
	List photos = null; // List<PhotoWrapper>
	
	Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	Paint strokePaint = null;
	
	Paint fillPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	
	Paint textPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	
	RectF arcRect = null;
	RectF clipRectF = new RectF();
	Rect destRect = new Rect();
	Rect srcRect = new Rect();
	
	Rect tempRect = null;

	/**
	 * Pixel offset of the current photo, recomputed by updateScrollOffset: positive when panned
	 * past the left limit (previous photo shows), negative past the right limit (next photo
	 * shows), 0 inside the limits.
	 */
	int scrollOffset = 0;
	
	private boolean labelVisible = true; // label (1/2) visibility
	private PhotoAlbumGestureListener touchListener = null;
	
	float density = 1;
	
	/**
	 * Layout of the currently bound photo, replaced by bindCurrentPhoto; every method that
	 * dereferences it needs a bound photo first.
	 */
	ZoomState scroller;
	public PhotoAlbumView(Context context, AttributeSet attrs){
		super(context, attrs);
		
		density = context.getResources().getDisplayMetrics().density;

		touchListener = new PhotoAlbumGestureListener(this, scroller, context);
		setOnTouchListener(touchListener);
		
		textPaint.setColor(Color.BLACK);
		textPaint.setAntiAlias(true);
		// Text size scales with screen density, e.g. 30 * 2.0 = 60 px on a density-2 screen.
		textPaint.setTextSize(defaultSize * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		// This second setColor overrides the BLACK set above, so labels and the failure text use
		// this color.
		textPaint.setColor(0x88888888);
		strokePaint = new Paint();
		strokePaint.setAntiAlias(true);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(4);
		strokePaint.setColor(0x88888888);
		arcRect = new RectF();
		tempRect = new Rect();
    }
	
	private void drawPhoto(Canvas canvas, int index) {
        // Called with currentIndex - 1 or + 1, so this guard quietly skips neighbours past either
        // end of the list.
        if (index < 0 || index >= getPhotoCount()) { return; }
        PhotoWrapper photo = (PhotoWrapper)photos.get(index);
        // Called on the neighbour's layout before its visible rect is read below.
        photo.layout.reset();
        if (photo.getBitmap2() == null) {
        	
            double partTotal = .75;
            double partOrigin = .25;
            double period = 4;
            
            // The neighbour grows and fades in as the drag proceeds: fraction is 0 at rest and 1
            // after a drag of a full view width.
            float fraction = Math.abs(scrollOffset * 1f / width);
        	// Placeholder half-size for a neighbour still loading; with width 800 and scrollOffset
        	// 400, fraction 0.5 gives 800*0.75/4 + 800*0.25*0.5/4 = 150 + 25 = 175, a 350 px
        	// square. Both sides come from width, so the arc stays square.
        	int fitWidth = (int)((width * partTotal / period) + (width * partOrigin * fraction / period));
        	int fitHeight = (int)((width * partTotal / period) + (width * partOrigin * fraction / period));
        	arcRect.left = centerX - fitWidth;
        	arcRect.right = centerX + fitWidth;
        	arcRect.top = centerY - fitHeight;
        	arcRect.bottom = centerY + fitHeight;
        	// Same fraction as alpha, so the progress pie is invisible at rest and opaque after a
        	// full-width drag; 0.5 gives alpha 127.
        	strokePaint.setAlpha((int)(255 * Math.abs(scrollOffset * 1f / width)));
        	// loadProgress is multiplied by 360 degrees, so 0.5 draws a half pie.
        	canvas.drawArc(arcRect, 0, photo.loadProgress * 360, true, strokePaint);
        } else {

            double partTotal = .75;
            double partOrigin = .25;
            double period = 2;
            
            float fraction = Math.abs(scrollOffset * 1f / width);
        	// Bitmap half-size uses period 2, giving larger boxes than the placeholder: width 800,
        	// fraction 0.5 gives 300 + 50 = 350, so a 700 px wide box. Height uses the view height
        	// the same way.
        	int fitWidth = (int)((width * partTotal / period) + (width * partOrigin * fraction / period));
        	int fitHeight = (int)((height * partTotal / period) + (height * partOrigin * fraction / period));
        	destRect.left = centerX - fitWidth;
        	destRect.right = centerX + fitWidth;
        	destRect.top = centerY - fitHeight;
        	destRect.bottom = centerY + fitHeight;
        	fillPaint.setAlpha((int)(255 * Math.abs(scrollOffset * 1f / width)));
            // The visible rect can reach past the image when zoomed out or panned beyond an edge;
            // each check below clips it to the bitmap and pulls the matching destRect side in by
            // the clipped amount times the zoom.
            srcRect = photo.layout.computeVisibleRect();
            if (srcRect.left < 0) {
                // For example a left of -20 at zoom 2 moves destRect.left right by 40 px, so no
                // area outside the bitmap is stretched into the view.
                float percentage = -srcRect.left * photo.layout.getZoom();
                destRect.left += percentage;
                srcRect.left = 0;
            }
            if (srcRect.right > photo.layout.getImageWidth()) {
                int diff = srcRect.right - photo.layout.getImageWidth();
                destRect.right -= diff * photo.layout.getZoom();
                srcRect.right = photo.layout.getImageWidth();
            }
            if (srcRect.top < 0) {
                float percentage = -srcRect.top * photo.layout.getZoom();
                destRect.top += percentage;
                srcRect.top = 0;
            }
            if (srcRect.bottom > photo.layout.getImageHeight()) {
                int diff = srcRect.bottom - photo.layout.getImageHeight();
                destRect.bottom -= diff * photo.layout.getZoom();
                srcRect.bottom = photo.layout.getImageHeight();
            }
            
        	canvas.drawBitmap(photo.bitmap, srcRect, destRect, fillPaint);
        }
    }
	
	 /**
	  * Observable.deleteObservers removes every observer of the old layout, not only this view,
	  * before the new current photo's layout is observed. currentIndex must already be valid here.
	  */
	 private void bindCurrentPhoto() {
		 if (scroller != null) {
			 scroller.deleteObservers();
			 scroller = null;
		 }
		 scroller = ((PhotoWrapper)photos.get(currentIndex)).layout;
		 
		 scroller.addObserver(this);
	 }
	 
	 private int getPhotoCount() {
	        return photos == null ? 0 : photos.size();
	    }
	 
	 /**
	  * Pan values are scaled by image width and zoom into pixels. With imageWidth 1000 and zoom
	  * 0.8, a panX 0.1 below getMinPanX gives scrollOffset 80, so onDraw draws the previous photo;
	  * 0.1 above getMaxPanX gives -80 and the next photo.
	  */
	 final void updateScrollOffset() {
		 if (scroller.getPanX() < scroller.getMinPanX()) {
			 this.scrollOffset = (int)(-(scroller.getPanX() - scroller.getMinPanX()) * 
					 scroller.getImageWidth() * scroller.getZoom());
		 }
		 else if (scroller.getPanX() > scroller.getMaxPanX()) {
			 this.scrollOffset = (int)(-(scroller.getPanX() - scroller.getMaxPanX()) * 
					 scroller.getImageWidth() * scroller.getZoom());
		 }
		 else {
			 this.scrollOffset = 0;
		 }
	 }

	 /**
	  * Step right: first finish panning to the right edge of a zoomed photo, and only from that
	  * edge move on to the next photo.
	  */
	 final void scrollToRight() {
		 Log.d(__TAG, "scrollToRight");
		 srcRect = scroller.computeVisibleRect();
		 scroller.getPanX();
		 float targetPanY = scroller.getPanY();
		 float targetZoom = scroller.getTargetZoom();
		 updateScrollOffset();
		 Log.d(__TAG, "scrollToRight(): " + scroller.getPanX() + " " + scroller.getMinPanX() + " " + scroller.getMaxPanX());
		 float targetPanX;
		 // A 0.0001 tolerance treats a pan this close to the edge as already there, so float noise
		 // does not demand another edge animation.
		 if (scroller.getMaxPanX() - scroller.getPanX() > 0.0001) {
			 Log.i(__TAG, "scrollToRight(): herehere");
			 targetPanX = scroller.getMaxPanX();
		 }
		 else if (currentIndex + 1 < photos.size()) {
			 pendingIndex = currentIndex + 1;
			 // One view width in pan units: viewWidth / zoom / imageWidth, e.g. 800 / 0.8 / 1000 =
			 // 1.0, so the current photo slides fully out past its right limit.
			 targetPanX = scroller.getMaxPanX() + scroller.getViewWidth() * 1f / scroller.getZoom() / scroller.getImageWidth();
		 }
		 else {
			 // Last photo: only snap to its right edge; pendingIndex is left as it was.
			 targetPanX = scroller.getMaxPanX();
		 }
		 // keep the image vertically centered or inside the view
		 if (scroller.getScaledHeight() <= height) {
			 // Inside this block, 0.5 centres an image no taller than the view; a taller image
			 // whose visible rect overflows the top or bottom gets a target from deltaToPanY of
			 // the overflow times the zoom.
			 targetPanY = 0.5f;
		 }
		 else if (srcRect.top < 0) {
			 targetPanY = scroller.deltaToPanY(srcRect.top * scroller.getZoom());
		 }
		 else if (srcRect.bottom > scroller.getImageHeight()) {
			 targetPanY = scroller.deltaToPanY((srcRect.bottom - scroller.getImageHeight()) * scroller.getZoom());
		 }
		 // Animates from the layout's present pan and zoom to the targets; the photo switch to
		 // pendingIndex happens later in onDraw when the layout stops animating.
		 scroller.playAnimation2(scroller.getPanX(), scroller.getPanY(), scroller.getZoom(), targetPanX, targetPanY, targetZoom);
	 }

	 /**
	  * Mirror of scrollToRight: reach the left edge first, then move to the previous photo one
	  * view width past getMinPanX, or just snap to the left edge at index 0.
	  */
	 final void scrollToLeft() {
		 Log.d(__TAG, "scrollToLeft");
		 srcRect = scroller.computeVisibleRect();
		 scroller.getPanX();
		 float targetPanY = scroller.getPanY();
		 float targetZoom = scroller.getTargetZoom();
		 updateScrollOffset();
		 float targetPanX;
		 if (scroller.getPanX() - scroller.getMinPanX() > 0.0001) {
			 Log.i(__TAG, "scrollToLeft(): herehere");
			 targetPanX = scroller.getMinPanX();
		 }
		 else if (currentIndex - 1 >= 0) {
			 pendingIndex = currentIndex - 1;
			 targetPanX = scroller.getMinPanX() - scroller.getViewWidth() * 1f / scroller.getZoom() / scroller.getImageWidth();
		 }
		 else {
			 targetPanX = scroller.getMinPanX();
		 }
		 // keep the image vertically centered or inside the view
		 if (scroller.getScaledHeight() <= height) {
			 targetPanY = 0.5f;
		 }
		 else if (srcRect.top < 0) {
			 targetPanY = scroller.deltaToPanY(srcRect.top * scroller.getZoom());
		 }
		 else if (srcRect.bottom > scroller.getImageHeight()) {
			 targetPanY = scroller.deltaToPanY((srcRect.bottom - scroller.getImageHeight()) * scroller.getZoom());
		 }
		 scroller.playAnimation2(scroller.getPanX(), scroller.getPanY(), scroller.getZoom(), targetPanX, targetPanY, targetZoom);
	 }

	 final void launchScrollAnimation() {
		 Log.d(__TAG, "launchScrollAnimation");
		 srcRect = scroller.computeVisibleRect();
		 float targetPanX = scroller.getPanX();
		 float targetPanY = scroller.getPanY();
		 float targetZoom = scroller.getTargetZoom();
		 updateScrollOffset();
		 // Release decision on the offset: with width 800 and centerX 400, an offset of -400 or
		 // less moves to the next photo and 400 or more to the previous one; smaller offsets
		 // spring back to the nearest limit.
		 if (scrollOffset <= centerX - width) {
			 // dragged far enough to the left: move to the next photo
			 if (currentIndex + 1 < photos.size()) {
				 pendingIndex = currentIndex + 1;
				 targetPanX = scroller.getMaxPanX() + scroller.getViewWidth() * 1f / scroller.getZoom() / scroller.getImageWidth();
			 }
			 else {
				 targetPanX = scroller.getMaxPanX();
			 }
		 }
		 else if (scrollOffset >= centerX) {
			 // dragged far enough to the right: move to the previous photo
			 if (currentIndex - 1 >= 0) {
				 pendingIndex = currentIndex - 1;
				 targetPanX = scroller.getMinPanX() - scroller.getViewWidth() * 1f / scroller.getZoom() / scroller.getImageWidth();
			 }
			 else {
				 targetPanX = scroller.getMinPanX();
			 }
		 }
		 else if (scrollOffset > 0) {
			 // Positive offset means panned past the left limit, so return to getMinPanX; a
			 // negative one returns to getMaxPanX.
			 targetPanX = scroller.getMinPanX();
		 }
		 else if (scrollOffset < 0) {
			 targetPanX = scroller.getMaxPanX();
		 }
		 else if (scrollOffset == 0) {
			 // Inside the limits there is nothing to settle; the animation is ended and the
			 // vertical correction below is skipped.
			 scroller.endAnimation();
			 return;
		 }
		 // keep the image vertically centered or inside the view
		 if (scroller.getScaledHeight() <= height) {
			 targetPanY = 0.5f;
		 }
		 else if (srcRect.top < 0) {
			 targetPanY = scroller.deltaToPanY(srcRect.top * scroller.getZoom());
		 }
		 else if (srcRect.bottom > scroller.getImageHeight()) {
			 targetPanY = scroller.deltaToPanY((srcRect.bottom - scroller.getImageHeight()) * scroller.getZoom());
		 }
		 scroller.playAnimation2(scroller.getPanX(), scroller.getPanY(), scroller.getZoom(), targetPanX, targetPanY, targetZoom);
	 }
	
	/**
     * Get current photo URL.
     */
    public final String getCurrentPhotoUrl2()
    {
        // Returns null, with an error log, when no photos are set or currentIndex is out of range,
        // so callers must handle null.
        String path = null;
        if (this.photos != null                 // check photos
            && this.currentIndex >= 0 && this.currentIndex < this.photos.size()) {
            PhotoWrapper photo = (PhotoWrapper)(photos.get(currentIndex));
            path = photo.imageUrl;
        }
        else {
            Log.e(__TAG, "getCurrentPhotoUrl(): null");
        }
        return path;
    }
    
    /**
     * Set OnDoubleTapListener.
     */
    public final void setOnDoubleTapListener(GestureDetector.OnDoubleTapListener listener)
    {
        // Double-tap handling goes through the touch listener created in the constructor; the call
        // is ignored with an error log when it is missing.
        if (this.touchListener == null) {
            Log.e(__TAG, "photosOnTouchListener(): photosOnTouchListener == null");
        }
        else {
            this.touchListener.setDoubleTapListener(listener);
        }
    }
    
    /**
     * Set a photo.
     */
    public final void setPhoto2(String photo) {
        if (photo == null) {
            Log.e(__TAG, "setPhoto(): photo is null");
        }
        else {
            // A single URL is wrapped in a one-element list so it takes the same path as
            // setPhotos2, including the reset to index 0.
            List<String> photos = new ArrayList<String>(1); // photos
            photos.add(photo);
            this.setPhotos2(photos);
        }
    }
    
    /**
     * Pass a bunch of photo URL strings to this photo album.
     */
    public final void setPhotos2(List photos) {
        // A null or empty list leaves the current photos, index and binding untouched.
        if (photos == null || photos.size() <= 0) { // do check here in case someone use this API
            Log.d(__TAG, "setPhotos(): photos is null or empty");
            return;
        }
        else {        	
        	// release old photos
            if (this.photos != null && this.photos.size() > 0)
            {

                // Each old photo has any download cancelled and dropped before release, so old
                // wrappers do not keep loading after replacement.
                for (Object o : this.photos) {
                    PhotoWrapper oldPhoto = (PhotoWrapper)o;
                    if (oldPhoto.downloader != null) {
                        oldPhoto.downloader.cancelDownload(false);
                        oldPhoto.downloader = null;
                    }
                    oldPhoto.release();
                }
                
            } // end release old photos
            
            final int photoCount = photos.size(); // get url count
            this.photos = new ArrayList(photoCount);
            for (int i = 0; i < photoCount; i++) {
                // Each element must be a String URL (the cast fails otherwise); each wrapper
                // receives this view and its position in the list.
                this.photos.add(new PhotoWrapper(this, (String)photos.get(i), i));
            }
            // A new list always restarts at the first photo and binds its layout; unlike
            // setCurrentItem2, no cache trimming runs here.
            if (this.getPhotoCount() > 0) {
                currentIndex = 0;
                pendingIndex = 0;
                bindCurrentPhoto();
            }
        }
    }
    
    /**
     * Set label visibility. Label (1/2) is shown by default.
     */
    public final void setLabelVisible(boolean visible)
    {
        this.labelVisible = visible;
    }

    /**
     * Set current image to the index of photo which has been passed to this photo album view.
     */
    public final boolean setCurrentItem2(int index) {
        // Returns true only when the index is in range and differs from the current one; choosing
        // the current index again returns false without rebinding.
        boolean ret = false;
        if (index < 0) { // if index < 0 then return directly
            Log.d(__TAG, "setCurrentItem(): out of index.");
        }
        else if (this.photos != null && this.photos.size() > index) {
        	if (index != this.currentIndex) {
            	currentIndex = index;
            	pendingIndex = index;
            	bindCurrentPhoto();
            	manageBitmapMemoryCache(); // manage memory cache
            	ret = true;
        	}
            
        }
        else { // this.photos == null || this.photos.size() <= index
            Log.d(__TAG, "setCurrentItem(): out of index.");
        }
        return ret;
    }

    // keep bitmaps around the current photo loaded and release the others
    private void manageBitmapMemoryCache() {
        Log.d(__TAG, "manageBitmapMemoryCache()");
        // With preloadRange 2 and currentIndex 5, indexes 3 to 7 have getBitmap2 called and every
        // other photo is released; a window reaching past the list ends only leaves fewer photos
        // inside it.
        int start = currentIndex - preloadRange;
        int end = currentIndex + preloadRange;
        ((PhotoWrapper)photos.get(currentIndex)).getBitmap2();
        for (int i = 0; i < photos.size(); i++) {
            if (i >= start && i <= end) {
                ((PhotoWrapper)photos.get(i)).getBitmap2();
            }
            else {
                ((PhotoWrapper)photos.get(i)).release();
            }
        }
    }

	@Override
	protected void onDraw(Canvas canvas) {
        final int photoCount = getPhotoCount();
        if(photoCount <= 0){
            Log.d(__TAG, "onDraw(): no photos. Use setPhotos(List<String> photos) please.");
            return;
        }
        
        // The neighbour is drawn before the current photo, so the current one paints over it where
        // they overlap.
        updateScrollOffset();
        if (scrollOffset > 0) {
        	drawPhoto(canvas, currentIndex - 1);
        }
        else if (scrollOffset < 0) {
        	drawPhoto(canvas, currentIndex + 1);
        }
        
        // destRect is reset to the whole view each frame because drawPhoto and the clipping below
        // change it in place.
        destRect.left = 0;
    	destRect.right = getWidth();
    	destRect.top = 0;
    	destRect.bottom = getHeight();
            
        PhotoWrapper photo = (PhotoWrapper)photos.get(currentIndex);
        if (photo.getBitmap2() == null) { // bitmap is not ready
            
            // A failed download shows the failure string instead of a progress pie, shifted
            // horizontally with the drag.
            if (photo.downloadFailed) {
                canvas.drawText(getContext().getString(StringRes.image_load_failed), centerX + scrollOffset, centerY, textPaint);
            } else {

        		// The current photo's pie is a quarter of the width in half-size, e.g. 200 px for
        		// width 800, moved by scrollOffset and drawn at full alpha, unlike the faded
        		// neighbour.
        		float fitWidth = width / 4f;
        		float fitHeight = width / 4f;
        		arcRect.left = centerX - fitWidth + scrollOffset;
        		arcRect.right = centerX + fitWidth + scrollOffset;
        		arcRect.top = centerY - fitHeight;
    			arcRect.bottom = centerY + fitHeight;
    			
    			strokePaint.setAlpha(0xff);
            	
            	canvas.drawArc(arcRect, 0, photo.loadProgress * 360, true, strokePaint);
            }

        } else {        	
                	
        	// Same clipping as in drawPhoto: the visible rect is clamped to the bitmap and
        	// destRect shrinks by the overflow times the zoom.
        	srcRect = photo.layout.computeVisibleRect();
        	if (srcRect.left < 0) {
        		float percentage = -srcRect.left * photo.layout.getZoom();
        		destRect.left += percentage;
        		srcRect.left = 0;
        	}
        	if (srcRect.right > photo.layout.getImageWidth()) {
        		int diff = srcRect.right - photo.layout.getImageWidth();
        		destRect.right -= diff * photo.layout.getZoom();
        		srcRect.right = photo.layout.getImageWidth();
        	}
        	if (srcRect.top < 0) {
        		float percentage = -srcRect.top * photo.layout.getZoom();
        		destRect.top += percentage;
        		srcRect.top = 0;
        	}
        	if (srcRect.bottom > photo.layout.getImageHeight()) {
        		int diff = srcRect.bottom - photo.layout.getImageHeight();
        		destRect.bottom -= diff * photo.layout.getZoom();
        		srcRect.bottom = photo.layout.getImageHeight();
        	}
            canvas.drawBitmap(photo.bitmap, srcRect, destRect, bitmapPaint);

        }
        
        // Once the layout stops animating, the pending index is committed, which rebinds scroller
        // and trims the cache when it changed, and a new frame is requested.
        if (!scroller.isAnimating()) {
        	setCurrentItem2(pendingIndex);
        	invalidate();
        }
        
        if(this.labelVisible)
        {
            // The label counts from 1 and follows pendingIndex, e.g. "3/10", placed 30 dp above
            // the bottom edge.
            canvas.drawText((pendingIndex + 1) + "/" + getPhotoCount(), centerX, this.height - 30 * density, textPaint);
        }
    }
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        // width, height and the centres feed all of the size math in drawing and the scroll
        // thresholds, so they are only valid after the first layout.
        this.width = right - left;
        this.height = bottom - top;
        this.centerX = (this.getRight() - this.getLeft()) / 2;
        this.centerY = (this.getBottom() - this.getTop()) / 2;
        // Default 200 px square for the progress pie; onDraw and drawPhoto overwrite it before
        // each arc.
        arcRect.left = centerX - 100;
        arcRect.right = centerX + 100;
        arcRect.top = centerY - 100;
        arcRect.bottom = centerY + 100;
        // Each wrapper is refreshed after a layout pass, since the view size it works against may
        // have changed.
        if (this.getPhotoCount() > 0) {
            for (Object o : this.photos) {
                ((PhotoWrapper)o).refresh();
            }
        }
    }
	
	@Override
	public void update(Observable observable, Object data) {
		// The notification argument says which thread sent it: null or "ui_thread" redraws
		// directly, "none_ui_thread" uses postInvalidate, which can be called off the UI thread,
		// and any other value is logged and dropped.
		if (data == null || data.equals("ui_thread")) { // from ui thread
			invalidate();
		} else if (data.equals("none_ui_thread")){ // from none ui thread
			postInvalidate();
		} else {
			Log.e(__TAG, "update(): unknown thread called update, refuse");
		}
	}
    
}
