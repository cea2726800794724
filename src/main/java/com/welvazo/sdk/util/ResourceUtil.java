/*
 * Looks up string resources through ContextHolder.appContext, returning null instead of throwing,
 * and joins arrays or lists into one string with a separator.
 */
package com.welvazo.sdk.util;

import java.util.ArrayList;

import com.welvazo.sdk.ContextHolder;

public final class ResourceUtil
{
    /**
     * Returns null when no app context is set or when the lookup throws, for example for an
     * unknown id; the exception message is logged.
     */
    public static String getStringResource(final int n) {
        String str = null;
        if (ContextHolder.appContext != null) {
            String string;
            try {
                string = ContextHolder.appContext.getString(n);
                return string;
            }
            catch (Exception ex) {
                Logger.logError(ex.getMessage());
            }
        }
        return str;
    }
    
    /**
     * The resource text is the format pattern and args fill it in. A missing resource and a
     * pattern that does not match args both give null.
     */
    public static String getFormattedResource(final int n, final Object... args) {
        String str = null;
        if (ContextHolder.appContext != null) {
            String string;
            try {
                string = String.format(ContextHolder.appContext.getString(n), args);
                return string;
            }
            catch (Exception ex) {
                Logger.logError(ex.getMessage());
            }
        }
        return str;
    }
    
    /**
     * The separator goes only between elements: {"a","b","c"} with "," gives "a,b,c", a
     * one-element array gives that element, and a null or empty array gives "". Null elements
     * appear as "null".
     */
    public static String joinArray(final String[] array, final String s) {
        if (array != null) {
            final StringBuffer sb = new StringBuffer();
            for (int i = 0; i < array.length; ++i) {
                if (i != 0) {
                    sb.append(s);
                }
                sb.append(array[i]);
            }
            return sb.toString();
        }
        return "";
    }
    
    /**
     * Follows the same rule as joinArray, adding each element through its string form.
     */
    public static String joinList(final ArrayList list, final String s) {
        if (list != null) {
            final StringBuffer sb = new StringBuffer();
            for (int i = 0; i < list.size(); ++i) {
                if (i != 0) {
                    sb.append(s);
                }
                sb.append(list.get(i));
            }
            return sb.toString();
        }
        return "";
    }
}
