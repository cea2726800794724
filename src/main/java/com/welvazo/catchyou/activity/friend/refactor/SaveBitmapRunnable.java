package com.welvazo.catchyou.activity.friend.refactor;

import android.graphics.Bitmap;

import com.welvazo.util.FileUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

final class SaveBitmapRunnable implements Runnable {
	final InviteSocialPostFragment fragment;
	SaveBitmapRunnable(InviteSocialPostFragment fragment){
		this.fragment=fragment;
	}

	@Override
	public void run() {
        fragment.imageFile = new File(FileUtil.newImagePath(".png"));
        // FileOutputStream fails if the parent directories are missing, so they are created first.
        FileUtil.mkParentDirs(fragment.imageFile);
        try (FileOutputStream out = new FileOutputStream(fragment.imageFile)) {
            // PNG is lossless, so the quality argument 0 is ignored.
            fragment.origin.compress(Bitmap.CompressFormat.PNG, 0, out);
            // Set only after the file opened, so a failed open leaves the view with no click
            // action.
            fragment.imageView.setOnClickListener(new OpenSavedImageListener(this));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
