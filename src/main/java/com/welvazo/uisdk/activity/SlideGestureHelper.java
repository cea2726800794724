/*
 * Wraps a GestureDetector whose SlideGestureListener reads this helper's slideThreshold and
 * listener to decide whether a horizontal drag counts as a right slide.
 */
package com.welvazo.uisdk.activity;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

public final class SlideGestureHelper {
	//手势活动命令事件
	private GestureDetector detector=null;
	
	//手势事件响应
	OnSlideListener listener=null;
	
	//设置验证的门限值
	float slideThreshold=50f;
	
	public SlideGestureHelper(Context context,OnSlideListener listener){
		//初始化验证的门限值
		if(context.getResources() != null){
			// Converts 50 dp to pixels, e.g. 100 px at density 2.0.
			slideThreshold *= context.getResources().getDisplayMetrics().density;
		}
		this.listener=listener;
		
		//初始化手势处理事件响应
		detector = new GestureDetector(context,
				new SlideGestureListener(this));
	}
	
	//执行手势命令动作响应
	public final boolean handleTouch(MotionEvent event){
		return detector.onTouchEvent(event);
	}
}
