/*
 * Sorts a list in place by extracted keys, using a collator for the China locale; a null list is
 * left alone.
 */
package com.welvazo.util;

import java.text.Collator;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class ListSorter {
    public static void sort(List list, KeyExtractor keyExtractor) {
        if (list != null) {
            Collator collator = Collator.getInstance(Locale.CHINA);
            Collections.sort(list, new KeyComparator(keyExtractor, collator));
        }
    }
}
