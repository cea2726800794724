package com.welvazo.view.emotion;

/**
 * Clicks on an emotion pad: the delete key, or an emotion given by page, position and name.
 */
public interface OnEmotionClickListener {
    void onDeleteClick();

    void onEmotionItemClick(int pageIndex, int rowIndex, String emotion);
}
