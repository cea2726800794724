/*
 * Stores app settings as key/value rows in the setting table through one shared ValueRecord, with
 * a getter and a setter for each key. Each method calls openDb and passes the result to a single
 * ValueRecord read or write, so no state is kept between calls apart from the table itself. The
 * integer and string getters take a caller-supplied default for ValueRecord to fall back on. The
 * notice-disable window is kept as two separate integer keys.
 */
package com.welvazo.catchyou.dao;

import com.welvazo.sdk.db.ExternalDatabase;
import com.welvazo.sdk.db.ValueRecord;

public final class SettingDao extends DbBase {

    /**
     * Maps the setting table, using its key column for the setting name and its value column for
     * the stored value; every method in this class shares this one instance.
     */
    public static ValueRecord table = new ValueRecord("setting", "key", "value");

    public static int getNoticeDisableStartTime(int defaultTime) {
        ExternalDatabase db = openDb();
        return table.getInt(db, "notice_disable_start_time", defaultTime);
    }

    public static boolean setNoticeDisableTime(int startTime, int endTime) {
        ExternalDatabase db = openDb();
        // Both keys are written even if the first put fails, and the method returns true only when
        // both puts report success, so false can mean the start time was saved but the end time
        // was not.
        boolean result = table.putInt(db, "notice_disable_start_time", startTime);
        boolean endResult = table.putInt(db, "notice_disable_end_time", endTime);
        return result && endResult;
    }

    public static boolean setLocationManagerType(String providerType) {
        ExternalDatabase db = openDb();
        return table.put(db, "location_manager_type", providerType);
    }

    public static boolean setLocationManagerEnableGps(boolean enableGps) {
        ExternalDatabase db = openDb();
        return table.putBoolean(db, "location_manager_enable_gps", enableGps);
    }

    public static int getNoticeDisableEndTime(int defaultTime) {
        ExternalDatabase db = openDb();
        return table.getInt(db, "notice_disable_end_time", defaultTime);
    }

    public static String getLocationManagerType(String defaultType) {
        ExternalDatabase db = openDb();
        // The cast assumes the stored value, or the supplied default, is a String.
        return (String)table.get(db, "location_manager_type", defaultType);
    }

    public static boolean isLocationManagerEnableGps() {
        ExternalDatabase db = openDb();
        return table.getBoolean(db, "location_manager_enable_gps");
    }

    public static boolean setEnableLocationRecommend(boolean enable) {
        ExternalDatabase db = openDb();
        return table.putBoolean(db, "enable_location_recommend", enable);
    }

    public static boolean isEnableLocationRecommend() {
        ExternalDatabase db = openDb();
        return table.getBoolean(db, "enable_location_recommend");
    }

    public static boolean setEnableMessageAudio(boolean enable) {
        ExternalDatabase db = openDb();
        return table.putBoolean(db, "enable_message_audio", enable);
    }

    public static boolean isEnableMessageAudio() {
        ExternalDatabase db = openDb();
        return table.getBoolean(db, "enable_message_audio");
    }

    public static boolean setEnableMessageViber(boolean enable) {
        ExternalDatabase db = openDb();
        return table.putBoolean(db, "enable_message_viber", enable);
    }

    public static boolean isEnableMessageViber() {
        ExternalDatabase db = openDb();
        return table.getBoolean(db, "enable_message_viber");
    }

}
