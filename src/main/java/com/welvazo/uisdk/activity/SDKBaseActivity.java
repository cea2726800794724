/*
 * Base activity for SDK screens that logs a delay marker at each lifecycle step, reports pause and
 * resume to ActivityTracker and shows a toast when no network is found at creation. Each touch
 * passes first through a SlideGestureHelper, whose right slides reach allowSlideRight via
 * BaseActivitySlideListener; the result decides whether the touch is consumed.
 */
package com.welvazo.uisdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.welvazo.sdk.net.NetworkStatus;
import com.welvazo.sdk.util.ActivityNavigator;
import com.welvazo.sdk.util.ActivityTracker;
import com.welvazo.sdk.util.KeyboardUtil;
import com.welvazo.sdk.util.Logger;
import com.welvazo.sdk.util.ToastUtils;

/**
 * The base activity to manage sdk
 * 
 *
 */
public abstract class SDKBaseActivity extends Activity {

	//激活当前Activity变量
	public Activity activity=null;
	
	/**
	 * Set in onCreate, which runs before any touch reaches dispatchTouchEvent.
	 */
	private SlideGestureHelper gestureHelper=null;
	
	//是否允许后退
	private boolean slideEnabled=true;
	
	//是否允许处理手指滑屏操作
	protected boolean allowSlideRight(){
		// With false, a detected right slide leaves the touch to normal dispatch; an override
		// returning true consumes it.
		return false;
	}
	
	/**
	 * 处理关闭前一页事件按钮
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event){
		if(KeyboardUtil.isKeyUp(event,KeyEvent.KEYCODE_BACK)){
			// After disableBackKey, the back key's up event is swallowed by returning true, so the
			// activity never acts on it; other keys pass through.
			if(slideEnabled){
				return super.dispatchKeyEvent(event);
			}else{
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	//处理手势滑屏响应
	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		// A true result consumes the event before any view sees it.
		if(gestureHelper.handleTouch(event))
			return true;
		
		return super.dispatchTouchEvent(event);
	}
	
	//当前Activity终止
	@Override
	public void finish(){
		super.finish();
		ActivityNavigator.applyBackTransition(this);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, 
    		Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		String message = "onActivityResult:taskID:" + getTaskId();
        Logger.logDelayMarker();
	}
	
	//初始化打开操作
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		activity=this;
		String message = "onCreate:taskID:" + getTaskId();
        Logger.logDelayMarker();
		 
        // Verify network is available or not.
        if (!NetworkStatus.isNetworkAvailable(this)) {
            final String tip = "未检测到网络连接";
            ToastUtils.showToast(this, tip);
        }
		
		// Built after super.onCreate because the helper reads display density from this context.
		gestureHelper= new SlideGestureHelper(this,
				new BaseActivitySlideListener(this));
		
	}
	
	//销毁当前activity
	@Override
	protected void onDestroy() {
		super.onDestroy();
		String message = "onDestroy:taskID:" + getTaskId();
        Logger.logDelayMarker();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		String message = "onPause:taskID:" + getTaskId();
        Logger.logDelayMarker();
        ActivityTracker.onActivityPaused(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		String message = "onResume:taskID:" + getTaskId();
        Logger.logDelayMarker();
        ActivityTracker.onActivityResumed(this);
	}
	
	//关闭返回键事件
	public final void disableBackKey(){
		// No method here sets it back to true.
		slideEnabled=false;
	}
	
	//设置编辑窗口
	@Override
    public void setContentView(int layoutResID)
	{
        super.setContentView(layoutResID);
        String message = "setContentView:taskID:" + getTaskId();
        Logger.logDelayMarker();
    }
	
}
