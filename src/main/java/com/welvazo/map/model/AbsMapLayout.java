/*
 * Hosts a map and lays children over it, pinning tagged children to geographic points through the
 * subclass's project method and placing the others at the top-left. setUpMap runs onMapSetup and
 * then onMapReset. The subclass reports readiness through onMapInitialized, which fades the
 * foreground mask and runs the actions queued by runWhenInitialized. Touches and idle changes hide
 * projected children while the map moves and show them again, re-laid out, when it settles.
 * Overlays stay listed only while their animation runs, and onDraw advances them.
 */
package com.welvazo.map.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.RectF;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.welvazo.map.MapResources;
import com.welvazo.map.MotionEvents;
import com.welvazo.map.model.a.Overlay;
import com.welvazo.catchyou.model.GeoPoint;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 地图Layout，对地图视图的基本操作进行了抽象，子类只需实现相应的抽象方法即可。
 * 
 */
public abstract class AbsMapLayout extends ViewGroup implements MapListener {

	private static final String TAG = "AbsMapLayout";

	/**
	 * 存放地理锚点信息的{@link View#setTag(int, Object)}的键
	 */
	private static final int tagKey = MapResources.mapLayoutId;

	/**
	 * 地图空闲状态的监听器
	 */
	private IdleListener idleListener = null;

	/**
	 * {@link #foregroundMask}用来盖住整个屏幕，避免在地图未完全加载时就开始交互。初始化完成以后在
	 * {@link #onMapInitialized()}中淡出该视图。
	 */
	private View foregroundMask = null;

	/**
	 * 地图是否已经完成初始化。
	 */
	private boolean initialized = false;

	/**
	 * 地理锚点的View是否已经隐藏
	 */
	private boolean geoAnchoredHidden = false;

	/**
	 * 准备就绪时需要执行的操作
	 */
	private List pendingActions = null;

	/**
	 * 标志物
	 */
	private List overlays = new ArrayList();

	/**
	 * 构造函数
	 * 
	 * @param context
	 */
	public AbsMapLayout(Context context) {
		super(context);
		// ViewGroup skips onDraw by default; clearing this flag lets onDraw run so overlay
		// animations advance.
		setWillNotDraw(false);
	}

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param attrs
	 */
	public AbsMapLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	/**
	 * 隐藏所有地理锚点的视图
	 */
	private void hideGeoAnchoredViews() {
		// The flag makes repeated calls do nothing, so only the first ACTION_MOVE hides views.
		// Only children with a location but no fixed screenPoint are affected, because onLayout
		// places just those through project.
		if (!geoAnchoredHidden) {
			Log.i(TAG, "hideGeoAnchoredViews");
			geoAnchoredHidden = true;
			for (int i = 0, count = getChildCount(); i < count; i++) {
				final View view = getChildAt(i);
				final Object object = view.getTag(tagKey);
				if (object != null && object instanceof GeoAnchor) {
					final GeoAnchor anchor = (GeoAnchor) object;
					if (anchor.screenPoint == null && anchor.location != null) {
						view.setVisibility(View.GONE);
					}
				}
			}
			requestLayout();
		}
	}

	/**
	 * 显示所有地理锚点的视图
	 */
	private void showGeoAnchoredViews() {
		if (geoAnchoredHidden) {
			Log.i(TAG, "showGeoAnchoredViews");
			geoAnchoredHidden = false;
			for (int i = 0, count = getChildCount(); i < count; i++) {
				final View view = getChildAt(i);
				final Object tag = view.getTag(tagKey);
				if (tag != null && tag instanceof GeoAnchor) {
					final GeoAnchor anchor = (GeoAnchor) tag;
					if (anchor.screenPoint == null && anchor.location != null) {
						view.setVisibility(View.VISIBLE);
					}
				}
			}
			// The layout request makes onLayout project again, so the shown views land where the
			// current camera puts them.
			requestLayout();
		}
	}

	/**
	 * 地理坐标到屏幕坐标的映射
	 * 
	 * @param geoPoint
	 *            地理坐标
	 * @return
	 */
	protected abstract Point project(GeoPoint geoPoint);

	/**
	 * 地图就绪前的准备工作
	 * 
	 * @param activity
	 */
	protected abstract void onMapSetup(FragmentActivity activity);

	/**
	 * 将某个视图添加到地理位置上
	 * 
	 * @param view
	 * @param geoPoint
	 */
	public final void addGeoAnchoredView(View view, GeoPoint geoPoint) {
		// A null point adds nothing: the view is neither tagged nor attached.
		if (geoPoint != null) {
			final GeoAnchor anchor = new GeoAnchor();
			anchor.location = geoPoint;
			// With these anchors onLayout puts the view's bottom-centre on the projected point.
			anchor.anchorX = 0.5f;
			anchor.anchorY = 1.0f;
			view.setTag(tagKey, anchor);
			addView(view);
		}
	}

