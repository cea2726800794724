/*
 * Binds DbManager to the countrycode.sqlite file, the same name ContactLoader copies in.
 */
package com.welvazo.contacts.countrycode;

import android.content.Context;

import com.welvazo.sdk.database.manager.DbManager;

public class CountryCodeDatabase extends DbManager {
    public CountryCodeDatabase(Context context) {
        super(context, "countrycode.sqlite");
    }

}
