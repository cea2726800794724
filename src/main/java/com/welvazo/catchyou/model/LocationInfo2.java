/*
 * Holds a point, an altitude and address parts (tag name, country, province, city, district, area,
 * street), and copies them between ContentValues, Cursor rows, Bundles and JSON under the same
 * keys. Zero coordinates are left out on write and come back as 0 on read, and address strings are
 * written through putFirstNonNull with an empty-string fallback. buildAddress and getDisplayName
 * turn the parts into text, and hasAddress tells whether any part has text.
 */
package com.welvazo.catchyou.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;

import com.welvazo.sdk.core.BundleWriter;
import com.welvazo.sdk.database.ContentValuesUtil;
import com.welvazo.sdk.database.CursorReader;
import com.welvazo.sdk.util.JsonUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * latitude, longitude
 * altitude
 * location name
 * province
 * city
 * district
 * street
 */
/**
 * store location and address
 */
public class LocationInfo2 implements Serializable {

    /**
     * Null until one of the read methods runs; both read paths create a GeoPoint, defaulting
     * missing coordinates to 0.
     */
    public GeoPoint    location  = null;
    /**
     * NaN marks an unknown altitude; the cursor and JSON readers fall back to NaN as well.
     */
    public double     altitude = Double.NaN;

    public String tagName = "";
    public String     country   = null;
    public String     province  = null;
    public String     city      = null;
    public String     district  = null;
    public String     area      = null;
    public String     street    = null;

    public LocationInfo2() {
    }

    /**
     * True for null, empty or whitespace-only text, e.g. "   ".
     */
    private static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public final String getAddress() {
        return buildAddress();
    }

    public void writeToValues(ContentValues cv) {
        if (location != null) {
            // A zero latitude or longitude is not stored, so readFromCursor gets its default of 0
            // back for it.
            if (location.latitude != 0) {
                ContentValuesUtil.putDoubleIfValid(cv, "latitude", location.latitude);
            }
            if (location.longitude != 0) {
                ContentValuesUtil.putDoubleIfValid(cv, "longitude", location.longitude);
            }
        }
        ContentValuesUtil.putDoubleIfValid(cv, "altitude", altitude);

        ContentValuesUtil.putFirstNonNull(cv, "tag_name", tagName, "");
        ContentValuesUtil.putFirstNonNull(cv, "country", country, "");
        ContentValuesUtil.putFirstNonNull(cv, "province", province, "");
        ContentValuesUtil.putFirstNonNull(cv, "city", city, "");
        ContentValuesUtil.putFirstNonNull(cv, "district", district, "");
        ContentValuesUtil.putFirstNonNull(cv, "area", area, "");
        ContentValuesUtil.putFirstNonNull(cv, "street", street, "");
    }

    public void readFromCursor(Cursor cursor) {
        this.location = new GeoPoint();
        this.location.latitude = CursorReader.getDouble(cursor, "latitude", 0);
        this.location.longitude = CursorReader.getDouble(cursor, "longitude", 0);
        this.altitude = CursorReader.getDoubleOrNaN(cursor, "altitude");

        // Missing columns give null here, unlike the JSON reader, which gives an empty tagName for
        // a missing key.
        this.tagName = CursorReader.getString(cursor, "tag_name", null, false);
        this.country = CursorReader.getString(cursor, "country", null, false);
        this.province = CursorReader.getString(cursor, "province", null, false);
        this.city = CursorReader.getString(cursor, "city", null, false);
        this.district = CursorReader.getString(cursor, "district", null, false);
        this.area = CursorReader.getString(cursor, "area", null, false);
        this.street = CursorReader.getString(cursor, "street", null, false);
    }

    public void writeToBundle(Bundle b) {
        if (location != null) {
            if (location.latitude != 0) {
                BundleWriter.putDouble(b, "latitude", location.latitude);
            }
            if (location.longitude != 0) {
                BundleWriter.putDouble(b, "longitude", location.longitude);
            }
        }
        BundleWriter.putDouble(b, "altitude", altitude);
        BundleWriter.putString(b, "tag_name", tagName);
        BundleWriter.putString(b, "country", country);
        BundleWriter.putString(b, "province", province);
        BundleWriter.putString(b, "city", city);
        BundleWriter.putString(b, "district", district);
        BundleWriter.putString(b, "area", area);
        BundleWriter.putString(b, "street", street);
    }

    public void readFromJson(JSONObject json) {
        this.location = new GeoPoint();
        this.location.latitude = JsonUtil.optDoubleOrZero(json, "latitude");
        this.location.longitude = JsonUtil.optDoubleOrZero(json, "longitude");
        this.altitude = JsonUtil.optDoubleOrNaN(json, "altitude");

        // org.json returns the text "null" for a JSON null value, so that text is mapped to an
        // empty tag name too.
        String s = json.optString("tag_name", "");
        if (s != null && s.equals("null")) {
            s = "";
        }

        this.tagName = s;
        this.country = JsonUtil.optString(json, "country");
        this.province = JsonUtil.optString(json, "province");
        this.city = JsonUtil.optString(json, "city");
        this.district = JsonUtil.optString(json, "district");
        this.area = JsonUtil.optString(json, "area");
        this.street = JsonUtil.optString(json, "street");
    }

    /**
     * Concatenates province, city and district without separators and appends street after a
     * space, skipping nulls; country, area and tagName are not used. The province is dropped when
     * it equals the city, e.g. province "X", city "X", district "Y", street "Z" gives "XY Z". The
     * final trim removes the leading space when only street is set.
     */
    public final String buildAddress() {
        StringBuffer sb = new StringBuffer();

        boolean needProvince = true;
        if (province != null) {
            boolean duplicate = (province != null && city != null && province.equals(city));
            if (duplicate) {
                needProvince = false;
            }
        }
        if (province != null && needProvince) {
            sb.append(province);
        }

        if (city != null) {
            sb.append(city);
        }

        if (district != null) {
            sb.append(district);
        }

        if (street != null) {
            sb.append(" " + street);
        }

        String s = sb.toString().trim();

        return s;
    }

    /**
     * Returns the most specific non-null part, from street down to country; an empty string counts
     * as present, so a stored "" street wins over a real city.
     */
    public final String getDisplayName() {
        return street != null ? street : district != null ? district : city != null ? city : province != null ? province : country != null ? country : null;
    }

    /**
     * True when any of country, province, city, area or street holds non-whitespace text; district
     * and tagName are not checked.
     */
    public final boolean hasAddress() {
        return !isBlank(country) || !isBlank(province) || !isBlank(city) || !isBlank(area) || !isBlank(street);
    }
}
