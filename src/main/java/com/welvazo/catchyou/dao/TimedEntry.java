package com.welvazo.catchyou.dao;

import java.util.Date;

/**
 * Timed entity class.
 * 
 * 
 */
public final class TimedEntry {
    
    // Title of the entry.
    public String title = null;
    
    // Body of the entry.
    public String body = null;
    
    // Creation time in milliseconds since the epoch.
    public long createdAt = System.currentTimeMillis();
    
    // empty constructor
    public TimedEntry() {}
    
    // title and body constructor
    public TimedEntry(String t, String b) {
        title = t;
        body = b;
    }
    
    /**
     * Formats as title:date:body.
     */
    @Override
    public final String toString() {
        // Date is rendered by Date.toString in the default time zone. A null title or body prints
        // as "null".
        String s = "" + title + ":" + (new Date(createdAt)) + ":" + body;
        return s;
    }
}
