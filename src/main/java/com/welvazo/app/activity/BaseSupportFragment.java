/*
 * Support-library Fragment subclass that adds no behavior of its own.
 */
package com.welvazo.app.activity;

import android.support.v4.app.Fragment;

public class BaseSupportFragment extends Fragment {

}
