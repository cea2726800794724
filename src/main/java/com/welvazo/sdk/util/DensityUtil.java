/*
 * Converts density-independent sizes to pixels, either from a float dp value or from a string that
 * ends in a unit; -1 is returned whenever the size cannot be worked out.
 */
package com.welvazo.sdk.util;

import android.content.Context;

import com.welvazo.sdk.ContextHolder;

public final class DensityUtil
{
    public static int DIP_UNSET = -1;
    public static int PX_UNSET = -1;
    
    /**
     * Scales by display density and rounds half up by adding 0.5 before truncation. For example,
     * density 2.0 and 10.3 dp give 20.6 + 0.5 = 21.1, which is returned as 21. A null context
     * gives -1.
     */
    public static int dpToPx(final Context context, final float n) {
        int n2;
        if (context == null) {
            Logger.logNullMarker();
            n2 = -1;
        }
        else {
            n2 = (int)(context.getResources().getDisplayMetrics().density * n + 0.5f);
        }
        return n2;
    }
    
    /**
     * "dip" is looked up before "dp", and the number is the text before the unit. So "12dp"
     * becomes dpToPx(12) using ContextHolder.appContext, "8.7px" becomes 8 by truncation, and an
     * unknown unit such as "12sp" or a null string leaves -1. An unparsable number is logged and
     * also gives -1.
     */
    public static int parseSizeToPx(final String str) {
        int size = -1;
        if (str != null) {
            try {
                int index = str.indexOf("dip");
                if (index < 0) {
                    index = str.indexOf("dp");
                }
                if (index >= 0) {
                    size = dpToPx(ContextHolder.appContext, Float.valueOf(str.substring(0, index)));
                }
                else {
                    final int index2 = str.indexOf("px");
                    if (index2 >= 0) {
                        size = (int)Float.valueOf(str.substring(0, index2)).floatValue();
                    }
                }
            }
            catch (Exception ex) {
                Logger.logError("DensityTool:getSize:" + ex + ":" + ex.getMessage());
            }
        }
        return size;
    }
}
