/*
 * Extends the location and address record with a user id, speed, accuracy, source, timestamp and a
 * stored distance, and each serializer calls the LocationInfo2 version before handling these
 * fields. Unset numeric fields use MIN_VALUE or NaN sentinels, which the cursor and JSON readers
 * also return for missing keys. distanceTo prefers the measured distance and falls back to the
 * stored one. isEqualTo compares the timing and motion fields.
 */
package com.welvazo.catchyou.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;

import com.welvazo.sdk.core.BundleWriter;
import com.welvazo.sdk.database.ContentValuesUtil;
import com.welvazo.sdk.database.CursorReader;
import com.welvazo.sdk.util.AssertTool;
import com.welvazo.sdk.util.Equatable;
import com.welvazo.sdk.util.JsonUtil;
import com.welvazo.sdk.util.Logger;

import org.json.JSONObject;

public final class LocationRecord extends LocationInfo2 implements Equatable {
    public String userId             = null;
    /**
     * Integer.MIN_VALUE means unset for speed, accuracy and source; the readers return the same
     * value for absent columns or keys.
     */
    public int    speed              = Integer.MIN_VALUE;
    public int    accuracy           = Integer.MIN_VALUE;
    public int    source             = Integer.MIN_VALUE;
    public long   timestamp          = Long.MIN_VALUE;

    /**
     * fallback distance, used when the points cannot be measured
     */
    public double distance           = Double.NaN;

    public LocationRecord() {
    }

    /**
     * Writes empty strings for every address column that writeToValues fills, leaving coordinates
     * and the other fields untouched.
     */
    static public void putDefaults(ContentValues cv) {
        ContentValuesUtil.putStringIfNotNull(cv, "tag_name", "");
        ContentValuesUtil.putStringIfNotNull(cv, "country", "");
        ContentValuesUtil.putStringIfNotNull(cv, "province", "");
        ContentValuesUtil.putStringIfNotNull(cv, "city", "");
        ContentValuesUtil.putStringIfNotNull(cv, "district", "");
        ContentValuesUtil.putStringIfNotNull(cv, "area", "");
        ContentValuesUtil.putStringIfNotNull(cv, "street", "");
    }

    /**
     * The GeoPoint measurement is NaN when either record lacks a location or holds an unset point
     * such as (0, 0); in that case this record's own distance is returned, itself NaN if unknown.
     */
    public final double distanceTo(LocationRecord r) {
        double d = Double.NaN;

        if (location != null && r != null) {
            d = location.distanceTo(r.location);
        }
        if (Double.isNaN(d)) {
            d = distance;
        }

        return d;
    }

    @Override
    public final void writeToValues(ContentValues cv) {
        super.writeToValues(cv);
        // The user id is stored as given, without the ConversationKey conversion that the message
        // and notice models apply.
        ContentValuesUtil.putStringIfNotNull(cv, "user_id", userId);
        ContentValuesUtil.putIntIfValid(cv, "speed", speed);
        ContentValuesUtil.putIntIfValid(cv, "source", source);
        ContentValuesUtil.putIntIfValid(cv, "accuracy", accuracy);
        ContentValuesUtil.putLongIfValid(cv, "timestamp", timestamp);
        ContentValuesUtil.putDoubleIfValid(cv, "distance", distance);
    }

    @Override
    public final void readFromCursor(Cursor c) {
        super.readFromCursor(c);
        userId = CursorReader.getString(c, "user_id", null, false);
        speed = CursorReader.getInt(c, "speed", Integer.MIN_VALUE);
        accuracy = CursorReader.getInt(c, "accuracy", Integer.MIN_VALUE);
        source = CursorReader.getInt(c, "source", Integer.MIN_VALUE);
        timestamp = CursorReader.getLongOrMin(c, "timestamp");
        distance = CursorReader.getDoubleOrNaN(c, "distance");
    }

    @Override
    public final void writeToBundle(Bundle b) {
        super.writeToBundle(b);
        BundleWriter.putString(b, "user_id", userId);
        BundleWriter.putInt(b, "speed", speed);
        BundleWriter.putInt(b, "source", source);
        BundleWriter.putInt(b, "accuracy", accuracy);
        BundleWriter.putDouble(b, "distance", distance);
    }

    @Override
    public final void readFromJson(JSONObject json) {
        super.readFromJson(json);

        userId = JsonUtil.optString(json, "user_id");
        speed = JsonUtil.optIntOrMin(json, "speed");
        accuracy = JsonUtil.optIntOrMin(json, "accuracy");
        source = JsonUtil.optIntOrMin(json, "source");
        timestamp = JsonUtil.optLongOrMin(json, "timestamp");
        distance = JsonUtil.optDoubleOrNaN(json, "distance");
    }

    @Override
    public final boolean isEqualTo(Object other) {
        // other must be null or a LocationRecord, since any other type fails the cast; only speed,
        // accuracy, timestamp and distance are compared, not location or address.
        LocationRecord r = (LocationRecord)other;

        boolean same = r != null;

        // Each check runs only while the earlier ones matched, through short-circuit &&.
        same = same && AssertTool.assertEquals(speed, r.speed, "speed");
        same = same && AssertTool.assertEquals(accuracy, r.accuracy, "accuracy");
        same = same && AssertTool.assertEquals(timestamp, r.timestamp, "timestamp");

        if (same) {
            double d1 = distance;
            double d2 = r.distance;

            boolean bMatch = true;

            // Two NaN distances count as a match because NaN == NaN is false in Java.
            if (Double.isNaN(d1) && Double.isNaN(d2)) {
                // both undefined
            } else if (d1 == d2) {
                // equal
            } else {
                bMatch = false;
                new StringBuilder("distance" + " is not the same:").append(d1)
                             .append("-").append(d2).toString();
                Logger.logMarker();
            }

            same = same && bMatch;
        }

        return same;
    }
}
