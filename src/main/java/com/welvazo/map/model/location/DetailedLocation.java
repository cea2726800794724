/*
 * Extends an Android Location with an optional Address, which reverse geocoding fills in after
 * construction. LocationTask uses hasAddress to skip geocoding for fixes that already carry an
 * address. copy gives LocationNotifier a separate object for each listener, and describeAddress
 * turns an Address into a one-line log string.
 */
package com.welvazo.map.model.location;

import android.location.Address;
import android.location.Location;

public class DetailedLocation extends Location {

	/**
	 * 扩展的地址信息
	 */
	private Address address = null;

	/**
	 * 该位置的地址字符串描述
	 */
	private String addressString = null;

	/**
	 * 根据系统返回当前的{@code Location}实例构造扩展的位置信息，通过{@link #setAddress(Address)}方法
	 * 设置地址信息。
	 * 
	 * @param location
	 */
	public DetailedLocation(Location location) {
		super(location);
	}

	/**
	 * 构造一个扩展的实例。
	 * 
	 * @param provider
	 */
	public DetailedLocation(String provider) {
		super(provider);
	}

	/**
	 * 将地址信息转换为字符串
	 * 
	 * @param address
	 *            地址信息
	 * @return
	 */
	public static String describeAddress(Address address) {
		String result;
		// A null address yields the text null. Otherwise nine labelled fields are joined with " |
		// ", and a missing field prints as null. For example, an Address with only a locality
		// reads "CountryName null | AdminArea null | SubAdminArea null | Locality X | …".
		if (address == null) {
			result = "null";
		} else {
			final StringBuilder country = new StringBuilder("CountryName ");
			country.append(address.getCountryName());
			final StringBuilder area = new StringBuilder("AdminArea ");
			area.append(address.getAdminArea());
			final StringBuilder postal = new StringBuilder("SubAdminArea ");
			postal.append(address.getSubAdminArea());
			final StringBuilder locality = new StringBuilder("Locality ");
			locality.append(address.getLocality());
			final StringBuilder sublocality = new StringBuilder("SubLocality ");
			sublocality.append(address.getSubLocality());
			final StringBuilder street = new StringBuilder("Thoroughfare ");
			street.append(address.getThoroughfare());
			final StringBuilder number = new StringBuilder("SubThoroughfare ");
			number.append(address.getSubThoroughfare());
			final StringBuilder name = new StringBuilder("FeatureName ");
			name.append(address.getFeatureName());
			final StringBuilder url = new StringBuilder("Url ");
			url.append(address.getUrl());
			result = country + " | " + area + " | " + postal + " | " + locality + " | "
					+ sublocality + " | " + street + " | " + number + " | " + name + " | " + url;
		}
		return result;
	}

	/**
	 * 设置地理位置的地址信息。
	 * 
	 * @param address
	 */
	public final void setAddress(Address address) {
		this.address = address;
	}

	/**
	 * 该地理位置是否已经得到扩展的地址信息
	 * 
	 * @return
	 */
	public final boolean hasAddress() {
		return address != null;
	}

	/**
	 * 返回一份完整的位置报告，包括扩展的地址信息。
	 * 
	 * @return
	 */
	public final DetailedLocation copy() {
		// The Location copy constructor copies the fix. The address reference is shared, so
		// setAddress on the copy replaces only the copy's field, while addressString stays null in
		// the copy.
		DetailedLocation copy = new DetailedLocation(this);
		copy.address = this.address;
		return copy;
	}

	@Override
	public String toString() {
		// Appends the base Location text, then the address description and addressString, either
		// of which may print as null.
		final StringBuilder string = new StringBuilder();
		string.append(super.toString());
		string.append(" address: ");
		string.append(describeAddress(address));
		string.append(" addressString: ");
		string.append(addressString);
		return string.toString();
	}

}
