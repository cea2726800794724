package com.welvazo.uisdk.view.listview;

/**
 * Marker type with no methods; the list only stores an optional reference.
 */
public abstract interface PullListener {

}
