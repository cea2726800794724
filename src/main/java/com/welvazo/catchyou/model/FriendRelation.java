/*
 * Carries the settings of one friend relation: a notify switch, two location time windows, a note,
 * relation flags and a match_by value. It is filled from a cursor row or a JSON object under the
 * same snake_case keys. It is written back to ContentValues with an extra note_pinyin column
 * derived from the note. The pinyin of the note is a lazily built cache that setNote clears and
 * isEqualTo ignores.
 */
package com.welvazo.catchyou.model;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvazo.catchyou.util.PinYinUtility;
import com.welvazo.sdk.database.ContentValuesUtil;
import com.welvazo.sdk.database.CursorReader;
import com.welvazo.sdk.util.AssertTool;
import com.welvazo.sdk.util.BitFlags;
import com.welvazo.sdk.util.Equatable;
import com.welvazo.sdk.util.JsonUtil;

import org.json.JSONObject;

public final class FriendRelation implements Equatable {
	/**
	 * Starts at 1 for a new object, but both loaders fall back to 0 when the value is missing.
	 */
	public int notify = 1;

	// 定位时间范围
	public long myTimeStart = 0;
	public long myTimeEnd = 0;

	public long hisTimeStart = 0;
	public long hisTimeEnd = 0;

	private String note = null;

	public int relation = 0;

	public int matchBy = 0;

	public String notePinyin = null;

	public final String getNote() {
		return note;
	}

	/**
	 * Clearing notePinyin makes the next getNotePinyin call convert the new note.
	 */
	public final void setNote(String note) {
		this.note = note;
		this.notePinyin = null;
	}

	public final void loadFromCursor(Cursor cursor) {
		notify = CursorReader.getInt(cursor, "notify", 0);

		// 定位时间范围
		myTimeStart = CursorReader.getLong(cursor, "my_time_start", 0L);
		myTimeEnd = CursorReader.getLong(cursor, "my_time_end", 0L);

		hisTimeStart = CursorReader.getLong(cursor, "his_time_start", 0L);
		hisTimeEnd = CursorReader.getLong(cursor, "his_time_end", 0L);

		note = CursorReader.getString(cursor, "note", null, false);
		relation = CursorReader.getInt(cursor, "relation", 0);
		// Integer.MIN_VALUE rather than 0 is the fallback here, so a missing column can be told
		// apart from a stored 0; readJson uses optIntOrMin for the same key.
		matchBy = CursorReader.getInt(cursor, "match_by", Integer.MIN_VALUE);

		// getNotePinyin converts only while notePinyin is still null; the note_pinyin column is
		// not read back from the row.
		notePinyin = getNotePinyin();
	}

	public final void toContentValues(ContentValues values) {
		ContentValuesUtil.putIntIfValid(values, "notify", notify);

		ContentValuesUtil.putLongIfValid(values, "my_time_start", myTimeStart);
		ContentValuesUtil.putLongIfValid(values, "my_time_end", myTimeEnd);

		ContentValuesUtil.putLongIfValid(values, "his_time_start", hisTimeStart);
		ContentValuesUtil.putLongIfValid(values, "his_time_end", hisTimeEnd);

		ContentValuesUtil.putStringIfNotNull(values, "note", note);
		ContentValuesUtil.putIntIfValid(values, "match_by", matchBy);
		ContentValuesUtil.putIntIfValid(values, "relation", relation);

		// note_pinyin is only ever written, as a derived column; loadFromCursor and readJson
		// rebuild it from note instead of reading it.
		ContentValuesUtil.putStringIfNotNull(values, "note_pinyin",
				getNotePinyin());
	}

	public final void readJson(JSONObject json) {

		notify = JsonUtil.optInt(json, "notify", 0);

		myTimeStart = JsonUtil.optLong(json, "my_time_start", 0L);
		myTimeEnd = JsonUtil.optLong(json, "my_time_end", 0L);
		hisTimeStart = JsonUtil.optLong(json, "his_time_start", 0L);
		hisTimeEnd = JsonUtil.optLong(json, "his_time_end", 0L);

		note = JsonUtil.optString(json, "note");

		relation = JsonUtil.optInt(json, "relation", 0);
		matchBy = JsonUtil.optIntOrMin(json, "match_by");

		notePinyin = getNotePinyin();

	}

	public final boolean hasRelationFlag() {
		// bit 0x10 of the relation flags
		return BitFlags.hasFlag(relation, 16);
	}

	/*
	 * UI use only, should exclude from comparison
	 */

	public final String getNotePinyin() {
		if (null == notePinyin) {
			notePinyin = PinYinUtility.toPinyin(note);
		}
		return notePinyin;
	}

	/**
	 * Compares every persisted field; notePinyin is left out because it is derived from note.
	 */
	@Override
	public final boolean isEqualTo(Object obj) {
		FriendRelation other = (FriendRelation) obj;
		return ((null != other)
				&& AssertTool.assertEquals(notify, other.notify, "notify")
				&& AssertTool.assertEquals(myTimeStart, other.myTimeStart,
						"my_time_start")
				&& AssertTool.assertEquals(myTimeEnd, other.myTimeEnd,
						"my_time_end")
				&& AssertTool.assertEquals(hisTimeStart, other.hisTimeStart,
						"his_time_start")
				&& AssertTool.assertEquals(hisTimeEnd, other.hisTimeEnd,
						"his_time_end")
				&& AssertTool.assertEquals(note, other.note, "note")
				&& AssertTool.assertEquals(relation, other.relation, "relation") && AssertTool
					.assertEquals(matchBy, other.matchBy, "match_by"));
	}
}
