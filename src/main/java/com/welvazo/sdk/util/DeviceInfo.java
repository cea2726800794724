/*
 * Gathers device facts: a description built from Build fields, the line-1 phone number, a
 * release-name label for the SDK level, and a device identifier. getDeviceId2 tries its sources in
 * order: the telephony device id, the Wi-Fi MAC address, a value saved in the "device_info"
 * preferences, and then a random UUID. It passes the chosen raw value through storeDeviceId, which
 * returns its FileUtility.md5 form and saves it under "device_id" for every source except the
 * telephony id. The whole lookup runs while holding LOCK.
 */
package com.welvazo.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.welvazo.sdk.file.FileUtility;

import java.util.UUID;

public final class DeviceInfo {

    /**
     * Monitor for getDeviceId2, created in the static initializer; new Integer(0) yields a
     * distinct object rather than a shared cached instance.
     */
    private static Integer LOCK;

    /**
     * Joins manufacturer, model, device and SDK level with single spaces, with the SDK level last.
     */
    public static String getDeviceDescription() {
        return new StringBuilder(String.valueOf(Build.MANUFACTURER)).append(" ").append(Build.MODEL).append(" ").append(Build.DEVICE).append(" ").append(Build.VERSION.SDK_INT).toString();
    }

    /**
     * Returns null for a null context and whenever the lookup throws, for example when access to
     * the telephony service is refused.
     */
    public static String getPhoneNumber(final Context context) {
        String line1Number;
        try {
            if (context == null) {
                line1Number = null;
            } else {
                line1Number = ((TelephonyManager) context.getSystemService("phone")).getLine1Number();
            }
        } catch (Exception ex) {
            Logger.logMarker();
            line1Number = null;
        }
        return line1Number;
    }

    /**
     * Returns null only when context is null; every other path returns a hash. The telephony
     * result is not saved, because storeDeviceId is called with false, so it is read fresh on each
     * call. MAC and UUID results are saved, and the preferences step finds them on a later call if
     * the earlier sources fail then.
     */
    public static String getDeviceId2(final Context context) {
        String deviceInfo = null;
        if (context != null) {
            synchronized (LOCK) {
                if (context != null) {
                    try {
                        // Any exception here, including a null service or refused access, falls
                        // through to the MAC source.
                        final String deviceId = ((TelephonyManager) context.getSystemService("phone")).getDeviceId();
                        // a device id made only of zeros is treated as missing
                        int n = 0;
                        if (deviceId != null) {
                            for (int n2 = 0; n2 < deviceId.length(); ++n2) {
                                // An empty id also leaves n at 0 and is skipped in the same way as
                                // null.
                                if (deviceId.charAt(n2) != '0') {
                                    n = 1;
                                    break;
                                }
                            }
                        }
                        if (n != 0) {
                            Logger.logMarker();
                            deviceInfo = storeDeviceId(context, deviceId, false);
                            return deviceInfo;
                        }
                    } catch (Exception ex) {
                    }
                }
                if (context != null) {
                    try {
                        final String macAddress = ((WifiManager) context.getSystemService("wifi")).getConnectionInfo().getMacAddress();
                        // newer systems give every app the same placeholder address
                        if (macAddress != null && !"02:00:00:00:00:00".equals(macAddress)) {
                            Logger.logMarker();
                            deviceInfo = storeDeviceId(context, macAddress, true);
                            return deviceInfo;
                        }
                    } catch (Exception ex2) {
                    }
                }
                if (context != null) {
                    // The saved value is already the result of storeDeviceId, so it is returned
                    // without being passed through md5 again.
                    deviceInfo = context.getSharedPreferences("device_info", 0).getString("device_id", (String) null);
                    if (deviceInfo != null) {
                        return deviceInfo;
                    }
                }
                final String string = UUID.randomUUID().toString();
                Logger.logMarker();
                deviceInfo = storeDeviceId(context, string, true);
            }
        }
        return deviceInfo;
    }

    /**
     * With b true and a non-null context, the result is committed synchronously to the
     * "device_info" preferences, replacing any earlier device_id.
     */
    private static String storeDeviceId(final Context context, final String s, final boolean b) {
        final String md5 = FileUtility.md5(s);
        if (b && context != null) {
            final SharedPreferences.Editor editor = context.getSharedPreferences("device_info", 0).edit();
            editor.putString("device_id", md5);
            editor.commit();
        }
        return md5;
    }

    /**
     * Maps SDK levels 1 to 17 to release names and appends " - " plus the level. Level 16 gives
     * "4.1 - 16", and any level outside the table, such as 30, gives " - 30" with an empty name.
     */
    public final static String getAndroidVersionName() {
        int sdkInt = Build.VERSION.SDK_INT;
        String android = "";
        switch (sdkInt) {
            case 1:
                android = "1.0";
                break;

            case 2:
                android = "1.1";
                break;

            case 3:
                android = "1.5";
                break;

            case 4:
                android = "1.6";
                break;

            case 5:
                android = "2.0";
                break;

            case 6:
                android = "2.0.1";
                break;

            case 7:
                android = "2.1";
                break;

            case 8:
                android = "2.2";
                break;

            case 9:
                android = "2.3";
                break;

            case 10:
                android = "2.3.3";
                break;

            case 11:
                android = "3.0";
                break;

            case 12:
                android = "3.1";
                break;

            case 13:
                android = "3.2";
                break;

            case 14:
                android = "4.0";
                break;

            case 15:
                android = "4.0.3";
                break;

            case 16:
                android = "4.1";
                break;

            case 17:
                android = "4.2";
                break;
        }
        return (new StringBuilder(String.valueOf(android))).append(" - ").append(sdkInt).toString();
    }

    static {
    	DeviceInfo.LOCK = new Integer(0);
    }
}
