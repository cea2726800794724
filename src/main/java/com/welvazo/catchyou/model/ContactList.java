/*
 * Holds a title, subtitle and untyped item list, stamped with its creation time in Unix seconds.
 */
package com.welvazo.catchyou.model;

import java.util.ArrayList;

public final class ContactList {
    public String           title      = null;
    public String           subtitle   = null;
    public ArrayList        items      = null;
    public long             createTime = System.currentTimeMillis() / 1000;
}
