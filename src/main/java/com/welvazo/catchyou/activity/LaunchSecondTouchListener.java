/*
 * Mirrors the first icon's touch listener for the second icon and its label. It switches both
 * between the pressed and normal colors given at construction while a touch is down.
 */
package com.welvazo.catchyou.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * 第二个图标的触摸监听器：按下或抬起时切换按下状态及文字颜色
 */
final class LaunchSecondTouchListener implements View.OnTouchListener {

    /**
     * 所属活动类
     */
    final LaunchActivity activity;

    /**
     * 按下时的颜色
     */
    private final int pressedColor;

    /**
     * 未按下时的颜色
     */
    private final int normalColor;

    LaunchSecondTouchListener(LaunchActivity activity, int pressedColor, int normalColor) {
        this.activity = activity;
        this.pressedColor = pressedColor;
        this.normalColor = normalColor;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent event) {

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // Only the activity's second icon and label change here, regardless of which view
                // raised the event.
                activity.renrenIcon.setPressed(true);
                activity.renrenLabel.setTextColor(pressedColor);
                break;

            // Up, cancel and outside all restore the normal look; every other action changes nothing.
            case MotionEvent.ACTION_UP:
                // Intentional Pass-Thru
            case MotionEvent.ACTION_CANCEL:
                // Intentional Pass-Thru
            case MotionEvent.ACTION_OUTSIDE:
                activity.renrenIcon.setPressed(false);
                activity.renrenLabel.setTextColor(normalColor);
                break;
        }

        // Returning false never consumes the touch, so the view still handles it and can fire its
        // click listener; a move event changes nothing here.
        return false;
    }
}
