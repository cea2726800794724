/*
 * Extends the touch-zoom image view with a list of crop frames that follow every pan, zoom and
 * layout, by translating or copying the image matrix into each frame. On ACTION_DOWN, a touch
 * picks the frame it hits and then moves or resizes it. On release, the view zooms so that the
 * frame fills about 60% of the view and pans to keep it visible. The view must be hosted in a
 * CropImage, whose cropping flag switches touch handling off.
 */
package com.welvazo.android.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.util.ArrayList;

class CropImageView extends ImageViewTouchBase {
	ArrayList<HighlightView> highlightViews = new ArrayList<HighlightView>();
	HighlightView motionView = null;
	float touchDownX;
	float touchDownY;
	int moveHandle;

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 平移图片，使指定的取景框保持在视图范围内
	 * 
	 * @param hv
	 */
	private void keepInBounds(HighlightView hv) {
		// Pans by whatever brings an out-of-view edge back inside, and the left or top edge wins
		// over the opposite one; for example, a frame starting 20 pixels left of the view gives
		// panDeltaX 20.
		Rect r = hv.drawRect;

		int panDeltaX1 = Math.max(0, getLeft() - r.left);
		int panDeltaX2 = Math.min(0, getRight() - r.right);
		int panDeltaY1 = Math.max(0, getTop() - r.top);
		int panDeltaY2 = Math.min(0, getBottom() - r.bottom);

		int panDeltaX = panDeltaX1 != 0 ? panDeltaX1 : panDeltaX2;
		int panDeltaY = panDeltaY1 != 0 ? panDeltaY1 : panDeltaY2;

		if (panDeltaX != 0 || panDeltaY != 0) {
			panBy(panDeltaX, panDeltaY);
		}
	}

	private void zoomToHighlight(HighlightView highlight) {
		// 绘制区域
		final Rect rect = highlight.drawRect;
		final float width = rect.width();
		final float height = rect.height();

		float maxZoom = 1;

		// The target scale makes the frame take 60% of the tighter view dimension, and it never
		// goes below 1. For example, a 300-pixel-wide frame in a 1000-pixel view at scale 1 gives
		// 1000/300*0.6 = 2.0.
		maxZoom = Math.min(getWidth() / width * 0.6F, getHeight() / height
				* 0.6F)
				* getScale();
		maxZoom = Math.max(1, maxZoom);

		// Zooming only happens when the target differs from the current scale by more than 10%,
		// and it centres on the frame's screen position.
		if (Math.abs(maxZoom - getScale()) / maxZoom > 0.1) {
			float[] coordinates = new float[] { highlight.cropRect.centerX(),
					highlight.cropRect.centerY() };
			getImageMatrix().mapPoints(coordinates);
			zoomTo(maxZoom, coordinates[0], coordinates[1]);
		}

		keepInBounds(highlight);
	}

	@Override
	protected final void onPan(float deltaX, float deltaY) {
		super.onPan(deltaX, deltaY);
		for (int i = 0; i < highlightViews.size(); i++) {
			HighlightView hv = highlightViews.get(i);
			// A pan shifts the image, so each frame's matrix is translated by the same amount to
			// stay over the same bitmap pixels.
			hv.matrix.postTranslate(deltaX, deltaY);
			hv.update();
		}
	}

	@Override
	protected final void onZoom(float scale, float centerX, float centerY) {
		super.onZoom(scale, centerX, centerY);
		for (HighlightView highlightView : highlightViews) {
			highlightView.matrix.set(getImageMatrix());
			highlightView.update();
		}
	}

	/**
	 * 添加并显示指定的取景框
	 * 
	 * @param hv
	 */
	public final void addHighlightView(HighlightView hv) {
		highlightViews.add(hv);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (int i = 0; i < highlightViews.size(); i++) {
			highlightViews.get(i).draw(canvas);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		if (getBitmap() != null) {
			for (HighlightView hv : highlightViews) {
				hv.matrix.set(getImageMatrix());
				hv.update();

				if (hv.focused)
					zoomToHighlight(hv);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		CropImage cropImage = (CropImage) getContext();
		if (cropImage.cropping) {
			return false;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The first frame whose hit code is not 1 takes the gesture; code 32 selects Move and
			// every other code selects Grow.
			for (int i = 0; i < highlightViews.size(); i++) {
				HighlightView hv = highlightViews.get(i);
				// 判定区域是否在取景器设置的区域内
				int edge = hv.hitTest(event.getX(), event.getY());
				// 如果手势在区域内或者在边框上
				if (edge != 1) {
					// 赋值，编辑操作移动手势是什么
					this.moveHandle = edge;
					// 赋值取景器
					this.motionView = hv;
					// 记录手势的操作点
					touchDownX = event.getX();
					touchDownY = event.getY();
					// 如果点击在区域内，进行移动，如果在区域外进行边框扩张
					motionView
							.setMode((edge == 32) ? CropMode.Move
									: CropMode.Grow);
					break;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (motionView != null) {
				zoomToHighlight(motionView);
				motionView.setMode(CropMode.None);
			}
			motionView = null;
			break;
		case MotionEvent.ACTION_MOVE:
			if (motionView != null) {
				
				
				//检测完毕取景器上面的操作，再根据事件处理整个绘图
				motionView.handleMotion(moveHandle,
						event.getX() - touchDownX, event.getY() - touchDownY);
				// The start point is reset after each move, so handleMotion always receives the
				// change since the previous event, not since touch-down.
				touchDownX = event.getX();
				touchDownY = event.getY();
				// 保持取景框在可见范围内
				keepInBounds(motionView);
			}
			break;
		}

		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// Every release recentres the image, and so does each move at scale 1, so the unzoomed
			// image cannot be dragged away.
			this.center();
			break;
		case MotionEvent.ACTION_MOVE:
			// if we're not zoomed then there's no point in even allowing the
			// user to move the image around. This call to center puts it back
			// to the normalized location.
			if (this.getScale() == 1F) {
				this.center();
			}
			break;
		}

		// Returning true consumes every event, including touches that hit no frame.
		return true;
	}
}
