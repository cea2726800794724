package com.welvazo.catchyou.dao;

public final class EntryDao extends DbBase {
    
    /**
     * Instances hold no state; all work is done by static methods.
     */
    public EntryDao() {
    }
    
    /**
     * @param t   title
     * @param b   body
     * 
     * @return
     * boolean
     */
    public static boolean saveEntry(String t, String b) {
        TimedEntry e = new TimedEntry(t, b);
        
        return false;
    }
    
}
