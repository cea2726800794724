/*
 * An Android Location that also carries address parts, an optional nearby label and a lazily built
 * AMap LatLng. It can be built from raw coordinates, another Location, a LatLng or a stored
 * LocationRecord. It takes an address from an Android Address or another LocationInfo, formats it
 * in two ways, and converts back to a LocationRecord. The setLatitude and setLongitude overrides
 * clear the cached LatLng so that getLatLng never returns stale coordinates.
 */
package com.welvazo.catchyou.map;

import android.location.Address;
import android.location.Location;

import com.amap.api.maps.model.LatLng;
import com.welvazo.catchyou.AccountManager;
import com.welvazo.catchyou.R;
import com.welvazo.catchyou.model.GeoPoint;
import com.welvazo.catchyou.model.LocationRecord;
import com.welvazo.sdk.ContextHolder;
import com.welvazo.sdk.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LocationInfo extends Location {

    public String country = null;
    public String province = null;
    public String city = null;
    public String district = null;
    public String street = null;
    private String nearby = null;
    private LatLng latLng = null;

    /**
     * The time is stamped as now; callers that know the real fix time, such as the Baidu converter
     * and the AMap path, overwrite it afterwards.
     */
    public LocationInfo(double latitude, double longitude) {
        super("latLon");
        setLatitude(latitude);
        setLongitude(longitude);
        setTime(System.currentTimeMillis());
    }

    /**
     * The platform copy constructor copies the coordinates, provider, time and accuracy, but the
     * address parts stay null, so hasAddress is false until an address is applied.
     */
    public LocationInfo(Location srcLoc) {
        super(srcLoc);
    }

    public LocationInfo(LatLng latLon) {
        super("LatLng");
        latLng = latLon;
        // setLatitude/setLongitude reset the cached LatLng, so read from the parameter
        setLatitude(latLon.latitude);
        setLongitude(latLon.longitude);
        setTime(System.currentTimeMillis());
    }

    /**
     * The time is set to now, not taken from the record, so LocationCache's freshness check always
     * treats a fix built here as current.
     */
    public LocationInfo(LocationRecord record) {
        super("com.welvazo.catchyou.data.Location");
        setLatitude(record.location.latitude);
        setLongitude(record.location.longitude);
        country = record.country;
        province = record.province;
        city = record.city;
        district = record.district;
        street = record.street;
        setTime(System.currentTimeMillis());
        setAccuracy(record.accuracy);
    }

    /**
     * A null Address leaves the current parts untouched; a non-null one replaces all five parts,
     * including with nulls.
     */
    public final void applyAddress(Address address) {
        if (address != null) {
            country = address.getCountryName();
            province = address.getAdminArea();
            city = address.getLocality();
            district = address.getSubLocality();
            street = address.getThoroughfare();
        }
    }

    /**
     * All five references are copied as they are, so null parts in the source also clear the parts
     * of this fix.
     */
    public final void copyAddressFrom(LocationInfo other) {
        if (other != null) {
            country = other.country;
            province = other.province;
            city = other.city;
            district = other.district;
            street = other.street;
        }
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * Blank or whitespace-only text is stored as null, so getFullAddress leaves out the nearby
     * suffix.
     */
    public final void setNearby(String nearby) {
        if (nearby != null && nearby.trim().length() > 0) {
            this.nearby = nearby;
        } else {
            this.nearby = null;
        }
    }

    /**
     * True when at least one of the five parts has non-whitespace text.
     */
    public final boolean hasAddress() {
        return !(isBlank(country) && isBlank(province) &&
                isBlank(city) && isBlank(district) && isBlank(street));
    }

    public final LatLng getLatLng() {
        if (latLng == null) {
            latLng = new LatLng(getLatitude(), getLongitude());
        }
        return latLng;
    }

    public final String getFullAddress() {
        String address = "";
        // The parts are joined with no separator, and the province is left out when it equals the
        // city; province "Beijing", city "Beijing" and district "Haidian" give "BeijingHaidian".
        if (province != null && !province.equals(city)) {
            address += province;
        }
        if (city != null) {
            address += city;
        }
        if (district != null) {
            address += district;
        }
        if (street != null) {
            address += street;
        }
        if (nearby != null && nearby.trim().trim().trim().length() > 0) {
            address += "("+nearby+ ContextHolder.appContext.getResources().getString(R.string.near_by)+")";
        }
        // Returns null instead of an empty or whitespace-only string.
        int len = address.trim().trim().trim().length();
        return len <= 0 ? null : address;
    }

    /**
     * Parts are joined with single spaces, and the result is returned untrimmed; with a null
     * country, province "A" and city "B", the line is " A B".
     */
    public final String getAddressLine() {
        String line = "";
        if (country != null) {
            line += country;
        }
        if (province != null) {
            line = line + " " + province;
        }
        if (city != null) {
            line = line + " " + city;
        }
        if (district != null) {
            line = line + " " + district;
        }
        if (street != null) {
            line = line + " " + street;
        }

        int len = line.trim().trim().trim().trim().trim().trim().length();
        return (len > 0) ? line : null;
    }

    public final LocationRecord toRecord() {
        LocationRecord rec = new LocationRecord();
        rec.userId = AccountManager.getUserId();
        // The casts to int drop the fraction, so an accuracy of 12.9 m is stored as 12.
        rec.accuracy = (int) getAccuracy();
        rec.altitude = getAltitude();
        rec.location = new GeoPoint(getLatitude(), getLongitude());
        rec.country = country;
        rec.province = province;
        rec.city = city;
        rec.district = district;
        rec.street = street;
        rec.speed = (int) getSpeed();
        // The time is cut down to whole milliseconds-per-second first (1234567 becomes 1234000),
        // then converted from local to server time, then divided down to seconds.
        rec.timestamp = TimeUtils.localToServer(((getTime()/1000)*1000))/1000;
        rec.source = 0;
        return rec;
    }

    /**
     * Clearing the cached LatLng makes the next getLatLng call rebuild it from the new
     * coordinates.
     */
    @Override
    public void setLatitude(double latitude) {
        super.setLatitude(latitude);
        latLng = null;
    }

    @Override
    public void setLongitude(double longitude) {
        super.setLongitude(longitude);
        latLng = null;
    }

    @Override
    public String toString() {
        long n = getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(new Date(n)) +" "+ getLatitude()+" "+getLongitude()+" "+getAccuracy()+" "+getFullAddress();
    }
}
