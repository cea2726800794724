/*
 * Adds nothing to its parent; ContactLoader opens it readable for lookups.
 */
package com.welvazo.contacts.countrycode;

import android.content.Context;

/** 针对读操作 */
public final class CountryCodeReader extends CountryCodeDatabase {
	public CountryCodeReader(Context context) {
		super(context);
	}
}
