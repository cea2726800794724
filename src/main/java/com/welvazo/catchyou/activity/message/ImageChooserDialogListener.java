/*
 * Routes the image chooser dialog's choice back to the chat activity. A gallery pick calls
 * chooseFromGallery and a camera pick calls takePhoto, with the activity reached through the
 * parent listener.
 */
package com.welvazo.catchyou.activity.message;

import com.welvazo.uisdk.dialog.ChooseListener;

final class ImageChooserDialogListener implements ChooseListener {
  final ImageChooserListener parent;

  ImageChooserDialogListener(ImageChooserListener imageChooserListener) {
    this.parent = imageChooserListener;
  }

  @Override
  public final void onChooseGallery() {
    Copy_2_of_ChatActivity.chooseFromGallery(this.parent.activity);
  }

  @Override
  public final void onChooseCamera() {
    Copy_2_of_ChatActivity.takePhoto(this.parent.activity);
  }
}
