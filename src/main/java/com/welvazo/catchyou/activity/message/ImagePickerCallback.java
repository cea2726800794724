package com.welvazo.catchyou.activity.message;

import com.welvazo.uisdk.dialog.ImageChooserListener;

	/**
	 * Routes camera and gallery picks to the activity through the menu callback's reference.
	 */
	final class ImagePickerCallback implements ImageChooserListener {
		final ChatMenuCallback outer;

		ImagePickerCallback(ChatMenuCallback menuCallback) {
			outer = menuCallback;
		}

		@Override
		public final void onCameraSelected() {
			ChatActivity.access$3200(outer.activity);
		}

		@Override
		public final void onGallerySelected() {
			ChatActivity.access$3300(outer.activity);
		}
	}
