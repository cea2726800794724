/*
 * Callback interface with one method, onRefresh, which is called to request a refresh.
 */
package com.welvazo.uisdk.view.freshandfooter;

public abstract interface RefreshListener
{
    public abstract void onRefresh();
}
