/*
 * Hosts the FAQ screen by adding an FAQFragment over the content area, but only when there is no
 * saved state. A recreated activity gets the fragment back from its fragment manager.
 */
package com.welvazo.catchyou.activity.system.refactor;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.welvazo.catchyou.activity.base.BaseSupportFragmentActivity;

public class FAQActivity
extends BaseSupportFragmentActivity {

@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	if (savedInstanceState == null) {
	FragmentTransaction transaction= this.getSupportFragmentManager().beginTransaction();
	transaction.add(android.R.id.content,new FAQFragment());
	transaction.commit();
	}

}
}
