/*
 * Orders objects by the string key a KeyExtractor pulls from each, comparing keys with the given
 * comparator. A null key is compared as an empty string.
 */
package com.welvazo.util;

import java.util.Comparator;

final class KeyComparator implements Comparator {
    private final KeyExtractor keyExtractor;

    private final Comparator collator;

    KeyComparator(KeyExtractor keyExtractor, Comparator collator) {
        this.keyExtractor = keyExtractor;
        this.collator = collator;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        String s1 = keyExtractor.extractKey(o1);
        String s2 = keyExtractor.extractKey(o2);
        return collator.compare(
                s1 == null ? "" : s1,
                s2 == null ? "" : s2
        );
    }
}
