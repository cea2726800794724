/*
 * Wraps one map from packed phone keys to Contact objects, together with its creation time and a
 * random UUID. The create factory builds the snapshot under a shared static lock and records it as
 * lastCreated. toString lists the uuid, the time, the map size and each entry, with its key split
 * back into country zip code and number.
 */
package com.welvazo.contacts;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

public final class ContactSnapshot {
    private static Integer lock = new Integer(100);
    private static ContactSnapshot cachedInstance = null;
    private static ContactSnapshot lastCreated = null;

    public HashMap contacts = null;
    public Date createdAt = null;
    public String uuid = null;


    @Override
    public final String toString() {
        StringBuilder localStringBuilder = new StringBuilder();
        localStringBuilder.append(this.uuid + ",");
        localStringBuilder.append(this.createdAt + ",");
        HashMap localHashMap = this.contacts;
        if (localHashMap != null) {
            localStringBuilder.append(localHashMap.size()+",");
            localStringBuilder.append("{");
            Iterator localIterator = localHashMap.entrySet().iterator();
            while (localIterator.hasNext()) {
                Map.Entry localEntry = (Map.Entry) localIterator.next();
                Long localLong = (Long) localEntry.getKey();
                Contact localContact = (Contact) localEntry.getValue();
                if (localLong != null) {
                    // The low 16 bits are the zip code and the rest, read with an unsigned shift,
                    // is the number; key 65,536,044 prints as +44-1000.
                    short l1 = (short) (int) (localLong.longValue() & 0xFFFF);
                    localStringBuilder.append("+"+(int) l1+"-"+ (localLong.longValue() >>> 16));
                }else{
                    localStringBuilder.append(localLong);

                }
                localStringBuilder.append(":"+localContact+",");
            }
            localStringBuilder.append("}");
        }
        return localStringBuilder.toString();
    }

    public static ContactSnapshot create(HashMap paramHashMap)
    {
        synchronized (lock) {
            ContactSnapshot localContactSnapshot = new ContactSnapshot();
            localContactSnapshot.contacts = paramHashMap;
            localContactSnapshot.createdAt = new Date();
            localContactSnapshot.uuid = UUID.randomUUID().toString();

            lastCreated = localContactSnapshot;
            return localContactSnapshot;
        }
    }
}
