// Stand-in for the AMap search SDK's AMapException (com.amap.api.search.core.AMapException).
package com.amap.api.search.core;

public class AMapException extends Exception {
    public AMapException(String message) {
        super(message);
    }
}
