package com.welvazo.catchyou.activity.friend.refactor;

import android.view.View;

import com.welvazo.catchyou.util.Navigator;

/**
 * Opens the file the save task wrote; it is attached only after that file was written.
 */
final class OpenSavedImageListener implements View.OnClickListener {
	final SaveBitmapRunnable saveTask;
	OpenSavedImageListener(SaveBitmapRunnable saveTask){
		this.saveTask=saveTask;
	}

	@Override
	public void onClick(View v) {
		Navigator.openImageDetail(saveTask.fragment.getActivity(), null,
		        saveTask.fragment.imageFile.getAbsolutePath());
	}
}
