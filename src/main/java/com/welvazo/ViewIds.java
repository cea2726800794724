/*
 * Declares two public integer constants, named as crop label and icon resource identifiers.
 */
package com.welvazo;

public final class ViewIds {
    public static final int cropLabelResId = 2130903192;

    public static final int cropIconResId = 2130903197;
}
