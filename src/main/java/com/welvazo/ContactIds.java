/*
 * Declares one public integer constant, named as a contacts resource identifier.
 */
package com.welvazo;

public final class ContactIds {
    public static final int contactsResId = 2130968598;
}
