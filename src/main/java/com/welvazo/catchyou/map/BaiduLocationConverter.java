/*
 * Converts a Baidu SDK fix into a LocationInfo, or returns null for null input. It copies the
 * coordinates, the address parts when Baidu has them, accuracy, speed and altitude, and a
 * timestamp parsed from Baidu's time text. It also sets a provider string from the location type,
 * which LocationCache.addLocation uses to put the fix into its gps, network or other list.
 */
package com.welvazo.catchyou.map;

import com.baidu.location.BDLocation;
import com.welvazo.catchyou.util.ServerTime;
import com.welvazo.sdk.util.Logger;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BaiduLocationConverter {

    public static LocationInfo convert(BDLocation bdLocation2) {
		
		LocationInfo locationInfo = null;
		if(bdLocation2 == null){
			locationInfo = null;
		}else{
			locationInfo = new LocationInfo(bdLocation2.getLatitude(), bdLocation2.getLongitude());
			
			if(bdLocation2.hasAddr()){
				// An empty country does not count as address for LocationInfo.hasAddress, which
				// treats blank parts as absent.
				locationInfo.country = "";
				locationInfo.province = bdLocation2.getProvince();
				locationInfo.city = bdLocation2.getCity();
				locationInfo.district = bdLocation2.getDistrict();
				locationInfo.street = bdLocation2.getStreet();
			}			
			switch (bdLocation2.getLocType()) {
			case BDLocation.TypeGpsLocation:
				locationInfo.setProvider("gps");				
				break;
			// Both "offline" and "other" go into LocationCache's other list, because only "gps"
			// and "network" get lists of their own.
			case BDLocation.TypeOffLineLocation:
				locationInfo.setProvider("offline");
				break;
			case BDLocation.TypeNetWorkLocation:
				locationInfo.setProvider("network");
				break;
			default:
				locationInfo.setProvider("other");
				break;
			}		
            if(bdLocation2.hasRadius()){
                locationInfo.setAccuracy(bdLocation2.getRadius());
            }
            if(bdLocation2.hasSpeed()){
                locationInfo.setSpeed(bdLocation2.getSpeed());
            }
            locationInfo.setAltitude(bdLocation2.getAltitude());
            try{
            	// The pattern expects a four-digit year, one- or two-digit month, day, hour,
            	// minute and second, and optional whitespace between the date and the time; find()
            	// also accepts a match inside longer text.
            	Pattern p =Pattern.compile("(\\d{4})-(\\d{1,2})-(\\d{1,2})\\s*(\\d{1,2}):(\\d{1,2}):(\\d{1,2})");
                Matcher ma=p.matcher(bdLocation2.getTime());
                if(ma.find()){
                		// The deprecated Date(int...) constructor takes years since 1900 and a
                		// zero-based month, hence the -1900 and -1; the result is read in the
                		// device's default time zone.
                		int y=Integer.parseInt(ma.group(1))-1900;
                		int m=Integer.parseInt(ma.group(2))-1;
                		int d=Integer.parseInt(ma.group(3));
                		int h=Integer.parseInt(ma.group(4));
                		int min=Integer.parseInt(ma.group(5));
                		int s=Integer.parseInt(ma.group(6));
                		Date date=new Date(y,m,d,h,min,s);
                		locationInfo.setTime(ServerTime.serverToLocal(date.getTime()));
                        Logger.logError("bdLocation time:"+bdLocation2.getTime()+":"+date+":"+bdLocation2.getPoi());
                        
                }else{
                	// If nothing matches, the time keeps the current time that the LocationInfo
                	// constructor set.
                	Logger.logError("bdLocation time: no match find");
                } 
            }catch(Exception e){
            	// A null time string or a parse failure also leaves the constructor's current time
            	// in place; the exception is only logged.
            	Logger.logExceptionWithTag(e, "bdLocation time:"+bdLocation2.getTime());
            }	
		}		
		return locationInfo;
	}

}
