/*
 * Hosts the acknowledgement screen by adding an AcknowledgementFragment over the whole content
 * area. It does this only on first creation, when there is no saved state, because a recreated
 * activity gets its fragment back from the fragment manager.
 */
package com.welvazo.catchyou.activity.system.refactor;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.welvazo.catchyou.activity.base.BaseSupportFragmentActivity;

public class AcknowledgementActivity
        extends BaseSupportFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            FragmentTransaction transaction=this.getSupportFragmentManager().beginTransaction();
            transaction.add(android.R.id.content, new AcknowledgementFragment());
            transaction.commit();
        }

    }
}
