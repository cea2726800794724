/*
 * Supplies the string key KeyComparator sorts an object by; null is allowed.
 */
package com.welvazo.util;

public interface KeyExtractor {
    String extractKey(Object object);
}
