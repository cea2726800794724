/*
 * Displays a zoomable image through ZoomImageDrawer layers. The view starts with two layers, an
 * anchored tiled layer and an unanchored base layer. setImageBitmap drops the tiled layer, after
 * which drawing and reset go to the base layer alone. Touch goes through an ImageTouchListener
 * rebuilt on each setImageBitmap, so a callback set earlier is handed over then. Size changes fan
 * out to the registered GallerySizeListeners, and setTouchEnabled(false) diverts all touch to the
 * callback.
 */
package com.welvazo.catchyou.view.gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class GalleryView extends View {
	private ZoomImageDrawer baseLayer = null;
	private ImageTouchListener touchListener = null;
	private ZoomImageDrawer tiledLayer = null;
	private final String tag= "GalleryView";
	private boolean touchEnabled = true;
	
	private List sizeListeners = null;
	private GalleryTouchCallback touchCallback = null;
	
	public GalleryView(Context context) {
		super(context);
		initLayers();
	}

	public GalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayers();
	}

	public GalleryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayers();
	}
	
	private void initLayers() {
		tiledLayer = new ZoomImageDrawer(this);
		tiledLayer.setUseAnchor(true);
		baseLayer = new ZoomImageDrawer(this);
		baseLayer.setUseAnchor(false);
	}
	
	/**
	 * Before setImageBitmap the tiled layer gets the tap; after it, the base layer does.
	 */
	public final void reset() {
		if(tiledLayer != null) {
			tiledLayer.notifyTap();
		}else {
			baseLayer.notifyTap();
		}
	}
	
	/**
	 * Null or recycled bitmaps are rejected without changing any state. A new touch listener is
	 * made on every call, so gesture state restarts with each image.
	 */
	public final void setImageBitmap(Bitmap bitmap) {
		if(bitmap == null || bitmap.isRecycled()) {
			Log.e(tag, "setImageBitmap: invalid bitmap");
			return;
		}
		
		baseLayer.setBitmap(bitmap);
		
		tiledLayer = null;
		
		touchListener = new ImageTouchListener(baseLayer);
		
		if(touchCallback != null) {
			touchListener.setCallback(touchCallback);
		}
		
		setOnTouchListener(touchListener);
	}
	
	/**
	 * Has no effect once setImageBitmap has set the tiled layer to null.
	 */
	public final void setTileBitmap(Bitmap tile) {
		if(tiledLayer != null) {
			tiledLayer.setBitmap(tile);
		}
	}
	
	public final void attachView(View view) {
		if(tiledLayer != null) {
			tiledLayer.setAnchorView(view);
		}
		if(baseLayer != null) {
			baseLayer.setAnchorView(view);
		}
	}
	
	private final boolean enabled = true;
	
	public final void setTouchCallback(GalleryTouchCallback callback) {
		this.touchCallback = callback;
		if(touchListener != null) {
			touchListener.setCallback(touchCallback);
		}
	}
	
	/**
	 * Creates the list on first use. A listener already present, as judged by equals, is not added
	 * twice.
	 */
	public final void addSizeListener(GallerySizeListener listener) {
		if(sizeListeners == null) {
			sizeListeners = new LinkedList();
		}
		if(sizeListeners.contains(listener) == false) {
			sizeListeners.add(listener);
		}
	}

	public final void setLayerListener(GalleryListener listener) {
		if(tiledLayer != null) {
			tiledLayer.setListener(listener);
		}
		if(baseLayer != null) {
			baseLayer.setListener(listener);
		}
	}
	
	public final void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}
	
	/**
	 * Only the base layer's scroll is advanced here, even while the tiled layer is the one drawn.
	 */
	@Override
	public void computeScroll() {
		if(baseLayer != null) {
			baseLayer.computeScroll();
		}
	}
	
	public boolean dispatchTouchEvent (MotionEvent event) {
		// while touch is disabled, events only go to the callback
		if(touchEnabled == false) {
			if(touchCallback != null) {
				touchCallback.onTouchWhileLocked(event);
			}
			// Returning false on ACTION_DOWN means the parent does not send the rest of that
			// gesture to this view.
			return false;
		}else {
			return super.dispatchTouchEvent(event);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The tiled layer takes priority as long as it exists.
		if(tiledLayer != null) {
			tiledLayer.draw(canvas);
		}else if(baseLayer != null) {
			baseLayer.draw(canvas);
		}
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		if(this.sizeListeners != null) {
			// A listener may add another one (a layer still waiting for both sizes), so a copy is
			// walked.
			for(Iterator iter = new LinkedList(this.sizeListeners).iterator(); iter.hasNext();) {
				GallerySizeListener listener = (GallerySizeListener)iter.next();
				listener.onSizeChanged(width, height, oldWidth, oldHeight);
			}
		}
	}
}
