package com.welvazo.android.crop;

/**
 * What a drag on the crop frame does: nothing, move the frame, or resize it.
 */
enum CropMode {
    None, Move, Grow
}
