package com.welvazo.catchyou.activity.friend.refactor;

import android.graphics.Bitmap;

import com.welvazo.app.AppInfo;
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
        final File file = new File(FileUtil.newImagePath(".png"));
        // FileOutputStream fails if the parent directories are missing, so they are created first.
        FileUtil.mkParentDirs(file);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument 0 is ignored.
            fragment.origin.compress(Bitmap.CompressFormat.PNG, 0, out);
            // Handed to the screen on its UI thread only once written, so a post never sends a
            // part-written file and a failed open leaves the view with no click action.
            AppInfo.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    fragment.imageFile = file;
                    fragment.imageView.setOnClickListener(new OpenSavedImageListener(SaveBitmapRunnable.this));
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
