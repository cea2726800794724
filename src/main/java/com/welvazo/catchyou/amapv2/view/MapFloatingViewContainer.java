/*
 * Overlay layer drawn above an OptimizedMapView: it draws Overlay items with enter and exit
 * animations and positions child views at map coordinates or screen points. attach registers it as
 * the map view's gesture listener and defers fetching the AMap until the map is ready, through
 * MapFloatingViewContainerAttachTask, which also makes the layer visible; until then layout is
 * skipped. Camera changes reach it as onGestureEnd, which re-lays out children so they track the
 * map. Removed items move from visibleItems to exitingItems and stay drawn until their exit
 * animation ends.
 */
package com.welvazo.catchyou.amapv2.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.amapv2.view.overlay.Overlay;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class MapFloatingViewContainer
extends ViewGroup
implements MapGestureListener2 {

	private MapViewContainer container = null;
	/**
	 * Set by attach and cleared by detach; the attach task reads it to tell whether detach ran
	 * first.
	 */
	OptimizedMapView mapView = null;
	/**
	 * Null until the attach task runs; onLayout positions nothing while it is null.
	 */
	AMap map = null;
	private Rect bounds = new Rect();
    private int childCount;
    private Paint paint = null;
	private List<Overlay> floatingItems = new ArrayList<Overlay>();
	/**
	 * Items drawn each frame; addItem keeps them distinct.
	 */
	private List<Overlay> visibleItems = new ArrayList<Overlay>();
	/**
	 * Removed items still playing their exit animation; onDraw drops each once it finishes, or at
	 * once if it has none.
	 */
	private List<Overlay> exitingItems = new ArrayList<Overlay>();

	public MapFloatingViewContainer(Context context,
			MapViewContainer mapLayout) {
		super(context);
		this.container = mapLayout;
		// ViewGroups skip onDraw by default; this turns drawing on so overlays get painted.
		setWillNotDraw(false);
		
		paint = new Paint();
		paint.setAntiAlias(true);
		
	}

	/**
	 * Places a visible child with its top-left at (left, top) at its measured size; invisible and
	 * gone children keep their old bounds.
	 */
	private static void layoutChild(View view, int left, int top) {
		if (view.getVisibility() == View.VISIBLE) {
			view.layout(left, top, left + view.getMeasuredWidth(), top
					+ view.getMeasuredHeight());
		}
	}

	/**
	 * Without a current map view it skips unregistering but still clears both references and hides
	 * the layer.
	 */
	public final void detach() {
		if (mapView != null) {
			mapView.removeOverlayListener(this);
		}
		mapView = null;
		map = null;
		setVisibility(View.GONE);
	}

	public final void attach(OptimizedMapView mapView) {
		// Detaching first means re-attaching to another map view leaves no listener on the old
		// one.
		detach();
		if (mapView != null) {
			this.mapView = mapView;
			this.mapView.addOverlayListener(this);
			Log.v("MapFloatingViewContainer", "attach: postOnMapInitialized to get aMap");
			// The AMap may not exist yet, so fetching it and showing the layer are queued until
			// the map view reports ready.
			this.mapView.runWhenReady(new MapFloatingViewContainerAttachTask(this));
		}
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// One drawing time is shared by all animations, so they advance in step within a frame.
		final long now = getDrawingTime();
		boolean hasMoreFrames = false;
		for (final Overlay overlay: visibleItems) {
			final Animation enter = overlay.getEnterAnimation();
			if (enter != null) {
				final boolean moreFrames = enter.getTransformation(now, null);
				if (moreFrames) {
					hasMoreFrames = true;
				} else {
					// Once the enter animation has no more frames it is cleared on the item, which
					// is still drawn below.
					overlay.clearAnimation();
				}
			}
			overlay.draw(canvas, this.mapView);
		}
		// Exiting items are drawn while their exit animation runs; an item without one, or whose
		// animation has ended, is removed here and not drawn again.
		for (Iterator<Overlay> i = exitingItems.iterator(); i.hasNext(); ) {
			final Overlay overlay = i.next();
			final Animation exit = overlay.getExitAnimation();
			if (exit != null && exit.getTransformation(now, null)) {
				overlay.draw(canvas, this.mapView);
				hasMoreFrames = true;
			} else {
				i.remove();
			}
		}
		// Keeps requesting frames while any enter or exit animation still runs, so drawing loops
		// until all are done.
		if (hasMoreFrames) {
			postInvalidate();
		}
	}

	public final void addItem(Overlay item) {
		// Adding an item that is already shown does nothing.
		if (!visibleItems.contains(item)) {
			Log.v("MapFloatingViewContainer", "addItem: " + item);
			visibleItems.add(item);
			invalidate();
		}
	}

	@Override
	public final void onGesture(MotionEvent event) {
	}

	@Override
	public final void onGestureEnd() {
		// Called when the camera moves: re-layout reprojects every lat/lng child onto the new
		// camera, and invalidate redraws the overlays.
		requestLayout();
		invalidate();
	}

	@Override
	public final void setScrolling(boolean scrolling) {
	}

	@Override
	public final void setInteractive(boolean interactive) {
	}

	@Override
	protected final void onLayout(boolean changed, int l, int t, int r, int b) {
		final long start = System.currentTimeMillis();
		Log.v("MapFloatingViewContainer", "onLayout: " + changed + " " + l + " " + t + " " + r + " " + b);

		// Without the AMap there is no projection, so children keep their positions until the
		// attach task runs.
		if (map != null) {
			childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				final View child = getChildAt(i);
				{
					// A lat/lng tag takes precedence over an x/y tag, and the child is anchored by
					// its bottom centre: a 40x60 child at screen point (100, 200) gets left 80,
					// top 140.
					final LatLng pos = (LatLng) child.getTag(R.string.view_tag_lat_lng);
					if (pos != null) {
						Point point = map.getProjection().toScreenLocation(pos);
						point.x -= child.getMeasuredWidth() / 2;
						point.y -= child.getMeasuredHeight();
						layoutChild(child, point.x, point.y);
						continue;
					}
				}
				{
					// Screen-point children use the same bottom-centre anchor as lat/lng ones.
					final Point point = (Point) child.getTag(R.string.view_tag_x_y);
					if (point != null) {
						l = point.x;
						t = point.y;
						layoutChild(child, l - child.getMeasuredWidth() / 2,
								t - child.getMeasuredHeight());
						continue;
					}
				}
				// Children carrying neither tag are left unplaced.
				Log.e("MapFloatingViewContainer", "positionChild: unknown child");
			}
		
			final long end = System.currentTimeMillis();
			Log.i("MapFloatingViewContainer", "onLayout: cost " + (end - start) + "ms");
		} else {
			Log.v("MapFloatingViewContainer", "onLayout: waiting map view initialization");
		}
	}

	@Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Children are measured with the container's own specs and then placed by their tags in
        // onLayout.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }
	
	@Override
	protected final void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		bounds.set(0, 0, w, h);
	}
	
	final public void removeItem(Overlay item) {
		// Only a currently visible item moves to the exiting list, so removing it twice or
		// removing an unknown item does nothing.
		if (visibleItems.remove(item)) {
			exitingItems.add(item);
			invalidate();
		}
	}
	
	@Override
	final public void addView(View child, int x, int y) {
		// Stores the point as a tag for onLayout, which anchors the child's bottom centre there.
		child.setTag(R.string.view_tag_x_y, new Point(x, y));
		addView(child, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}
}