	/**
	 * 设置地图空闲状态的监听器
	 */
	public final void setIdleListener(IdleListener listener) {
		idleListener = listener;
	}

	/**
	 * 将某个操作以runnable形式传入，在地图实现初始化以后执行。
	 * 
	 * @param action
	 */
	public final void runWhenInitialized(Runnable action) {
		// A null action is ignored. Before initialization, actions are queued in call order for
		// onMapInitialized; afterwards they run at once on the calling thread.
		if (action != null) {
			if (initialized) {
				action.run();
			} else {
				if (pendingActions == null) {
					pendingActions = new ArrayList(2);
				}
				pendingActions.add(action);
			}
		}
	}

	/**
	 * 地图处于空闲状态时，显示所有地理位置的视图；否则，隐藏视图。
	 * 
	 * 该方法应在地图空闲状态发生变化时调用。
	 * 
	 * @param idle
	 *            是否为空闲状态
	 */
	public final void onMapIdleChanged(boolean idle) {
		Log.i(TAG, "onMapIdleStateChanged: isIdle " + idle);

		// 地理位置视图的显示与隐藏
		if (idle) {
			showGeoAnchoredViews();
		} else {
			hideGeoAnchoredViews();
		}

		// 通知监听者
		if (idleListener != null) {
			idleListener.onIdleChanged(idle);
		}
	}

	/**
	 * 地图内核是否在加载中或者已加载。
	 * 
	 * @return
	 */
	public abstract boolean isMapLoaded();

	/**
	 * 在得到地图内核实例后进行一些初始化操作。
	 * 
	 * 该方法由{@link #setUpMap(FragmentActivity)}方法调用。
	 */
	protected abstract void onMapReset();

	/**
	 * 销毁地图
	 * 
	 * @param activity
	 */
	protected abstract void onMapDestroy(FragmentActivity activity);

	/**
	 * 在地图上添加对应的标志物标识符
	 * 
	 * @param overlay
	 */
	protected final void addOverlay(Overlay overlay) {
		// Overlays stay listed only while onDraw finds their animation running, and invalidate
		// schedules that draw.
		overlays.add(overlay);
		invalidate();
	}

	/**
	 * 成功初始化地图实例时的回调函数
	 */
	protected void onMapInitialized() {
		Log.i(TAG, "onMapInitialized");

		// 地图初始化完成
		initialized = true;

		// 渐变隐藏背景框
		if (foregroundMask != null) {
			// Re-adding the mask makes it the last child, so it draws above every anchored view;
			// clearing clickable stops it from consuming clicks while it fades.
			removeView(foregroundMask);
			foregroundMask.setClickable(false);
			this.addView(foregroundMask, new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT));
			final Animation animation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
			animation.setFillEnabled(true);
			animation.setFillAfter(true);
			animation.setInterpolator(new AccelerateInterpolator());
			foregroundMask.startAnimation(animation);
		} else {
			Log.v(TAG, "fadeOutForegroundMask: no foreground mask");
		}

