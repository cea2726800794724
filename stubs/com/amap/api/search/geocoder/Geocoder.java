// Stand-in for the AMap search SDK's reverse geocoder (com.amap.api.search.geocoder.Geocoder).
// It asks the device's android.location.Geocoder; when that has no answer it gives a plain
// address in China whose street part names the point by its coordinates.
package com.amap.api.search.geocoder;

import android.content.Context;
import android.location.Address;

import com.amap.api.search.core.AMapException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Geocoder {

    private final Context context;

    public Geocoder(Context context) {
        this.context = context;
    }

    public List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws AMapException {
        if (latitude < -90 || latitude > 90 || longitude < -180 || longitude > 180) {
            throw new AMapException("无效的参数 - IllegalArgumentException");
        }
        List<Address> result = null;
        if (android.location.Geocoder.isPresent()) {
            try {
                result = new android.location.Geocoder(context, Locale.CHINA).getFromLocation(latitude, longitude, maxResults);
            } catch (IOException e) {
                throw new AMapException("IO 操作异常 - IOException");
            }
        }
        if (result == null || result.isEmpty()) {
            Address plain = new Address(Locale.CHINA);
            plain.setLatitude(latitude);
            plain.setLongitude(longitude);
            plain.setCountryName("中国");
            plain.setFeatureName(String.format(Locale.US, "%.5f,%.5f", latitude, longitude));
            plain.setThoroughfare(plain.getFeatureName());
            plain.setAddressLine(0, plain.getFeatureName());
            result = new ArrayList<Address>();
            result.add(plain);
        }
        return result;
    }
}
