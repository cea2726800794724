/*
 * Holds two mutable touch thresholds and turns a motion event into a short debug string, such as
 * "down pointers 1".
 */
package com.welvazo.map;

import android.view.MotionEvent;

public final class MotionEvents {
	
	public static long longPressTimeout = 2000L;
    public static float touchSlop = 10.0F;

    public static String describe(MotionEvent event) {
        String action;
        int pointers = event.getPointerCount();

        // getAction keeps the pointer index bits of multi-touch events, so a secondary pointer
        // going down or up is reported as "other".
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                action = "down";
                break;
            case MotionEvent.ACTION_UP:
                action = "up";
                break;
            case MotionEvent.ACTION_MOVE:
                action = "move";
                break;
            case MotionEvent.ACTION_CANCEL:
                action = "cancel";
                break;
            case MotionEvent.ACTION_OUTSIDE:
                action = "outside";
                break;
            default:
                action = "other";
                break;
        }
        return action + " pointers " + pointers;
    }

}
