/*
 * Callbacks a map container uses to reach its host Activity, request a reset and show a message.
 */
package com.welvazo.catchyou.amapv2.view.branch;

import android.app.Activity;

public interface ContainerHost {

    Activity getActivity();

    void reset();

    void showMessage(String message);
}
