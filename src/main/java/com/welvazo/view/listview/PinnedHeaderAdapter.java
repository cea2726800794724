package com.welvazo.view.listview;

/**
 * Adapter of a PinnedSectionListView: tells which rows are section headers.
 */
public interface PinnedHeaderAdapter {
    boolean isPinnedHeader(int position);
}
