/*
 * Reacts to the chat input pad's buttons. The emotion and send buttons both hide the soft
 * keyboard. The image button opens an ImageChooserDialog titled chat_choose_image, and
 * ImageChooserDialogListener handles the choice.
 */
package com.welvazo.catchyou.activity.message;

import com.welvazo.catchyou.R;
import com.welvazo.catchyou.activity.message.view.InputPadListener;
import com.welvazo.uisdk.dialog.ImageChooserDialog;

final class ImageChooserListener implements InputPadListener {
  final Copy_2_of_ChatActivity activity;

  ImageChooserListener(Copy_2_of_ChatActivity chatActivity) {
    this.activity = chatActivity;
  }

  @Override
  public final void onSendEmotionClicked() {
    Copy_2_of_ChatActivity.hideSoftInput(this.activity);
  }

  @Override
  public final void onSendClicked() {
    Copy_2_of_ChatActivity.hideSoftInput(this.activity);
  }

  @Override
  public final void onImageClicked() {
    ImageChooserDialog dialog = new ImageChooserDialog(this.activity);
    dialog.setTitle(R.string.chat_choose_image);
    // The dialog listener keeps this object so that it can reach the activity later.
    dialog.setChooseListener(new ImageChooserDialogListener(this));
    // A new dialog is built on each image click.
    dialog.show();
  }
}