		// 执行可能存在的待办事项
		if (pendingActions != null) {
			// initialized is already true at this point, so an action that calls
			// runWhenInitialized runs directly instead of adding to the list being iterated. The
			// list is then dropped so later runs start empty.
			for (Object action : pendingActions) {
				((Runnable) action).run();
			}
			pendingActions.clear();
			pendingActions = null;
		}
	}

	/**
	 * 启用地图支持
	 * 
	 * @param activity
	 */
	public final void setUpMap(FragmentActivity activity) {
		// Nothing happens when the map is already loading or loaded.
		if (!isMapLoaded()) {
			// 移除标记点等视图，从后往前遍历以免移除时跳过子视图
			for (int i = getChildCount() - 1; i >= 0; i--) {
				final View view = getChildAt(i);
				if (view != foregroundMask) {
					// removeViewInLayout does not request layout itself, so a single requestLayout
					// follows the loop. The mask is kept so it still covers the map during
					// loading.
					removeViewInLayout(view);
				}
			}

			// 重置先关的变量
			geoAnchoredHidden = false;
			requestLayout();

			// 地图就绪前需要处理的事项
			onMapSetup(activity);

			// 地图实例的初始化操作
			onMapReset();
		}
	}

	/**
	 * 触碰事件结束时的回调函数
	 */
	protected abstract void onTouchEnded();

	/**
	 * 销毁地图内核
	 * 
	 */
	public final void tearDownMap(FragmentActivity activity) {
		// The flag is cleared first so touches fall back to default handling and
		// runWhenInitialized queues actions until the next onMapInitialized.
		this.initialized = false;
		onMapDestroy(activity);
	}

	public final void onCameraChanged() {
		Log.i(TAG, "onMapCameraChanged");
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		boolean invalidateNeeded = false;
		long now = getDrawingTime();

		// An overlay whose animation still runs at this frame's drawing time keeps a redraw
		// pending and hands its next frame to onOverlayAdded. Any other overlay is removed through
		// the iterator, which avoids a ConcurrentModificationException, and is then reset.
		if (overlays != null && !overlays.isEmpty()) {
			final Iterator iterator = overlays.iterator();
			while (iterator.hasNext()) {
				final Overlay overlay = (Overlay) iterator.next();

				// 如果存在动画时间
				final Animation animation = overlay.getAnimation();
				if (animation != null && animation.getTransformation(now, null)) {
					invalidateNeeded = true;
					// 添加下一个标志物
					onOverlayAdded(overlay.getNext());
				} else {
					// 取消动画效果
					iterator.remove();
					// 恢复原始状态
					overlay.reset();
				}
			}
		}

		if (invalidateNeeded) {
			invalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean result;
		// Before initialization only default interception applies, and no views are hidden.
		if (!initialized) {
			result = super.onInterceptTouchEvent(event);
		} else {
			// With one pointer, children are checked from last to first, which is top-most first
			// in drawing order, skipping the mask and untagged children. A hit on a tagged child
			// returns the default result at once, so no views are hidden and onTouchEnded is not
			// called.
			boolean touchGeoElement = false;

			// 如果当前触碰点为单点，检查是否落在带有锚点标记的视图上
			if (event.getPointerCount() == 1) {
				// 遍历所有子元素，查找当前点是否覆盖在某个子元素上面
				for (int i = getChildCount() - 1; i >= 0; i--) {
					final View view = getChildAt(i);

					// 如果是背景视图，直接忽略
					if (view == foregroundMask) {
						continue;
					}

					final Object tag = view.getTag(tagKey);
					if (tag == null) {
						continue;
					}

					// 获得控件位置
					final float left = view.getLeft();
					final float top = view.getTop();
					final float right = view.getRight();
					final float bottom = view.getBottom();

					// 检查触碰点是否落在地图控件上
					RectF rect = new RectF(left, top, right, bottom);
					// getX and getY use the same frame as a child's bounds, so a touch at 200,250
					// hits a child spanning 180,240 to 220,300.
					if (rect.contains(event.getX(), event.getY())) {
						touchGeoElement = true;
						break;
					}
				}
				if (touchGeoElement) {
					// 当前点落在锚点视图上，交给默认处理
					return super.onInterceptTouchEvent(event);
				}
			}
			// 触碰点不为单点，或者未落在锚点视图上面，直接处理。

			// 根据行为执行响应操作
			switch (event.getAction()) {
			// getAction keeps the pointer index, so the pointer-down and pointer-up events of
			// extra fingers land in default. Down or move hides projected views; up or cancel
			// calls onTouchEnded.
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				Log.v(TAG, "onInterceptTouchEvent: " + MotionEvents.describe(event));

				// 交互开始，隐藏地理位置视图。
				hideGeoAnchoredViews();

				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				onTouchEnded();
				break;
			default:
				break;
			}

			// The result always comes from the default implementation; this method only adds side
			// effects.
			result = super.onInterceptTouchEvent(event);
		}
		return result;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// GONE children are skipped. A fixed screenPoint is used as is; otherwise the location is
		// projected, and a null projection leaves the view's bounds unchanged.
		for (int i = 0, count = getChildCount(); i < count; i++) {
			final View view = getChildAt(i);

			// 忽略隐藏的视图
			if (view.getVisibility() == View.GONE) {
				continue;
			}

			// 地理锚点的放置
			final Object anyObject = view.getTag(tagKey);
			if (anyObject != null && (anyObject instanceof GeoAnchor)) {
				final GeoAnchor anchor = (GeoAnchor) anyObject;

				if (anchor.screenPoint != null) {
					// Example: anchors 0.5 and 1.0, a size of 40 by 60 and a point at 200,300 give
					// left 180 and top 240, so the bounds are 180,240 to 220,300.
					final int left = (int) (anchor.screenPoint.x - (anchor.anchorX * (float) view
							.getMeasuredWidth()));
					final int top = (int) (anchor.screenPoint.y - (anchor.anchorY * (float) view
							.getMeasuredHeight()));
					view.layout(left, top, left + view.getMeasuredWidth(),
							top + view.getMeasuredHeight());
				} else {
					if (anchor.location != null) {
						final Point point = this.project(anchor.location);
						Log.v("", "onLayout: project " + point);
						if (point != null) {
							final int left = (int) (point.x - (anchor.anchorX * (float) view
									.getMeasuredWidth()));
							final int top = (int) (point.y - (anchor.anchorY * (float) view
									.getMeasuredHeight()));
							view.layout(left, top, left + view.getMeasuredWidth(),
									top + view.getMeasuredHeight());
						}
					} else {
						Log.e("", "error");
					}
				}
			} else {
				// Children without a GeoAnchor tag are placed at the top-left at their measured
				// size.
				view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChildren(widthMeasureSpec, heightMeasureSpec);
	}

}
