/*
 * Handles the two options of the image chooser opened by ChatMenuCallback: the first starts a
 * camera capture and the second a gallery pick, both on the menu callback's activity.
 */
package com.welvazo.catchyou.activity.message;

import com.welvazo.uisdk.dialog.ImageChooserListener;

	final class ImagePickerCallback implements ImageChooserListener {
		final ChatMenuCallback outer;

		ImagePickerCallback(ChatMenuCallback menuCallback) {
			outer = menuCallback;
		}

		@Override
		public final void onFirstOption() {
			outer.activity.pickImageFromCamera();
		}

		@Override
		public final void onSecondOption() {
			outer.activity.pickImageFromGallery();
		}
	}
