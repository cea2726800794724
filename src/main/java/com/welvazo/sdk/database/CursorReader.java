package com.welvazo.sdk.database;

import android.database.Cursor;

import com.welvazo.sdk.util.Logger;

import org.json.JSONObject;

/**
 * Reads typed values by column name. Falls back to the default when the column is absent (index
 * -1) or holds SQL NULL.
 */
public class CursorReader {
    /**
     * 
     * @param cursor
     * @param columnName
     * @param defaultValue
     * @return
     */
    public static double getDouble(Cursor cursor, String columnName, double defaultValue) {
        double value = defaultValue;
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex >= 0 && !cursor.isNull(columnIndex)) {
            value = cursor.getDouble(columnIndex);
        }
        return value;
    }

    public static int getInt(Cursor cursor, String columnName, int defaultValue) {
        int value = defaultValue;
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex >= 0 && !cursor.isNull(columnIndex)) {
            value = cursor.getInt(columnIndex);
        }
        return value;
    }

    public static long getLong(Cursor cursor, String columnName, long defaultValue) {
        long value = defaultValue;
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex >= 0 && !cursor.isNull(columnIndex)) {
            value = cursor.getLong(columnIndex);
        }
        return value;
    }

    public static String getString(Cursor cursor, String columnName, String defaultValue, boolean trim) {
        String value = defaultValue;
        int columnIndex = cursor.getColumnIndex(columnName);
        // NULL is detected from getString returning null rather than from isNull.
        if (columnIndex >= 0) {
            String columnValue = cursor.getString(columnIndex);
            if (columnValue != null) {
                // Trimming may leave an empty string, which is returned as is rather than replaced
                // by the default.
                value = trim ? columnValue.trim() : columnValue;
            }
        }
        return value;
    }

    /**
     * @param cursor
     * @param columnName
     * @return The object properly constructed from database.
     *         null if any exception occurs
     */
    public static JSONObject getJsonObject(Cursor cursor, String columnName) {
        // Returns null both for a missing or NULL column and for text that is not valid JSON.
        // Parse errors are only logged.
        JSONObject object = null;
        try {
            String val = CursorReader.getString(cursor, columnName, null, false);
            if (val != null)
                object = new JSONObject(val);
        } catch (Exception exception) {
            Logger.logException(exception);
        }
        return object;
    }

    public static boolean getBoolean(Cursor cursor, String columnName, boolean defaultValue) {
        boolean value = defaultValue;
        int columnIndex = cursor.getColumnIndex(columnName);
        if (columnIndex >= 0 && !cursor.isNull(columnIndex)) {
            int intValue = cursor.getInt(columnIndex);
            // Any nonzero integer reads as true.
            value = (intValue != 0) ? true : false;
        }
        return value;
    }

    /**
     * Get the long value of given column name from the given cursor.
     * Return 'Long.MIN_VALUE' if the column is missing or null.
     *         
     * @param cursor the cursor a long value needs to be retrieved from
     * @param key the column name of the long value needs to be retrieved from
     * @return the long value or 'Long.MIN_VALUE'
     */
    public static long getLongOrMin(Cursor cursor, String key) {
        // Long.MIN_VALUE is the value ContentValuesUtil.putLongIfValid declines to write.
        return CursorReader.getLong(cursor, key, Long.MIN_VALUE);
    }

    /**
     * 
     * @param cursor
     * @param key
     * @return
     */
    public static double getDoubleOrNaN(Cursor cursor, String key) {
        // NaN is the value ContentValuesUtil.putDoubleIfValid declines to write.
        return CursorReader.getDouble(cursor, key, Double.NaN);
    }
}
