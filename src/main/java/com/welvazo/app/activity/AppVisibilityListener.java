/*
 * Empty interface; LifecycleTracker keeps one in its listener field but calls nothing on it.
 */
package com.welvazo.app.activity;

public interface AppVisibilityListener {

}
