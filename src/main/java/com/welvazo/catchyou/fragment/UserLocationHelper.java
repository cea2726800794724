/*
 * Owns a map layout that is added as the fragment's background, and runs the snapshot sequence.
 * snapshotUser posts a PendingSnapshotTask to the map, the focus callback calls takeSnapshot, and
 * takeSnapshot either snapshots at once or parks the listener until MapIdleListener reports idle.
 * mapIdle and pendingSnapshot are shared with that listener.
 */
package com.welvazo.catchyou.fragment;

import android.util.Log;
import android.view.ViewGroup;

import com.welvazo.catchyou.map.view.UserLocationLayout;
import com.welvazo.catchyou.model.User;
import com.welvazo.map.model.BitmapListener;

public final class UserLocationHelper {
	UserLocationLayout layout = null;
	private CatchyouFragment fragment = null;
	BitmapListener pendingSnapshot = null;
	boolean mapIdle = false;
	
	public UserLocationHelper(final CatchyouFragment fragment, final ViewGroup.LayoutParams params){
		this.fragment = fragment;
		layout = new UserLocationLayout(fragment.getActivity());
		if(params != null){
			layout.setLayoutParams(params);
		}
		this.fragment.addBackground(layout);
		layout.create(this.fragment.getActivity());
		layout.setIdleListener(new MapIdleListener(this));
	}
	
	public final void destroy(){
		layout.destroy(fragment.getActivity());
	}

	/**
	 * A null listener does nothing. A null user, or a user without an event, gets a null bitmap
	 * right away.
	 */
	public final void snapshotUser(final User user, final BitmapListener listener) {
		if (listener != null) {
			if (user == null || user.getEvent() == null) {
				// empty
				listener.onBitmapReady(null);
			} else {
				layout.runOnMap(new PendingSnapshotTask(this, user, listener));
			}
		}
	}
	
	public final void takeSnapshot(BitmapListener listener){
		if(listener != null){
			Log.v("BackgroundMapHelper", "snapshot: try starting");
			if(mapIdle){
				Log.v("BackgroundMapHelper", "snapshot: map seems ready");
				layout.snapshot(listener, true);
			}else{
				Log.v("BackgroundMapHelper", "snapshot: waiting");
				// Only one listener can wait; a later call made while the map is not idle replaces
				// it.
				pendingSnapshot = listener;
			}
			
		}
	}

}
