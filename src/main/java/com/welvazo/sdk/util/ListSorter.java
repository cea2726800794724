package com.welvazo.sdk.util;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts a list in place with a comparator; a null list is left alone.
 */
public final class ListSorter {

	private ListSorter() {
	}

	public static void sort(List list, Comparator comparator) {
		if (list != null) {
			Collections.sort(list, comparator);
		}
	}
}
