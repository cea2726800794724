/*
 * Callbacks for the two options of ImageChooserDialog, in list order.
 */
package com.welvazo.uisdk.dialog;

public interface ImageChooserListener {
    void onFirstOption();

    void onSecondOption();
}
