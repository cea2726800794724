/*
 * Three-argument filter that refreshes the profile scroll view when the third argument is Boolean
 * true. It then passes the loaded flag and the data to onProfileLoaded unless the flag is null,
 * and it always returns false.
 */
package com.welvazo.catchyou.activity.friend;

import com.welvazo.sdk.callback.TriFilter;

final class ProfileFocusCallback implements TriFilter {
    ProfileFocusCallback(final ProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean accept(final Object loaded, final Object data, final Object resetScroll) {
        // A first argument that is not a Boolean throws ClassCastException here.
        Boolean isLoaded = (Boolean) loaded;
        Object profileData = data;
        if (resetScroll != null && (resetScroll instanceof Boolean) && ((Boolean) resetScroll).booleanValue()) {
            activity.scrollView.refresh();
        }

        if (isLoaded != null) {
            activity.onProfileLoaded(isLoaded.booleanValue(), profileData);
        }

        return false;
    }

    final ProfileActivity activity;
}
