/*
 * Saves the downloaded image to external storage when the popup's save button is clicked. It
 * closes the popup first, then copies the dialog's savedPath to a new timestamped .jpg and reports
 * the result in a short toast.
 */
package com.welvazo.catchyou.dialog;

import android.view.View;
import android.widget.Toast;

import com.welvazo.sdk.file.FileUtility;
import com.welvazo.sdk.file.FileUtils;

final class SaveClickListener implements View.OnClickListener {
    final ImageViewerDialog owner;

    SaveClickListener(ImageViewerDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        owner.hidePopup();

        // The target is the external base dir plus save/<current millis>.jpg, so repeated saves
        // get different names. String.valueOf turns a null base into the text "null".
        String baseDir = String.valueOf(FileUtils.getExternalBaseDir());
        String newPath = new StringBuilder(baseDir)
                .append("save/")
                .append(System.currentTimeMillis())
                .append(".jpg").toString();
        // The copy is tried only when external storage is writable; otherwise only the storage
        // toast is shown.
        if (FileUtility.isExternalStorageWritable()) {
            // savedPath is set by DownloadHandler only after a successful download.
            String sourcePath = owner.savedPath;
            String targetPath = newPath;
            if (FileUtility.copyFile(sourcePath, targetPath)) {
                Toast.makeText(owner.getContext(), "\u5df2\u4fdd\u5b58\u5230 " + newPath, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(owner.getContext(), "\u4fdd\u5b58\u5931\u8d25", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(owner.getContext(), "SD\u5361\u4e0d\u53ef\u7528", Toast.LENGTH_SHORT).show();
        }
    }
}
