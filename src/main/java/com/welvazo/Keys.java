package com.welvazo;

import com.welvazo.catchyou.R;

/**
 * Resource ids the image loader uses as keys: the failure texts it reports (string ids) and the
 * view-tag key under which a view keeps its pending load (an id resource, as View.setTag(int,
 * Object) requires).
 */
public final class Keys {
    public static final int DOWNLOAD_FAILED = R.string.download_failed;
    public static final int INVALID_CONTENT_LENGTH = R.string.invalid_content_length;
    public static final int LOCAL_LOAD_FAILED = R.string.local_load_failed;
    public static final int NO_DOWNLOAD_MANAGER = R.string.no_download_manager;
    public static final int VIEW_TAG_KEY = R.id.view_tag_key;

    private Keys() {
    }
}
