/*
 * Maps emotion names to their position in a name list and, through the parallel id array, to a
 * drawable. getBitmap decodes a drawable on its first request with the application context and
 * caches it by name, so later calls return the same Bitmap.
 */
package com.welvazo.view.emotion;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.welvazo.sdk.ContextHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A named set of emotions with one drawable each; bitmaps are decoded once and kept.
 */
final class EmotionSet {
    private final List<String> names;
    private final int[] drawableIds;
    private final Map<String, Bitmap> bitmaps = new HashMap<String, Bitmap>();

    EmotionSet(String[] names, int[] drawableIds) {
        this.names = new ArrayList<String>(Arrays.asList(names));
        this.drawableIds = drawableIds;
    }

    List<String> getNames() {
        // Returns a copy, so callers cannot change the order that indexOf relies on.
        return new ArrayList<String>(names);
    }

    int indexOf(String name) {
        return name == null ? -1 : names.indexOf(name);
    }

    /**
     * Null for an unknown name or before the application context is set.
     */
    synchronized Bitmap getBitmap(String name) {
        int index = indexOf(name);
        Context context = ContextHolder.appContext;
        if (index < 0 || context == null) {
            return null;
        }
        Bitmap bitmap = bitmaps.get(name);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), drawableIds[index]);
            if (bitmap != null) {
                // A failed decode is not cached, so the next call tries again.
                bitmaps.put(name, bitmap);
            }
        }
        return bitmap;
    }
}
