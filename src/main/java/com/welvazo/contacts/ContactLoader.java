/*
 * Builds a ContactSnapshot from the device contacts after copying in the country-code database. It
 * reads every visible contact and takes the first phone number of each one that has a phone, with
 * dashes and spaces stripped. That number is parsed against the full country-code list, falling
 * back to the device's own country. Each parsed number is packed into a long key, the number
 * shifted left 16 bits plus the country zip code, and the contacts are stored in a map by that
 * key. Contacts whose number cannot be parsed are left out.
 */
package com.welvazo.contacts;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.welvazo.contacts.countrycode.CountryCodeReader;
import com.welvazo.sdk.ContextHolder;
import com.welvazo.sdk.database.DatabaseInstaller;
import com.welvazo.sdk.util.LongParser;
import com.welvazo.sdk.util.Logger;
import com.welvazo.sdk.util.phone.CountryCode;
import com.welvazo.sdk.util.phone.PhoneInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 联系人读取器
 *
 * @see ContactSnapshot
 */
public final class ContactLoader {
    public static ContactSnapshot loadContacts(Context context){
        // Only copy results 2 and -1 lead to loading; any other code is logged and the method
        // returns null.
        int i = DatabaseInstaller.copyDatabase(context, "countrycode.sqlite", "countrycode.sqlite");
        switch (i) {
            case 2:
            case -1:
                String[] arrayOfString1 = new String[3];
                arrayOfString1[0] = "_id";
                arrayOfString1[1] = "display_name";
                arrayOfString1[2] = "has_phone_number";
                // Only contacts in visible groups are read, sorted by name using the device
                // locale's collation; this order also decides which contact is kept when two share
                // a key below.
                Cursor localCursor1 = context.getContentResolver().query(ContactsContract.Contacts.CONTENT_URI, arrayOfString1, "in_visible_group = '1'", null, "display_name COLLATE LOCALIZED ASC");

                // The device country's row is the fallback parser; it stays null when the app
                // context is missing, the database cannot be opened or no row matches.
                String str2 = ContextHolder.getCountryCode();
                CountryCode cn = null;
                CountryCodeReader localCountryCodeReader;
                Cursor localCursor2;
                if (ContextHolder.appContext != null) {
                    localCountryCodeReader = new CountryCodeReader(ContextHolder.appContext);
                    if (localCountryCodeReader.openReadable()) {
                        localCursor2 = localCountryCodeReader.rawQuery("select * from countryCode WHERE countryCode = ? ", new String[]{str2});
                        if (localCursor2 != null) {
                            if (localCursor2.moveToNext()) {
                                cn = CountryCode.fromCursor(localCursor2);
                            }
                            localCursor2.close();
                        }
                        localCountryCodeReader.close();
                    }
                }
                ArrayList<CountryCode> localArrayList = null;
                if (ContextHolder.appContext != null) {
                    localCountryCodeReader = new CountryCodeReader(ContextHolder.appContext);
                    localCountryCodeReader.openReadable();
                    // Every country-code row, largest zipCode first, goes into the list handed to
                    // parseWithCountries; rows that fromCursor turns into null are skipped, and
                    // the list stays null without an app context.
                    localCursor2 = localCountryCodeReader.rawQuery("select * from countryCode ORDER BY zipCode DESC", (String[]) null);
                    if (localCursor2 != null) {
                        localArrayList = new ArrayList<CountryCode>(localCursor2.getCount());
                        for (; localCursor2.moveToNext(); ) {
                            CountryCode localCountryCode2 = CountryCode.fromCursor(localCursor2);
                            if (localCountryCode2 != null) {
                                localArrayList.add(localCountryCode2);
                            }
                        }
                        localCursor2.close();
                    }
                    localCountryCodeReader.close();
                }
                HashMap localHashMap = new HashMap(localCursor1.getCount());

                for (; localCursor1.moveToNext(); ) {
                    // The _id column is read as text and then parsed as a long.
                    long l1 = Long.parseLong(localCursor1.getString(localCursor1.getColumnIndex("_id")));
                    String str3 = localCursor1.getString(localCursor1.getColumnIndexOrThrow("display_name"));
                    boolean hasPhone = localCursor1.getString(localCursor1.getColumnIndex("has_phone_number")).equalsIgnoreCase("1");

                    if (hasPhone) {
                        // Phone rows are filtered by contact id; when a contact has several
                        // numbers, only the first row's data1, the number column, is used, and
                        // having no row gives an empty string.
                        Cursor localCursor3 = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = " + l1, null, null);

                        String str4;
                        if (localCursor3.moveToNext()) {
                            str4 = localCursor3.getString(localCursor3.getColumnIndex("data1"));
                        } else {
                            str4 = "";
                        }
                        localCursor3.close();

                        long l2;
                        if (str4 != null) {
                            String f = str4.replace("-", "").replace(" ", "");
                            if (!TextUtils.isEmpty(f)) {
                                // The full country list is tried first; only when it returns null
                                // is the number parsed as a local number of the device's country.
                                PhoneInfo localPhoneInfo = PhoneInfo.parseWithCountries(f, localArrayList);
                                if (localPhoneInfo == null) {
                                    if (cn == null) {
                                        l2 = -1L;
                                    } else {
                                        PhoneInfo localPhoneInfo2 = PhoneInfo.parse(cn, f, false);
                                        if (localPhoneInfo2 == null) l2 = -1L;
                                        else {
                                            long l3 = LongParser.parseLong(localPhoneInfo2.simpledPhoneNumber);
                                            if (l3 < 0L) l2 = -1;
                                            else {
                                                // For example, simplified number 1000 with zip code
                                                // 44 packs to 1000*65536+44 = 65,536,044, which
                                                // ContactSnapshot.toString prints back as +44-1000.
                                                // A negative parse result marks the number as
                                                // invalid.
                                                l2 = (l3 << 16) + localPhoneInfo2.country.zipCode;
                                            }
                                        }
                                    }
                                } else {
                                    long l3 = LongParser.parseLong(localPhoneInfo.simpledPhoneNumber);
                                    if (l3 < 0L) l2 = -1;
                                    else {
                                        l2 = (l3 << 16) + localPhoneInfo.country.zipCode;
                                    }
                                }
                            } else {
                                l2 = -1;
                            }
                        } else {
                            l2 = -1;
                        }
                        // Only non-negative keys are kept; put replaces an earlier contact with
                        // the same packed number, so the later one in name order remains.
                        if (l2 >= 0L) {
                        Contact localContact = new Contact();
                            localContact.phoneNumber = l2;
                            localContact.friendUid = -1L;
                            localContact.contractId = l1;
                            localContact.displayName = str3;
                            if (str4 != null) {
                                localContact.normalizedPhone = str4.replace("-", "").replace(" ", "");
                            }
                            localHashMap.put(l2, localContact);
                        }else {
                            String message = "### invalid  Phone:"+str4+"->"+l2;
                            Logger.logNullMarker();
                        }
                    }
                }
                localCursor1.close();

                // The map becomes a new snapshot, which create also records as the last one
                // created.
                ContactSnapshot localContactSnapshot = ContactSnapshot.create(localHashMap);

              return  localContactSnapshot;
        }
        Logger.logError("\ufffd\u07b7\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\u077f\ufffd:"+i);
        return null;
    }


}
