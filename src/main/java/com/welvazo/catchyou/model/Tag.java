/*
 * Adds a tag id and a usage frequency to the inherited location data. It reads them from a cursor
 * or JSON after the superclass has read its part, and writes them to a Bundle or ContentValues.
 * Each override calls super first, then handles its own keys.
 */
package com.welvazo.catchyou.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;

import com.welvazo.catchyou.util.LocationRecommender;
import com.welvazo.sdk.core.BundleWriter;
import com.welvazo.sdk.database.ContentValuesUtil;
import com.welvazo.sdk.database.CursorReader;
import com.welvazo.sdk.util.JsonUtil;

import org.json.JSONObject;

/**
 * UI data wrapper for a tag
 */
public final class Tag extends LocationInfo2 {

	public String tagId;

	public int frequency;

	@Override
	public final void readFromCursor(Cursor cursor) {
		super.readFromCursor(cursor);
		tagId = CursorReader.getString(cursor, "tag_id", null, false);
		// A missing frequency column gives Integer.MIN_VALUE, the same fallback optIntOrMin gives
		// in readFromJson.
		frequency = CursorReader.getInt(cursor, "frequency",
				Integer.MIN_VALUE);
	}

	@Override
	public final void writeToBundle(Bundle bundle) {
		super.writeToBundle(bundle);
		// Only tag_id is added to the bundle; frequency is not carried.
		BundleWriter.putString(bundle, "tag_id", tagId);
	}

	@Override
	public final void readFromJson(JSONObject json) {
		super.readFromJson(json);
		tagId = JsonUtil.optString(json, "tag_id");
		frequency = JsonUtil.optIntOrMin(json, "frequency");
	}

	public final ContentValues toContentValues() {
		ContentValues values = new ContentValues(11);
		super.writeToValues(values);

		ContentValuesUtil.putStringIfNotNull(values, "tag_id", tagId);
		ContentValuesUtil.putIntIfValid(values, "frequency", frequency);
		// loc_id is derived from this tag's own data by LocationRecommender, after the superclass
		// values are written.
		ContentValuesUtil.putStringIfNotNull(values, "loc_id",
				LocationRecommender.buildLocationId(this));
		return values;
	}

	/**
	 * tagName is inherited from LocationInfo2.
	 */
	@Override
	public final String toString() {
		return String.format("tag_id:%s, tag_name:%s", tagId, tagName);
	}
}
