/*
 * Callbacks from the input pad for sending text, sending from the emotion panel and picking an
 * image.
 */
package com.welvazo.catchyou.activity.message.view;

public interface InputPadListener {
    void onSendClicked();
    void onSendEmotionClicked();
    void onImageClicked();
}
