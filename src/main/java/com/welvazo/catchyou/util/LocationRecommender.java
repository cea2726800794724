package com.welvazo.catchyou.util;

import android.content.ContentValues;
import android.database.Cursor;

import com.welvazo.catchyou.dao.DbBase;
import com.welvazo.catchyou.dao.SettingDao;
import com.welvazo.catchyou.model.GeoPoint;
import com.welvazo.catchyou.model.LocationInfo2;
import com.welvazo.sdk.database.CursorReader;
import com.welvazo.sdk.db.ExternalDatabase;

import java.util.Locale;

/**
 * 地点推荐：把位置归到约百米的格子(loc_id)，后台定位落在某个地点的格子里时，这个地点的次数加一。
 */
public final class LocationRecommender {

	private LocationRecommender() {
	}

	/**
	 * 位置所在格子的id(经纬度各保留三位小数)，没有有效位置时为null。
	 */
	public static String buildLocationId(LocationInfo2 info) {
		if (info == null || info.location == null || !info.location.isValid()) {
			return null;
		}
		GeoPoint p = info.location;
		return String.format(Locale.US, "%.3f,%.3f", p.latitude, p.longitude);
	}

	public static boolean isEnabled() {
		return SettingDao.isEnableLocationRecommend();
	}

	public static boolean setEnabled(boolean enabled) {
		return SettingDao.setEnableLocationRecommend(enabled);
	}

	/**
	 * 开启推荐时，记下一次后台定位：同一格子里的地点frequency加一。返回更新的地点数。
	 */
	public static int reportLocation(LocationInfo2 location) {
		int count = 0;
		String locId = buildLocationId(location);
		if (locId == null || !isEnabled()) {
			return count;
		}
		ExternalDatabase db = DbBase.openDb();
		if (db.openWritable()) {
			Cursor cursor = db.query("tag", null, "loc_id=?", new String[] { locId });
			if (cursor != null) {
				while (cursor.moveToNext()) {
					String tagId = CursorReader.getString(cursor, "tag_id", null, false);
					int frequency = CursorReader.getInt(cursor, "frequency", 0);
					if (tagId == null) {
						continue;
					}
					ContentValues values = new ContentValues(1);
					values.put("frequency", Math.max(frequency, 0) + 1);
					count += db.update("tag", values, "tag_id=?", new String[] { tagId }) > 0 ? 1 : 0;
				}
				cursor.close();
			}
			db.close();
		}
		return count;
	}
}
