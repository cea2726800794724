/*
 * Receives fixes from the Baidu location SDK, drops every non-null fix whose type is not a GPS,
 * network or offline result, and turns the rest into a DetailedLocation passed to
 * LocationNotifier.notifyLocation. A null fix is not filtered out: it is logged and passed on as a
 * null DetailedLocation. describeLocation builds the log text for both the accepted and the
 * rejected path.
 */
package com.welvazo.map.impl.baidu;

import android.location.Address;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.welvazo.map.model.location.DetailedLocation;
import com.welvazo.map.model.location.LocationNotifier;

import java.util.Locale;

/**
 * This is a manager for Baidu Map SDK
 * to notify the listeners when the location changes.
 */
public class BaiduLocationManager extends LocationNotifier implements BDLocationListener {
    
    private static final String TAG = "BaiduLocationManager";
    
    @Override
    public void onReceiveLocation(BDLocation location) {
        
        // The initial true never survives, because every branch of the switch below assigns the
        // flag.
        boolean valid = true;
        
        // A null fix maps to type 0 and lands in the default branch, but the null check below
        // means that invalid flag never rejects it.
        int locType = location != null ? location.getLocType() : 0;
        switch (locType) {
        case BDLocation.TypeGpsLocation:
        case BDLocation.TypeNetWorkLocation:
        case BDLocation.TypeOffLineLocation:
            valid = true;
            break;
        // Type 62 is treated like the failure and cache types, so cached results are rejected too
        // and only GPS, network or offline results reach listeners.
        case 62:
        case BDLocation.TypeNetWorkException:
        case BDLocation.TypeCacheLocation:
        case BDLocation.TypeOffLineLocationFail:
        case BDLocation.TypeOffLineLocationNetworkFail:
            valid = false;
            break;
        default:
            valid = false;
        }
        
        // Only non-null fixes are rejected here. A null fix continues, is logged as "null" and is
        // forwarded as a null location.
        if (location != null && !valid) {
            Log.e(TAG, "onReceiveLocation: invalid location " + describeLocation(location));
            return;
        }
        
        Log.i(TAG, "onReceiveLocation: " + describeLocation(location));
        
        DetailedLocation loc = null;
        if (location != null) {
            loc = new DetailedLocation("baidu");
            loc.setLatitude(location.getLatitude());
            loc.setLongitude(location.getLongitude());
            loc.setAltitude(location.getAltitude());
            // The Baidu radius becomes the accuracy value.
            loc.setAccuracy(location.getRadius());
            // The timestamp is the time this callback ran, not a time read from the fix.
            loc.setTime(System.currentTimeMillis());
            loc.setSpeed(location.getSpeed());
            // The address is set only when the fix reports one, using the default locale: province
            // becomes admin area, city becomes locality, district becomes sub-locality and street
            // becomes thoroughfare.
            if (location.hasAddr()) {
                Address address = new Address(Locale.getDefault());
                address.setAdminArea(location.getProvince());
                address.setLocality(location.getCity());
                address.setSubLocality(location.getDistrict());
                address.setThoroughfare(location.getStreet());
                loc.setAddress(address);
            }
            // Only GPS, network and offline types get this far, so offline fixes are the ones that
            // end with the plain "baidu" provider.
            int type = location.getLocType();
            loc.setProvider(type == BDLocation.TypeNetWorkLocation ? "baidu-network"
                    : type == BDLocation.TypeGpsLocation ? "baidu-gps" : "baidu");
        }
        notifyLocation(loc);
    }

    /**
     * POI results are ignored, so only onReceiveLocation feeds listeners.
     */
    @Override
    public void onReceivePoi(BDLocation location) {
        // do nothing
    }
    
    /**
     * @param loc a location fetched during this callback
     * @return a string describing the location
     */
    private static String describeLocation(BDLocation loc) {
        
        // Returning null rather than text makes the caller's string concatenation print "null" for
        // a null fix.
        if (loc == null) {
            return null;
        }
        
        StringBuilder sb = new StringBuilder();
        sb.append("province: ").append(loc.getProvince())
            .append(" city: ").append(loc.getCity())
            .append(" district: ").append(loc.getDistrict())
            .append(" street: ").append(loc.getStreet())
            .append(" accuracy: ").append(loc.getRadius());
        
        // For GPS and network types this suffix is added on top of the locType text appended
        // below.
        if (loc.getLocType() == BDLocation.TypeGpsLocation) {
            sb.append(" using gps");
        } else if (loc.getLocType() == BDLocation.TypeNetWorkLocation) {
            sb.append(" using network");
        }
        
        // The numeric type is the fallback text. Known types replace it with a fixed Chinese
        // description, and unknown types keep the number with a Chinese suffix added.
        String locationDescription = String.valueOf(loc.getLocType());
        int locType = loc.getLocType();
        switch (locType) {
        case BDLocation.TypeOffLineLocation:
            locationDescription = "离线定位结果。通过requestOfflineLocaiton调用时对应的返回结果";
            break;
        case BDLocation.TypeOffLineLocationFail:
            locationDescription = "离线定位失败。通过requestOfflineLocaiton调用时对应的返回结果";
            break;
        case BDLocation.TypeOffLineLocationNetworkFail:
            locationDescription = "网络连接失败时，查找本地离线定位时对应的返回结果";
            break;
        case BDLocation.TypeNetWorkLocation:
            locationDescription = "表示网络定位结果";
            break;
        case BDLocation.TypeNetWorkException:
            locationDescription = "网络异常，没有成功向服务器发起请求。此时定位结果无效";
            break;
        case BDLocation.TypeGpsLocation:
            locationDescription = "GPS定位结果";
            break;
        case 62:
            locationDescription = "扫描整合定位依据失败。此时定位结果无效";
            break;
        case BDLocation.TypeCacheLocation:
            locationDescription = "定位缓存的结果";
            break;
        default:
            locationDescription += " 服务端定位失败";   
        }
        sb.append(" locType: ").append(locationDescription);
        
        return sb.toString();
    }

}
