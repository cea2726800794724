/*
 * Adapts the zoom touch listener to the photo album, with rotation turned off. Each touch first
 * points the listener at the album's current scroller state. On release, the album either pages in
 * the fling direction or settles through its scroll animation.
 */
package com.welvazo.uisdk.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.welvazo.uisdk.view.zoom.ZoomState;
import com.welvazo.uisdk.view.zoom.ZoomTouchListener;

final class PhotoAlbumGestureListener extends ZoomTouchListener
{
	final PhotoAlbumView albumView;
	
	public PhotoAlbumGestureListener(
			PhotoAlbumView albumView, 
			ZoomState zoomState,
			Context context)
	{
		super(zoomState, context);

		this.albumView = albumView;
		this.rotationEnabled = false;
	}

	@Override
    protected final void onActionUp2()
    {
		this.longPressed = false;
        this.hasMotion = false;
        this.multiTouched =false;
        this.zoomState.dragReady = true;
        this.rotating = false;
        this.actionArmed = false;
        
        // A fling toward the left calls scrollToRight, and any other fling calls scrollToLeft. The
        // flag is then cleared so that a later release without a fling settles instead.
        if (this.flinging)
        {
        	if (this.flingToLeft)
        	{
        		albumView.scrollToRight();
        	}
        	else
        	{
        		albumView.scrollToLeft();
        	}
        	this.flinging = false;
        }
        else albumView.launchScrollAnimation();
    }
	
	@Override
	public final boolean onTouch(View view, MotionEvent event)
	{
		this.zoomState = this.albumView.scroller;
		return super.onTouch(view, event);
	}
}
